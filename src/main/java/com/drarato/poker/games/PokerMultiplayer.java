/*
 * A libGDX screen that plays one online poker table. It first asks the server to join or create a
 * table through PokerRequests, then polls for table updates whenever updateTimer runs out and
 * copies each reply into the local Player list: who left, who arrived, hole cards, moves, the turn
 * and the betting round. Each render draws the table, dealer, players, bets, cards, animations and
 * popups, then applies clicks that touchUp only marked, deals hole cards once startTimer expires,
 * and lays community cards until cardLength is reached. Bets go through manageTurn, which updates
 * toBet and raiseIndex and hands over to changeTurn, where checkTurn opens the next street once
 * the turn comes back to the raiser. Render, tween callbacks and server listeners all share plain
 * fields.
 */
package com.drarato.poker.games;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DataStore;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MFont;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyPrint;
import com.drarato.poker.Poker;
import com.drarato.poker.SpriteAccessor;
import com.drarato.poker.Timer;
import com.drarato.poker.animations.GiftSend;
import com.drarato.poker.animations.WinChipsAnimation;
import com.drarato.poker.interfaces.MultiScreen;
import com.drarato.poker.interfaces.MyListener;
import com.drarato.poker.interfaces.PokerCommons;
import com.drarato.poker.interfaces.WatchVideoListener;
import com.drarato.poker.pokerserver.MultiPlayers;
import com.drarato.poker.pokerserver.OnlineMoves;
import com.drarato.poker.pokerserver.PokerRequests;
import com.drarato.poker.pokerserver.PokerTableData;
import com.drarato.poker.popups.BuyChipsPop;
import com.drarato.poker.popups.Chat;
import com.drarato.poker.popups.ChatPop;
import com.drarato.poker.popups.ConfirmExitPop;
import com.drarato.poker.popups.ConnectionErrorPop;
import com.drarato.poker.popups.ExitPop;
import com.drarato.poker.popups.FreeChips;
import com.drarato.poker.popups.GiftPop;
import com.drarato.poker.popups.NotEnoughChipsPop;
import com.drarato.poker.popups.ProfilePop;
import com.drarato.poker.popups.RaisePop;
import com.drarato.poker.popups.SitNGoRankPop;
import com.drarato.poker.popups.TournamentPop;
import com.drarato.poker.popups.VideoRewardPop;
import com.drarato.poker.screens.GameChooser;
import com.drarato.poker.screens.GameScreen;
import com.drarato.poker.sounds.CasinoSound;

import java.util.ArrayList;
import java.util.Vector;

public class PokerMultiplayer implements MultiScreen, WatchVideoListener, PokerCommons {


    /**
     * Seated players in list order; turn, distributeTurn and raiseIndex are indexes into this
     * list, so inserting or removing an entry must keep them pointing at the same people, as
     * checkAnyExit, welcomeNewPlayer and joinPlayerBack do.
     */
    public Vector<Player> players;
    /**
     * Community cards already on the board; putCardOnDeck appends one per finished tween, copying
     * the server's card at the same index, until the size reaches cardLength.
     */
    private Vector<Cards> cards;
    /**
     * True while a card tween is in flight; putCardOnDeck and distributeCards share the closedCard
     * sprite, so both return at once while it is set, which makes cards move one at a time.
     */
    private boolean distributing;

    /**
     * Deal round during distributeCards: 0 while first hole cards go out, 1 for the second, and
     * dealing stops when it reaches 2.
     */
    protected int cardNo;

    private int temp = 0;
    /**
     * Frame of the dealer sprite drawn while a card moves: 2 while distributeTimer runs, 1 after
     * it expires, and 0 after a hole card lands.
     */
    private int dealerCount;
    private Sprite[] chips;

    /**
     * Random value from 0 to 6; startGame reduces it modulo the player count to pick the small
     * blind, big blind and first player to act.
     */
    private int dealerIndex = MathUtils.random.nextInt(7);
    /**
     * Camera used only by renderSmall; it stays separate from the shared camera so a thumbnail of
     * the table can be drawn elsewhere.
     */
    private final OrthographicCamera secondaryCamera;


    private TextureRegion[][] allCards;
    private Sprite cardBack;
    private MyButton foldButton;
    private MyButton allinButton;
    private MyButton callButton;
    private MyButton raiseButton;
    /**
     * Amount every active player must have in front of them to stay in the betting round; raises
     * and bigger all-ins lift it, and the call and check paths compare each player's onBet with
     * it.
     */
    public long toBet;

    /**
     * Gates touches and sounds: touch handlers swallow input and playSound does nothing until
     * enable() sets it.
     */
    private boolean enable;
    private Sprite frame;

    private Poker casino;
    private PokerMode mode;

    /**
     * Stake of this table; it picks the table and dealer art, the buy-in in joinPlayerBack, and
     * tournament payouts such as four times the stake in showTourPop.
     */
    private long tableAmount;
    /**
     * True from the moment both hole cards are dealt until the hand ends; the action bar, the turn
     * timer and bot moves all wait for it.
     */
    public boolean startGame;
    private Sprite playerBetChip;
    private Sprite closedCard;
    private Sprite foldCard1;
    private Sprite foldCard2;
    private Sprite closedCard1;

    private Sprite winner;

    /**
     * Set while the two fold cards fly to the deck; drawFoldAnimation draws them only then, and
     * the tween callback clears it.
     */
    private boolean foldAnimation;
    boolean winsByFold;
    private MyButton foldFocus;
    private MyButton allinFocus;
    private MyButton callAnyFocus;
    private MyButton callFocus;
    private MyButton foldUnfocus;
    private MyButton allinUnfocus;
    private MyButton callAnyUnfocus;
    private MyButton callUnfocus;

    /**
     * The four auto flags are moves pre-selected while others act; drawButtons carries out at most
     * one of them when the turn reaches the local seat, then clears them all.
     */
    private boolean autoFold;
    private boolean autoAllin;
    private boolean autoCall;
    private boolean autoCallAny;


    private Sprite[] dealer;


    private Color timerColor;
    /**
     * Index into players of the one who must act now; many draw and click paths read
     * players.get(turn), so it must stay below players.size() whenever players is not empty.
     */
    private int turn;
    private int win;

    private RaisePop raisePop;

    private Player foldWinPlayer;
    private int winingHand;
    private Sprite chip;
    private Sprite hsmFill;
    private Sprite hsmBar;
    private GameScreen screen;
    public Player player;
    private Sprite handSprite;


    public GameHands[] pokerHands;
    GameHands[] fakeHands;
    private ProfilePop profile;
    private boolean showHandRank;


    /**
     * startGame() posts blinds only while this is set, and clears it when it does.
     */
    private boolean startWhenPlayerComes;
    private BitmapFont smallFont;



    /**
     * Queue of gift flights; render starts each entry once through its animating flag and the
     * tween callback removes ordinary gifts when they land.
     */
    public Vector<GiftSend> giftAnimation;
    private Timer giftSendingTimer;
    private Vector<WinChipsAnimation> winningAnimation;
    /**
     * While this timer runs the winning hand name and, for a local win, the star animation are
     * drawn.
     */
    private Timer resetTimer;
    private Sprite gunEffect;

    private Sprite bg1;
    private Sprite blastEffect;
    private long playerSkipChips;
    /**
     * Delay between the server marking the game as started and the hole cards being dealt; its
     * limit is 5000 when CasinoStore reports online and 250 otherwise.
     */
    private Timer startTimer;



    private Sprite[] gifts;
    private Sprite move;
    private Vector<Sprite> allAvatars;
    private Timer addPlayerTimer;
    /**
     * Queue of chip tosses toward the pot, started once each by render and removed in their
     * completion callback.
     */
    private Vector<ThrowAnimation> throwingAnimation;
    private Sprite buttonBar;
    private Vector<Chat> chatMsgs;
    private Circle circle;
    private MyButton join;
    private Sprite star, starCircle;

    /**
     * The last chat text and its seat, kept so someOneSaidPlayFast can compare them with fixed
     * chat messages.
     */
    private String lastMessage;
    private int messageSeat;
    private GiftPop giftPop;
    private MyButton helpButton;
    private Vector<Cards> fixCards;
    private Vector<Player> fakePlayers;
    private Sprite hands;
    private Sprite msgBox;
    private MyButton[] giftButtons;
    private boolean gameFixed;
    private ChatPop chatPop;
    private MyButton chatButton;
    private boolean allGameOver;
    /**
     * True once every seated player has two hole cards; render stops calling distributeCards and
     * the pot and join button start to draw.
     */
    private boolean distributed;
    /**
     * Flags raised by other code paths and turned into popups on the next render; each show method
     * clears its flag first so a popup opens once.
     */
    private boolean showVideoRewardPop;
    private boolean showWinTourPop;
    private boolean showTourPop;
    private boolean rankShown;
    private int sitNGoRank;
    /**
     * Index of the last player who raised or shoved above toBet; checkTurn moves to the next
     * street when the turn reaches this index again.
     */
    private int raiseIndex;
    /**
     * toBet at the moment auto call was armed; if toBet later rises above it, drawButtons cancels
     * the auto call.
     */
    private long callAt;

    /**
     * Latest server snapshot; null until the first reply, so every method that reads it runs from
     * a listener or after cardLength has been set by one.
     */
    private PokerTableData tableData;
    /**
     * Server id of this table; render polls for updates only while it is not null, and createTable
     * replaces it with the id the server returns.
     */
    private String tableId;
    /**
     * Name of the last betting round seen, so setRound changes cardLength only when the server
     * moves to a new round.
     */
    private String round;
    /**
     * Polling period; updateTable sends one request each time it runs out.
     */
    private Timer updateTimer;
    /**
     * Ids of the player who acted before and the player on turn, both taken from the server's turn
     * id.
     */
    private String previousTurnId;
    private String turnId = "";
    private ArrayList<MultiPlayers> onlinePlayers;
    /**
     * Time limit for a single turn; manageTurn resets it after every move and drawTimer restarts
     * it on the next frame.
     */
    private Timer playerTimer;
    private boolean makeGameOver;
    private SpriteBatch batch;

    private TournamentPop tourPop;
    private NotEnoughChipsPop noChipsPop;
    private ExitPop exitPop;
    private ConfirmExitPop confirmationPop;
    private BuyChipsPop buyChipsPop;
    private FreeChips freeChipsPop;

    private VideoRewardPop videoRewardPop;
    private SitNGoRankPop sitNGoRankPop;
    private GameView view;
    /**
     * Index in players of the one whose hole card is flying now; it moves round the table skipping
     * folded players.
     */
    private int distributeTurn;
    /**
     * Keeps the dealer in its dealing frame for a short while after each card starts moving.
     */
    private Timer distributeTimer;
    /**
     * Number of community cards the board should show; render deals one card per tween until
     * cards.size() reaches it, and setRound, checkTurn and changeTurn raise it.
     */
    private int cardLength;
    private ConnectionErrorPop connectionPop;
    /**
     * Batch owned by this screen for renderSmall; dispose frees it, while the main batch comes
     * from CasinoStore and is left alone.
     */
    private final SpriteBatch secondaryBatch;
    private Sprite balanceSprite;
    /**
     * A 4 by 13 table handed to each Player in startGame through setCards.
     */
    private int[][] numDrawn;

    /**
     * Builds all state, timers and sprites, then starts the server handshake; joinTable asks to
     * sit at an existing table with the given id, otherwise createTable asks for a new one with
     * this stake.
     */
    public PokerMultiplayer(Poker casino, long tableAmount, boolean joinTable, String tableId, GameScreen screen,
                       PokerMode mode) {
        this.screen = screen;
        this.casino = casino;
        this.mode = mode;
        this.tableAmount = tableAmount;
        // The main batch is shared through CasinoStore; this screen draws with it but never
        // disposes it.
        batch = CasinoStore.getInstance().getSpriteBatch();


        players = new Vector<>();
        cards = new Vector<>();
        cardNo = 0;
        numDrawn = new int[4][13];


        // pokerHands gets eleven GameHands objects further down; fakeHands keeps its eleven slots
        // null.
        pokerHands = new GameHands[11];
        fakeHands = new GameHands[11];
        winningAnimation = new Vector<>();
        resetTimer = new Timer(10, true);
        playerSkipChips = -1;


        allAvatars = new Vector<>();
        addPlayerTimer = new Timer(20, true);
        throwingAnimation = new Vector<>();
        chatMsgs = new Vector<>();
        circle = new Circle();
        lastMessage = "";

        giftAnimation = new Vector<>();
        giftSendingTimer = new Timer(45, true);




        onlinePlayers = new ArrayList<>();
        round = "";
        // Timers are created stopped; updateTable, drawTimer and the deal code start them on first
        // use.
        updateTimer = new Timer(5, true);
        playerTimer = new Timer(15, true);

        distributeTimer = new Timer(150, false);


        // The view must exist before setSprite, which reads view.cardPos and view.giftPos to place
        // the hand label and gift buttons.
        view = new GameView();

        secondaryCamera = new OrthographicCamera();
        secondaryCamera.setToOrtho(false, 800, 480);
        // Zoom starts at libGDX's default of 1, so the secondary camera ends at 2.2 and shows the
        // whole 800 by 480 table at a smaller size.
        secondaryCamera.zoom += 1.2f;
        secondaryCamera.update();
        secondaryBatch = new SpriteBatch();


        // setSprite has to run before view.setWinAnimation, since it creates the star and
        // starCircle sprites passed there.
        setSprite();
        setFonts();
        view.setWinAnimation(star, starCircle);

        for (int i = 0; i < pokerHands.length; i++) {
            pokerHands[i] = new GameHands();
        }

        // Hit radius around each avatar centre used by playerClicked to open a profile.
        circle.setRadius(36);
        startTimer = new Timer(CasinoStore.getInstance().online ? 5000 : 250, false);

        // The id is stored before either request so joinTable sends it and render can poll with
        // it.
        this.tableId = tableId;
        if (joinTable) {
            joinTable();
        } else {
            createTable();
        }

    }

    /**
     * Sends a join request and applies the reply in a fixed order: seats first, so that cards,
     * moves and the turn can then be matched to players by their online id.
     */
    private void joinTable() {
        PokerRequests.joinTable(casino, tableId, new MyListener() {
            @Override
            public void onResponse(Object object) {
                // A null response means the request gave nothing usable; the screen keeps its
                // current state and waits for the next poll.
                if (object == null) return;
                tableData = (PokerTableData) object;
                checkPlayers();
                setPlayerCards();
                setPlayerMoves();
                setTurn();
                setRound();

            }
        });
    }

    /**
     * Polls the server once per updateTimer period: the first call only starts the timer, and once
     * it expires the timer is reset before the request so the following call starts a fresh period
     * regardless of when the reply arrives.
     */
    private void updateTable() {
        if (!updateTimer.isTimeOver()) {
            if (!updateTimer.isTimerStarted()) updateTimer.start();
            return;
        }

        updateTimer.reset();
        PokerRequests.getTableUpdates(casino, tableId, new MyListener() {
            @Override
            public void onResponse(Object object) {
                if (object == null) return;

                // Same update chain as joinTable, plus setStartGame, which may start the countdown
                // to dealing.
                tableData = (PokerTableData) object;
                checkPlayers();
                setPlayerCards();
                setPlayerMoves();
                setTurn();
                setRound();
                setStartGame();
            }
        });
    }

    /**
     * Starts startTimer once the server reports the game as started with "1"; later polls do
     * nothing because the timer is already running or the hand is under way.
     */
    private void setStartGame() {
        if (startGame) return;
        if (tableData.getGameStarted().equals("1") && !startTimer.isTimerStarted())
            startTimer.start();
    }

    /**
     * Maps the server's round name to the number of community cards: Flop 3, Turn 4, River 5; any
     * other name only updates round and leaves cardLength as it was.
     */
    private void setRound() {
        if (round.equals(tableData.getRound())) return;

        round = tableData.getRound();
        if (tableData.getRound().equals("Flop")) {
            cardLength = 3;
        } else if (tableData.getRound().equals("Turn")) {
            cardLength = 4;
        } else if (tableData.getRound().equals("River")) {
            cardLength = 5;
        }
    }

    /**
     * Tracks whose turn it is by server id. On the first known turn the player after the current
     * one in list order is taken as previous; afterwards each poll shifts the old id into
     * previousTurnId, so a poll where the turn has not moved leaves both ids equal.
     */
    private void setTurn() {
        if (tableData.getTurnId().isEmpty()) return;

        if (turnId.isEmpty()) {
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).onlineId.equals(tableData.getTurnId())) {
                    // Modulo wraps the last list entry to the first, for example index 2 of 3
                    // players gives index 0.
                    previousTurnId = players.get((i + 1) % players.size()).onlineId;
                    turnId = tableData.getTurnId();
                    break;
                }
            }
        } else {
            previousTurnId = turnId;
            turnId = tableData.getTurnId();
        }
    }

    /**
     * For each of the five server slots, gives the matching player a new OnlineMoves record when
     * the server shows a larger bet than the local onBet or a non-empty move text, so unchanged
     * slots keep their previous record.
     */
    private void setPlayerMoves() {
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < players.size(); j++) {
                if (players.get(j).onlineId.equals(tableData.getPlayerId(i)) && (players.get(j).onBet < tableData.getPlayerBet(i) || !tableData.getPlayerMove(i).isEmpty())) {
                    players.get(j).onlineMove = new OnlineMoves(tableData.getPlayerMove(i), tableData.getPlayerBet(i), tableData.getPlayerBalance(i));
                }
            }
        }
    }

    /**
     * Copies each server slot's hole cards to the player with the same online id; the break stops
     * at the first match for that slot.
     */
    private void setPlayerCards() {
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < players.size(); j++) {
                if (players.get(j).onlineId.equals(tableData.getPlayerId(i))) {
                    players.get(j).setOnlineCards(tableData.getPlayerCards(i));
                    break;
                }
            }
        }
    }

    /**
     * Exits are handled before entries so that indexes and turn are fixed up before new players
     * are inserted at index 0.
     */
    private void checkPlayers() {
        checkAnyExit();
        checkNewEntry();
    }

    /**
     * Walks players from the end so that removing one entry does not skip the next; any player
     * whose id is in none of the five server slots is dropped.
     */
    private void checkAnyExit() {
        for (int i = players.size() - 1; i >= 0; i--) {
            boolean found = false;
            for (int j = 0; j < 5; j++) {
                if (tableData.getPlayerId(j).equals(players.get(i).onlineId)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                players.remove(i);
                // The player on turn keeps it; if that player left, the turn passes to the next.
                if (turn > i) turn--;
            }
        }
        // After removals turn may point past the end, for example after the last list entry left,
        // and is wrapped to the first player.
        if (turn >= players.size()) turn = 0;
    }

    /**
     * Each occupied server slot either creates a player inserted at index 0 or records the slot in
     * the existing player's tempSeat and swaps that player with whoever is at index 0; either way
     * the player in the last occupied slot ends at index 0 before seats are rearranged.
     */
    private void checkNewEntry() {
        for (int i = 0; i < 5; i++) {
            if (tableData.getPlayerId(i).isEmpty()) continue;

            Player player = getPlayerWithId(tableData.getPlayerId(i));
            if (player == null) {
                createPlayerAtIndex(0, i);
            } else {
                player.tempSeat = i;

                if (players.indexOf(player) != 0) {
                    int index = players.indexOf(player);
                    // Vector.set returns the element it replaced, so this one statement swaps the
                    // two entries.
                    players.set(index, players.set(0, player));
                }
            }
        }
        arrageSeats();
    }

    /**
     * Turns server slots into screen seats by rotating the whole table around one player: the
     * local player is placed at PLAYER_SEAT, or when the local id is absent the first player in a
     * server slot above 1 is placed at seat 4; with no such player seats stay as they were.
     */
    private void arrageSeats() {
        Player mainPlayer = getPlayerById();
        if (mainPlayer == null) {
            mainPlayer = getSpaceIndex();
            if (mainPlayer != null) {
                setSeatNumbers(mainPlayer, 4);
            }
        } else {
            setSeatNumbers(mainPlayer, PLAYER_SEAT);
        }
    }

    /**
     * Shifts every server slot by the same offset so the chosen player lands on mySeat. Example
     * with mySeat 4: the player in slot 2 gives diff 2, a player in slot 4 goes to (4 + 2) % 5 = 1
     * and one in slot 0 goes to 2; the loop visits all players from the one after the chosen
     * player round to the chosen player itself.
     */
    private void setSeatNumbers(Player player, int mySeat) {
        int diff = (player.tempSeat - mySeat) * -1;
        player.seatNo = (player.tempSeat + diff);

        int start = players.indexOf(player) + 1;
        for (int i = start; i < players.size() + start; i++) {
            int seat = (players.get(i % players.size()).tempSeat + diff) % 5;
            // Java's remainder keeps the sign of a negative dividend, so 5 is added to bring the
            // seat back into 0 to 4.
            if (seat < 0) seat += 5;

            players.get(i % players.size()).seatNo = seat;
        }
    }

    /**
     * Returns the first player in list order whose server slot is above 1, or null when none is.
     */
    private Player getSpaceIndex() {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).tempSeat > 1) return players.get(i);
        }
        return null;
    }

    /**
     * Builds a player from server slot seat (balance, current bet, id, name and online image) and
     * inserts it at index, shifting later players one place on.
     */
    private void createPlayerAtIndex(int index, int seat) {
        Player player = new Player(tableAmount, false, casino, this);
        player.setBalance(tableData.getPlayerBalance(seat));
        player.onBet = tableData.getPlayerBet(seat);
        player.onlineId = tableData.getPlayerId(seat);
        player.setOnlineImage();
        player.tempSeat = seat;
        player.name = tableData.getPlayerName(seat);
        players.insertElementAt(player, index);
    }

    private Player getPlayerWithId(String id) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).onlineId.equals(id)) {
                return players.get(i);
            }
        }
        return null;
    }

    /**
     * Finds the local player by comparing each online id with the id PokerRequests reports; null
     * when the local user is not seated.
     */
    private Player getPlayerById() {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).onlineId.equals(PokerRequests.getId())) {
                return players.get(i);
            }
        }
        return null;
    }

    /**
     * Asks the server for a new table at this stake and keeps the table_id from the JSON reply;
     * once that id is set, render polls updates for it.
     */
    private void createTable() {
        PokerRequests.createTable(casino, tableAmount, new MyListener() {
            @Override
            public void onResponse(Object object) {
                if (object == null) return;
                String response = object.toString();
                JsonReader reader = new JsonReader();
                JsonValue result = reader.parse(response);
                tableId = result.getString("table_id", null);

            }
        });
    }

    /**
     * Plays one table sound by code: 0 check, 1 coins, 2 bell, 3 card, 4 fold, 5 tick-tock, 6 win;
     * other codes are ignored and nothing plays while the screen is disabled.
     */
    public void playSound(int val) {
        if (!isEnable()) return;

        switch (val) {
            case 0:
                CasinoSound.getInstance().playCheck();
                break;
            case 1:
                CasinoSound.getInstance().playCoins();
                break;
            case 2:
                CasinoSound.getInstance().playBell();
                break;
            case 3:
                CasinoSound.getInstance().playCard();
                break;
            case 4:
                CasinoSound.getInstance().playFold();
                break;
            case 5:
                CasinoSound.getInstance().playTiktok();
                break;
            case 6:
                // The win sound plays at most once per player object, since the flag stays set
                // after the first time.
                if (!player.soundPlayed) {
                    player.soundPlayed = true;
                    CasinoSound.getInstance().playWin();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Only code 0 is handled; it stops the tick-tock loop, which changeTurn and disable call so it
     * never runs past a turn.
     */
    private void stopSound(int val) {
        if (!isEnable()) return;

        switch (val) {
            case 0:
                CasinoSound.getInstance().stopTikTok();
                break;
        }
    }

    /**
     * Creates every sprite and button from the shared atlas; positions are in the 800 by 480 table
     * space, so action buttons sit on the bottom bar and the deck pile near (348, 225).
     */
    private void setSprite() {


        TextureAtlas reAsset = MyAssetManager.getInstance().getGraphics();

        bg1 = reAsset.createSprite(getTableName());
        allAvatars = CasinoStore.getInstance().getAllAvatar(reAsset);

        chip = reAsset.createSprite("redchip");
        chip.setSize(chip.getWidth() * 0.425f, chip.getHeight() * 0.425f);
        chip.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


        playerBetChip = reAsset.createSprite("redchip");
        playerBetChip.setSize(playerBetChip.getWidth() * 0.3f, playerBetChip.getHeight() * 0.3f);
        playerBetChip.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        move = reAsset.createSprite("call");
        move.setColor(Color.FIREBRICK);

        frame = reAsset.createSprite("frame");
        frame.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        frame.setColor(Color.GOLD);

        winner = reAsset.createSprite("winner");

        // Splits the card sheet into 126 by 175 cells; the view later picks a card face from this
        // grid.
        allCards = reAsset.createSprite("allcards").split(126, 175);
        for (int i = 0; i < allCards.length; i++) {
            for (int j = 0; j < allCards[i].length; j++) {
                allCards[i][j].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        }


        cardBack = reAsset.createSprite("card back");
        closedCard = new Sprite(cardBack);


        closedCard1 = new Sprite(cardBack);
        closedCard1.setScale(0.125f);
        // Origin is taken from closedCard, which is a copy of the same card back, so the small
        // deck pile scales around its own centre.
        closedCard1.setOrigin(closedCard.getWidth() / 2, closedCard.getHeight() / 2);
        closedCard1.setPosition(348, 225);


        foldCard1 = new Sprite(cardBack);


        foldCard2 = new Sprite(cardBack);


        chips = new Sprite[]{reAsset.createSprite("redchip"), reAsset.createSprite("greenchip"), reAsset.createSprite("bluechip")};
        for (int i = 0; i < chips.length; i++) {
            chips[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        foldButton = new MyButton(reAsset.createSprite("tinybutton"), null, "",
                false, true, true, Color.GOLD, Color.GREEN);

        allinButton = new MyButton(reAsset.createSprite("tinybutton"), null, "",
                false, true, true, Color.GOLD, Color.GREEN);

        callButton = new MyButton(reAsset.createSprite("tinybutton"), null, "",
                false, true, true, Color.GOLD, Color.GREEN);

        raiseButton = new MyButton(reAsset.createSprite("tinybutton"), null, "",
                false, true, true, Color.GOLD, Color.GREEN);

        foldButton.setSize(foldButton.getWidth() * 0.9f, foldButton.getHeight() * 0.9f);
        allinButton.setSize(allinButton.getWidth() * 0.9f, allinButton.getHeight() * 0.9f);
        callButton.setSize(callButton.getWidth() * 0.9f, callButton.getHeight() * 0.9f);
        raiseButton.setSize(raiseButton.getWidth() * 0.9f, raiseButton.getHeight() * 0.9f);


        // Left to right the action slots are all in, fold, call and raise; the focus and unfocus
        // toggles below reuse the same x positions, with call any taking the raise slot.
        foldButton.setPosition(440, -2);
        allinButton.setPosition(201, -2);
        raiseButton.setPosition(676, -2);
        callButton.setPosition(558, -2);


        foldButton.setText("FOLD", setFont(20, Color.GOLD));
        allinButton.setText("ALL IN", setFont(20, Color.GOLD));
        callButton.setText("CALL", setFont(20, Color.GOLD));
        raiseButton.setText("RAISE", setFont(20, Color.GOLD));


        // Pre-select toggles come in pairs: unfocus is drawn while the option is off with gold
        // text, focus while it is on with green text.
        foldFocus = new MyButton(reAsset.createSprite("tinybutton"), null, "",
                false, true, false, null, null);

        allinFocus = new MyButton(reAsset.createSprite("tinybutton"), null, "",
                false, true, false, null, null);

        callAnyFocus = new MyButton(reAsset.createSprite("tinybutton"), null, "",
                false, true, false, null, null);

        callFocus = new MyButton(reAsset.createSprite("tinybutton"), null, "",
                false, true, false, null, null);

        foldUnfocus = new MyButton(reAsset.createSprite("tinybutton"), null, "",
                false, true, false, null, null);

        allinUnfocus = new MyButton(reAsset.createSprite("tinybutton"), null, "",
                false, true, false, null, null);

        callAnyUnfocus = new MyButton(reAsset.createSprite("tinybutton"), null, "",
                false, true, false, null, null);

        callUnfocus = new MyButton(reAsset.createSprite("tinybutton"), null, "",
                false, true, false, null, null);


        callAnyUnfocus.setPosition(676, -2);
        callAnyFocus.setPosition(676, -2);
        callUnfocus.setPosition(558, -2);
        callFocus.setPosition(558, -2);
        foldUnfocus.setPosition(440, -2);
        foldFocus.setPosition(440, -2);
        allinUnfocus.setPosition(201, -2);
        allinFocus.setPosition(201, -2);

        callAnyUnfocus.setSize(callAnyUnfocus.getWidth() * 0.9f, callAnyUnfocus.getHeight() * 0.9f);
        callAnyFocus.setSize(callAnyFocus.getWidth() * 0.9f, callAnyFocus.getHeight() * 0.9f);
        callUnfocus.setSize(callUnfocus.getWidth() * 0.9f, callUnfocus.getHeight() * 0.9f);
        callFocus.setSize(callFocus.getWidth() * 0.9f, callFocus.getHeight() * 0.9f);
        foldUnfocus.setSize(foldUnfocus.getWidth() * 0.9f, foldUnfocus.getHeight() * 0.9f);
        foldFocus.setSize(foldFocus.getWidth() * 0.9f, foldFocus.getHeight() * 0.9f);
        allinUnfocus.setSize(allinUnfocus.getWidth() * 0.9f, allinUnfocus.getHeight() * 0.9f);
        allinFocus.setSize(allinFocus.getWidth() * 0.9f, allinFocus.getHeight() * 0.9f);

        callAnyUnfocus.setText("CALL ANY", setFont(20, Color.GOLD));
        callAnyFocus.setText("CALL ANY", setFont(20, Color.GREEN));
        callUnfocus.setText("CALL", setFont(20, Color.GOLD));
        callFocus.setText("CALL", setFont(20, Color.GREEN));
        foldUnfocus.setText("FOLD", setFont(20, Color.GOLD));
        foldFocus.setText("FOLD", setFont(20, Color.GREEN));
        allinUnfocus.setText("ALL IN", setFont(20, Color.GOLD));
        allinFocus.setText("ALL IN", setFont(20, Color.GREEN));

        balanceSprite = reAsset.createSprite("tinybutton");
        balanceSprite.setSize(113, 37);


        buttonBar = reAsset.createSprite("header");
        buttonBar.setSize(800, 48);

        hsmBar = reAsset.createSprite("button");
        hsmBar.setBounds(5, 5, 190, 20);

        hsmFill = reAsset.createSprite("button");
        hsmFill.setPosition(5, 5);

        // Three dealer frames from the tier given by getDealerIndex; frame 0 sits 25 units higher
        // than frames 1 and 2, all centred on x 410.
        dealer = new Sprite[]{reAsset.createSprite("dealer" + getDealerIndex() + "0"), reAsset.createSprite("dealer" + getDealerIndex() + "1"),
                reAsset.createSprite("dealer" + getDealerIndex() + "2")};


        dealer[0].setScale(.85f);
        dealer[0].setPosition(410 - dealer[0].getWidth() / 2f, 315f);

        for (int i = 1; i < dealer.length; i++) {
            dealer[i].setScale(.85f);
            dealer[i].setPosition(410 - dealer[i].getWidth() / 2f, 290f);
        }

        star = reAsset.createSprite("star3");
        starCircle = reAsset.createSprite("star circle");


        handSprite = reAsset.createSprite("handsprite");
        handSprite.setScale(0.75f);
        handSprite.setPosition(400 - handSprite.getWidth() / 2, (view.cardPos[0].y - handSprite.getHeight() * 1.25f));


        join = new MyButton(reAsset.createSprite("Spin Button"), null, "", true, false, false, null, null);
        join.setPosition(GameView.avaPos[PLAYER_SEAT].x - join.getWidth() / 2f, GameView.avaPos[PLAYER_SEAT].y - join.getHeight() / 2f);
        join.setText("JOIN", setFont(35, Color.GOLDENROD));


        helpButton = new MyButton(reAsset.createSprite("help"), null, "", true, false, false, null, null);
        helpButton.setText("i", setFont(40, Color.GOLDENROD));
        helpButton.setPosition(3, 380);

        hands = reAsset.createSprite("hand rank");
        hands.setSize(800, 440);

        msgBox = reAsset.createSprite("help");

        chatButton = new MyButton(reAsset.createSprite("chat"), null, "", true, false, false, null, null);
        chatButton.setPosition(3 + helpButton.getWidth() / 2f - chatButton.getWidth() / 2f, 370f - chatButton.getHeight());




        // One gift button per seat for seven seats; the loop places each at its view position and
        // shrinks every seat except the local one to 65 percent.
        giftButtons = new MyButton[]{new MyButton(reAsset.createSprite("gift 1"), null, "", false, true, false, null, null),
                new MyButton(reAsset.createSprite("gift 1"), null, "", false, true, false, null, null),
                new MyButton(reAsset.createSprite("gift 1"), null, "", false, true, false, null, null),
                new MyButton(reAsset.createSprite("gift 1"), null, "", false, true, false, null, null),
                new MyButton(reAsset.createSprite("gift 1"), null, "", false, true, false, null, null),
                new MyButton(reAsset.createSprite("gift 1"), null, "", false, true, false, null, null),
                new MyButton(reAsset.createSprite("gift 1"), null, "", false, true, false, null, null)};
        for (int i = 0; i < giftButtons.length; i++) {
            giftButtons[i].setPosition(view.giftPos[i].x, view.giftPos[i].y);

            if (i != PLAYER_SEAT) giftButtons[i].setSize(giftButtons[i].getWidth() * 0.65f, giftButtons[i].getHeight() * 0.65f);
        }

        gunEffect = reAsset.createSprite("bullet hole");
        gunEffect.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        blastEffect = reAsset.createSprite("blast");
        blastEffect.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Sprites for fifteen gift kinds named gift1 to gift15, so array index i holds the atlas
        // region numbered i + 1.
        gifts = new Sprite[15];
        for (int i = 0; i < gifts.length; i++) {
            gifts[i] = reAsset.createSprite("gift" + (i + 1));
            gifts[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    /**
     * Picks the table art by the highest threshold the stake reaches; for example 3,000,000 is at
     * least 2,500,000 but below 10,000,000, so the table is london, and stakes below 5000 fall
     * back to table1.
     */
    private String getTableName() {
        if (tableAmount >= 1000000000) return "montecarlo";
        if (tableAmount >= 500000000) return "lasvegas";
        if (tableAmount >= 100000000) return "dubai";
        if (tableAmount >= 50000000) return "losangeles";
        if (tableAmount >= 10000000) return "paris";
        if (tableAmount >= 2500000) return "london";
        if (tableAmount >= 500000) return "barcelona";
        if (tableAmount >= 100000) return "singapore";
        if (tableAmount >= 25000) return "moscow";
        if (tableAmount >= 5000) return "atlanticcity";

        return "table1";
    }

    /**
     * Uses the same thresholds as getTableName to choose a dealer set from 0 to 9; 3,000,000 gives
     * 4 and sprites dealer40 to dealer42, while stakes below 5000 reuse set 9, the same as the top
     * tier.
     */
    private int getDealerIndex() {
        if (tableAmount >= 1000000000) return 9;
        if (tableAmount >= 500000000) return 8;
        if (tableAmount >= 100000000) return 7;
        if (tableAmount >= 50000000) return 6;
        if (tableAmount >= 10000000) return 5;
        if (tableAmount >= 2500000) return 4;
        if (tableAmount >= 500000) return 3;
        if (tableAmount >= 100000) return 2;
        if (tableAmount >= 25000) return 1;
        if (tableAmount >= 5000) return 0;

        return 9;
    }

    /**
     * Fetches a font of the given size from CasinoStore, switches its texture to linear filtering
     * for smooth scaling and tints it.
     */
    public BitmapFont setFont(int res, Color color) {
        BitmapFont font = CasinoStore.getNewFont(res);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.setColor(color);

        return font;
    }

    /**
     * Full-size render on the shared batch and camera.
     */
    @Override
    public void render(float delta) {
        render(delta, batch, CasinoStore.getInstance().getCamera());
    }

    /**
     * Draws the table in back-to-front layers inside one batch pass, then lets each open popup
     * draw with its own pass, then runs the frame's logic: clicks, dealing, board cards, starting
     * queued animations, popups raised by flags and server polling.
     */
    private void render(float delta, SpriteBatch batch, OrthographicCamera camera) {
        batch.begin();
        bg1.draw(batch);
        helpButton.draw(batch);
        chatButton.getSprite().draw(batch);

        //drawing dealer
        if (distributeTimer.isTimerStarted()) dealerCount = 2;
        // When distributeTimer expires the dealer drops back to frame 1 until the next card
        // starts.
        if (distributeTimer.isTimeOver()) {
            distributeTimer.reset();
            dealerCount = 1;
        }

        drawTotalBet(batch);

        // While a card flies the deck pile and the moving dealer frame show; frame 0 shows only
        // when dealing is done and the board has every card the round calls for, otherwise frame
        // 1.
        if (distributing) {
            closedCard1.draw(batch);
            dealer[dealerCount].draw(batch);
        } else if (distributed && cards.size() == cardLength) {
            dealer[0].draw(batch);
        } else {
            dealer[1].draw(batch);
        }


        drawButtons(batch);
        drawPlayers(batch);
        drawTimer(batch, camera);
        drawGifts(batch);

        drawJoinButton(batch);
        drawBets(batch);
        drawWinner(batch);


        drawPlayerCards(batch);
        drawCardsOnDeck(batch);
        drawCardAnimation(batch);
        drawChats(batch);
        drawWiningHand(batch);
        drawFoldAnimation(batch);

        drawChipsAnimation(batch);
        drawWinChipsAnimation(batch);
        drawGiftAnimation(batch);
        drawStarsAnimation(batch);
        drawHandRanking(batch);


        batch.end();

        if (giftPop != null) giftPop.render(delta, batch);
        if (chatPop != null) chatPop.render(delta, batch);
        if (tourPop != null) tourPop.render(delta, batch);
        if (profile != null) profile.render(delta, batch);
        if (noChipsPop != null) noChipsPop.render(delta, batch);

        if (videoRewardPop != null) videoRewardPop.render(delta, batch);
        if (buyChipsPop != null) buyChipsPop.render(delta, batch);
        if (freeChipsPop != null) freeChipsPop.render(delta, batch);
        if (sitNGoRankPop != null) sitNGoRankPop.render(delta, batch);
        if (raisePop != null) raisePop.render(delta, batch);
        if (exitPop != null) exitPop.render(delta, batch);
        if (confirmationPop != null) confirmationPop.render(delta, batch);
        // The error popup paints the table background over everything drawn this frame, so only
        // the background and the popup remain visible.
        if (connectionPop != null) {
            batch.begin();
            bg1.draw(batch);
            batch.end();
            connectionPop.render(delta, batch);
        }

        // Clicks are applied after drawing because touchUp only marks buttons as clicked; the
        // marks take effect here on the next frame.
        handleClicks();

        // Dealing starts once startTimer expires and repeats each frame, one card at a time, until
        // distributed becomes true.
        if (!distributed && startTimer.isTimeOver()) {
            distributeCards();
        }
        // One board card per call; distributing blocks further calls until it lands, so a jump
        // from 0 to 3 cards plays three separate tweens.
        if (cards.size() < cardLength) putCardOnDeck();

        // Each queued animation is started exactly once: its animating flag is set before the
        // tween begins, and the draw methods draw only entries with the flag set.
        if (giftAnimation.size() > 0) {
            for (int i = 0; i < giftAnimation.size(); i++) {
                if (!giftAnimation.get(i).animating) {
                    giftAnimation.get(i).animating = true;
                    animateGift(giftAnimation.get(i));
                }
            }
        }

        if (throwingAnimation.size() > 0) {

            for (int i = 0; i < throwingAnimation.size(); i++) {
                if (!throwingAnimation.get(i).animating) {
                    throwingAnimation.get(i).animating = true;
                    throughChips(throwingAnimation.get(i));
                }
            }
        }

        if (winningAnimation.size() > 0) {

            for (int i = 0; i < winningAnimation.size(); i++) {
                if (!winningAnimation.get(i).animating) {
                    winningAnimation.get(i).animating = true;
                    throughWinningChips(winningAnimation.get(i));
                }
            }
        }


        showVideoRewardPop();
        showTourPop();
        showWinTourPop();

        // Polling waits until a table id exists.
        if (tableId != null) {
            updateTable();
        }
    }

    /**
     * Draws the winner badge over each winning avatar, at scale 1.15 for the local seat and 0.75
     * for the others, with a smaller downward shift for the local seat.
     */
    private void drawWinner(SpriteBatch batch) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).win) {
                float factor = (players.get(i).seatNo == PLAYER_SEAT) ? 1f : 0.6f;
                winner.setScale(factor + 0.15f);
                winner.setPosition(GameView.avaPos[players.get(i).seatNo].x + 1 - winner.getWidth() / 2,
                        GameView.avaPos[players.get(i).seatNo].y - (players.get(i).seatNo == PLAYER_SEAT ? 2 : 10) - winner.getHeight() / 2);
                winner.draw(batch);
            }
        }
    }

    /**
     * Draws the gift button of every occupied seat and any gift the player has received.
     */
    private void drawGifts(SpriteBatch batch) {
        for (int i = 0; i < players.size(); i++) {
            giftButtons[players.get(i).seatNo].getSprite().draw(batch);

            if (players.get(i).gift != null) players.get(i).gift.draw(batch);
        }
    }

    /**
     * Flies a gift to one seat, or to every seat but the sender's when data.to is -1. Gifts 13 and
     * 14 land over the avatar, 14 centred and 13 to its left; the others land to the right of
     * seats below 3 and to the left of seats 3 and up. Position and scale tweens run together, and
     * on completion 13 and 14 hand over to the GiftSend's own animation while the others become
     * the receiver's gift sprite.
     */
    private void animateGift(final GiftSend data) {
        if (data.to != -1) {
            Timeline sequence = Timeline.createParallel();
            sequence.push(Tween.to(data.gift, SpriteAccessor.POSITION, 1f)
                    .target(GameView.avaPos[data.to].x +
                            (data.giftIndex == 13 || data.giftIndex == 14 ? (data.giftIndex == 14 ? (-data.gift.getWidth() / 2f) : ((-data.posAdj[data.giftIndex].x) - data.gift.getWidth()))
                                    : (data.to < 3 ? (data.posAdj[data.giftIndex].x)
                                            : ((-data.posAdj[data.giftIndex].x) - data.gift.getWidth())))
                            , GameView.avaPos[data.to].y - data.posAdj[data.giftIndex].y));
            sequence.push(Tween.to(data.gift, SpriteAccessor.SCALE, 1f).target(0.75f, 0.75f));
            sequence.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    if (i == TweenCallback.COMPLETE) {
                        // The two effect gifts stay in giftAnimation here; removeGiftAnimation
                        // drops them later.
                        if (data.giftIndex == 13 || data.giftIndex == 14) {
                            data.animateGift(gunEffect, blastEffect);

                        } else {
                            for (int j = 0; j < players.size(); j++) {
                                if (players.get(j).seatNo == data.to) {
                                    players.get(j).gift = new Sprite(data.gift);

                                    players.get(j).giftIndex = data.giftIndex;

                                    // A gift landing on another seat may, by coin flip, be marked
                                    // for sending back to the sender.
                                    boolean revert = MathUtils.random.nextBoolean();
                                    if (data.to != PLAYER_SEAT && revert) {
                                        players.get(j).revertBackGift = revert;
                                        players.get(j).giftTo = data.from;
                                    }

                                    break;
                                }
                            }

                            playGiftSound(data.giftIndex);

                            giftAnimation.remove(data);
                        }

                    }
                }
            });
        } else {
            Timeline sequence = Timeline.createParallel();
            // One copy of the gift sprite per receiver, created in players order; the completion
            // callback hands the copies out in the same order and count keeps it within the number
            // made.
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).seatNo != data.from) {
                    data.gifts.add(new Sprite(data.gift));
                    sequence.push(Tween.to(data.gifts.lastElement(), SpriteAccessor.POSITION, 1f)
                            .target(GameView.avaPos[players.get(i).seatNo].x +
                                    (data.giftIndex == 13 || data.giftIndex == 14 ? (data.giftIndex == 14 ? (-data.gift.getWidth() / 2f) : ((-data.posAdj[data.giftIndex].x) - data.gift.getWidth()))
                                            : (players.get(i).seatNo < 3 ? (data.posAdj[data.giftIndex].x)
                                                    : ((-data.posAdj[data.giftIndex].x) - data.gift.getWidth())))
                                    , GameView.avaPos[players.get(i).seatNo].y - data.posAdj[data.giftIndex].y));
                    sequence.push(Tween.to(data.gifts.lastElement(), SpriteAccessor.SCALE, 1f).target(0.75f, 0.75f));
                }
            }
            sequence.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    if (i == TweenCallback.COMPLETE) {
                        if (data.giftIndex == 13 || data.giftIndex == 14) {
                            data.animateGift(gunEffect, blastEffect);
                        } else {
                            int count = 0;
                            for (int j = 0; j < players.size(); j++) {
                                if (players.get(j).seatNo != data.from) {
                                    if (count < data.gifts.size()) {
                                        players.get(j).gift = new Sprite(data.gifts.get(count));
                                        MyPrint.print("Setting gift");
                                        count++;
                                    }
                                }
                            }

                            playGiftSound(data.giftIndex);
                            giftAnimation.remove(data);
                        }
                    }

                }
            });
        }
    }

    /**
     * Gift kinds with their own sound; any index without a case lands silently.
     */
    private void playGiftSound(int index) {
        switch (index) {
            case 5:
                CasinoSound.getInstance().playCatSound();
                break;
            case 2:
            case 3:
                CasinoSound.getInstance().playCheersSound();
                break;
            case 6:
                CasinoSound.getInstance().playSharkSound();
                break;
            case 12:
                CasinoSound.getInstance().playShitSound();
                break;
            case 10:
                CasinoSound.getInstance().playLionSound();
                break;
            case 8:
                CasinoSound.getInstance().playCockSound();
                break;
            case 9:
                CasinoSound.getInstance().playDonkeySound();
                break;
            case 11:
                CasinoSound.getInstance().playRIPSound();
                break;
        }
    }

    /**
     * Draws only gift flights whose tween has started.
     */
    private void drawGiftAnimation(SpriteBatch batch) {
        for (int i = 0; i < giftAnimation.size(); i++) {
            if (giftAnimation.get(i).animating) {
                giftAnimation.get(i).draw(batch, this);
            }
        }
    }

    /**
     * Draws only winning-chip tweens that have started.
     */
    private void drawWinChipsAnimation(SpriteBatch batch) {

        for (int i = 0; i < winningAnimation.size(); i++) {
            if (winningAnimation.get(i).animating) {
                winningAnimation.get(i).draw(batch);
            }
        }
    }

    /**
     * One-shot: credits four times the stake, clears the flag so it does not pay again next frame,
     * and shows the tournament popup for a stake a quarter of this table's.
     */
    private void showWinTourPop() {
        if (!showWinTourPop) return;

        updateBalance(tableAmount * 4);
        showWinTourPop = false;

        if (tourPop == null)
            tourPop = new TournamentPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    tourPop = null;
                }
            }, this, casino, tableAmount / 4, true, true);

    }

    /**
     * One-shot like showWinTourPop, but also records the first-round win in DataStore and opens
     * the popup for this table's stake.
     */
    private void showTourPop() {
        if (!showTourPop) return;

        updateBalance(tableAmount * 4);
        showTourPop = false;
        DataStore.getInstance().setFirstRoundWon(tableAmount,
                CasinoStore.getInstance().online, true);
        if (tourPop == null)
            tourPop = new TournamentPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    tourPop = null;
                }
            }, this, casino, tableAmount, true, false);

    }


    /**
     * Replaces this screen with an offline PokerGame at four times the stake.
     */
    public void startFinalRound() {
        screen.startGame(this, new PokerGame(casino, tableAmount * 4, mode, screen, true));
    }

    /**
     * Draws chat bubbles from newest to oldest, handing each bubble the whole list.
     */
    private void drawChats(SpriteBatch batch) {

        if (chatMsgs.size() == 0) return;

        for (int i = chatMsgs.size() - 1; i >= 0; i--) {
            chatMsgs.get(i).draw(batch, chatMsgs, smallFont);
        }
    }

    /**
     * Centres the secondary camera on position and pushes the new projection to the secondary
     * batch; it has to run before renderSmall for the thumbnail to show that spot.
     */
    public void setSecondaryCameraPosition(Vector2 position) {
        secondaryCamera.position.set(position, 0);
        secondaryCamera.update();
        secondaryBatch.setProjectionMatrix(secondaryCamera.combined);
    }


    /**
     * Renders the same table through the secondary camera and batch, so the scene, logic and
     * polling all run as in a full render.
     */
    public void renderSmall(float delta) {
        render(delta, secondaryBatch, secondaryCamera);
    }

    /**
     * Keeps a single error popup; its close callback clears the field so a later error can open a
     * new one.
     */
    public void showConnectionError() {
        if (connectionPop == null) {
            connectionPop = new ConnectionErrorPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    connectionPop = null;
                }
            });
        }
    }

    public void closeConnectionError() {
        if (connectionPop != null)
            connectionPop.cancel();
    }

    /**
     * The hand ranking chart covers the table until the next touch, which touchUp spends on
     * closing it.
     */
    private void drawHandRanking(SpriteBatch batch) {
        if (!showHandRank) return;

        hands.draw(batch);
    }

    private void makeGameOver() {

    }

    private void resetGame() {


    }

    /**
     * Posts blinds and starts a hand once more than one player is seated. The player after
     * dealerIndex posts toBet and the next one twice that, going all in when the balance does not
     * cover it; toBet becomes the big blind and the first turn goes to the third seat after the
     * dealer. Example with 4 players and dealerIndex 5: blinds at indexes 2 and 3, turn at 0.
     */
    private void startGame() {
        if (!startWhenPlayerComes) return;

        if (players.size() > 1) {
            startWhenPlayerComes = false;
            for (int i = 0; i < players.size(); i++) {
                players.get(i).folded = false;
                players.get(i).setCards(numDrawn);

                if (i == ((dealerIndex + 1) % players.size())) {
                    if (players.get(i).getBalance() <= toBet) {
                        players.get(i).allIn();
                    } else {
                        players.get(i).onBet = toBet;
                        players.get(i).addBalance(-toBet);
                    }
                } else if (i == ((dealerIndex + 2) % players.size())) {
                    if (players.get(i).getBalance() <= toBet * 2) {
                        players.get(i).allIn();
                    } else {
                        players.get(i).onBet = toBet * 2;
                        players.get(i).addBalance(-toBet * 2);
                    }
                }
            }
            toBet *= 2;
            turn = (dealerIndex + 3) % players.size();
            distributed = false;
        }
    }


    /**
     * The join button appears only for a spectator at a table mode that allows seating mid-game,
     * and only after the hole cards of the current hand are out.
     */
    private void drawJoinButton(SpriteBatch batch) {
        if (player == null && mode != PokerMode.Sit_N_Go && mode != PokerMode.All_In_Sit_N_Go &&
                mode != PokerMode.Knock_Out)
            if (distributed)
                join.draw(batch);
    }


    /**
     * Stars and the win sound show only while resetTimer runs after a local win; playSound(6)
     * plays once per player through its soundPlayed flag.
     */
    private void drawStarsAnimation(SpriteBatch batch) {
        if (player != null && player.win && resetTimer.isTimerStarted()) {
            playSound(6);
            view.drawStars(batch);
        }
    }

    private void drawWiningHand(SpriteBatch batch) {
        if (!resetTimer.isTimerStarted()) return;

        view.drawWinningHand(winingHand, handSprite, winsByFold, foldWinPlayer, batch);

    }

    /**
     * Adds 2 points for each whole 5000 of stake: a 12,000 table gives 12000 / 5000 = 2, so 4
     * points; the total is stored as text.
     */
    private void addWinPoints() {
        double points = DataStore.getInstance().getPoints(CasinoStore.getInstance().online);
        DataStore.getInstance().setPoints(
                "" + (points + (2 * (int) (tableAmount / 5000))),
                CasinoStore.getInstance().online);
    }

    /**
     * The pot shows only after dealing so that blinds are not drawn in the middle before cards are
     * out.
     */
    private void drawTotalBet(SpriteBatch batch) {
        if (!distributed) return;


        view.drawTotalBetOnTable(getTotalBet(), chip, batch);
    }

    /**
     * Pot size is the sum of every player's onBet in the current hand.
     */
    private long getTotalBet() {
        long total = 0;

        for (int i = 0; i < players.size(); i++) {
            total += players.get(i).onBet;
        }

        return total;
    }

    /**
     * Largest bet among players holding the given rank; 0 when nobody holds it.
     */
    private long getMaxBetOfRankCategory(int rank, Vector<Player> playersList) {

        long max = 0;
        for (int i = 0; i < playersList.size(); i++) {
            if (playersList.get(i).rank == rank && playersList.get(i).onBet > max) {
                max = playersList.get(i).onBet;
            }
        }

        return max;
    }

    /**
     * Largest balance in the array, with 0 as floor, so an empty array or all non-positive values
     * give 0.
     */
    private long getMax(long[] balances) {
        long maximum = 0;
        for (int i = 0; i < balances.length; i++) {
            if (balances[i] > maximum) {
                maximum = balances[i];
            }
        }
        return maximum;
    }

    private int getNoOfRankHolders(int rank, Vector<Player> playersList) {
        int total = 0;
        for (int i = 0; i < playersList.size(); i++) {
            if (playersList.get(i).rank == rank) total++;
        }

        return total;
    }

    /**
     * Lowers the caller's starting min to the smallest bet among players with that rank; it is
     * returned unchanged when no such bet is smaller.
     */
    private long getMinBetOfRankCategory(int rank, long min, Vector<Player> playersList) {
        for (int i = 0; i < playersList.size(); i++) {
            if (playersList.get(i).rank == rank && playersList.get(i).onBet < min) {
                min = playersList.get(i).onBet;
            }
        }

        return min;
    }

    // moves: 1 fold, 2 all in, 3 call, 4 raise, 5 double raise, 6 check
    private void handleClicks() {
        // At most one button of the chain acts per frame, in this order; gift buttons are checked
        // separately below.
        if (foldButton.isClicked()) {
            manageTurn(Player.FOLD, 0);
        } else if (helpButton.isClicked()) {
            showHandRank = true;
        } else if (allinButton.isClicked()) {
            manageTurn(Player.ALL_IN, 0);
        } else if (join.isClicked()) {
            joinPlayerBack();
        } else if (callButton.isClicked()) {
            // The same button checks when the player has already matched toBet and calls
            // otherwise.
            if (players.get(turn).onBet == toBet) manageTurn(Player.CHECK, 0);
            else manageTurn(Player.CALL, 0);
        } else if (raiseButton.isClicked()) {
            // The first raise click opens the raise popup; a click while it is open confirms the
            // amount.
            openRaise();
        } else if (foldUnfocus.isClicked()) {
            autoFold = true;
        } else if (allinUnfocus.isClicked()) {
            autoAllin = true;
        } else if (callUnfocus.isClicked()) {
            // Remembering toBet lets drawButtons cancel the auto call if someone raises before the
            // local turn.
            autoCall = true;
            callAt = toBet;
        } else if (callAnyUnfocus.isClicked()) {
            autoCallAny = true;
        } else if (foldFocus.isClicked()) {
            autoFold = false;
        } else if (allinFocus.isClicked()) {
            autoAllin = false;
        } else if (callFocus.isClicked()) {
            autoCall = false;
        } else if (callAnyFocus.isClicked()) {
            autoCallAny = false;
        } else if (chatButton.isClicked()) {
            openChats();
        }

        // The first clicked gift button opens the gift popup for that seat, sent from the local
        // seat.
        for (int i = 0; i < giftButtons.length; i++) {
            if (giftButtons[i].isClicked()) {
                openGifts(i, PLAYER_SEAT);
                break;
            }
        }

    }

    /**
     * Keeps a single gift popup and routes input to it through the screen's multiplexer; closing
     * it clears the field.
     */
    private void openGifts(int to, int from) {
        if (giftPop == null) {
            giftPop = new GiftPop(CasinoStore.getInstance().getStage(), null,
                    new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            giftPop = null;
                        }
                    }, this, to, from);

            giftPop.setMultiplexer(screen.multiplexer);

        }
    }

    public Vector<Player> getPlayers() {
        return players;
    }


    private void openChats() {
        if (chatPop == null) {
            chatPop = new ChatPop(CasinoStore.getInstance().getStage(),
                    null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    chatPop = null;
                }
            }, this);
            chatPop.setMultiplexer(screen.multiplexer);
        }
    }

    /**
     * Two-step raise: the first call opens the popup and relabels the raise button CONFIRM; the
     * second submits the popup's amount as a raise and closes it. Closing restores the label to
     * BET when the local bet already matches toBet and to RAISE otherwise.
     */
    private void openRaise() {
        if (raisePop == null) {
            raiseButton.setText("CONFIRM");
            raiseButton.setCustomPosition(20, 26.5f);
            raisePop = new RaisePop(null, null,
                    new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            raisePop = null;
                            raiseButton.setCustomOff();
                            if (player.onBet == toBet) {
                                raiseButton.setText("BET");
                            } else {
                                raiseButton.setText("RAISE");
                            }
                        }
                    }, this);
        } else {
            manageTurn(Player.RAISE, raisePop.getAmountToRaise());
            if (raisePop != null) {
                raisePop.cancel();
            }
        }
    }

    /**
     * Seats a bot after addPlayerTimer expires, then restarts the timer with a random limit of 10
     * to 19. In the Millionaire, Billionaire and Texas Hold'em modes the bot brings 1 to 100 times
     * the stake, otherwise exactly the stake. It joins folded so it sits out the hand in progress,
     * and it is inserted in seat order with turn moved so it still names the same seat.
     */
    private void welcomeNewPlayer() {
        if (!addPlayerTimer.isTimerStarted())
            addPlayerTimer.start();

        if (!addPlayerTimer.isTimeOver()) return;

        int seatNo = getVacantSeat();
        // With every seat taken the timer is not reset, so the next frame checks again.
        if (seatNo == -1) {
            MyPrint.print("Poker.welcomeNewPlayer()-1");
            return;
        } else {
            MyPrint.print("Poker.welcomeNewPlayer()" + seatNo);
        }


        addPlayerTimer.reset();
        addPlayerTimer.changeTimeLimit(MathUtils.random.nextInt(10) + 10, true);

        long amount = (mode == PokerMode.Millionaire
                || mode == PokerMode.Billionaire
                || mode == PokerMode.TEXAS_HOLDEM) ? (tableAmount * (MathUtils.random.nextInt(100) + 1)) : tableAmount;

        Player player = new Player(amount, false, casino, this);
        player.seatNo = seatNo;
        player.setAvatarsIndex(players, players.size(), allAvatars);

        player.folded = true;


        if (turn < players.size()) {
            int index = players.get(turn).seatNo;

            players.add(getIndexForPlayer(seatNo), player);
            turn = getIndexOfSeatNo(index);
        } else {
            players.add(getIndexForPlayer(seatNo), player);
        }
    }

    /**
     * Lowest seat from 0 to 6 other than the local seat that no player holds; -1 when all are
     * taken.
     */
    private int getVacantSeat() {
        for (int i = 0; i < 7; i++) {
            if (i == PLAYER_SEAT) continue;

            if (!seatOccupied(i)) return i;
        }

        return -1;
    }

    private boolean seatOccupied(int seatNo) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).seatNo == seatNo) return true;
        }

        return false;
    }


    /**
     * Seats the local user. In the Millionaire, Billionaire and Texas Hold'em modes a stored
     * balance below the stake still joins if it is above 1000, and the buy-in there is the whole
     * stored balance; other modes need the full stake and buy in with exactly that. Example:
     * Millionaire at 5000 with 3000 stored joins with 3000, while 800 stored opens the
     * not-enough-chips popup.
     */
    private void joinPlayerBack() {
        if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < tableAmount
                && (mode == PokerMode.Millionaire
                || mode == PokerMode.Billionaire
                || mode == PokerMode.TEXAS_HOLDEM)) {
            if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) > 1000) {
            } else {
                openNoChipPop();
                return;
            }
        } else if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < tableAmount) {
            openNoChipPop();
            return;
        }

        long amount = (mode == PokerMode.Millionaire
                || mode == PokerMode.Billionaire
                || mode == PokerMode.TEXAS_HOLDEM) ?
                DataStore.getInstance().getAmount(CasinoStore.getInstance().online) : tableAmount;

        // The buy-in leaves the stored balance before the player is created; closeTab and
        // exitToLobby give the remaining table balance back only in some modes.
        updateBalance(-amount);

        Player player = new Player(amount, false, casino, this);
        player.seatNo = PLAYER_SEAT;
        player.setAvatarsIndex(players, players.size(), allAvatars);

        // The new player sits out until the next hand.
        player.folded = true;

        this.player = player;
        // Keeps turn on the same seat after the insert shifts indexes.
        if (turn < players.size()) {
            int index = players.get(turn).seatNo;

            players.add(getIndexForPlayer(PLAYER_SEAT), player);
            turn = getIndexOfSeatNo(index);
        } else {
            players.add(getIndexForPlayer(PLAYER_SEAT), player);
        }
    }

    /**
     * Same popup as openNoChipPop, labelled for sending a gift.
     */
    public void openNoChipPopForGift() {
        if (noChipsPop == null)
            noChipsPop = new NotEnoughChipsPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    noChipsPop = null;
                }
            }, this, "SEND THIS GIFT");
    }

    private void openNoChipPop() {
        if (noChipsPop == null)
            noChipsPop = new NotEnoughChipsPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    noChipsPop = null;
                }
            }, this,
                    "JOIN THIS TABLE");
    }

    public void openBuyChips() {
        if (buyChipsPop == null)
            buyChipsPop = new BuyChipsPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    buyChipsPop = null;
                }
            }, casino, this);
    }

    public void openFreeChips() {
        if (freeChipsPop == null) {
            freeChipsPop = new FreeChips(CasinoStore.getInstance().getStage(), null,
                    new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            freeChipsPop = null;
                        }
                    }, casino, this);
            freeChipsPop.setMultiplexer(screen.multiplexer);
        }

    }

    public void startVideo() {
        casino.playAd(this);
    }


    public boolean canShowAd() {
        return casino.canShowVideo();
    }

    /**
     * Index of the player in the given seat, or 0 when the seat is empty.
     */
    private int getIndexOfSeatNo(int seat) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).seatNo == seat) return i;
        }

        return 0;
    }

    /**
     * Insert position that keeps players sorted by seat: the first index with a higher seat, or
     * the end. Example: seats 0, 2, 5 and a new seat 3 give index 2.
     */
    private int getIndexForPlayer(int playerSeat) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).seatNo > playerSeat) return i;
        }

        return players.size();
    }

    /**
     * Draws the action bar only while a hand runs and the local player holds cards. Off turn it
     * shows pre-select toggles; on turn it first carries out any pre-selected move, and otherwise
     * shows the real action buttons. All-in modes offer only fold and all in.
     */
    private void drawButtons(SpriteBatch batch) {
        if (!startGame) return;

        // The local player is looked up lazily and kept once found.
        if (player == null) player = getPlayer();
        if (player == null || player.cards.size() == 0) return;

        buttonBar.draw(batch);
        drawHSM(batch);

        if (players.get(turn).seatNo != PLAYER_SEAT) {
            if (mode == PokerMode.All_In || mode == PokerMode.All_In_Holdem || mode == PokerMode.All_In_Sit_N_Go) {
                if (autoAllin) allinFocus.draw(batch);
                else allinUnfocus.draw(batch);

                if (autoFold) foldFocus.draw(batch);
                else foldUnfocus.draw(batch);

                return;
            }

            if (autoAllin) allinFocus.draw(batch);
            else allinUnfocus.draw(batch);

            if (autoFold) foldFocus.draw(batch);
            else foldUnfocus.draw(batch);

            if (player.onBet < toBet) {
                StringBuilder chips = view.getInKorMorB(toBet - player.onBet);
                // Labels change only when the amount to call changes, so the text is not rebuilt
                // every frame.
                if (!callUnfocus.getText().equals("CALL " + chips)) {
                    callUnfocus.setText("CALL " + chips);
                }

                if (!callFocus.getText().equals("CALL " + chips)) {
                    callFocus.setText("CALL " + chips);
                }
            } else {
                if (!callUnfocus.getText().equals("CHECK")) {
                    callUnfocus.setText("CHECK");
                }

                if (!callFocus.getText().equals("CHECK")) {
                    callFocus.setText("CHECK");
                }
            }

            // A raise since the auto call was armed cancels it.
            if (autoCall && callAt < toBet) {
                autoCall = false;
            }

            if (autoCall) callFocus.draw(batch);
            else callUnfocus.draw(batch);

            if (autoCallAny) callAnyFocus.draw(batch);
            else callAnyUnfocus.draw(batch);

        } else if (autoAllin || autoCall || autoCallAny || autoFold) {
            // Fold wins over all in, which wins over call; an auto call whose callAt no longer
            // equals toBet does nothing, yet all four flags are cleared either way.
            if (autoFold) manageTurn(Player.FOLD, 0);
            else if (autoAllin) manageTurn(Player.ALL_IN, 0);
            else if ((autoCall && callAt == toBet) || autoCallAny) {
                if (players.get(turn).onBet == toBet) manageTurn(Player.CHECK, 0);
                else manageTurn(Player.CALL, 0);
            }

            autoCallAny = false;
            autoFold = false;
            autoCall = false;
            autoAllin = false;
        } else {
            if (mode == PokerMode.All_In || mode == PokerMode.All_In_Holdem || mode == PokerMode.All_In_Sit_N_Go) {
                foldButton.draw(batch);
                allinButton.draw(batch);
                return;
            }

            foldButton.draw(batch);
            allinButton.draw(batch);
            callButton.draw(batch);
            raiseButton.draw(batch);
        }
    }



    private void setFonts() {
        smallFont = setFont(20, Color.GOLD);
    }

    /**
     * Shows the current hand name centred on x 100 and the strength bar under it.
     */
    private void drawHSM(SpriteBatch batch) {

        hsmBar.draw(batch);
        smallFont.draw(batch, player.getHandName(cards), 100 - MFont.getWidth(smallFont, player.getHandName(cards)) / 2f, 40f);
        drawHSMFill(player.handStrength, batch);
    }

    /**
     * Fills the bar to percent of its width and fades from red at 0 to green at 100, for example
     * 75 gives red 0.25 and green 0.75.
     */
    private void drawStrength(SpriteBatch batch, int index, float percent) {
        hsmFill.setSize(hsmBar.getWidth() * percent / 100, hsmBar.getHeight());
        hsmFill.setColor(1 - percent / 100, percent / 100, 0, 0.8f);
        hsmFill.draw(batch);
    }

    // index is the hand strength category of the player
    private void drawHSMFill(int index, SpriteBatch batch) {
        // Higher categories get shorter bars. Category 7 shows 50 on the flop and 40 later; 8
        // shows 70 before the flop, 30 on the flop and 15 later; categories above 9 draw nothing.
        switch (index) {
            case 0:
                drawStrength(batch, 0, 100f);
                break;
            case 1:
                drawStrength(batch, 1, 95f);
                break;
            case 2:
                drawStrength(batch, 2, 90f);
                break;
            case 3:
                drawStrength(batch, 3, 80f);
                break;
            case 4:
                drawStrength(batch, 4, 75f);
                break;
            case 5:
                drawStrength(batch, 5, 70f);
                break;
            case 6:
                drawStrength(batch, 6, 60f);
                break;
            case 7:
                drawStrength(batch, 7, cards.size() == 3 ? 50f : 40f);
                break;
            case 8:
                if (cards.size() > 0) {
                    drawStrength(batch, 8, cards.size() == 3 ? 30f : 15f);
                } else {
                    drawStrength(batch, 8, 70f);
                }
                break;
            // Before the flop category 9 is graded by the two hole cards: same suit 50, adjacent
            // values 40, a value of 1 or 13 on either card 30, otherwise 20.
            case 9:
                if (cards.size() > 0) drawStrength(batch, 9, 5f);
                else {
                    if (player.cards.get(0).suit == player.cards.get(1).suit) {
                        drawStrength(batch, 9, 50f);
                    } else if (player.cards.get(0).val % 13 + 1 == player.cards.get(1).val ||
                            player.cards.get(1).val % 13 + 1 == player.cards.get(0).val) {
                        drawStrength(batch, 9, 40f);
                    } else if (player.cards.get(0).val == 13 || player.cards.get(0).val == 1
                            || player.cards.get(1).val == 13 || player.cards.get(1).val == 1) {
                        drawStrength(batch, 9, 30f);
                    } else {
                        drawStrength(batch, 9, 20f);
                    }
                }
                break;
        }
    }

    /**
     * Asks the player on turn for a bot move, but only when it is not the local seat and the board
     * has every card the round needs; -1 means no move yet.
     */
    private void manageGame() {
        if (!startGame || allGameOver) return;

        int input = -1;
        if (cards.size() == cardLength && players.get(turn).seatNo != PLAYER_SEAT)
            input = players.get(turn).getInput(cards, toBet);


        if (input != -1) {
            if (mode == PokerMode.All_In || mode == PokerMode.All_In_Holdem || mode == PokerMode.All_In_Sit_N_Go) {
                input = changePlayerInputAllinShootOutStyle(input);
            }

            manageTurn(input, 0);
        }
    }

    /**
     * In all-in modes bot moves collapse to shove or fold: a call becomes either by coin flip, any
     * raise becomes all in, and every other input, all in included, becomes fold.
     */
    private int changePlayerInputAllinShootOutStyle(int input) {
        switch (input) {
            case Player.CALL:
                if (MathUtils.random.nextBoolean()) input = Player.ALL_IN;
                else input = Player.FOLD;
                break;
            case Player.RAISE:
            case Player.DOUBLE_RAISE:
                input = Player.ALL_IN;
                break;
            default:
                input = Player.FOLD;
        }
        return input;
    }

    /**
     * Queues a chat bubble and records the text and seat for someOneSaidPlayFast.
     */
    public void addChat(String msg, int seatNo) {
        lastMessage = msg;
        messageSeat = seatNo;
        chatMsgs.add(new Chat(msgBox, msg, seatNo, smallFont));
    }


    /**
     * Sets the move label shown beside the player on turn, read before manageTurn applies the
     * move: call and check both read CALL when that player is still below toBet and CHECK
     * otherwise, and raises read RAISE or BET the same way; seatNo is not used.
     */
    private void addChat(int move, int seatNo) {
        switch (move) {
            case Player.CALL:
                if (players.get(turn).onBet < toBet)
                    players.get(turn).move = "CALL";
                else
                    players.get(turn).move = "CHECK";
                break;
            case Player.FOLD:
                players.get(turn).move = "FOLD";
                break;
            case Player.CHECK:
                if (players.get(turn).onBet < toBet)
                    players.get(turn).move = "CALL";
                else
                    players.get(turn).move = "CHECK";
                break;
            case Player.ALL_IN:
                players.get(turn).move = "ALL IN";
                break;
            case Player.RAISE:
            case Player.DOUBLE_RAISE:
                if (players.get(turn).onBet < toBet)
                    players.get(turn).move = "RAISE";
                else
                    players.get(turn).move = "BET";
                break;
        }
    }

    /**
     * Applies one move for the player on turn, resets the turn timer and passes the turn. Only a
     * call that adds chips and all in, raise or double raise throw chips to the pot; an all in
     * lifts toBet and becomes the raiser only when it goes above toBet. An unknown input changes
     * nothing and the turn stays.
     */
    private void manageTurn(int input, long amount) {
        // Move labels are set for other seats only; the local player's own action does not get
        // one.
        if (turn < players.size() && players.get(turn).seatNo != PLAYER_SEAT)
            addChat(input, players.get(turn).seatNo);


        switch (input) {
            case Player.CALL:
                if (players.get(turn).onBet < toBet)
                    throughChips();
                else {
                    playSound(0);
                }

                players.get(turn).call(toBet);
                playerTimer.reset();
                changeTurn();
                break;
            case Player.FOLD:
                foldAnimation(turn);
                playerTimer.reset();
                changeTurn();
                break;
            case Player.CHECK:
                playSound(0);
                playerTimer.reset();
                changeTurn();
                break;
            case Player.ALL_IN:
                throughChips();
                long bet = players.get(turn).allIn();
                if (bet > toBet) {
                    raiseIndex = turn;
                    toBet = bet;
                }
                playerTimer.reset();
                changeTurn();
                break;
            case Player.RAISE:
                raiseIndex = turn;

                throughChips();

                // Player.raise returns the new amount to match, which becomes toBet for everyone
                // else.
                toBet = players.get(turn).raise(toBet, amount);
                playerTimer.reset();
                changeTurn();
                break;
            case Player.DOUBLE_RAISE:
                raiseIndex = turn;

                throughChips();

                toBet = players.get(turn).doubleRaise(toBet);
                playerTimer.reset();
                changeTurn();
                break;

        }

    }

    /**
     * Queues a chip toss from the seat on turn; render starts it on the next frame.
     */
    private void throughChips() {
        throwingAnimation.add(new ThrowAnimation(chips, players.get(turn).seatNo));
    }


    /**
     * Ends the hand when at most one player has not folded. Otherwise, when fewer than two players
     * can still act and nobody owes chips, the board is run out to 5 cards or, if it is already
     * full, the hand ends; allGameOver then stops the timer and bot moves. In any other case the
     * turn moves on, skipping folded and all-in players, and checkTurn runs at each step so
     * passing the raiser opens the next street.
     */
    private void changeTurn() {
        stopSound(0);
        if (everyOneFolded()) {
            MyPrint.print("FOLDED");
            startGame = false;
            winsByFold = true;
            makeGameOver = true;
        } else if (everyOneFoldedOrAllin()) {
            MyPrint.print("ALLIN OR FOLDED");
            if (cardLength < 5) {
                cardLength = 5;
            } else {
                makeGameOver = true;
                startGame = false;
            }
            allGameOver = true;
        } else {
            turn = (turn + 1) % players.size();

            checkTurn();

            // The loop also stops once checkTurn ends the hand, since startGame turns false at the
            // river.
            while ((players.get(turn).folded || players.get(turn).allIn) && startGame) {
                turn = (turn + 1) % players.size();
                checkTurn();
            }

            // On the local turn the bell, an optional vibration and fresh button labels alert the
            // user; any other turn closes an open raise popup.
            if (turn < players.size() && players.get(turn).seatNo == PLAYER_SEAT) {
                playSound(2);
                if (DataStore.getInstance().isVibration()) casino.vibrate();
                changeCallButtonText();
            } else {
                if (raisePop != null) raisePop.cancel();
            }
        }
    }

    private void changeCallButtonText() {
        if (player == null) return;
        if (player.onBet == toBet) {
            callButton.setText("CHECK");
            raiseButton.setText("BET");
        } else {
            if (toBet - player.onBet >= player.getBalance())
                callButton.setText("ALL IN");
            else callButton.setText("CALL " + view.getInKorMorB(toBet - player.onBet));
            raiseButton.setText("RAISE");
        }
    }

    /**
     * Returns false as soon as an active player, one neither folded nor all in, still owes chips
     * and has a balance; otherwise true when fewer than two active players remain. Example: A all
     * in, B matched, C folded gives 1 active player, so true.
     */
    private boolean everyOneFoldedOrAllin() {
        int total = 0;
        for (int i = 0; i < players.size(); i++) {
            if (!players.get(i).folded && !players.get(i).allIn) {
                if (players.get(i).onBet < toBet && players.get(i).getBalance() > 0) {
                    return false;
                } else {
                    total++;
                }
            }
        }

        return total < 2;
    }

    /**
     * Counts players who have not folded; the last such player in list order, or index 0 when
     * none, gets winByFold set to whether at most one remains, so it is written on every call.
     */
    private boolean everyOneFolded() {
        int index = 0, total = 0;
        for (int i = 0; i < players.size(); i++) {
            if (!players.get(i).folded) {
                index = i;
                total++;
            }
        }

        players.get(index).winByFold = total <= 1;

        return total <= 1;
    }

    /**
     * When the turn reaches the last raiser the board grows: 0 cards to 3, 3 to 4, 4 to 5, and at
     * 5 the hand ends; sizes 1 and 2, while cards are still landing, are left alone.
     */
    private void checkTurn() {
        if (turn == raiseIndex) {
            switch (cards.size()) {
                case 0:
                    cardLength = 3;
                    break;
                case 3:
                    cardLength = 4;
                    break;
                case 4:
                    cardLength = 5;
                    break;
                case 5:
                    startGame = false;
                    makeGameOver = true;
                    break;
                default:
                    break;
            }
        }
    }

    private void drawChipsAnimation(SpriteBatch batch) {
        for (int i = 0; i < throwingAnimation.size(); i++) {
            if (throwingAnimation.get(i).animating) {
                throwingAnimation.get(i).draw(batch);
            }
        }
    }

    /**
     * The turn timer starts on the first frame of each turn, because manageTurn resets it, and the
     * countdown is drawn at the seat on turn until it expires.
     */
    private void drawTimer(SpriteBatch batch, OrthographicCamera camera) {
        if (!startGame || allGameOver) return;

        if (!playerTimer.isTimerStarted())
            playerTimer.start();
        else if (!playerTimer.isTimeOver())
            view.drawTimer(batch, playerTimer.getTimelimit(), playerTimer.getTimeInMillis(), players.get(turn).seatNo, this, camera);
    }

    private void drawFoldAnimation(SpriteBatch batch) {
        if (!foldAnimation) return;

        foldCard1.draw(batch);
        foldCard2.draw(batch);
    }

    private void drawCardAnimation(SpriteBatch batch) {
        if (!distributing) return;

        closedCard.draw(batch);
    }

    /**
     * Queues chips flying from the pot to the seat with index indexWin.
     */
    private void giveWinningChips(int indexWin) {
        winningAnimation.add(new WinChipsAnimation(chips, indexWin));
    }

    /**
     * Chips leave the pot at (358, 260) one after another 0.15 apart, fly to the winner's seat and
     * shrink once they arrive; seats below 3 land 100 units further left. When all tweens finish
     * the coins sound plays and the entry leaves the queue.
     */
    private void throughWinningChips(final WinChipsAnimation winData) {

        Timeline sequence = Timeline.createParallel();
        for (int i = 0; i < winData.chips.length; i++) {
            winData.chips[i].setPosition(358, 260);
            winData.chips[i].setScale(0.45f);
            winData.chips[i].setAlpha(1);
            winData.chips[i].setOrigin(chips[i].getWidth() / 2f, chips[i].getHeight() / 2f);

            sequence.push(Tween.to(winData.chips[i], SpriteAccessor.POSITION, 0.5f)
                    .delay(i * 0.15f)
                    .target(GameView.avaPos[winData.seatNo].x + 20 - (winData.seatNo < 3 ? 100 : 0), GameView.avaPos[winData.seatNo].y - 50));
            sequence.push(Tween.to(winData.chips[i], SpriteAccessor.SCALE, 0.5f).delay(i * 0.15f + 0.5f).target(0.35f, 0.35f));
        }
        sequence.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                if (i == TweenCallback.COMPLETE) {
                    playSound(1);

                    temp = (temp + 1) % players.size();
                    winningAnimation.remove(winData);
                }

            }
        });
    }

    /**
     * Chips appear at the seat while fading in and rising into a stack 5 units apart, then after a
     * 0.7 delay fly to the pot at (358, 272.5) and grow; each chip starts 0.05 after the previous
     * one.
     */
    private void throughChips(final ThrowAnimation data) {
        Timeline sequence = Timeline.createParallel();
        for (int i = 0; i < data.chips.length; i++) {
            data.chips[i].setPosition(GameView.avaPos[data.seatNo].x + 20 - (data.seatNo < 3 ? 100 : 0), GameView.avaPos[data.seatNo].y - 50);
            data.chips[i].setScale(0.2f);
            data.chips[i].setAlpha(0);

            data.chips[i].setOrigin(chips[i].getWidth() / 2, chips[i].getHeight() / 2);
            sequence.push(Tween.to(data.chips[i], SpriteAccessor.POSITION, 0.25f)
                    .delay(i * 0.05f)
                    .target(GameView.avaPos[data.seatNo].x + 20 - (data.seatNo < 3 ? 100 : 0), GameView.avaPos[data.seatNo].y - 20 - i * 5));
            sequence.push(Tween.to(data.chips[i], SpriteAccessor.SCALE, 0.25f).delay(i * 0.05f).target(0.35f, 0.35f));
            sequence.push(Tween.to(data.chips[i], SpriteAccessor.ALPHA, 0.25f).delay(i * 0.05f).target(1));

            sequence.push(Tween.to(data.chips[i], SpriteAccessor.POSITION, 0.25f)
                    .delay(i * 0.05f + 0.7f)
                    .target(358, 272.5f));
            sequence.push(Tween.to(data.chips[i], SpriteAccessor.SCALE, 0.25f).delay(i * 0.05f + 0.7f).target(0.45f, 0.45f));
        }

        sequence.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                if (i == TweenCallback.COMPLETE) {
                    playSound(1);
                    temp = (temp + 1) % players.size();
                    throwingAnimation.remove(data);
                }

            }
        });
    }

    /**
     * Moves one card from the deck to the next free board slot, turning it over, and on completion
     * appends the server's card at that index; the size check stops an extra card if cardLength
     * did not grow.
     */
    private void putCardOnDeck() {
        if (distributing) return;

        distributing = true;
        closedCard.setRotation(0);
        closedCard.setScale(0.1f);
        closedCard.setOrigin(closedCard.getWidth() / 2f, closedCard.getHeight() / 2f);
        closedCard.setPosition(330f, 225f);

        distributeTimer.start();
        playSound(3);


        Timeline sequence = Timeline.createParallel();

        sequence.push(Tween.to(closedCard, SpriteAccessor.POSITION, 0.5f)
                .target(view.cardPos[cards.size()].x - 60, view.cardPos[cards.size()].y - 97));
        sequence.push(Tween.to(closedCard, SpriteAccessor.SCALE, 0.5f).target(0.39375f, 0.3594f));
        sequence.push(Tween.to(closedCard, SpriteAccessor.ROTATION, 0.5f).target(-180));
        sequence.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                if (i == TweenCallback.COMPLETE) {
                    if (cards.size() < cardLength) {
                        cards.add(tableData.getTableCard(cards.size()));
                    }
                    distributing = false;
                }
            }
        });
    }

    /**
     * Sends one hole card to players.get(distributeTurn); the first card lands flat and the second
     * at a slight angle beside it, larger at the local seat. Each landing advances to the next
     * player who has not folded, and a round counts only when the deal comes back to index 0.
     * Example with 3 players: six deals take cardNo from 0 to 2, after which the local cards open,
     * the hand starts and the games-played count rises by one.
     */
    private void distributeCards() {
        if (distributing) return;

        distributing = true;
        closedCard.setRotation(0);
        closedCard.setScale(0.1f);
        closedCard.setOrigin(closedCard.getWidth() / 2f, closedCard.getHeight() / 2f);
        closedCard.setPosition(337.5f, 210f);

        distributeTimer.start();
        playSound(3);


        Timeline sequence = Timeline.createParallel();

        sequence.push(Tween.to(closedCard, SpriteAccessor.POSITION, 0.25f)
                .target(view.pCardPos[players.get(distributeTurn).seatNo].x + (players.get(distributeTurn).seatNo < 3 ? 25 : 0) - (cardNo == 0 ?
                                (players.get(distributeTurn).seatNo == PLAYER_SEAT ? 45 : 40) : (players.get(distributeTurn).seatNo == PLAYER_SEAT ? 30 : 25))
                        , view.pCardPos[players.get(distributeTurn).seatNo].y - (cardNo == 0 ?
                                (players.get(distributeTurn).seatNo == PLAYER_SEAT ? 65 : 85)
                                : (players.get(distributeTurn).seatNo == PLAYER_SEAT ? 70 : 85))));
        sequence.push(Tween.to(closedCard, SpriteAccessor.SCALE, 0.25f).target(players.get(distributeTurn).seatNo == PLAYER_SEAT ? 0.35f : 0.15f, players.get(distributeTurn).seatNo == PLAYER_SEAT ? 0.35f : 0.15f));
        sequence.push(Tween.to(closedCard, SpriteAccessor.ROTATION, 0.25f).target((cardNo == 0 ? -180 : -170)));
        sequence.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                if (i == TweenCallback.COMPLETE) {

                    dealerCount = 0;
                    players.get(distributeTurn).cardGot = cardNo + 1;

                    distributeTurn = (distributeTurn + 1) % players.size();
                    while (players.get(distributeTurn).folded) {
                        distributeTurn = (distributeTurn + 1) % players.size();
                    }

                    if (distributeTurn == 0) cardNo++;

                    if (cardNo == 2) {
                        distributed = true;
                        Player player = getPlayer();
                        if (player != null) {
                            for (int j = 0; j < player.cards.size(); j++)
                                player.cards.get(j).open();
                        }

                        startGame = true;

                        if (player != null) {
                            MyPrint.print("Increaaaaaaaaaaaaaaaaaaasing");
                            DataStore.getInstance().setPokerPlayed(DataStore.getInstance().getPokerPlayed(CasinoStore.getInstance().online) + 1,
                                    CasinoStore.getInstance().online);
                        }
                    }
                    distributing = false;
                }
            }
        });

    }

    /**
     * The cached local player if known, otherwise the first player sitting at PLAYER_SEAT, or null
     * for a spectator.
     */
    public Player getPlayer() {
        if (player != null) return player;

        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).seatNo == PLAYER_SEAT) return players.get(i);
        }
        return null;
    }

    /**
     * Marks the player folded and flies two card backs from the dealt positions to the deck while
     * shrinking and straightening them; it returns at once while the previous fold cards are still
     * moving. Other seats also lose their drawn cards through cardGot 0, while the local seat
     * keeps its own.
     */
    private void foldAnimation(int index) {
        if (foldAnimation) return;

        foldAnimation = true;
        players.get(index).folded = true;

        if (players.get(index).seatNo != PLAYER_SEAT) players.get(index).cardGot = 0;

        foldCard1.setScale(players.get(index).seatNo == PLAYER_SEAT ? 0.35f : 0.15f,
                players.get(index).seatNo == PLAYER_SEAT ? 0.35f : 0.15f);

        foldCard1.setRotation(-180);
        // Start positions match the offsets used in distributeCards, so the folded cards start
        // where the dealt ones lay.
        foldCard1.setPosition(view.pCardPos[players.get(index).seatNo].x + (players.get(index).seatNo < 3 ? 25 : 0) - (players.get(index).seatNo == PLAYER_SEAT ? 45 : 40)
                , view.pCardPos[players.get(index).seatNo].y - (players.get(index).seatNo == PLAYER_SEAT ? 65 : 85));

        foldCard1.setOrigin(foldCard1.getWidth() / 2f, foldCard1.getHeight() / 2f);

        foldCard2.setScale(players.get(index).seatNo == PLAYER_SEAT ? 0.35f : 0.15f,
                players.get(index).seatNo == PLAYER_SEAT ? 0.35f : 0.15f);
        foldCard2.setRotation(-170);
        foldCard2.setPosition(view.pCardPos[players.get(index).seatNo].x + (players.get(index).seatNo < 3 ? 25 : 0) - (players.get(index).seatNo == PLAYER_SEAT ? 30 : 25)
                , view.pCardPos[players.get(index).seatNo].y - (players.get(index).seatNo == PLAYER_SEAT ? 70 : 85));

        foldCard2.setOrigin(foldCard2.getWidth() / 2f, foldCard2.getHeight() / 2f);

        playSound(4);
        Timeline sequence = Timeline.createParallel();

        sequence.push(Tween.to(foldCard1, SpriteAccessor.POSITION, 0.6f).target(330, 225));
        sequence.push(Tween.to(foldCard2, SpriteAccessor.POSITION, 0.6f).target(330, 225));
        sequence.push(Tween.to(foldCard1, SpriteAccessor.SCALE, 0.6f).target(0.1f, 0.1f));
        sequence.push(Tween.to(foldCard2, SpriteAccessor.SCALE, 0.6f).target(0.1f, 0.1f));
        sequence.push(Tween.to(foldCard1, SpriteAccessor.ROTATION, 0.6f).target(0));
        sequence.push(Tween.to(foldCard2, SpriteAccessor.ROTATION, 0.6f).target(0));
        sequence.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                if (i == TweenCallback.COMPLETE) {
                    foldAnimation = false;
                }

            }
        });

    }

    public long getToBet() {

        return toBet;
    }

    public boolean getStartGame() {
        return startGame;
    }

    public boolean getWinsByFold() {
        return winsByFold;
    }


    private void drawPlayerCards(SpriteBatch batch) {
        view.drawPlayersCards(players, allCards, cardBack, batch);
    }


    private void drawCardsOnDeck(SpriteBatch batch) {
        view.drawCardsOnDeck(cards, allCards, cardBack, batch);
    }

    /**
     * Bets and balances appear only once startTimer has run out.
     */
    private void drawBets(SpriteBatch batch) {
        if (players.size() == 0 || !startTimer.isTimeOver()) return;

        view.drawBet(players, playerBetChip, chip, balanceSprite, batch);
    }

    /**
     * The turn index and timer colour are passed so the view can mark whose turn it is.
     */
    private void drawPlayers(SpriteBatch batch) {
        if (players.size() == 0) return;

        view.drawPokerPlayers(players, frame, winner, move, turn, timerColor, giftButtons, batch);
    }


    /**
     * Opens a profile for the first other seat whose avatar circle contains the touch; the local
     * seat is ignored.
     */
    private boolean playerClicked(Vector3 pos) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).seatNo != PLAYER_SEAT) {
                circle.setPosition(GameView.avaPos[players.get(i).seatNo]);
                if (circle.contains(pos.x, pos.y)) {
                    openProfile(players.get(i));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the gift button of an occupied seat under the touch; handleClicks opens the gift popup
     * on the next frame.
     */
    private boolean giftsClicked(Vector3 pos) {
        for (int i = 0; i < players.size(); i++) {
            if (giftButtons[players.get(i).seatNo].contains(pos)) {
                giftButtons[players.get(i).seatNo].setClicked();
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a single profile popup. Online, the stats come from CasinoStore's online player entry
     * chosen by avatarIndex; offline, bot stats come from DataStore by name and the win rate is
     * won over played times 100, or 0 with no games.
     */
    private void openProfile(final Player player) {


        if (profile == null) {
            if (CasinoStore.getInstance().online) {
                profile = new ProfilePop(null, null, new DialogCloseInterface() {
                    @Override
                    public void makeItNull() {
                        profile = null;
                    }
                }, CasinoStore.getInstance().onlinePlayers.get(player.avatarIndex).points, CasinoStore.getInstance().onlinePlayers.get(player.avatarIndex).avatar,
                        CasinoStore.getInstance().onlinePlayers.get(player.avatarIndex).name,
                        CasinoStore.getInstance().onlinePlayers.get(player.avatarIndex).highestHand,
                        CasinoStore.getInstance().onlinePlayers.get(player.avatarIndex).winStreak, CasinoStore.getInstance().onlinePlayers.get(player.avatarIndex).winPercentage,
                        player.seatNo);
            } else {
                String winPercentage = "" +
                        ((DataStore.getInstance().getBotPokerPlayed(player.name) == 0 ? 0 :
                                ((float) DataStore.getInstance().getBotPokerWon(player.name) / DataStore.getInstance().getBotPokerPlayed(player.name)) * 100));

                // Float text is cut to one decimal: 2 wins of 3 games give "66.66667", cut to
                // "66.6"; the int 0 in the ternary is promoted to float, so no games gives "0.0",
                // which is short enough to stay as it is.
                if (winPercentage.length() > 3) winPercentage = winPercentage.substring(0, winPercentage.indexOf(".") + 2);

                profile = new ProfilePop(null, null, new DialogCloseInterface() {
                    @Override
                    public void makeItNull() {
                        profile = null;
                    }
                }, DataStore.getInstance().getBotPoints(player.name), player.avatar,
                        player.name, DataStore.getInstance().getBotHighestHand(player.name),
                        DataStore.getInstance().getBotWinStreak(player.name), winPercentage, player.seatNo);
            }
        }
    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    /**
     * Returns true when the touch was used. Open popups take it first in a fixed order; only then
     * do the help, chat, join, gift and avatar areas, action buttons and pre-select toggles get
     * it. Buttons are only marked clicked here, and handleClicks acts on them on the next frame.
     */
    @Override
    public boolean touchUp(Vector3 pos) {
        // A disabled screen swallows every touch.
        if (!enable) return true;
            if (connectionPop != null) {
                return true;
            }

            if (profile != null) {
                profile.handleTouch(pos.x, pos.y);
                return true;
            }

            if (showHandRank) {
                showHandRank = false;
                return true;
            }

            if (videoRewardPop != null) {
                videoRewardPop.handleTouch(pos);
                return true;
            }

            if (freeChipsPop != null) {
                freeChipsPop.handleTouch(pos);
                return true;
            }
            if (buyChipsPop != null) {
                buyChipsPop.handleTouch(pos);
                return true;
            }
            if (noChipsPop != null) {
                noChipsPop.handleTouch(pos);
                return true;
            }
            if (sitNGoRankPop != null) {
                sitNGoRankPop.handleTouch(pos);
                return true;
            }

            if (confirmationPop != null) {
                confirmationPop.handleTouch(pos.x, pos.y);
                return true;
            }
        if (exitPop != null) {
            exitPop.handleTouch(pos.x, pos.y);
            return true;
        }

        if (tourPop != null) {
            tourPop.handleTouch(pos.x, pos.y);
            return true;
        }

        // With the raise popup open, a touch on the raise button confirms through openRaise while
        // any other touch goes to the popup.
        if (raisePop != null) {
            if (raiseButton.contains(pos)) {
                raiseButton.setClicked();
                return true;
            } else {
                raisePop.handleTouch(pos.x, pos.y);
                return true;
            }
        }
        if (chatPop != null) {
            chatPop.handleTouch(pos.x, pos.y);
            return true;
        }

        if (giftPop != null) {
            giftPop.handleTouch(pos.x, pos.y);
            return true;
        }

        if (helpButton.contains(pos)) {
            helpButton.setClicked();
            return true;
        }

        if (chatButton.contains(pos)) {
            chatButton.setClicked();
            return true;
        }

        // The join mark does not end the handler, so the same touch can also reach gifts or
        // avatars.
        if (player == null && mode != PokerMode.Sit_N_Go && mode != PokerMode.All_In_Sit_N_Go &&
                mode != PokerMode.Knock_Out)
            if (distributed) if (join.contains(pos)) join.setClicked();

        if (players.size() > 0) {
            if (giftsClicked(pos)) {
                return true;
            }

            if (playerClicked(pos)) {
                return true;
            }

            // On the local turn the action buttons respond; all-in modes accept only fold and all
            // in and consume the touch.
            if (turn < players.size() && players.get(turn).seatNo == PLAYER_SEAT) {
                if (mode == PokerMode.All_In || mode == PokerMode.All_In_Holdem || mode == PokerMode.All_In_Sit_N_Go) {
                    if (foldButton.contains(pos)) {
                        foldButton.setClicked();
                    } else if (allinButton.contains(pos)) {
                        allinButton.setClicked();
                    }
                    return true;
                }

                if (foldButton.contains(pos)) {
                    foldButton.setClicked();
                } else if (allinButton.contains(pos)) {
                    allinButton.setClicked();
                } else if (callButton.contains(pos)) {
                    callButton.setClicked();
                } else if (raiseButton.contains(pos)) {
                    raiseButton.setClicked();
                }
            } else if (player != null && !player.folded && !player.allIn) {
                if (mode == PokerMode.All_In || mode == PokerMode.All_In_Holdem || mode == PokerMode.All_In_Sit_N_Go) {
                    if (foldUnfocus.contains(pos) || foldFocus.contains(pos)) {
                        autoFold = !autoFold;
                    } else if (allinUnfocus.contains(pos) || allinFocus.contains(pos)) {
                        autoAllin = !autoAllin;
                    }
                    return true;
                }

                if (foldUnfocus.contains(pos) || foldFocus.contains(pos)) {
                    autoFold = !autoFold;
                } else if (allinUnfocus.contains(pos) || allinFocus.contains(pos)) {
                    autoAllin = !autoAllin;
                } else if (callUnfocus.contains(pos) || callFocus.contains(pos)) {
                    autoCall = !autoCall;
                    if (autoCall)
                        callAt = toBet;
                } else if (callAnyUnfocus.contains(pos) || callAnyFocus.contains(pos)) {
                    autoCallAny = !autoCallAny;
                }
            }
        }

        return false;
    }


    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    /**
     * Vertical drags adjust the raise popup's amount; every drag is consumed.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!enable) return true;
        if (raisePop != null)
            raisePop.handleDrag(screenY);
        return true;
    }


    @Override
    public boolean isEnable() {
        return enable;
    }

    @Override
    public void enable() {
        enable = true;
    }

    /**
     * The tick-tock loop is stopped before the screen stops accepting sounds.
     */
    @Override
    public void disable() {
        stopSound(0);
        enable = false;
    }

    /**
     * Frees only the secondary batch; the main batch belongs to CasinoStore.
     */
    @Override
    public void dispose() {
        secondaryBatch.dispose();
    }

    @Override
    public String getName() {
        return "POKER";
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    /**
     * Works like a back action: closes the first open overlay in a fixed order, the hand chart
     * first, and only with nothing open shows the exit popup.
     */
    public void openExitPop() {
        if (showHandRank) {
            showHandRank = false;

        } else if (profile != null) {
            profile.cancel();
        } else if (freeChipsPop != null) {
            freeChipsPop.handleExit();
        } else if (buyChipsPop != null) {
            buyChipsPop.cancel();
        } else if (noChipsPop != null) {
            noChipsPop.cancel();
        } else if (tourPop != null) {
            tourPop.cancel();

        } else if (sitNGoRankPop != null) {
            sitNGoRankPop.cancel();

        } else if (videoRewardPop != null) {
            videoRewardPop.cancel();

        } else if (raisePop != null) {
            raisePop.cancel();
        } else if (chatPop != null) {
            chatPop.cancel();
        } else if (giftPop != null) {
            giftPop.cancel();
        } else if (exitPop != null) {
            exitPop.cancel();
        } else if (confirmationPop != null) {
            confirmationPop.cancel();
        } else if (exitPop == null) {
            exitPop = new ExitPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    exitPop = null;
                }
            }, this);
        }
    }


    /**
     * Keeps a single confirmation popup; closeTab is forwarded to it.
     */
    public void openConfirmationPop(boolean closeTab) {
            if (confirmationPop == null) {
                confirmationPop = new ConfirmExitPop(null, null, new DialogCloseInterface() {
                    @Override
                    public void makeItNull() {
                        confirmationPop = null;
                    }
                }, this, closeTab);
            }
    }

    @Override
    public void onFetchFailed() {

    }

    @Override
    public void onFetchCompleted() {

    }

    @Override
    public void onVideoStarted() {

    }

    /**
     * Leaves the table through the tab bar. Outside the tournament modes and the Millionaire,
     * Billionaire and Texas Hold'em modes the local player's table balance goes back to the stored
     * chips before the screen refreshes and closes the tab.
     */
    public void closeTab() {
        if (player != null && mode != PokerMode.Sit_N_Go && mode != PokerMode.All_In_Sit_N_Go && mode != PokerMode.Knock_Out
                && mode != PokerMode.Millionaire && mode != PokerMode.Billionaire && mode != PokerMode.TEXAS_HOLDEM) {
            DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + player.getBalance(),
                    CasinoStore.getInstance().online);
        }

        screen.updateData();

        screen.closeTab(this);
    }

    /**
     * Same refund rule as closeTab, then switches to the game chooser.
     */
    public void exitToLobby() {
        if (player != null && mode != PokerMode.Sit_N_Go && mode != PokerMode.All_In_Sit_N_Go && mode != PokerMode.Knock_Out
                && mode != PokerMode.Millionaire && mode != PokerMode.Billionaire && mode != PokerMode.TEXAS_HOLDEM) {
            DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)
                            + player.getBalance(),
                    CasinoStore.getInstance().online);
        }


        screen.updateData();
        screen.startGame(this, new GameChooser(screen, casino));
    }


    /**
     * Guards against an empty list and an out-of-range turn before reading the seat.
     */
    public boolean isPlayerTurn() {
        return players.size() > 0 && turn < players.size() && players.get(turn).seatNo == PLAYER_SEAT;
    }

    @Override
    public boolean isGame() {
        return true;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }


    @Override
    public void startFirstRound() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    /**
     * Colour handed to drawPokerPlayers each frame together with the turn.
     */
    public Color getColor() {
        return timerColor;
    }

    public void setColor(Color color) {
        timerColor = color;
    }

    /**
     * Adds amount to the stored chip count, negative to charge, and tells the screen so its
     * balance display follows.
     */
    public void updateBalance(long amount) {
        DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + amount,
                CasinoStore.getInstance().online);

        screen.updateBalance(amount);
    }

    /**
     * A video watched to the end credits 5000 chips and raises the flag that opens the reward
     * popup on the next render.
     */
    @Override
    public void onVideoCompleted(String item, boolean skipped) {
        if (!skipped) {
            showVideoRewardPop = true;
            updateBalance(5000);
        }
    }

    private void showVideoRewardPop() {
        if (!showVideoRewardPop) return;

        showVideoRewardPop = false;

        if (videoRewardPop == null)
            videoRewardPop = new VideoRewardPop(null,
                    null,
                    new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            videoRewardPop = null;
                        }
                    }, this);
    }


    /**
     * True only when the stake is exactly one of the base table stakes; a 5000 table is a first
     * round, while a 20000 final round, four times 5000, is not in the list.
     */
    public boolean isFirstRound() {
        return (tableAmount == 5000
                || tableAmount == 25000
                || tableAmount == 100000
                || tableAmount == 500000
                || tableAmount == 2500000
                || tableAmount == 10000000
                || tableAmount == 50000000
                || tableAmount == 100000000
                || tableAmount == 500000000
                || tableAmount == 1000000000
                || tableAmount == 5000000000L);
    }


    /**
     * Restarts a knock-out run. From a first round it charges the stake and starts again at the
     * same stake; from a final round it charges a quarter of the stake and starts at that quarter,
     * for example 20000 back to 5000. Too few stored chips opens the not-enough-chips popup
     * instead.
     */
    public void startKOTournamentAgain() {
        if (isFirstRound()) {
            if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < tableAmount) {
                openNoChipPop();
            } else {
                updateBalance(-tableAmount);
                screen.startGame(this, new PokerGame(casino, tableAmount,
                        mode, screen, true));
            }
        } else {
            if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < tableAmount / 4) {
                openNoChipPop();
            } else {
                updateBalance(-tableAmount / 4);
                screen.startGame(this, new PokerGame(casino, tableAmount / 4,
                        mode, screen, true));
            }
        }
    }

    /**
     * True when the last chat equals one of two fixed ChatPop messages and was sent from a seat
     * other than seatNo.
     */
    @Override
    public boolean someOneSaidPlayFast(int seatNo) {
        return (lastMessage.equals(ChatPop.msgs[8]) ||
                lastMessage.equals(ChatPop.msgs[9])) && messageSeat != seatNo;
    }

    public GameHands[] getPokerHands() {
        return pokerHands;
    }

    public GameHands[] getFakeHands() {
        return fakeHands;
    }

    /**
     * Clears the gift of the first player found in that seat.
     */
    @Override
    public void unGift(int seatNo) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).seatNo == seatNo) {
                players.get(i).gift = null;
                return;
            }
        }
    }

    /**
     * Clears the gift of every player except the one in seatNo.
     */
    @Override
    public void unGiftAll(int seatNo) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).seatNo != seatNo) {
                players.get(i).gift = null;
            }
        }
    }

    @Override
    public void addGiftAnimation(GiftSend giftSend) {

    }

    /**
     * The completion callback in animateGift leaves gifts 13 and 14 queued, so they stay in
     * giftAnimation until this is called.
     */
    @Override
    public void removeGiftAnimation(GiftSend giftSend) {
        giftAnimation.remove(giftSend);
    }
}
