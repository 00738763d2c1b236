/*
 * Runs one poker table screen: seven seats hold bots and, at PLAYER_SEAT, the human, and the class
 * deals hole and board cards with tweens, runs betting turns, ranks hands at showdown, splits the
 * pot and records stats and points. Every frame, render draws the table and any open popup, then
 * advances play through manageGame, makeGameOver, resetGame, startGame and handleClicks, and
 * starts dealing when a hole card or board card is pending. touchUp only marks buttons as clicked
 * or flips auto-action flags, and handleClicks acts on those marks on the next frame. The players
 * vector is kept in ascending seat order; turn, raiseIndex, dealerIndex and distributeTurn are
 * indexes into it, toBet is the amount each live player must match, and cardLength is the board
 * size the hand has reached. Tween callbacks change shared state when animations end, and
 * setFixGame may pre-deal a hand so that a chosen seat wins.
 */
package com.drarato.poker.games;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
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
import com.drarato.poker.challenges.PokerChallenges;
import com.drarato.poker.interfaces.MultiScreen;
import com.drarato.poker.interfaces.PokerCommons;
import com.drarato.poker.interfaces.WatchVideoListener;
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
import com.drarato.poker.popups.TournamentLosePop;
import com.drarato.poker.popups.TournamentPop;
import com.drarato.poker.popups.VideoRewardPop;
import com.drarato.poker.screens.GameChooser;
import com.drarato.poker.screens.GameScreen;
import com.drarato.poker.sounds.CasinoSound;

import java.util.Vector;

public class PokerGame implements MultiScreen,WatchVideoListener,PokerCommons
{
	/**
	 * Card faces cut from one atlas sprite into 126 by 175 pixel cells in setSprite; GameView
	 * picks faces from it when drawing hole and board cards.
	 */
	private   TextureRegion[][] allCards;
	private   Sprite hands, closedCard,winner;
 
	private Sprite chip,playerBetChip,balanceSprite,frame,closedCard1;
	private   Sprite bg1;
	private BitmapFont smallFont;
	private Player foldWinPlayer;
	private Sprite cardBack;
	/**
	 * The four action buttons are drawn on the human's turn. Each Focus/Unfocus pair is one
	 * pre-select toggle drawn in the same slot when it is not the human's turn, and the Focus copy
	 * shows while its auto flag is on.
	 */
	private   MyButton join,callButton,allinButton,foldButton,raiseButton,
	foldFocus,allinFocus,callAnyFocus,callFocus,foldUnfocus,allinUnfocus,
	callAnyUnfocus,callUnfocus,nextTable,helpButton,chatButton ;
	/**
	 * Gates the first deal: render calls distributeCards only once it has run out and distributed
	 * is false. It is built with 10000 online and 250 offline.
	 */
	Timer startTimer;
	/**
	 * Index in players of the seat that receives the next hole card; distributeCards advances it
	 * past folded players.
	 */
	private   int distributeTurn;
	/**
	 * distributed turns true once both hole cards are dealt, or at once in modes that seat a hand
	 * already in progress. distributing is true while a deal tween runs and stops another deal
	 * from starting until the tween callback clears it.
	 */
	private   boolean distributed,distributing;
	boolean winsByFold;
	/**
	 * Index of the last player to raise or post the big blind; when turn comes back to it,
	 * checkTurn moves the hand to the next street.
	 */
	private   int raiseIndex;
	/**
	 * Index in players of the dealer; the small blind is the next index and the big blind the one
	 * after, wrapping by players.size().
	 */
	private   int dealerIndex;
	/**
	 * Deck bookkeeping by suit (0 to 3) and value (0 to 12): 1 marks a card handed out this hand
	 * and setNumDrawn writes -1 for free. Every draw loop rerolls while its slot holds 1, so no
	 * card repeats within a hand.
	 */
	private   int[][] numDrawn = new int[4][13];
	private   GameView view;
	/**
	 * Eleven buckets filled by Player.computeResult at showdown, each grouping player indexes by
	 * hand category; makeGameOver walks them from index 0 upward to hand out ranks 1, 2, 3 and so
	 * on.
	 */
	public   GameHands[] pokerHands = new GameHands[11];
	private Sprite buttonBar,hsmFill,hsmBar,move;
	/**
	 * Chip-throw tweens waiting to start or running; render starts each one once and its
	 * completion callback removes it.
	 */
	private Vector<ThrowAnimation> throwingAnimation = new Vector<ThrowAnimation>();
	private Vector<WinChipsAnimation> winningAnimation = new Vector<WinChipsAnimation>();
	private Sprite star,starCircle;
	private   Sprite[] chips , dealer;
	private  int dealerCount;
	/**
	 * turn is the index in players of whoever acts next. cardLength is how many board cards the
	 * current street should show; render calls putCardOnDeck while the board holds fewer.
	 */
	private   int turn,cardLength;

	/**
	 * Set when no more betting can happen; manageGame and drawTimer stop and the rest of the board
	 * is dealt out.
	 */
	private boolean allGameOver;
	/**
	 * Starts at showdown to hold the result on screen; once it runs out, resetGame records the
	 * result and deals the next hand.
	 */
	private Timer resetTimer = new Timer(10, true);
	/**
	 * Human's chips carried from one Skip Poker table to the next: -1 means no table yet, so the
	 * first one uses the stake, and 0 means the human busted and gets no seat.
	 */
	private long playerSkipChips=-1;
	private MyButton[] giftButtons;
	private Sprite[] gifts;
	private Vector<Player> fakePlayers;
	private TournamentLosePop koLosePop;
	private boolean showKOTryAgain;
	private VideoRewardPop videoRewardPop;
	private boolean showVideoRewardPop;
	private BuyChipsPop buyChipsPop;
	private FreeChips freeChipsPop;
	private SitNGoRankPop sitNGoRankPop;
	private NotEnoughChipsPop noChipsPop;
	private Vector<Sprite> allAvatars = new Vector<Sprite>();
	private RaisePop raisePop;
	private ChatPop chatPop;
	private GiftPop giftPop;
	private boolean autoCallAny;
	private boolean autoFold;
	private boolean autoCall;
	private boolean autoAllin;
	/**
	 * Paces welcomeNewPlayer: a bot is added each time it runs out, after which its limit is
	 * redrawn between 10 and 19.
	 */
	private Timer addPlayerTimer = new Timer(20,true);
	private boolean makeGameOver;
	private ProfilePop profile;
	public Vector<Player> players = new Vector<Player>();
	/**
	 * Board cards of the current hand, in the order dealt.
	 */
	private   Vector<Cards> cards = new Vector<Cards>();
	/**
	 * When false and the stored chips are below the stake, setPlayersNormally seats the human with
	 * whatever is stored and sets the store to 0.
	 */
	private final boolean balanceDeducted;
	/**
	 * Which round of hole cards is being dealt: 0 for the first card, 1 for the second; reaching 2
	 * ends dealing.
	 */
	protected   int cardNo;
	private int temp;
	/**
	 * Set once a bot has left during the current showdown pause, so resetGame removes at most one
	 * bot per pause; cleared when the next hand starts.
	 */
	private boolean playerGone;
	private Vector<Chat> chatMsgs = new Vector<Chat>();
	private Sprite msgBox;
	
	private TournamentPop tourPop;
	private boolean showTourPop;
	
	private boolean showWinTourPop;
	/**
	 * Set by whoever opens a KnockOut final: its stake alone can't tell it, since four times 25000
	 * or 2500000 is a first-round stake too.
	 */
	public boolean finalRound;
	
	/**
	 * Tap area reused for every avatar in playerClicked, radius 36 around the seat position.
	 */
	private Circle circle = new Circle();
	/**
	 * lastMessage and messageSeat hold the most recent chat line and its seat for
	 * someOneSaidPlayFast.
	 */
	private String lastMessage = "";
	private int messageSeat;
	/**
	 * Keeps the Sit-N-Go finishing-place popup to one showing per tournament; startSitNGoAgain
	 * clears it.
	 */
	private boolean rankShown;
	/**
	 * The human's rank at the last showdown; resetGame adds the number of folded players to turn
	 * it into a finishing place.
	 */
	private int sitNGoRank;
	/**
	 * Amount every live player must have in onBet to stay in the hand. After blinds are posted it
	 * is doubled from the small blind so it equals the big blind; raises and all-ins above it
	 * replace it.
	 */
	public long toBet;
	/**
	 * True while betting is open; manageGame, drawButtons and drawTimer do nothing while it is
	 * false.
	 */
	public boolean startGame;
	
	/**
	 * Switches the dealer sprite frame: render shows frame 2 while it runs and frame 1 once it
	 * expires, and a landed hole card sets frame 0.
	 */
	private Timer distributeTimer = new Timer(150,false);
	
	public Player player;
	private boolean enable;
	public Vector<GiftSend> giftAnimation = new Vector<GiftSend> ();
	private Sprite gunEffect,blastEffect,handSprite;
	private boolean foldAnimation;
	private int winingHand;
	private int win;
	private int noOfHands;
	private Sprite foldCard1,foldCard2;
	private boolean showHandRank;
	private boolean showConnectionError;
	 private ConnectionErrorPop connectionPop;
	private GameScreen screen; 
	private Poker casino; 
	private PokerMode mode;
	
	/**
	 * Set when a reset leaves fewer than two players; startGame() then waits for a bot to arrive
	 * before dealing.
	 */
	private boolean startWhenPlayerComes;

	/**
	 * Chosen per hand by toFixOrNotToFix; when true the human's seat receives the best pre-dealt
	 * hand.
	 */
	private boolean gameFixed;
	/**
	 * Paces bot gifting online; after each event its limit is redrawn between 30 and 59.
	 */
	private Timer giftSendingTimer = new Timer(45, true);
	
	/**
	 * Table stake. Blinds are 2% and 4% of it, points scale with it, and it picks the background
	 * and dealer art.
	 */
	private long tableAmount;

	private  SpriteBatch batch;
	
	private  ExitPop exitPop;
	private ConfirmExitPop confirmationPop;
	private Color timerColor;
	/**
	 * The toBet value when auto-call was armed; auto-call fires only while toBet still equals it
	 * and is dropped once toBet rises above it.
	 */
	private long callAt;
	
 
	/**
	 * Camera and batch for renderSmall, the thumbnail view; the camera covers 800 by 480 with zoom
	 * raised by 1.2 so a wider area fits.
	 */
	private final OrthographicCamera secondaryCamera;
	  private final SpriteBatch secondaryBatch;
	
	/**
	 * Creation order matters: view exists before setSprite reads its card and gift positions,
	 * sprites and avatars exist before setPlayers assigns them, and dealerIndex is drawn first
	 * because setPlayersNormally places the blinds from it.
	 */
	public PokerGame(Poker casino,long tableAmount,PokerMode mode,GameScreen screen,boolean balanceDeducted)
	{
		dealerIndex = MathUtils.random.nextInt(7);
		this.screen = screen;
		this.casino = casino;
		this.mode = mode;
		this.balanceDeducted = balanceDeducted;
		this.tableAmount = tableAmount;
		
		 batch = CasinoStore.getInstance().getSpriteBatch();
		 view = new GameView();
		
		 secondaryCamera = new OrthographicCamera();
         secondaryCamera.setToOrtho(false, 800,480);
         secondaryCamera.zoom+=1.2f;
         secondaryCamera.update();
         secondaryBatch = new SpriteBatch();
		 
		 setSprite();
		 setFonts();
		 // Created before setPlayers and started only after the table is built, so the deal delay
		 // counts from a complete table; drawBets also hides bets until it runs out.
		 startTimer = new Timer((CasinoStore.getInstance().online)?10000:250,false);
		 setPlayers();
		
		 // Hands the win-effect sprites made in setSprite to the view.
		 view.setWinAnimation(star,starCircle);
		 for(int i=0;i<pokerHands.length;i++)
		 {
			 pokerHands[i] = new GameHands();
		 }
		 
		 // Matches the avatar hit radius used by playerClicked.
		 circle.setRadius(36);
		 startTimer.start();
		 
	}

	/**
	 * Buckets for ranking the pre-dealt hands during setFixGame, handed out through getFakeHands
	 * and rebuilt fresh for each fixed hand.
	 */
	GameHands[] fakeHands = new GameHands[11];
	/**
	 * The five pre-drawn board cards of a fixed hand; putCardOnDeck hands them out in order, using
	 * the current board size as the index.
	 */
	private Vector<Cards> fixCards = new Vector<Cards>();
	/**
	 * Count of hands pre-dealt with a chosen winner; -1 until toFixOrNotToFix seeds it for the
	 * player's games-played band.
	 */
	private int noOfFixWins=-1;
	/**
	 * Seat given the best pre-dealt hand, or -1 when the hand is dealt at random.
	 */
	private int winnerSeat=-1;
	/**
	 * Per-turn countdown; when it expires drawTimer checks for a player whose bet is matched and
	 * folds one who owes chips.
	 */
	private Timer playerTimer = new Timer(15,true);
	
	// Pre-deals the next hand: board and hole cards are drawn and ranked in advance
	// so that the chosen winner seat can be given the best cards.
	private void setFixGame()
	{
		// Decides gameFixed before anything is drawn, since the branch below and the card paths in
		// resetGame and putCardOnDeck read it.
		toFixOrNotToFix();
		
		noOfHands++;
		// When gameFixed is false, half the hands stay fully random (winnerSeat -1). The other
		// half pick a bot as the predetermined winner, if one is left at the table.
		if(!gameFixed)
		if(MathUtils.randomBoolean() || players.size()<2)
		{
			winnerSeat = -1;
			return;
		}
		
		// A fixed hand makes the human the winner; otherwise a random bot seat wins. Both cases
		// add to noOfFixWins, which toFixOrNotToFix caps.
		winnerSeat = (!gameFixed)?getBotIndex():PLAYER_SEAT;
		noOfFixWins++;
		
		// Fresh buckets so this dry-run ranking does not mix with the previous fixed hand.
		for(int i=0;i<fakeHands.length;i++)
		{
			fakeHands[i] = new GameHands();
		}
		
		fixCards.clear();
		// The board is drawn first from numDrawn, which resetGame has just cleared, so these five
		// cards are reserved before any hole cards. Cards are stored 1-based: suit ranny+1 and
		// value ranny2+1.
		while(fixCards.size()<5)
		{
			int ranny;
			int ranny2;
			do
			{
				ranny = MathUtils.random.nextInt(4);
				ranny2 = MathUtils.random.nextInt(13);
			}
			while(numDrawn[ranny][ranny2]==1);
			
			fixCards.add(new Cards(ranny+1,ranny2+1));
			numDrawn[ranny][ranny2]=1; 
		}
		
		// One hypothetical hand per seat, seven in all whatever the number seated; each card is
		// marked in numDrawn so none is shared with the board or another hand.
		fakePlayers = new Vector<Player>();
		
		for(int i=0;i<7;i++)
		{
			fakePlayers.add(new Player(5000, false, casino, this));
			while(fakePlayers.get(i).cards.size()<2)
			{
				int ranny;
				int ranny2;
				do
				{
					ranny = MathUtils.random.nextInt(4);
					ranny2 = MathUtils.random.nextInt(13);
				}
				while(numDrawn[ranny][ranny2]==1);
				 
				fakePlayers.get(i).cards.add(new Cards(ranny+1,ranny2+1));
				numDrawn[ranny][ranny2]=1; 
			}
		}
		
		// Each fake hand is scored against fixCards; the loop below then reads the fakeHands
		// buckets as indexes into fakePlayers.
		for(int i=0;i<fakePlayers.size();i++)
		{
			fakePlayers.get(i).computeFakeResult(fixCards,this,i);
		}

		// Ranks are handed out from the best bucket, index 0, upward, and no holds the last rank
		// given. A bucket with one hand gives it the next rank; sort orders a shared bucket and
		// returns the updated count. Example: one hand in bucket 3 and two in bucket 6 give the
		// first rank 1, and sort ranks the pair after it.
		int no=0;
		for(int i=0;i<fakeHands.length;i++)
		{
			 
			if(fakeHands[i].getSize()>0)
    		{
				if(fakeHands[i].getSize()>1)
				{
					no = fakeHands[i].sort(fakePlayers,fixCards,i,no);
				}
				else
				{
					Player one = fakePlayers.get(fakeHands[i].indexes.get(0));
					
					no++;
					one.rank = no;
				}
    		}
		}
		
	}

	/**
	 * Rerolls a random index until it lands on a seat other than PLAYER_SEAT, so players must hold
	 * at least one bot; setFixGame calls it only after checking there are two or more players.
	 */
	private int getBotIndex()
	{
		int ranny;
		do
		{
			ranny = MathUtils.random.nextInt(players.size());
		}
		while(players.get(ranny).seatNo==PLAYER_SEAT);
		
		return players.get(ranny).seatNo;
	}
	
	/**
	 * Chooses whether this hand is fixed for the human, from games played. Above a 500000 stake,
	 * and from 40 games on, gameFixed is false. Each band of 10 games caps the running total of
	 * fixes (4, 7, 9, 10) and on first use seeds noOfFixWins with the previous band's cap. Within
	 * a band, while more games remain than fixes allowed the choice is a coin flip; otherwise it
	 * is forced true.
	 */
	private void toFixOrNotToFix()
	{
		int pokerPlayed = DataStore.getInstance().getPokerPlayed(CasinoStore.getInstance().online);
		
		if(tableAmount>500000)
		{
			gameFixed = false;
			return;
		}
		
		if(pokerPlayed<10)
		{
			if(noOfFixWins==-1)noOfFixWins=0;
			
			if(noOfFixWins>=4){
				gameFixed = false;
			}
			else
			{
			 
				// Example: at 3 games with 1 fix, 9-3=6 exceeds 6-1=5, so it is a coin flip; at 5
				// games with 1 fix, 4 does not exceed 5, so the hand is fixed.
				gameFixed = ((9-pokerPlayed)>(6-noOfFixWins))?MathUtils.random.nextBoolean():true;
			}
		}
		else if(pokerPlayed<20)
		{
			if(noOfFixWins==-1)noOfFixWins=4;
			
			if(noOfFixWins>=7){
				gameFixed = false;
			}
			else
			{
			 
				// Example: at 15 games with 5 fixes, 19-15=4 does not exceed 10-5=5, so the hand
				// is fixed; at 11 games it is 8 against 5 and a coin flip.
				gameFixed = ((19-pokerPlayed)>(10-noOfFixWins))?MathUtils.random.nextBoolean():true;
			}
		}
		
		else if(pokerPlayed<30)
		{
			if(noOfFixWins==-1)noOfFixWins=7;
			
			if(noOfFixWins>=9){
				gameFixed = false;
			}
			else
			{
			 
				gameFixed = ((29-pokerPlayed)>(13-noOfFixWins))?MathUtils.random.nextBoolean():true;
			}
		}
		
		else if(pokerPlayed<40)
		{
			if(noOfFixWins==-1)noOfFixWins=9;
			
			if(noOfFixWins>=10){
				gameFixed = false;
			}
			else
			{
			 
				gameFixed = ((39-pokerPlayed)>(15-noOfFixWins))?MathUtils.random.nextBoolean():true;
			}
		}
		else
		{
			gameFixed = false;
		}
		
	}
	
	/**
	 * Seats players for the mode; the tournament and plain modes share setPlayersNormally, while
	 * the others build a table that may already be mid-hand.
	 */
	private void setPlayers() {

		switch(mode)
		{
		case Normal:
		case All_In:
		case All_In_Sit_N_Go:
		case Sit_N_Go:
		case Knock_Out:
			
			setPlayersNormally();
			break;
			
		case All_In_Holdem:
		setPlayersAllinHoldemStyle();
		break;
		case Holdem:
		setPlayersHoldemStyle();
		break;
		case Skip_Poker:
		setPlayersSkipStyle();
		break;
		
		case Millionaire:
			setPlayersMillionaireStyle();
			break;
			
		case Billionaire:
			setPlayersBillionaireStyle();
			break;
			
		case TEXAS_HOLDEM:
			setPlayersTexasHoldemStyle();
			break;
			
		}
		// Run after seating so the call and raise labels reflect the blinds or bet already placed
		// against the human.
		changeCallButtonText();
	}

	/**
	 * Builds a table already in progress: the stake is the human's whole stored balance, the human
	 * sits folded to watch, and each bot either holds two cards at bet toBet or has already folded
	 * with a smaller bet. A board of 0, 3, 4 or 5 open cards is chosen at random, and distributed
	 * is set so no deal animation runs.
	 */
	private void setPlayersTexasHoldemStyle() {
		setNumDrawn(numDrawn);
		tableAmount = DataStore.getInstance().getAmount(CasinoStore.getInstance().online);
		// A random call amount between 2% of the stake and the whole stake, e.g. 200 to 10000 for
		// a 10000 stake.
		toBet=MathUtils.random((long)(tableAmount*0.02f),tableAmount);
		distributed = true;
		for (int i = 0; i < 7; i++) {
			Player player = new Player(tableAmount, true, casino, this);
			player.seatNo = i;
			player.setAvatarsIndex(players, players.size(), allAvatars);
			

			if (i == PLAYER_SEAT) {
				player.setBalance(DataStore.getInstance().getAmount(CasinoStore.getInstance().online));
				player.folded=true;
				this.player = player;
				
				
			} 
			else  {
				
				// foldNotAvailable keeps a bot in from seat 3 onward while fewer than two of those
				// already seated are unfolded, so the hand has players to bet.
				if(MathUtils.random.nextBoolean() || foldNotAvailable(i) )
				{
					player.onBet = toBet;
					player.setCards(numDrawn);
					player.cardGot=2;
					// Bots hold between 1 and 100 times the stake.
					player.setBalance(tableAmount*(MathUtils.random.nextInt(100)+1));
				}
				else
				{
					// Three ways a bot has already folded: after putting in some amount up to
					// toBet, after only the 2% small blind, or with nothing in.
					switch(MathUtils.random.nextInt(3))
					{
					case 1:
						
						player.folded=true;
						player.onBet = MathUtils.random((long)(tableAmount*0.02f),toBet);
						player.setBalance(tableAmount*(MathUtils.random.nextInt(100)+1));
						break;
						
					case 2:
						
						player.folded=true;
						player.onBet = (long)(tableAmount*0.02f);
						player.setBalance(tableAmount*(MathUtils.random.nextInt(100)+1));
						break;
						
					case 0:
						
						player.folded=true;
						player.setBalance(tableAmount);
						
						break;
						
					default:
						break;
						
					}
				}
				
				
				
			}
			this.players.add(player);

		}

		// Picks a random unfolded player to act first.
		turn=MathUtils.random.nextInt(players.size());
		while(players.get(turn).folded)
		{
			turn=MathUtils.random.nextInt(players.size());
		}
		// The round ends when action returns to this index, two places after the dealer.
		raiseIndex = (dealerIndex + 2) % players.size();
		 
		// Case 0 keeps the board empty and cardLength 0, a hand still pre-flop; cases 1 to 3 lay
		// out 3, 4 or 5 face-up cards and set cardLength to match, so putCardOnDeck adds none.
		switch(MathUtils.random.nextInt(4))
		{
		case 1:
			while(cards.size()<3)
			{
				int ranny;
				int ranny2;
				do
				{
					ranny = MathUtils.random.nextInt(4);
					ranny2 = MathUtils.random.nextInt(13);
				}
				while(numDrawn[ranny][ranny2]==1);
				cards.add(new Cards(ranny+1,ranny2+1));
				numDrawn[ranny][ranny2]=1; 
				cards.lastElement().open=true;
			}
			
			cardLength=3;
			break;
			
		case 2:
			
			while(cards.size()<4)
			{
				int ranny;
				int ranny2;
				do
				{
					ranny = MathUtils.random.nextInt(4);
					ranny2 = MathUtils.random.nextInt(13);
				}
				while(numDrawn[ranny][ranny2]==1);
				
				cards.add(new Cards(ranny+1,ranny2+1));
				numDrawn[ranny][ranny2]=1; 
				cards.lastElement().open=true;
			}
			
			cardLength=4;
			
			break;
			
		case 3:
		 
			while(cards.size()<5)
			{
				int ranny;
				int ranny2;
				do
				{
					ranny = MathUtils.random.nextInt(4);
					ranny2 = MathUtils.random.nextInt(13);
				}
				while(numDrawn[ranny][ranny2]==1);
				
				cards.add(new Cards(ranny+1,ranny2+1));
				numDrawn[ranny][ranny2]=1; 
				cards.lastElement().open=true;
			}
			
			cardLength=5;
			break;
			
		}
		
		
		startGame = true;
	}

	/**
	 * Same as setPlayersTexasHoldemStyle but at a fixed stake of 1000000000.
	 */
	private void setPlayersBillionaireStyle() {
		setNumDrawn(numDrawn);
		tableAmount = 1000000000;
		// 2% of the stake plus a random amount below the stake, so 20000000 up to just under
		// 1020000000.
		toBet=(long) (tableAmount*0.02f)+MathUtils.random.nextInt((int) tableAmount);
		distributed = true;
		for (int i = 0; i < 7; i++) {
			Player player = new Player(tableAmount, true, casino, this);
			player.seatNo = i;
			player.setAvatarsIndex(players, players.size(), allAvatars);
			

			if (i == PLAYER_SEAT) {
				player.setBalance(DataStore.getInstance().getAmount(CasinoStore.getInstance().online));
				player.folded=true;
				this.player = player;
				
				
			} 
			else  {
				
				if(MathUtils.random.nextBoolean() || foldNotAvailable(i) )
				{
					player.onBet = toBet;
					player.setCards(numDrawn);
					player.cardGot=2;
					player.setBalance(tableAmount*(MathUtils.random.nextInt(100)+1));
				}
				else
				{
					switch(MathUtils.random.nextInt(3))
					{
					case 1:
						
						player.folded=true;
						// A partial bet from the 2% small blind up to just below toBet.
						player.onBet = (long) (tableAmount*0.02f)+MathUtils.random.nextInt((int)(toBet-(int)(tableAmount*0.02f)));
						player.setBalance(tableAmount*(MathUtils.random.nextInt(100)+1));
						break;
						
					case 2:
						
						player.folded=true;
						player.onBet = (long)(tableAmount*0.02f);
						player.setBalance(tableAmount*(MathUtils.random.nextInt(100)+1));
						break;
						
					case 0:
						
						player.folded=true;
						player.setBalance(tableAmount);
						
						break;
						
					default:
						break;
						
					}
				}
				
				
				
			}
			this.players.add(player);

		}

		turn=MathUtils.random.nextInt(players.size());
		while(players.get(turn).folded)
		{
			turn=MathUtils.random.nextInt(players.size());
		}
		raiseIndex = (dealerIndex + 2) % players.size();
		 
		switch(MathUtils.random.nextInt(4))
		{
		case 1:
			while(cards.size()<3)
			{
				int ranny;
				int ranny2;
				do
				{
					ranny = MathUtils.random.nextInt(4);
					ranny2 = MathUtils.random.nextInt(13);
				}
				while(numDrawn[ranny][ranny2]==1);
				cards.add(new Cards(ranny+1,ranny2+1));
				numDrawn[ranny][ranny2]=1; 
				cards.lastElement().open=true;
			}
			
			cardLength=3;
			break;
			
		case 2:
			
			while(cards.size()<4)
			{
				int ranny;
				int ranny2;
				do
				{
					ranny = MathUtils.random.nextInt(4);
					ranny2 = MathUtils.random.nextInt(13);
				}
				while(numDrawn[ranny][ranny2]==1);
				
				cards.add(new Cards(ranny+1,ranny2+1));
				numDrawn[ranny][ranny2]=1; 
				cards.lastElement().open=true;
			}
			
			cardLength=4;
			
			break;
			
		case 3:
		 
			while(cards.size()<5)
			{
				int ranny;
				int ranny2;
				do
				{
					ranny = MathUtils.random.nextInt(4);
					ranny2 = MathUtils.random.nextInt(13);
				}
				while(numDrawn[ranny][ranny2]==1);
				
				cards.add(new Cards(ranny+1,ranny2+1));
				numDrawn[ranny][ranny2]=1; 
				cards.lastElement().open=true;
			}
			
			cardLength=5;
			break;
			
		}
		
		
		startGame = true;
	}

	/**
	 * Same as setPlayersBillionaireStyle at a fixed stake of 1000000; toBet here is 20000 plus up
	 * to 999999.
	 */
	private void setPlayersMillionaireStyle() {
		setNumDrawn(numDrawn);
		tableAmount = 1000000;
		toBet=(long) (tableAmount*0.02f)+MathUtils.random.nextInt((int) tableAmount);
		distributed = true;
		for (int i = 0; i < 7; i++) {
			Player player = new Player(tableAmount, true, casino, this);
			player.seatNo = i;
			player.setAvatarsIndex(players, players.size(), allAvatars);
			

			if (i == PLAYER_SEAT) {
				player.setBalance(DataStore.getInstance().getAmount(CasinoStore.getInstance().online));
				player.folded=true;
				this.player = player;
				
				
			} 
			else  {
				
				if(MathUtils.random.nextBoolean() || foldNotAvailable(i) )
				{
					player.onBet = toBet;
					player.setCards(numDrawn);
					player.cardGot=2;
					player.setBalance(tableAmount*(MathUtils.random.nextInt(100)+1));
				}
				else
				{
					switch(MathUtils.random.nextInt(3))
					{
					case 1:
						
						player.folded=true;
						player.onBet = (long) (tableAmount*0.02f)+MathUtils.random.nextInt((int)(toBet-(int)(tableAmount*0.02f)));
						player.setBalance(tableAmount*(MathUtils.random.nextInt(100)+1));
						break;
						
					case 2:
						
						player.folded=true;
						player.onBet = (long)(tableAmount*0.02f);
						player.setBalance(tableAmount*(MathUtils.random.nextInt(100)+1));
						break;
						
					case 0:
						
						player.folded=true;
						player.setBalance(tableAmount);
						
						break;
						
					default:
						break;
						
					}
				}
				
				
				
			}
			this.players.add(player);

		}

		turn=MathUtils.random.nextInt(players.size());
		while(players.get(turn).folded)
		{
			turn=MathUtils.random.nextInt(players.size());
		}
		raiseIndex = (dealerIndex + 2) % players.size();
		 
		switch(MathUtils.random.nextInt(4))
		{
		case 1:
			while(cards.size()<3)
			{
				int ranny;
				int ranny2;
				do
				{
					ranny = MathUtils.random.nextInt(4);
					ranny2 = MathUtils.random.nextInt(13);
				}
				while(numDrawn[ranny][ranny2]==1);
				cards.add(new Cards(ranny+1,ranny2+1));
				numDrawn[ranny][ranny2]=1; 
				cards.lastElement().open=true;
			}
			
			cardLength=3;
			break;
			
		case 2:
			
			while(cards.size()<4)
			{
				int ranny;
				int ranny2;
				do
				{
					ranny = MathUtils.random.nextInt(4);
					ranny2 = MathUtils.random.nextInt(13);
				}
				while(numDrawn[ranny][ranny2]==1);
				
				cards.add(new Cards(ranny+1,ranny2+1));
				numDrawn[ranny][ranny2]=1; 
				cards.lastElement().open=true;
			}
			
			cardLength=4;
			
			break;
			
		case 3:
		 
			while(cards.size()<5)
			{
				int ranny;
				int ranny2;
				do
				{
					ranny = MathUtils.random.nextInt(4);
					ranny2 = MathUtils.random.nextInt(13);
				}
				while(numDrawn[ranny][ranny2]==1);
				
				cards.add(new Cards(ranny+1,ranny2+1));
				numDrawn[ranny][ranny2]=1; 
				cards.lastElement().open=true;
			}
			
			cardLength=5;
			break;
			
		}
		
		
		startGame = true;
	}

	/**
	 * Sound codes: 0 check, 1 coins, 2 bell for the human's turn, 3 card, 4 fold, 5 tick-tock, 6
	 * win. Nothing plays while the screen is disabled or the connection-error popup is up.
	 */
	@Override
	public void playSound(int type)
	{
		if(!isEnable()) return;
		
		if(connectionPop!=null)return;
		
		switch(type)
		{
		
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
			
			// The win sound plays once per hand: soundPlayed is set here and cleared in resetGame,
			// though drawStarsAnimation asks for it every frame.
			if(!player.soundPlayed)
			{
				player.soundPlayed = true;
				CasinoSound.getInstance().playWin();
			}
			break;
		
		}
	}
	
	/**
	 * Only code 0 is handled, stopping the tick-tock of the turn timer.
	 */
	private void stopSound(int type)
	{
		if(!isEnable()) return;
		switch(type)
		{

		case 0:
			CasinoSound.getInstance().stopTikTok();
			break;
		
		}
	}	
	
	/**
	 * Skip Poker builds a fresh table each hand: a new dealer seat, new bots, and the human's
	 * chips carried in playerSkipChips. Both blind seats and a human with chips are seated; every
	 * other bot sits on a coin flip, so players can hold fewer than seven and its indexes differ
	 * from seat numbers.
	 */
	private void setPlayersSkipStyle() {
		players.clear();
		
		dealerIndex  = MathUtils.random.nextInt(7);
		setNumDrawn(numDrawn);

		// Small blind is 2% of the stake, e.g. 100 at 5000; the big blind is twice that.
		toBet= (long)(tableAmount*0.02f);
		
		if(playerSkipChips==-1)
		{
			playerSkipChips = tableAmount;
		}
		
		for (int i = 0; i < 7; i++) {

			Player player = new Player(tableAmount, false, casino, this);
			player.seatNo = i;
			
			player.setAvatarsIndex(players, players.size(), allAvatars);
			// Cards are drawn for every seat before deciding who sits, so a bot left out still
			// reserves its two cards in numDrawn.
			player.setCards(numDrawn);

			if (i == PLAYER_SEAT) 
			{
				if(playerSkipChips==0)
				{
					// A busted human gets no seat; the player field is not changed here.
					continue;
				}
				player.setBalance(playerSkipChips);
				this.player = player;
				
			} 
			else 
			{
				// Bots bring 20% to 200% of the stake.
				player.setBalance(MathUtils.random((long)(tableAmount*0.2f),(tableAmount*2)));
			}
			
			
			// dealerIndex is a seat number here (0 to 6), not an index into players, since the
			// table is being chosen seat by seat.
			if(i==(dealerIndex+1)%7)
			{
				player.onBet = toBet;
				player.addBalance(-toBet);
				players.add(player);
			}
			
			else if(i==(dealerIndex+2)%7)
			{
				player.onBet = toBet*2;
				player.addBalance(-toBet*2);
				players.add(player);
			}
			
			else if(i==PLAYER_SEAT)
			{
				players.add(player);
			}
			
			else if(MathUtils.random.nextBoolean())
			{
				
				players.add(player);
			}

		}

		// The big blind is found by its bet of twice toBet, which only works before toBet is
		// doubled below; the first to act is the next index and the round closes on the big blind.
		// If no seat posted it, index 0 is used.
		int bigBB =getBigBlindIndexForSkip();
		turn=(bigBB+1)%players.size();
		raiseIndex = bigBB;
		
		toBet*=2;
	}


	private int getBigBlindIndexForSkip() {
		for(int i=0;i<players.size();i++)
		{
			if(players.get(i).onBet == toBet*2)
			{
				return i;
			}
		}
		
		return 0;
	}

	/**
	 * A table mid-hand for the all-in shootout: all seven seated with equal stacks, the human
	 * folded as a spectator, blinds posted, and then one or more players after the big blind
	 * either shove or fold before play starts.
	 */
	private void setPlayersAllinHoldemStyle() {
		dealerIndex  = MathUtils.random.nextInt(7);
		// The dealer seat is redrawn until it is not 1, 2 or 3.
		while(dealerIndex  == 1 || dealerIndex  == 2 || dealerIndex  == 3)
		{
			dealerIndex  = MathUtils.random.nextInt(7);	
		}
		
		setNumDrawn(numDrawn);

		toBet= (long)(tableAmount*0.02f);
		
		 
		for (int i = 0; i < 7; i++) {

			Player player = new Player(tableAmount, false, casino, this);
			player.seatNo = i;
			
			player.setAvatarsIndex(players, players.size(), allAvatars);

			if (i == PLAYER_SEAT) 
			{
				player.folded = true;
				this.player = player;
				
			} 
			else 
			{
				player.setCards(numDrawn);
				player.cardGot=2;
			}
			player.setBalance(tableAmount);

			
			if(i==(dealerIndex+1)%7)
			{
				player.onBet = toBet;
				player.addBalance(-toBet);
				players.add(player);
			}
			
			else if(i==(dealerIndex+2)%7)
			{
				player.onBet = toBet*2;
				player.addBalance(-toBet*2);
				players.add(player);
			}
			
			else 
			{
				players.add(player);
			}

		}

		raiseIndex = (dealerIndex + 2) % players.size();
		toBet*=2;
		// Between 1 and players.size()/2 players move before play begins, 1 to 3 with seven
		// seated.
		int noOfIndex = MathUtils.random.nextInt(players.size()/2)+1;
		
		// Indexes wrap with modulo; the human's slot is skipped but still counts toward noOfIndex.
		for(int i=dealerIndex+3;i<dealerIndex+3+noOfIndex;i++)
		{
			if(players.get(i%players.size()).seatNo==PLAYER_SEAT)
			{
				continue;
			}
			
			if(MathUtils.random.nextBoolean())
			{
				// A shove becomes the latest raise, so the round closes when action returns to
				// this player.
				players.get(i%players.size()).allIn();
				raiseIndex=i%players.size();
			}
			else
			{
				// A folded bot also loses its cards, so it shows none.
				players.get(i%players.size()).folded=true;
				players.get(i%players.size()).cardGot = 0;
				players.get(i%players.size()).cards.clear();
				 
			}
			
		}
		
		// The first to act follows those who already moved. Each step past a folded or all-in
		// player goes through checkTurn, so stepping onto raiseIndex here opens the flop.
		turn=(dealerIndex + 3+noOfIndex)%players.size();
		while(players.get(turn).folded || players.get(turn).allIn)
		{
			turn=(turn+1)%players.size();
			checkTurn();
		}
		
		distributed = true;
		startGame = true;
	}

	/**
	 * Like setPlayersTexasHoldemStyle at the constructor's stake, with bots bringing 20% to 200%
	 * of it.
	 */
	private void setPlayersHoldemStyle() {
		setNumDrawn(numDrawn);
		
		toBet=MathUtils.random((long)(tableAmount*0.02f),tableAmount);
		distributed = true;
		for (int i = 0; i < 7; i++) {
			Player player = new Player(tableAmount, false, casino, this);
			player.seatNo = i;
			player.setAvatarsIndex(players, players.size(), allAvatars);
			

			if (i == PLAYER_SEAT) {
				player.folded=true;
				this.player = player;
				
				
			} 
			else  {
				
				if(MathUtils.random.nextBoolean() || foldNotAvailable(i) )
				{
					player.onBet = toBet;
					player.setCards(numDrawn);
					player.cardGot=2;
					player.setBalance(MathUtils.random((long)(tableAmount*0.2f),(tableAmount*2)));
				}
				else
				{
					switch(MathUtils.random.nextInt(3))
					{
					case 1:
						
						player.folded=true;
						player.onBet = MathUtils.random((long)(tableAmount*0.02f),toBet);
						player.setBalance(MathUtils.random((long)(tableAmount*0.2f),(tableAmount*2)));
						break;
						
					case 2:
						
						player.folded=true;
						player.onBet = (long)(tableAmount*0.02f);
						player.setBalance(MathUtils.random((long)(tableAmount*0.2f),(tableAmount*2)));
						break;
						
					case 0:
						
						player.folded=true;
						player.setBalance(tableAmount);
						
						break;
						
					default:
						break;
						
					}
				}
				
				
				
			}
			this.players.add(player);

		}

		turn=MathUtils.random.nextInt(players.size());
		while(players.get(turn).folded)
		{
			turn=MathUtils.random.nextInt(players.size());
		}
		raiseIndex = (dealerIndex + 2) % players.size();
		 
		switch(MathUtils.random.nextInt(4))
		{
		case 1:
			while(cards.size()<3)
			{
				int ranny;
				int ranny2;
				do
				{
					ranny = MathUtils.random.nextInt(4);
					ranny2 = MathUtils.random.nextInt(13);
				}
				while(numDrawn[ranny][ranny2]==1);
				cards.add(new Cards(ranny+1,ranny2+1));
				numDrawn[ranny][ranny2]=1; 
				cards.lastElement().open=true;
			}
			
			cardLength=3;
			break;
			
		case 2:
			
			while(cards.size()<4)
			{
				int ranny;
				int ranny2;
				do
				{
					ranny = MathUtils.random.nextInt(4);
					ranny2 = MathUtils.random.nextInt(13);
				}
				while(numDrawn[ranny][ranny2]==1);
				
				cards.add(new Cards(ranny+1,ranny2+1));
				numDrawn[ranny][ranny2]=1; 
				cards.lastElement().open=true;
			}
			
			cardLength=4;
			
			break;
			
		case 3:
		 
			while(cards.size()<5)
			{
				int ranny;
				int ranny2;
				do
				{
					ranny = MathUtils.random.nextInt(4);
					ranny2 = MathUtils.random.nextInt(13);
				}
				while(numDrawn[ranny][ranny2]==1);
				
				cards.add(new Cards(ranny+1,ranny2+1));
				numDrawn[ranny][ranny2]=1; 
				cards.lastElement().open=true;
			}
			
			cardLength=5;
			break;
			
		}
		
		
		startGame = true;
	}

	/**
	 * Tells whether seat i must stay in: seats 0 to 2 may always fold, and from seat 3 on a bot is
	 * kept in while fewer than two already-seated players are unfolded.
	 */
	private boolean foldNotAvailable(int i)
	{
		if(i<3)
		{
			return false;
		}
		
		int no = 0;
		for(int j=0;j<players.size();j++)
		{
			if(!players.get(j).folded)no++;
		}
		
		return (no<2);
	}

	/**
	 * Fills all seven seats with the stake, deals two cards each and posts blinds one and two
	 * places after the dealer. Since every seat is added in order, indexes into players equal seat
	 * numbers here.
	 */
	private void setPlayersNormally() {
		setNumDrawn(numDrawn);
		
		toBet= (long)(tableAmount*0.02f);
		int losePop = 0;
		for (int i = 0; i < 7; i++) {

			Player player = new Player(tableAmount, false, casino, this);
			player.seatNo = i;
			if (i == PLAYER_SEAT) {
				this.player = player;
				
				if(!balanceDeducted)
				if(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)<tableAmount)
				{
					player.setBalance(DataStore.getInstance().getAmount(CasinoStore.getInstance().online));
					DataStore.getInstance().setAmount(0, CasinoStore.getInstance().online);
				}
			}
			
			// Passes the seat number as the count, which equals players.size() at this point.
			player.setAvatarsIndex(players, i, allAvatars);
			
			
			// In a fixed hand the human takes the rank-1 pre-dealt cards and each bot the next
			// unused losing hand; when a pre-dealt hand is missing, cards are drawn at random.
			if(gameFixed)
			{
				if(i==PLAYER_SEAT)
				{
					Player winner = getRank1Player();
					if(winner!=null)
					{
						player.cards.clear();
						player.cards.add(winner.cards.get(0));
						player.cards.add(winner.cards.get(1));
						
						
					}
					else
					{
						player.setCards(numDrawn);
					}
				}
				else
				{
					Player loser = getLoserPlayer(losePop);
					if(loser!=null)
					{
						player.cards.clear();
						player.cards.add(loser.cards.get(0));
						player.cards.add(loser.cards.get(1));
						
						losePop++;
					}
					else
					{
						player.setCards(numDrawn);
					}
				}
				
			}
			else
			{
				player.setCards(numDrawn);
			}

			if(i==(dealerIndex+1)%7)
			{
				player.onBet = toBet;
				player.addBalance(-toBet);
			}
			
			if(i==(dealerIndex+2)%7)
			{
				player.onBet = toBet*2;
				player.addBalance(-toBet*2);
			}

			this.players.add(player);
			
		}

		// First to act sits three after the dealer, and toBet doubles to the big blind. Example at
		// stake 5000: blinds 100 and 200, toBet 200.
		turn=(dealerIndex+3)%7;
		raiseIndex = (dealerIndex + 2) % 7;
		toBet*=2;
	}
	
	/**
	 * Returns the (index+1)-th fake player not ranked 1, so bots receive different losing hands as
	 * losePop grows, and null once they run out. Example: index 0 gives the first non-winner,
	 * index 2 the third.
	 */
	private Player getLoserPlayer(int index)
	{
		int no=0;
		for (int i = 0; i < fakePlayers.size(); i++) {
			if(fakePlayers.get(i).rank==1)continue;
			no++;
			
			if(no>index)
			{
				return fakePlayers.get(i);
			}
				
			
		}
	 
			
		return null;
		 
		 
	}
	
	/**
	 * First fake player ranked 1, or null when none is.
	 */
	private Player getRank1Player()
	{
		for (int i = 0; i < fakePlayers.size(); i++) {
			
			if(fakePlayers.get(i).rank==1)
				return fakePlayers.get(i);
		}
		
		return null;
	}
	
	/**
	 * Returns one of five set cards for 0 to 4 and null for any other index.
	 */
	protected Cards getCard(int i)
	{
		switch(i)
		{
		case 0: return new Cards(4,9);
		case 1: return new Cards(1,10);
		case 2: return new Cards(2,5);
		case 3: return new Cards(1,5);
		case 4: return new Cards(2,1);
		}
		
		return null;
	}
	
	/**
	 * Marks all 52 slots free with -1; draw loops test only for 1, so any other value counts as
	 * free.
	 */
	private void setNumDrawn(int[][] numDrawn) 
	{
		for (int i = 0; i < numDrawn.length; i++) {
			for (int j = 0; j < numDrawn[i].length; j++) {
				numDrawn[i][j] = -1;
			}
		}
	}

	
	/**
	 * Builds every sprite and button from the graphics atlas in 800 by 480 screen coordinates. It
	 * runs after view is created because the hand sprite and gift buttons read view.cardPos and
	 * view.giftPos, and it uses tableAmount as passed to the constructor to pick the background
	 * and dealer art.
	 */
	private void setSprite() {
		
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		
		bg1 = atlas.createSprite(getTableName());
		allAvatars = CasinoStore.getInstance().getAllAvatar(atlas);

		chip = atlas.createSprite("redchip");
		chip.setSize(chip.getWidth() * 0.425f, chip.getHeight() * 0.425f);
		chip.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		playerBetChip = atlas.createSprite("redchip");
		playerBetChip.setSize(playerBetChip.getWidth() * 0.3f, playerBetChip.getHeight() * 0.3f);
		playerBetChip.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		move = atlas.createSprite("call");
		move.setColor(Color.BLACK);
		
		frame = atlas.createSprite("frame");
		frame.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		frame.setColor(Color.GOLD);
		
		winner = atlas.createSprite("winner");
		
		allCards = atlas.createSprite("allcards").split(126, 175);
		for(int i=0;i<allCards.length;i++)
		{
			for(int j=0;j<allCards[i].length;j++)
			{
				allCards[i][j].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
		}
		
		cardBack = atlas.createSprite("card back");
		// closedCard is the single card back that flies during dealing; closedCard1 is a small
		// stack drawn at the deck position (348, 225) while dealing runs.
		closedCard = new Sprite(cardBack);
		closedCard1 = new Sprite(cardBack);
		closedCard1.setScale(0.125f);
		closedCard1.setOrigin(closedCard.getWidth()/2,closedCard.getHeight()/2);
		closedCard1.setPosition(348, 225);
		// Two card backs reused for every fold animation.
		foldCard1 = new Sprite(cardBack);
		foldCard2 = new Sprite(cardBack);
		
		chips = new Sprite[]{atlas.createSprite("redchip"),
				atlas.createSprite("greenchip"),
				atlas.createSprite("bluechip")
				};
		for(int i=0;i<chips.length;i++)
		{
			chips[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		
		foldButton = new MyButton(atlas.createSprite("tinybutton"),null,"",false,true,true,Color.GOLD,Color.GREEN);
		allinButton = new MyButton(atlas.createSprite("tinybutton"),null,"",false,true,true,Color.GOLD,Color.GREEN);
		callButton = new MyButton(atlas.createSprite("tinybutton"),null,"",false,true,true,Color.GOLD,Color.GREEN);
		raiseButton = new MyButton(atlas.createSprite("tinybutton"),null,"",false,true,true,Color.GOLD,Color.GREEN);
	 
		foldButton.setSize(foldButton.getWidth()*0.9f, foldButton.getHeight()*0.9f);
		allinButton.setSize(allinButton.getWidth()*0.9f, allinButton.getHeight()*0.9f);
		callButton.setSize(callButton.getWidth()*0.9f, callButton.getHeight()*0.9f);
		raiseButton.setSize(raiseButton.getWidth()*0.9f, raiseButton.getHeight()*0.9f);
	 
		foldButton.setPosition(440,-2);
		// The all-in slot sits at x 201 (560-359), fold at 440, call at 558 and raise at 676.
		allinButton.setPosition(560-359, -2);
		raiseButton.setPosition(676, -2);
		callButton.setPosition(558, -2);
		foldButton.setText("FOLD",setFont(20, Color.GOLD));
		allinButton.setText("ALL IN",setFont(20, Color.GOLD));
		callButton.setText("CALL",setFont(20, Color.GOLD));
		raiseButton.setText("RAISE",setFont(20, Color.GOLD));
		
		// Auto-action toggles share slots with the turn buttons: fold at 440, call at 558,
		// call-any in the raise slot at 676 and all-in at 201. Focus copies carry green text to
		// show an armed toggle, Unfocus copies gold.
		foldFocus = new MyButton(atlas.createSprite("tinybutton"),null,"",false,true,false,null,null);
		allinFocus = new MyButton(atlas.createSprite("tinybutton"),null,"",false,true,false,null,null);
		callAnyFocus = new MyButton(atlas.createSprite("tinybutton"),null,"",false,true,false,null,null);
		callFocus = new MyButton(atlas.createSprite("tinybutton"),null,"",false,true,false,null,null);
		
		foldUnfocus = new MyButton(atlas.createSprite("tinybutton"),null,"",false,true,false,null,null);
		allinUnfocus = new MyButton(atlas.createSprite("tinybutton"),null,"",false,true,false,null,null);
		callAnyUnfocus = new MyButton(atlas.createSprite("tinybutton"),null,"",false,true,false,null,null);
		callUnfocus = new MyButton(atlas.createSprite("tinybutton"),null,"",false,true,false,null,null);
		
		callAnyUnfocus.setPosition(676, -2);
		callAnyFocus.setPosition(676, -2);
		
		callUnfocus.setPosition(558, -2);
		callFocus.setPosition(558, -2);
		
		foldUnfocus.setPosition(440, -2);
		foldFocus.setPosition(440, -2);
		
		allinUnfocus.setPosition(560-359, -2);
		allinFocus.setPosition(560-359, -2);
		
		callAnyUnfocus.setSize(callAnyUnfocus.getWidth()*0.9f, callAnyUnfocus.getHeight()*0.9f);
		callAnyFocus.setSize(callAnyFocus.getWidth()*0.9f, callAnyFocus.getHeight()*0.9f);
		
		callUnfocus.setSize(callUnfocus.getWidth()*0.9f, callUnfocus.getHeight()*0.9f);
		callFocus.setSize(callFocus.getWidth()*0.9f, callFocus.getHeight()*0.9f);
		
		foldUnfocus.setSize(foldUnfocus.getWidth()*0.9f, foldUnfocus.getHeight()*0.9f);
		foldFocus.setSize(foldFocus.getWidth()*0.9f, foldFocus.getHeight()*0.9f);
		
		allinUnfocus.setSize(allinUnfocus.getWidth()*0.9f, allinUnfocus.getHeight()*0.9f);
		allinFocus.setSize(allinFocus.getWidth()*0.9f, allinFocus.getHeight()*0.9f);
		
		
		callAnyUnfocus.setText("CALL ANY", setFont(20, Color.GOLD));
		callAnyFocus.setText("CALL ANY", setFont(20, Color.GREEN));
		
		callUnfocus.setText("CALL", setFont(20, Color.GOLD));
		callFocus.setText("CALL", setFont(20, Color.GREEN));
		
		foldUnfocus.setText("FOLD", setFont(20, Color.GOLD));
		foldFocus.setText("FOLD", setFont(20, Color.GREEN));
		
		allinUnfocus.setText("ALL IN", setFont(20, Color.GOLD));
		allinFocus.setText("ALL IN", setFont(20, Color.GREEN));
		
		
		balanceSprite = atlas.createSprite("tinybutton");
		balanceSprite.setSize(113, 37);
		
		buttonBar = atlas.createSprite("header");
		buttonBar.setSize(800, 48);
		
		hsmBar = atlas.createSprite("button");
		hsmBar.setBounds(5, 5, 190, 20);
		hsmFill = atlas.createSprite("button");
		hsmFill.setPosition(5, 5);
		
		 
		// Three dealer frames for the stake's dealer art: frame 0 sits higher at y 315 and shows
		// when the board is complete, while frames 1 and 2 at y 290 are picked by render from the
		// dealing state and dealerCount.
		dealer = new Sprite[]{atlas.createSprite("dealer"+getDealerIndex()+"0"),
				atlas.createSprite("dealer"+getDealerIndex()+"1"),atlas.createSprite("dealer"+getDealerIndex()+"2")};
		dealer[0].setScale(0.85f);
		dealer[0].setPosition(410-dealer[0].getWidth()/2, 315);
		for(int i=1;i<dealer.length;i++)
		{
			dealer[i].setScale(0.85f);
		dealer[i].setPosition(410-dealer[i].getWidth()/2, 290);
		}
		
		star = atlas.createSprite("star3");
		starCircle = atlas.createSprite("star circle");
		
		handSprite = atlas.createSprite("handsprite");
		handSprite.setScale(0.75f);
		// Placed above the first board card slot by 1.25 times its height.
		handSprite.setPosition(400-handSprite.getWidth()/2, view.cardPos[0].y-1.25f*handSprite.getHeight());
		
		join = new MyButton(atlas.createSprite("Spin Button"), null, "",true,false,false,null,null);
		// Centred on the human's avatar.
		join.setPosition(GameView.avaPos[PLAYER_SEAT].x-join.getWidth()/2,GameView.avaPos[PLAYER_SEAT].y-join.getHeight()/2);
		join.setText("JOIN", setFont(35, Color.GOLDENROD));
		
		nextTable = new MyButton(atlas.createSprite("tinybutton"), null, "",true,false,false,null,null);
		nextTable.setSize(113, 37);
		nextTable.setPosition(800-10-nextTable.getWidth(), 3);
		nextTable.setText("SKIP", setFont(30, Color.GREEN));
		
		helpButton = new MyButton(atlas.createSprite("help"), null, "",true,false,false,null,null);
		helpButton.setText("i", setFont(40, Color.GOLDENROD));
		helpButton.setPosition(3, 380);
		
		hands = atlas.createSprite("hand rank");
		hands.setSize(800, 440);
		msgBox = atlas.createSprite("help");
		
		chatButton = new MyButton(atlas.createSprite("chat"), null, "",true,false,false,null,null);
		chatButton.setPosition(helpButton.getWidth()/2+3-chatButton.getWidth()/2,370-chatButton.getHeight());
		
		// One gift button per seat, indexed by seat number.
		giftButtons = new MyButton[]{
				new MyButton(atlas.createSprite("gift 1"), null, "",false,true,false,null,null),
				new MyButton(atlas.createSprite("gift 1"), null, "",false,true,false,null,null),
				new MyButton(atlas.createSprite("gift 1"), null, "",false,true,false,null,null),
				new MyButton(atlas.createSprite("gift 1"), null, "",false,true,false,null,null),
				new MyButton(atlas.createSprite("gift 1"), null, "",false,true,false,null,null),
				new MyButton(atlas.createSprite("gift 1"), null, "",false,true,false,null,null),
				new MyButton(atlas.createSprite("gift 1"), null, "",false,true,false,null,null),

		};
		 
		
		for(int i=0;i<giftButtons.length;i++)
		{
			giftButtons[i].setPosition(view.giftPos[i].x,view.giftPos[i].y);
			// The human's button stays full size; the others shrink to 65%.
			if(i!=PLAYER_SEAT){
			giftButtons[i].setSize(giftButtons[i].getWidth()*0.65f,giftButtons[i].getHeight()*0.65f);
			}
		}
		
		 
		gunEffect = atlas.createSprite("bullet hole");
		gunEffect.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		blastEffect = atlas.createSprite("blast");
		blastEffect.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		// Gift sprites "gift1" to "gift15" at indexes 0 to 14; indexes 13 and 14 get the
		// bullet-hole and blast effects in animateGift.
		gifts = new Sprite[15];
		
		for(int i=0;i<gifts.length;i++)
		{
			gifts[i] = atlas.createSprite("gift"+(i+1));
			gifts[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		
	}

	 

	/**
	 * Background by stake: each threshold picks a themed table, and stakes below 5000 get
	 * "table1".
	 */
	private String getTableName() {
		
		if(tableAmount>=1000000000)
		{
			return  "montecarlo";
		}
		
		else if(tableAmount>=500000000)
		{
			return  "lasvegas";
		}
		
		else if(tableAmount>=100000000)
		{
			return  "dubai";
		}
		
		else if(tableAmount>=50000000)
		{
			return  "losangeles";
		}
		
		else if(tableAmount>=10000000)
		{
			return  "paris";
		}
		
		else if(tableAmount>=2500000)
		{
			return  "london";
		}
		
		else if(tableAmount>=500000)
		{
			return  "barcelona";
		}
		
		else if(tableAmount>=100000)
		{
			return  "singapore";
		}
		
		else if(tableAmount>=25000)
		{
			return  "moscow";
		}
		
		else if(tableAmount>=5000)
		{
			return  "atlanticcity";
		}
		return "table1";
	}

	/**
	 * Dealer art index by the same stake thresholds as getTableName, 0 from 5000 up to 9 from
	 * 1000000000; stakes below 5000 also get 9.
	 */
	private int getDealerIndex() {
		
		if(tableAmount>=1000000000)
		{
			return  9;
		}
		
		else if(tableAmount>=500000000)
		{
			return  8;
		}
		
		else if(tableAmount>=100000000)
		{
			return  7;
		}
		
		else if(tableAmount>=50000000)
		{
			return  6;
		}
		
		else if(tableAmount>=10000000)
		{
			return  5;
		}
		
		else if(tableAmount>=2500000)
		{
			return  4;
		}
		
		else if(tableAmount>=500000)
		{
			return  3;
		}
		
		else if(tableAmount>=100000)
		{
			return  2;
		}
		
		else if(tableAmount>=25000)
		{
			return  1;
		}
		
		else if(tableAmount>=5000)
		{
			return  0;
		}
		return 9;
	}

	
	/**
	 * Builds a new font on every call with linear filtering so scaled text stays smooth; each
	 * button keeps its own font.
	 */
	public BitmapFont setFont(int size,Color color)
	{
		BitmapFont font = CasinoStore.getNewFont(size);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		font.setColor(color);
		 
		return font;
	}
	
	@Override
	public void enable()
	{
		enable = true;
	}

	@Override
	public boolean isEnable() {
		 
		return enable;
	}

	/**
	 * Stops the tick-tock so a hidden table does not keep ticking.
	 */
	@Override
	public void disable()
	{
		stopSound(0);
		enable = false;
		
	}
	
	 
	@Override
	public void render(float delta)
	{
		render(delta, batch, CasinoStore.getInstance().getCamera());
	}
	
	/**
	 * Releases what this class made, including secondaryBatch; the main batch comes from
	 * CasinoStore and is not disposed here.
	 */
	@Override
	public void dispose()
	{
		foldButton.dispose();
		allinButton.dispose();
		callButton.dispose();
		raiseButton.dispose();
		foldFocus.dispose();
		allinFocus.dispose();
		callAnyFocus.dispose();
		callFocus.dispose();
		foldUnfocus.dispose();
		allinUnfocus.dispose();
		callAnyUnfocus.dispose();
		callUnfocus.dispose();
		 
		join.dispose();
		nextTable.dispose();
		helpButton.dispose();
		 
		chatButton.dispose();
		for(int i=0;i<giftButtons.length;i++)
		{
			giftButtons[i].dispose();
		}
		
		smallFont.dispose();
		view.dispose();
		secondaryBatch.dispose();
	}
	
	
	/**
	 * Draws the table back to front, then popups outside the batch, then advances play:
	 * manageGame, makeGameOver, resetGame, startGame, handleClicks, dealing, pending animations,
	 * bots and flagged popups. renderSmall routes here too, so whichever view draws the table also
	 * drives its play.
	 */
	private void render (float delta,SpriteBatch batch,OrthographicCamera camera) {
		batch.begin();
		bg1.draw(batch);
		helpButton.draw(batch);
		
		chatButton.getSprite().draw(batch);
		// dealerCount picks the dealer frame while dealing: 2 while distributeTimer runs, 1 once
		// it expires, and the distributeCards callback sets 0.
		if(distributeTimer.isTimerStarted())
		{
			dealerCount=2;
		}
		 if(distributeTimer.isTimeOver())
		{
			distributeTimer.reset();
			dealerCount=1;
		}
		
		drawTotalBet(batch);
		// Dealing shows the deck stack and a dealing frame; a complete board shows frame 0,
		// otherwise frame 1.
		if (distributing) {
			closedCard1.draw(batch);
			
			 dealer[dealerCount].draw(batch);
		} 
		else if(distributed  && cards.size()==cardLength)
		{
			dealer[0].draw(batch);
		}
		else
		{
			dealer[1].draw(batch);
		 
		}
		
		drawButtons(batch);
		
			drawPlayers(batch);
		
		drawTimer(batch,camera);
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
		
		// Popups render after batch.end, each guarded by null since closing one sets its field
		// back to null through makeItNull.
		if(giftPop!=null)
		{
			giftPop.render(delta,batch);
		}
		
		if(chatPop!=null)
		{
			chatPop.render(delta,batch);
		}
		
		if(koLosePop!=null)
		{
			koLosePop.render(delta,batch);
		}
		
		if(tourPop!=null)
		{
			tourPop.render(delta,batch);
		}
		
		if(profile!=null)
		{
			profile.render(delta,batch);
		}
		
		if(noChipsPop!=null)
		{
			noChipsPop.render(delta,batch);
		}
		
		if(videoRewardPop!=null)
		{
			videoRewardPop.render(delta,batch);
		}
		
		if(buyChipsPop!=null)
		{
			buyChipsPop.render(delta,batch);
		}
		
		if(freeChipsPop!=null)
		{
			freeChipsPop.render(delta,batch);
		}
		
		if(sitNGoRankPop!=null)
		{
			sitNGoRankPop.render(delta,batch);
		}
		
		if(raisePop!=null)
		{
			raisePop.render(delta,batch);
		}
		
		if(exitPop!=null)
		{
			exitPop.render(delta,batch);
		}
		
		if(confirmationPop!=null)
		{
			confirmationPop.render(delta,batch);
		}
		
		// The connection-error popup redraws the background first so the table is hidden behind
		// it.
		if(connectionPop!=null){
			batch.begin();
			bg1.draw(batch);
			batch.end();
		connectionPop.render(delta,batch);
		}
		// Game logic runs after drawing, so changes made here show from the next frame.
		manageGame();
		makeGameOver();
		resetGame();
		startGame();
		handleClicks();
		
		// Hole cards go out one per tween: distributeCards returns early while one is in flight,
		// so this call each frame deals the next card once the previous one lands.
		if(!distributed && startTimer.isTimeOver())
		{
			distributeCards();
		}
		
		// Same pacing for board cards until the board reaches cardLength.
		if(cards.size()<cardLength)
		{
			putCardOnDeck();
		}
		
		// Each queued animation is started once; the animating flag marks it started, and the
		// completion callbacks take finished ones out of the vectors.
		if(giftAnimation.size()>0)
		{
			for(int i=0;i<giftAnimation.size();i++)
			{
				if(giftAnimation.get(i).animating) continue;
				 
				giftAnimation.get(i).animating = true;
				animateGift(giftAnimation.get(i));
			}
		}
		
		if(throwingAnimation.size()>0)
		{
			for(int i=0;i<throwingAnimation.size();i++)
			{
				if(throwingAnimation.get(i).animating) continue;
				
				throwingAnimation.get(i).animating = true;
				
					throughChips(throwingAnimation.get(i));
			}
		}
		
		if(winningAnimation.size()>0)
		{
			for(int i=0;i<winningAnimation.size();i++)
			{
				if(winningAnimation.get(i).animating) continue;
				
				winningAnimation.get(i).animating = true;
				
				throughWinningChips(winningAnimation.get(i));
			}
		}
		
		keepAddingPlayers();
		showVideoRewardPop();
		showTourPop();
		showWinTourPop();
		showKOTryAgain();
		getMessages();
		
		botsSendingGifts();
		drawConnectionError();
	}
	
	 
	/**
	 * Online only and with two or more players, one gift event fires each time giftSendingTimer
	 * runs out, after which its limit is redrawn between 30 and 59. Returning a received gift
	 * comes first, then a teasing gift from a player who folded twice running, then cheers for a
	 * player who won twice running, and otherwise a 1 in 5 chance of a random gift.
	 */
	private void botsSendingGifts() {
		if(!CasinoStore.getInstance().online)
		{
			return;
		}
		
		if(players.size()<=1)
		{
			return;
		}
		if(!giftSendingTimer.isTimerStarted())
		{
			giftSendingTimer.start();
		}
		
		if(!giftSendingTimer.isTimeOver())
		{
			return;
		}
		
		
		giftSendingTimer.reset();
		giftSendingTimer.changeTimeLimit(30+MathUtils.random.nextInt(30), true);
		
		if(returningFavor())return;
		if(sendingBoringGift())return;
		if(sendingCheers())return;
		
		
		// Of these random events, 1 in 10 goes to sendGiftToAll (rand 7) and 1 in 10 to
		// sendGiftToAllIncludingSelf (rand 4, the only value between 3 and 5); the other 8 in 10
		// send a single gift between two seats.
		if(MathUtils.random.nextInt(5)==1)
		{
			int rand = MathUtils.random.nextInt(10);
			if(rand==7)
			{
				sendGiftToAll();
				return;
			}
			
			if(rand>3 && rand<5)
			{
				sendGiftToAllIncludingSelf();
				return;
			}
			 
			sendAnyGiftToAnyone();
		}
	}

	/**
	 * Receiver and sender are picked at random; if the receiver is the human or both are the same
	 * seat, the event is dropped, not retried.
	 */
	private void sendAnyGiftToAnyone() 
	{
		int giftTo = MathUtils.random.nextInt(players.size());
		if(players.get(giftTo).seatNo==PLAYER_SEAT)
		{
			return;
		}
		
		int giftFrom = MathUtils.random.nextInt(players.size());
		if(players.get(giftFrom).seatNo==players.get(giftTo).seatNo)
		{
			return;
		}
		
		int giftIndex = MathUtils.random.nextInt(gifts.length);
		
		giftAnimation.add(new GiftSend(gifts[giftIndex],giftIndex,players.get(giftFrom).seatNo,players.get(giftTo).seatNo,view.giftPos[players.get(giftTo).seatNo].x,view.giftPos[players.get(giftTo).seatNo].y));
	}

	/**
	 * Queues two GiftSends of one of the first five gifts to a random bot: one with -1 as sender
	 * and one sent by that bot to itself. Aborts if the pick lands on the human.
	 */
	private void sendGiftToAllIncludingSelf() 
	{
		int giftTo = MathUtils.random.nextInt(players.size());
		if(players.get(giftTo).seatNo==PLAYER_SEAT)
		{
			return;
		}
		
		int giftIndex = MathUtils.random.nextInt(5);
		
		giftAnimation.add(new GiftSend(gifts[giftIndex],giftIndex,-1,players.get(giftTo).seatNo,view.giftPos[players.get(giftTo).seatNo].x,view.giftPos[players.get(giftTo).seatNo].y));
		
		giftAnimation.add(new GiftSend(gifts[giftIndex],giftIndex,players.get(giftTo).seatNo,players.get(giftTo).seatNo,view.giftPos[players.get(giftTo).seatNo].x,view.giftPos[players.get(giftTo).seatNo].y));
	}

	/**
	 * Queues a GiftSend with -1 as sender to a random bot, using any of the 15 gifts; aborts if
	 * the pick lands on the human.
	 */
	private void sendGiftToAll()
	{
		int giftTo = MathUtils.random.nextInt(players.size());
		if(players.get(giftTo).seatNo==PLAYER_SEAT)
		{
			return;
		}
		
		int giftIndex = MathUtils.random.nextInt(gifts.length);
		
		giftAnimation.add(new GiftSend(gifts[giftIndex],giftIndex,-1,players.get(giftTo).seatNo,view.giftPos[players.get(giftTo).seatNo].x,view.giftPos[players.get(giftTo).seatNo].y));
	}

	/**
	 * Returns true only when a gift was queued. The eligibility check clears the winner's count
	 * even when the 1 in 4 roll fails, so that streak is used up. The gift index is 1 or 2.
	 */
	private boolean sendingCheers() {
		int index = anyoneEligibleForSayingCheers();
		if(index!=-1)
		if(MathUtils.random.nextInt(4)==1)
		{
			if(index==PLAYER_SEAT)
			{
				return false;
			}
			
			int giftIndex = MathUtils.random.nextInt(2)+1;
			
			giftAnimation.add(new GiftSend(gifts[giftIndex],giftIndex,-1,index,view.giftPos[index].x,view.giftPos[index].y));
			
			giftAnimation.add(new GiftSend(gifts[giftIndex],giftIndex,index,index,view.giftPos[index].x,view.giftPos[index].y));
				
			return true;
		}
		
		return false;
	}

	/**
	 * Takes the first player who folded two hands running, clearing that count, and on a 1 in 3
	 * roll has that player send one of gifts 7 to 14 to a random other bot; picking the human or
	 * the sender drops the event.
	 */
	private boolean sendingBoringGift() {
		
		int index = anyoneEligibleForBoringGifts();
		if(index!=-1)
		if(MathUtils.random.nextInt(3)==1)
		{
			
			int giftTo = MathUtils.random.nextInt(players.size());
			if(players.get(giftTo).seatNo!=PLAYER_SEAT && players.get(giftTo).seatNo!=index)
			{
				int giftIndex = 7+MathUtils.random.nextInt(8);
				
				giftAnimation.add(new GiftSend(gifts[giftIndex],giftIndex,index,players.get(giftTo).seatNo,view.giftPos[players.get(giftTo).seatNo].x,view.giftPos[players.get(giftTo).seatNo].y));
				
				return true;
			}
		}
		
		return false;
	}

	/**
	 * For the first player flagged by animateGift's coin flip, sends the gift back to whoever gave
	 * it. Gifts above index 6 are taken off the receiver first. The return is dropped if the giver
	 * has left or already holds a gift of the same index, and the flag is cleared in every case.
	 */
	private boolean returningFavor() {
		for(int i=0;i<players.size();i++)
		{
			if(players.get(i).revertBackGift)
			{
				if(players.get(i).giftIndex>6)
				{
					players.get(i).gift = null;
				}
				
				if(!seatStillAvailable(players.get(i).giftTo))
				{
					players.get(i).revertBackGift = false;
					continue;
				}
				
				if(players.get(getIndexOfPlayer(players.get(i).giftTo)).giftIndex==players.get(i).giftIndex)
				{
					players.get(i).revertBackGift = false;
					continue;
				}
				
				giftAnimation.add(new GiftSend(gifts[players.get(i).giftIndex],players.get(i).giftIndex,players.get(i).giftTo,players.get(i).seatNo,view.giftPos[players.get(i).seatNo].x,view.giftPos[players.get(i).seatNo].y));
				players.get(i).revertBackGift = false;
				return true;
			}
		}
		return false;
	}

	/**
	 * winCount counts consecutive hands won, updated in resetGame, so more than 1 means two or
	 * more wins in a row; the first such player's seat is returned and its count cleared, or -1
	 * when none.
	 */
	private int anyoneEligibleForSayingCheers() {
		for(int i=0;i<players.size();i++)
		{
			if(players.get(i).winCount>1)
			{
				players.get(i).winCount = 0;
				
				return players.get(i).seatNo;
			}
		}
		
		return -1;
	}
	
	/**
	 * Same as above for foldCount, the number of consecutive hands folded.
	 */
	private int anyoneEligibleForBoringGifts() {
		for(int i=0;i<players.size();i++)
		{
			if(players.get(i).foldCount>1)
			{
				players.get(i).foldCount = 0;
				
				return players.get(i).seatNo;
			}
		}
		
		return -1;
	}

	/**
	 * Index in players for a seat, or 0 when absent; returningFavor checks seatStillAvailable
	 * before calling it.
	 */
	private int getIndexOfPlayer(int seatTo) 
	{
		for(int i=0;i<players.size();i++)
		{
			if(players.get(i).seatNo==seatTo)
			{
				return i;
			}
		}
		return 0;
	}

	private boolean seatStillAvailable(int seatTo) {
		for(int i=0;i<players.size();i++)
		{
			if(players.get(i).seatNo==seatTo)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Winner banners: the human's at scale 1.15 and 2 pixels below the avatar centre, bots' at
	 * 0.75 and 10 below.
	 */
	private void drawWinner(SpriteBatch batch) 
	{
		for(int i=0;i<players.size();i++)
		{
			if(players.get(i).win)
			{
				float a = players.get(i).seatNo==PLAYER_SEAT?1:0.6f;
				winner.setScale(a+0.15f);
				winner.setPosition(GameView.avaPos[players.get(i).seatNo].x+1-winner.getWidth()/2, GameView.avaPos[players.get(i).seatNo].y-((players.get(i).seatNo==PLAYER_SEAT)?2:10)-winner.getHeight()/2);
				winner.draw(batch);
			}
		}
	}

	private void drawGifts(SpriteBatch batch) 
	{
		for (int i = 0; i < players.size(); i++) {
			if(players.get(i).isReady())
			{
				giftButtons[players.get(i).seatNo].getSprite().draw(batch);
			
				if(players.get(i).gift!=null)
				{
					players.get(i).gift.draw(batch);
				}
			}
		}
	}

	/**
	 * A gift with a receiver seat tweens one sprite for one second to that avatar, offset by its
	 * posAdj entry, while shrinking to 0.75: gift 13 lands left of the avatar, gift 14 centred,
	 * and the rest right of seats 0 to 2 and left of seats 3 to 6. A receiver of -1 sends a copy
	 * to every seated player but the sender. On completion gifts 13 and 14 hand over to
	 * GiftSend.animateGift and are not removed here; the others go to their receivers, play their
	 * sound and are removed.
	 */
	private void animateGift(final GiftSend gift) 
	{
		
		if(gift.to!=-1){ 
		Timeline timeline = Timeline.createParallel();
		
		
		timeline.push(Tween.to(gift.gift, SpriteAccessor.POSITION,1).target(GameView.avaPos[gift.to].x+ 
					((gift.giftIndex==13|| gift.giftIndex==14)?((gift.giftIndex==13)?-gift.posAdj[gift.giftIndex].x-gift.gift.getWidth():-gift.gift.getWidth()/2):(gift.to<3)?gift.posAdj[gift.giftIndex].x:-gift.posAdj[gift.giftIndex].x-gift.gift.getWidth()),
					GameView.avaPos[gift.to].y-gift.posAdj[gift.giftIndex].y))
					.push(Tween.to(gift.gift, SpriteAccessor.SCALE,1).target(0.75f,0.75f)).start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) 
				{
					if(type==TweenCallback.COMPLETE)
					{
						
						if(gift.giftIndex==13|| gift.giftIndex==14)
						{
							gift.animateGift(gunEffect,blastEffect);
							return;
						}
							for(int i=0;i<players.size();i++)
							{
								// The receiver keeps its own copy of the sprite, since this
								// GiftSend is removed below; a bot receiver flips a coin to send
								// the gift back to its sender later through returningFavor.
								if(players.get(i).seatNo==gift.to)
								{
									players.get(i).gift = new Sprite(gift.gift);
									players.get(i).giftIndex  = gift.giftIndex;
									boolean ranny = MathUtils.random.nextBoolean();
									if(gift.to!=PLAYER_SEAT && ranny)
									{
									players.get(i).revertBackGift = ranny;
									
									players.get(i).giftTo = gift.from;
									}
									break;
								}
							}
							
							 playGiftSound(gift.giftIndex);
						giftAnimation.remove(gift);
					}
				}
			});
		}
		else
		{
			Timeline timeline = Timeline.createParallel();
			for(int i=0;i<players.size();i++)
			{
				if(players.get(i).seatNo==gift.from)continue;
				
				gift.gifts.add(new Sprite(gift.gift));
				timeline.push(Tween.to(gift.gifts.lastElement(), SpriteAccessor.POSITION,1).target(GameView.avaPos[players.get(i).seatNo].x+ 
					((gift.giftIndex==13 || gift.giftIndex==14)?((gift.giftIndex==13)?-gift.posAdj[gift.giftIndex].x-gift.gift.getWidth():-gift.gift.getWidth()/2):(players.get(i).seatNo<3)?gift.posAdj[gift.giftIndex].x:-gift.posAdj[gift.giftIndex].x-gift.gift.getWidth()),
					GameView.avaPos[players.get(i).seatNo].y-gift.posAdj[gift.giftIndex].y))
					.push(Tween.to(gift.gifts.lastElement(), SpriteAccessor.SCALE,1).target(0.75f,0.75f));
				
			}
			
			timeline.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) 
				{
					if(type==TweenCallback.COMPLETE)
					{
						if(gift.giftIndex==13|| gift.giftIndex==14)
						{
							gift.animateGift(gunEffect,blastEffect);
							return;
						}
						// Copies are handed out in the order they were created, which follows the
						// same order of players with the sender skipped.
						int noOfGifts= 0;
							for(int i=0;i<players.size();i++)
							{
								if(players.get(i).seatNo==gift.from || noOfGifts>=gift.gifts.size())continue;
								
								players.get(i).gift  = new Sprite(gift.gifts.get(noOfGifts));
								noOfGifts++;
							}
							
						playGiftSound(gift.giftIndex);
						giftAnimation.remove(gift);
					}
				}
			});
		}
	}
	
	/**
	 * Indexes not listed (0, 1, 4, 7, 13, 14) play no sound here.
	 */
	private void playGiftSound(int index)
	{
		switch(index)
		{
		case 2:
		case 3:
			
			CasinoSound.getInstance().playCheersSound();
			break;
			
		case 5:
			
			CasinoSound.getInstance().playCatSound();
			break;
			
		case 6:
			
			CasinoSound.getInstance().playSharkSound();
			break;
			
		case 8:
			
			CasinoSound.getInstance().playCockSound();
			break;
			
		case 9:
			
			CasinoSound.getInstance().playDonkeySound();
			break;
		
		case 10:
			
			CasinoSound.getInstance().playLionSound();
			break;
			
		case 11:
			
			CasinoSound.getInstance().playRIPSound();
			break;
			
		case 12:
			
			CasinoSound.getInstance().playShitSound();
			break;
		}
	}
	
	/**
	 * Online only: every bot polls for a chat line each frame.
	 */
	private void getMessages() {
		if(!CasinoStore.getInstance().online)
		{
			return;
		}
		
		for(int i=0;i<players.size();i++)
		{
			if(players.get(i).seatNo==PLAYER_SEAT) continue;
			
			players.get(i).getMessage(this);
		}
	}

	private void drawGiftAnimation(SpriteBatch batch) 
	{
		for(int i=0;i<giftAnimation.size();i++)
		{
			if(!giftAnimation.get(i).animating) continue;
			
			giftAnimation.get(i).draw(batch,this);
		}
	}

	private void drawWinChipsAnimation(SpriteBatch batch) 
	{
		for(int i=0;i<winningAnimation.size();i++)
		{
			if(!winningAnimation.get(i).animating) continue;
			
			winningAnimation.get(i).draw(batch);
		}
	}

	/**
	 * Flags set in resetGame open their popup later in the same render pass, once, and only when
	 * that popup is not already open.
	 */
	private void showKOTryAgain() {
		if(!showKOTryAgain) return;
		
		showKOTryAgain = false;
		if(koLosePop == null)
		{
			koLosePop = new TournamentLosePop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					koLosePop = null;
					
				}
			}, this);
		}
	}

	/**
	 * Final won: credits four times this table's stake and shows the tournament popup with
	 * tableAmount/4, the first-round stake. Example: a 100000 final credits 400000 and passes
	 * 25000.
	 */
	private void showWinTourPop() {
		if(!showWinTourPop) return;
		updateBalance(tableAmount*4);
		showWinTourPop = false;
		if(tourPop == null)
		{
			tourPop = new TournamentPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					tourPop = null;
					 
				}
			}, this,casino,tableAmount/4,true,true);
		}
	}

	/**
	 * First round won: credits four times the stake, records the round as won for this stake and
	 * shows the tournament popup with this stake. Example: a 25000 round credits 100000.
	 */
	private void showTourPop() {
		if(!showTourPop) return;
		updateBalance(tableAmount*4);
		showTourPop = false;
		DataStore.getInstance().setFirstRoundWon(tableAmount, CasinoStore.getInstance().online, true);
		if(tourPop == null)
		{
			tourPop = new TournamentPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					tourPop = null;
					 
				}
			}, this,casino,tableAmount,true,false);
		}
	}
	
	@Override
	public void startFirstRound()
	{
	}

	/**
	 * Opens a table at four times the stake with the entry already paid (balanceDeducted true) and
	 * replaces this screen with it.
	 */
	@Override
	public void startFinalRound() 
	{
		PokerGame finalTable = new PokerGame(casino,tableAmount*4,mode,screen, true);
		finalTable.finalRound = true;
		screen.startGame(this, finalTable);
	}
	
	/**
	 * Drawn from newest to oldest, each Chat receiving the whole list.
	 */
	private void drawChats(SpriteBatch batch) 
	{
		if(chatMsgs.size()==0)return;
		
		for(int i=chatMsgs.size()-1;i>=0;i--)
		{
			chatMsgs.get(i).draw(batch,chatMsgs,smallFont);
		}
	}

	/**
	 * Centres the thumbnail camera and reloads the batch matrix; call it before renderSmall to
	 * place the view.
	 */
	@Override
	public void setSecondaryCameraPosition(Vector2 pos) {
		secondaryCamera.position.set(pos,0);
		secondaryCamera.update();
		secondaryBatch.setProjectionMatrix(secondaryCamera .combined);
	}

	@Override
	public void renderSmall(float delta) {
		render(delta, secondaryBatch, secondaryCamera);
	}
	
	 

	/**
	 * Only raises a flag; drawConnectionError creates the popup at the end of the next render
	 * pass.
	 */
	@Override
	public void showConnectionError() {
		showConnectionError = true;
	}
	
	private void drawConnectionError()
	{
		if(!showConnectionError) return;
		
		showConnectionError = false;
		if(connectionPop == null){
			connectionPop = new ConnectionErrorPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					connectionPop = null;
					
				}
			});
		}
	}
	
	/**
	 * Clears a pending flag and cancels any open popup, whose close callback then nulls
	 * connectionPop.
	 */
	@Override
	public void closeConnectionError()
	{
		showConnectionError = false;
		if(connectionPop != null) connectionPop.cancel();
	}
	
	private void drawHandRanking(SpriteBatch batch) 
	{
		if(!showHandRank) return;
		
		hands.draw(batch);
		
	}

	/**
	 * Bots refill empty seats outside Sit-N-Go, knock-out and Skip Poker, only after dealing and
	 * while there is room. With six players and no human, the last seat is left for the human to
	 * join.
	 */
	private void keepAddingPlayers()
	{
		if(mode==PokerMode.All_In_Sit_N_Go ||mode==PokerMode.Sit_N_Go || mode==PokerMode.Skip_Poker || mode==PokerMode.Knock_Out) return;
		
		if(!distributed) return;
		
		if(players.size()>=7) return;
		
		if(players.size()==6 && player==null) return;
		
		welcomeNewPlayer();
	}
	
	/**
	 * Restarts play once a second player sits after a table ran down to one: everyone is unfolded
	 * and dealt, blinds are posted, toBet doubles to the big blind, and clearing distributed lets
	 * render run the deal.
	 */
	private void startGame()
	{
		if(!startWhenPlayerComes) return;
		
		if(players.size()>1)
		{
			startWhenPlayerComes = false;
			for(int i=0;i<players.size();i++)
			{
				players.get(i).folded = false;
				players.get(i).setCards(numDrawn);
				if(i==(dealerIndex + 1) % players.size())
				{
					// A stack of toBet or less goes all in rather than posting, e.g. 80 chips
					// against a 100 blind.
					if(players.get(i).getBalance()<=toBet)
					{
						players.get(i).allIn();
					}
					else
					{
						players.get(i).onBet = toBet;
						players.get(i).addBalance(-toBet);
					}
				}
				else if(i==(dealerIndex + 2) % players.size())
				{
					if(players.get(i).getBalance()<=toBet*2)
					{
						players.get(i).allIn();
					}
					else
					{
						players.get(i).onBet = toBet*2;
						players.get(i).addBalance(-toBet*2);
					}
				}
			}
			
			toBet*=2;
			turn = (dealerIndex + 3) % players.size();
			distributed = false;
		}
	}

	/**
	 * The JOIN button shows once dealing is done, at tables where the human may sit back down.
	 */
	private void drawJoinButton(SpriteBatch batch) {
		if(player==null && mode!=PokerMode.Sit_N_Go && mode!=PokerMode.All_In_Sit_N_Go && mode!=PokerMode.Knock_Out)
		{
			if(distributed)
			{
				join.draw(batch);
			}
		}
	}

	 
	/**
	 * Stars and the win sound run only during the showdown pause of a hand the human won.
	 */
	private void drawStarsAnimation(SpriteBatch batch) 
	{
		if(player==null || !player.win ) return;
		
		if(!resetTimer.isTimerStarted()) return;
		
		playSound(6);
		view.drawStars(batch);
	}

	private void drawWiningHand(SpriteBatch batch) 
	{
		if(!resetTimer.isTimerStarted())
		{
			return;
		}
		
		view.drawWinningHand(winingHand,handSprite,winsByFold,foldWinPlayer,batch);
	}

	/**
	 * Runs every frame. Online in Normal, Holdem, All-In Holdem and Texas modes, once the showdown
	 * has shown for more than 7000 since the timer started, a random roll lets one bot try to
	 * leave. When resetTimer runs out it records the human's result and bots' online stats,
	 * removes busted players, settles tournament endings, and otherwise resets every player, moves
	 * the dealer, posts blinds and starts the next deal.
	 */
	private void resetGame()
	{
		if(CasinoStore.getInstance().online && !playerGone)
		{
			// MathUtils.random(10) returns 0 to 10 inclusive, so each frame has a 1 in 11 chance.
			if(MathUtils.random(10)==1)
			{
				if(resetTimer.isTimerStarted())
				{
					if((Timer.getCurrentTime() - resetTimer.getInitialTime())>7000)
					{
						if(mode==PokerMode.All_In_Holdem ||mode==PokerMode.Holdem || mode==PokerMode.Normal || mode == PokerMode.TEXAS_HOLDEM)
						{
							playerGone = true;
							// Scans from the back and stops at the first bot whose exitGame
							// agrees, so at most one bot leaves per pause.
							for(int i=players.size()-1;i>=0;i--)
							{
								if(players.get(i).seatNo!=PLAYER_SEAT && players.get(i).exitGame())
								{
									players.remove(i);
									break;
								}
							}
						}
					}
				}
			}
		}
		
		if(!resetTimer.isTimeOver()) return;
		
		resetTimer.reset();
		playerGone = false;
		// win holds the human's current streak; a loss sets it to 0, and every hand adds points,
		// twice as many for a win.
		if(player!=null && player.win)
		{
			if(player.allIn)
			 DataStore.getInstance().setAllinWon(DataStore.getInstance().getAllinWon(CasinoStore.getInstance().online)+1,CasinoStore.getInstance().online);
			++win;
			if(win>DataStore.getInstance().getPokerLongestStreak(CasinoStore.getInstance().online)) DataStore.getInstance().setPokerLongestStreak(win,CasinoStore.getInstance().online);
			 DataStore.getInstance().setPokerWon(DataStore.getInstance().getPokerWon(CasinoStore.getInstance().online)+1,CasinoStore.getInstance().online);
		
			addWinPoints();
		}
		else
		{
			win=0;
			
			addLosePoints();
		}
		
		
		 
		if(CasinoStore.getInstance().online)
		{
			for(int i=0;i<players.size();i++)
			{
				if(players.get(i).seatNo==PLAYER_SEAT)
				{
					continue;
				}
				
				// Lower hand values are stronger, so a smaller value replaces a bot's recorded
				// best; folded bots are skipped since their hand was not scored.
				if(!players.get(i).folded)
				if(players.get(i).hand<CasinoStore.getInstance().onlinePlayers.get(players.get(i).avatarIndex).highestHand)
				{
					CasinoStore.getInstance().onlinePlayers.get(players.get(i).avatarIndex).highestHand = players.get(i).hand;
				}
				
				if(players.get(i).win || players.get(i).winByFold)
				{
					CasinoStore.getInstance().onlinePlayers.get(players.get(i).avatarIndex).winStreak++;
				}
				else
				{
					CasinoStore.getInstance().onlinePlayers.get(players.get(i).avatarIndex).winStreak = 0;
				}
			}
		}
		 
		 
		// Busted players go before the tournament checks, so players.size()==1 means a single
		// survivor.
		eliminatePlayers();
		setWeeklyStats();
		if(mode == PokerMode.Knock_Out)
		{
			// A busted human in a knock-out is offered a retry; a lone human survivor wins the
			// round or the final, and no new hand starts.
			if (player == null) 
			{
				showKOTryAgain = true;
			} 
			else if (players.size() == 1) 
			{
				if (player != null)
				{
					if (isFirstRound())
					{
						showTourPop = true;
					}
					else
					{
						 showWinTourPop = true;
					}
				}
				
				
				return;
			}
		}
		
		// Sit-N-Go ends when one player remains: the table is cleared and the finishing place
		// shown once, and a busted human also sees it. The place is the last showdown rank plus
		// players still marked folded, e.g. rank 2 with one folded gives 3.
		if(mode==PokerMode.All_In_Sit_N_Go || mode==PokerMode.Sit_N_Go)
		{
			if(players.size()==1)
			{
				players.clear();
				player = null;
				if(!rankShown){
				showSitNGoRank(sitNGoRank+getFoldedPlayers());
				}
				return;
			}
			
			if(player==null)
			if(!rankShown){
				MyPrint.print((sitNGoRank+getFoldedPlayers())+", "+sitNGoRank);
			showSitNGoRank(sitNGoRank+getFoldedPlayers());
			}
		}
		allGameOver = false;
		
		cardLength = 0;
		winsByFold = false;
		// Back to the small blind before blinds are posted below.
		toBet= (long)(tableAmount*0.02f);
		autoCallAny = false;
		autoFold = false;
		autoCall = false;
		autoAllin = false;
		
		for(int i=0;i<pokerHands.length;i++)
		{
			pokerHands[i].clear();
		}
		
		
		// Skip Poker carries the human's chips, or 0 if busted, to a brand new table instead of
		// continuing this one.
		if(mode==PokerMode.Skip_Poker)
		{
			Player player2 = getPlayer();
			
			if(player2!=null)
			{
				playerSkipChips = player2.getBalance();
			}
			else
			{
				playerSkipChips = 0;
			}
			cards.clear();
			cardNo = 0;
			distributed = false;
			setPlayersSkipStyle();
			changeCallButtonText();
			return;
		}
		
		if(players.size()==0) return;
		
		// The dealer moves one index. Example with five players and dealer 4: the new dealer is 0,
		// the big blind 2 and the first to act 3.
		dealerIndex = (dealerIndex+1)%players.size();
		
		turn = (dealerIndex+3)%players.size();
		raiseIndex = (dealerIndex + 2) % players.size();
		// Cleared before setFixGame so the pre-drawn board and hands are reserved before any
		// random hole cards.
		setNumDrawn(numDrawn);	
		
		unclickButtons();
		
		setFixGame();
		
		int losePop = 0;
		for(int i=0;i<players.size();i++)
		{
			// Counts consecutive folds and wins for the bot gift logic, read from the last hand's
			// flags before they are cleared.
			players.get(i).foldCount = (players.get(i).folded)?players.get(i).foldCount+1:0;
			players.get(i).winCount = (players.get(i).win)?players.get(i).winCount+1:0;
			players.get(i).updateDetails();
			
			
			players.get(i).noFold = false;
			players.get(i).cardGot = 0;
			players.get(i).hand = 0;
			players.get(i).deckCards = -1;
			players.get(i).cards.clear();
			players.get(i).mainCards.clear();
			players.get(i).fiveCards.clear();
			players.get(i).folded=false;
			
			players.get(i).allIn=false;
			players.get(i).hand = -1;
			players.get(i).move = "";
			players.get(i).rank = 0;
			players.get(i).win = false;
			
			players.get(i).modeCount = new int[6];
			players.get(i).soundPlayed=false;
			// Bets from the last hand were paid out at showdown; zeroing here comes before blinds
			// are posted.
			players.get(i).onBet = 0;
			
			
			// A lone player gets no cards or blinds; startWhenPlayerComes is set below instead.
			if(players.size() > 1)
			{
				// Random cards unless the hand is fixed or a bot was picked to win; putCardOnDeck
				// uses the same test to choose between random board cards and fixCards.
				if(!gameFixed && winnerSeat==-1)
				{
				players.get(i).setCards(numDrawn);
				}
				else
				{
					if(players.get(i).seatNo==winnerSeat)
					{
						Player winner = getRank1Player();
						if(winner!=null)
						{
							players.get(i).cards.clear();
							players.get(i).cards.add(winner.cards.get(0));
							players.get(i).cards.add(winner.cards.get(1));
							
							// Stops the predetermined winner from folding.
							players.get(i).setNoFold();
							
						}
						else
						{
							players.get(i).setCards(numDrawn);
						}
					}
					else
					{
						Player loser = getLoserPlayer(losePop);
						if(loser!=null)
						{
							players.get(i).cards.clear();
							players.get(i).cards.add(loser.cards.get(0));
							players.get(i).cards.add(loser.cards.get(1));
							
							losePop++;
						}
						else
						{
							players.get(i).setCards(numDrawn);
						}
					}
					
				}
				
				// Blinds one and two places after the new dealer; a stack that cannot cover the
				// blind goes all in.
				if(i==(dealerIndex + 1) % players.size())
				{
					if(players.get(i).getBalance()<=toBet)
					{
						players.get(i).allIn();
					}
					else
					{
						players.get(i).onBet = toBet;
						players.get(i).addBalance(-toBet);
					}
					
					 
				}
				
				if(i==(dealerIndex + 2) % players.size())
				{
					if(players.get(i).getBalance()<=toBet*2)
					{
						players.get(i).allIn();
					}
					else
					{
						players.get(i).onBet = toBet*2;
						players.get(i).addBalance(-toBet*2);
					}
					
					
				}
			}
			
			
		}
		changeCallButtonText();
		cards.clear();
		cardNo=0;
 
		// With two or more players toBet becomes the big blind, and clearing distributed lets
		// render deal once startTimer reports it is over.
		if(players.size()>1)
		{
			toBet*=2;
			distributed=false;
		}
		else
		{
			startWhenPlayerComes = true;
		}
	}

	/**
	 * Updates weekly challenge counters for the human; each changes only while its challenge (ids
	 * 0, 1, 2, 3, 5) is not yet achieved. The streak returns to 0 on any loss, and the bust-all
	 * counter needs the human to be the last player seated after a win.
	 */
	private void setWeeklyStats() {
		
		if(player!=null)
		{
			 
			if(!PokerChallenges.isChallengeAchieved(0))
			DataStore.getInstance().setPokerWinStreak( player.win?(DataStore.getInstance().getPokerWinStreak()+1):0);
			
			if(player.win)
			{
				if(player.allIn)
				{
					if(!PokerChallenges.isChallengeAchieved(1))
				DataStore.getInstance().setPokerAllinWin( DataStore.getInstance().getPokerAllinWin()+1);
				}
				
				if(mode==PokerMode.Sit_N_Go && players.size()==1)
				{
					if(!PokerChallenges.isChallengeAchieved(2))
					DataStore.getInstance().setPokerSitWin( DataStore.getInstance().getPokerSitWin()+1);
				}
				
				if(mode==PokerMode.All_In_Sit_N_Go && players.size()==1)
				{
					if(!PokerChallenges.isChallengeAchieved(3))
					DataStore.getInstance().setPokerAllinSitWin( DataStore.getInstance().getPokerAllinSitWin()+1);
				}
				
				if(players.size()==1)
				{
					if(!PokerChallenges.isChallengeAchieved(5))
					DataStore.getInstance().setPokerBustAll( DataStore.getInstance().getPokerBustAll()+1);
				}
			}
		}
	}

	/**
	 * Disarms auto actions and clears button click marks so nothing armed during the last hand
	 * acts in the new one.
	 */
	private void unclickButtons() {
		autoFold = false;
		autoCallAny = false;
		autoCall = false;
		autoAllin = false;
		
		callButton.setUnclicked();
		allinButton.setUnclicked();
		foldButton.setUnclicked();
		raiseButton.setUnclicked();
		
		callAnyUnfocus.setUnclicked();
		callUnfocus.setUnclicked();
		foldUnfocus.setUnclicked();
		allinUnfocus.setUnclicked();
		
 
		callAnyFocus.setUnclicked();
		callFocus.setUnclicked();
		foldFocus.setUnclicked();
		allinFocus.setUnclicked();
		
		
	}

	/**
	 * Adds multiplier times twice stake/5000 as win points, e.g. 10 at stake 25000 with multiplier
	 * 1; stakes below 5000 add none.
	 */
	private void addWinPoints() 
	{
		DataStore.getInstance().setPoints(""+(DataStore.getInstance().getPoints(CasinoStore.getInstance().online)+DataStore.getInstance().getMultiplier()*((int)(tableAmount/5000)*2)),CasinoStore.getInstance().online);
	}
	
	/**
	 * Half the win award: 5 at stake 25000 with multiplier 1.
	 */
	private void addLosePoints() 
	{
		DataStore.getInstance().setPoints(""+(DataStore.getInstance().getPoints(CasinoStore.getInstance().online)+DataStore.getInstance().getMultiplier()*((int)(tableAmount/5000))),CasinoStore.getInstance().online);
	}
	
	/**
	 * Shown at most once while rankShown stays set.
	 */
	private void showSitNGoRank(int rank) 
	{
		if(sitNGoRankPop == null)
		{
			rankShown = true;
			sitNGoRankPop = new SitNGoRankPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					sitNGoRankPop = null;
					
				}
			}, rank,this,tableAmount);
		}
		
	}

	private int getFoldedPlayers() {
		int no=0;
		for(int i=0;i<players.size();i++)
		{
			if(players.get(i).folded)
			{
				no++;
			}
		}
		
		return no;
	}

	/**
	 * From the back so removing one player does not skip the next; a busted human also clears the
	 * player field.
	 */
	private void eliminatePlayers() 
	{
		for(int i=players.size()-1;i>=0;i--)
		{
			if(players.get(i).getBalance()<=0)
			{
				if(players.get(i).seatNo==PLAYER_SEAT) player = null;
				
				players.remove(i);
				 
			}
		}
	}

	private void drawTotalBet(SpriteBatch batch) 
	{
		if(!distributed)return;
		 
		
		view.drawTotalBetOnTable(getTotalBet(),chip,batch);
		
	}

	/**
	 * onBet is not cleared between streets, so this is the hand's whole pot so far.
	 */
	private long getTotalBet() 
	{
		long bet = 0;
		for(int i=0;i<players.size();i++)
		{
			bet+=players.get(i).onBet;
		}
		return bet;
	}

	/**
	 * Showdown. Unless the hand was won by folds, it scores each live hand, ranks them from the
	 * pokerHands buckets, opens every hole card, marks rank-1 players and the board cards in their
	 * best five, and pays out through distributeMoney. On a fold win the last unfolded player
	 * takes the whole pot. Either way resetTimer then starts the pause before the next hand.
	 */
	private void makeGameOver() {
		
		if(!makeGameOver) return;
		
		
		makeGameOver = false;
		MyPrint.print("Poker.makeGameOver()1");
		if(!winsByFold)
		{
			for(int i=0;i<players.size();i++)
			{
				if(players.get(i).folded)
					continue;
				// The index i lets computeResult file the player under its position in players,
				// which the bucket lookup below relies on.
				players.get(i).computeResult(cards,this,i);
			}
			
			// Same ranking walk as in setFixGame, on the real hands.
			int no=0;
			for(int i=0;i<pokerHands.length;i++)
			{
				 
				if(pokerHands[i].getSize()>1)
	    		{
					no = pokerHands[i].sort(players,cards,i,no);
				}
				else{
					if(pokerHands[i].getSize()>0){
					
					Player one = players.get(pokerHands[i].indexes.get(0));
					
					no++;
					one.rank = no;
					}
				}
	    		 
			}
			
			for(int i=0;i<players.size();i++)
			{
				for(int j=0;j<players.get(i).cards.size();j++)
				{
					players.get(i).cards.get(j).open();
					// The human's rank is stored inside the card loop, so a human with no cards
					// keeps the previous sitNGoRank.
					if(players.get(i).seatNo==PLAYER_SEAT) sitNGoRank = players.get(i).rank;
				}	
				
				MyPrint.print(players.get(i).seatNo+"--i-->"+players.get(i).rank);
				if(players.get(i).rank==1)
				{
					
					players.get(i).win = true;
					
					winingHand = players.get(i).hand;
					Vector<Cards> fiveCards = players.get(i).fiveCards;
					for(int k=0;k<players.get(i).fiveCards.size();k++)
					{
						for(int j=0;j<cards.size();j++)
						{
							// A board card of value 1 also matches a five-card entry of value 20
							// in the same suit; other values must match exactly.
							if(cards.get(j).val==1)
							{
								if(cards.get(j).suit==fiveCards.get(k).suit && (cards.get(j).val==fiveCards.get(k).val
										 || fiveCards.get(k).val == 20))
								{
									cards.get(j).win = true;
								}
							}
							else
							{
								if(cards.get(j).suit==fiveCards.get(k).suit && cards.get(j).val==fiveCards.get(k).val)
								{
									cards.get(j).win = true;
								}
							}
						}
					}
				}
			}
			distributeMoney(players);
		}
		else
		{ 
			 // winsByFold comes from everyOneFolded, so at most one player is unfolded here; if
			 // none is, nobody is paid.
			 foldWinPlayer = null;
				long mptyAmnt= 0;
				for(int i=0;i<players.size();i++)
				{
					if(players.get(i).folded)
					{
						 continue;
					}
					
					
					foldWinPlayer = players.get(i);
					foldWinPlayer.win = true;
				}
				
				for(int i=0;i<players.size();i++)
				{
					mptyAmnt+=players.get(i).onBet;
				}
				
				if(foldWinPlayer!=null)
				{
					foldWinPlayer.addBalance(mptyAmnt);
				}
		}
		 
		resetTimer.start();
	}

	/**
	 * Best unpaid rank: 0 (unranked, which includes folded players) and -1 (already paid) are
	 * skipped, and 0 is returned when none remain. Example: ranks 2, 0, -1 and 3 give 2.
	 */
	private int getMinRank(Vector<Player> playersList)
	{
		int min=10;
		for (int i = 0; i < playersList.size(); i++) {
			if(playersList.get(i).rank==0 || playersList.get(i).rank==-1)continue;
			
			if(playersList.get(i).rank<min)
			{
				min = playersList.get(i).rank;
			}
		}
		return (min!=10) ? min : 0;
	}
	
	/**
	 * Largest onBet among players of the given rank, 0 if there are none.
	 */
	private long getMaxBetOfRankCategory(int rank,Vector<Player> playersList)
	{
		long max = 0;
		for (int i = 0; i < playersList.size(); i++) {
			if(playersList.get(i).rank==rank)
			{
				if(playersList.get(i).onBet>max)
				{
					max = playersList.get(i).onBet;
				}
			}
		}
		return max;
	}
	
		// Splits the pot rank by rank, handling side pots when winners bet less than others.
		private void distributeMoney(Vector<Player> playersList) {
			// Each pass takes the best unpaid rank, caps every worse or unranked player's
			// contribution at that rank's largest bet and pools it in total, then pays the rank's
			// players their own bet up to the rank's smallest bet plus a share of total scaled by
			// that bet over the largest, split among holders. Example: A rank 1 bet 100, B rank 2
			// bet 300, C folded bet 300: A takes its 100 plus 100 from each, 300; B then takes its
			// remaining 200 plus C's 200, 400.
			int min;
			long max;
			long minBet;
			long maxBet;
			int noOfRankHolders;

			while ((min = getMinRank(playersList)) != 0)
			{
				 
				max = getMaxBetOfRankCategory(min, playersList);

				long total = 0;
				for (int i = 0; i < playersList.size(); i++)
				{
					if (playersList.get(i).rank > min || playersList.get(i).rank==0)
					{
						if (playersList.get(i).onBet > max)
						{
							playersList.get(i).onBet -= max;
							total += max;
						}
						else 
						{
							total += playersList.get(i).onBet;
							playersList.get(i).onBet = 0;
						}
					}
				}

				// Nobody worse put anything in, so this rank wins nothing more; the final loop
				// returns what is left.
				if (total == 0) {
					break;
				}

				while (total > 0) {
					maxBet = getMaxBetOfRankCategory(min, playersList);
					minBet = getMinBetOfRankCategory(min, maxBet,playersList);
					
					// With no holders left, stop so the loop cannot spin.
					if(getNoOfRankHolders(min, playersList)==0)
					{
						break;
					}
					for (int i = 0; i < playersList.size(); i++) {
						noOfRankHolders = getNoOfRankHolders(min, playersList);
						if (playersList.get(i).rank == min) {
						 

							// Players whose bet is the rank's smallest are fully paid and marked
							// -1; larger bettors get the smaller portion now and keep the rest of
							// onBet for the next pass.
							if (playersList.get(i).onBet == minBet) {
								 long toAdd = (long) ((total * ((float) minBet / maxBet))
										/ noOfRankHolders);
								playersList.get(i).addBalance(minBet + toAdd);
								 
								playersList.get(i).onBet = 0;
								playersList.get(i).rank = -1;
								
								giveWinningChips(playersList.get(i).seatNo);
								 
								if(playersList.get(i).seatNo==PLAYER_SEAT)
								{
									// Only the share won from others, not the human's own bet
									// returned, goes to total earnings, the mode's earnings and
									// the best single win.
									DataStore.getInstance().setPokerEarning( DataStore.getInstance().getPokerEarning(CasinoStore.getInstance().online)+toAdd,CasinoStore.getInstance().online);
								 
									if(mode!=PokerMode.All_In_Sit_N_Go && mode!=PokerMode.All_In && mode!=PokerMode.All_In_Holdem)
									{
										DataStore.getInstance().setPokerEarnings( DataStore.getInstance().getPokerEarnings()+toAdd);
									}
									else
									{
										DataStore.getInstance().setPokerAllinEarnings( DataStore.getInstance().getPokerAllinEarnings()+toAdd);
									}
									
									if(toAdd>DataStore.getInstance().getPokerHighestEarning(CasinoStore.getInstance().online))
									{
										DataStore.getInstance().setPokerHighestEarning( toAdd,CasinoStore.getInstance().online);
									}
								}
							} 
							else
							{
								playersList.get(i)
										.addBalance(
												(long) (minBet
														+ (total * ((float) minBet / maxBet))
														/ noOfRankHolders));
								
								giveWinningChips(playersList.get(i).seatNo);
								playersList.get(i).onBet -= minBet;
							}

							// total shrinks by the share just paid so later holders split what is
							// left.
							total = (long) (total - ((float) minBet / maxBet)
									* total / noOfRankHolders);

						}
					}
				}

			}

			// Returns whatever each player still has in onBet, such as a bet larger than anyone
			// could match.
			for(int i=0;i<playersList.size();i++)
			{
				playersList.get(i).addBalance(playersList.get(i).onBet);
				playersList.get(i).onBet = 0;
			}
		}

		

	private long getMax(long[] balances) 
	{
		long max=0;
		for (int i = 0; i < balances.length; i++) {
			if(balances[i]>max)
			{
				max = balances[i];
			}
		}
		return max;
	}

	private int getNoOfRankHolders(int rank,Vector<Player> playersList) {
		int no=0;
		for (int i = 0; i < playersList.size(); i++) {
			if(playersList.get(i).rank==rank)
			{
				no++;
			}
		}
		return no;
	}

	/**
	 * Starts from maxBet, so the result is the rank's smallest bet and never above maxBet.
	 */
	private long getMinBetOfRankCategory(int rank,long minBet,Vector<Player> playersList) 
	{
		for (int i = 0; i < playersList.size(); i++) {
			if(playersList.get(i).rank==rank)
			{
				if(playersList.get(i).onBet<minBet)
				{
					minBet = playersList.get(i).onBet;
				}
			}
		}
		return minBet;
	}

	/**
	 * Acts on clicks that touchUp marked; the else-if chain handles at most one of these buttons
	 * per frame, while gift buttons are checked separately. The call button checks when the acting
	 * player's bet already matches toBet and calls otherwise.
	 */
	private void handleClicks()
	{
		if(foldButton.isClicked())
		{
			manageTurn(Player.FOLD,0);
		}
		else if(helpButton.isClicked())
		{
			showHandRank = true;
		}
		else if(allinButton.isClicked())
		{
			manageTurn(Player.ALL_IN,0);
		}
		
		else if(nextTable.isClicked())
		{
			startNextSkipPoker();
		}
		
		else if(join.isClicked())
		{
			joinPlayerBack();
		}
		
		else if(callButton.isClicked())
		{
			if(players.get(turn).onBet==toBet)
			{
				manageTurn(Player.CHECK,0);
			}
			else
			{
				manageTurn(Player.CALL,0);
			}
		}
		
		else if(raiseButton.isClicked())
		{
			openRaise();
		}
		
		else if(foldUnfocus.isClicked())
		{
			autoFold = true;
		}
		
		else if(allinUnfocus.isClicked())
		{
			autoAllin = true;
		}
		
		else if(callUnfocus.isClicked())
		{
			// Arming auto-call remembers toBet so it can be dropped if someone raises before the
			// human's turn.
			autoCall = true;
			callAt = toBet;
		}
		
		else if(callAnyUnfocus.isClicked())
		{
			autoCallAny = true;
		}
		
		else if(foldFocus.isClicked())
		{
			autoFold = false;
		}
		
		else if(allinFocus.isClicked())
		{
			autoAllin = false;
		}
		
		else if(callFocus.isClicked())
		{
			autoCall = false;
		}
		
		else if(callAnyFocus.isClicked())
		{
			autoCallAny = false;
		}
		
		else if(chatButton.isClicked())
		{
			openChats();
		}
		
		// Gift buttons are indexed by seat, so i is the receiving seat and the human is the
		// sender.
		for(int i=0;i<giftButtons.length;i++)
		{
			if(giftButtons[i].isClicked())
			{
				openGifts(i,PLAYER_SEAT);
				break;
			}
		}
	}

	/**
	 * Opens the gift popup unless one is already open; the popup takes input through the screen's
	 * multiplexer.
	 */
	private void openGifts(final int to,final int from) 
	{
		if(giftPop == null)
		{
			giftPop = new GiftPop(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					giftPop = null;
					
				}
			}, this,to,from);
			giftPop.setMultiplexer(screen.multiplexer);
		}
	}
	

	private void openChats() 
	{
		if(chatPop == null)
		{
			chatPop = new ChatPop(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					chatPop = null;
					
				}
			}, this);
			chatPop.setMultiplexer(screen.multiplexer);
		}
	}

	/**
	 * Leaves the current Skip Poker table at once, even mid-hand, carrying the human's present
	 * balance to a new table built by setPlayersSkipStyle.
	 */
	private void startNextSkipPoker() 
	{
		startGame = false;
		playerTimer.reset();
		allGameOver = false;
		cardLength = 0;
		winsByFold = false;
		toBet= (long)(tableAmount*0.02f);
		autoCallAny = false;
		autoFold = false;
		autoCall = false;
		autoAllin = false;
		
		for(int i=0;i<pokerHands.length;i++)
		{
			pokerHands[i].clear();
		}
		
		

		Player player2 = getPlayer();
		
		if(player2!=null)
		{
			playerSkipChips = player2.getBalance();
		}
		else
		{
			playerSkipChips = 0;
		}
		cards.clear();
		cardNo = 0;
		distributed = false;
		setPlayersSkipStyle();
		changeCallButtonText();
	}

	/**
	 * The first press opens the raise popup and turns the raise button into CONFIRM; a press while
	 * it is open raises by the popup's amount and closes it, and closing puts back BET or RAISE
	 * depending on whether the human's bet matches toBet.
	 */
	private void openRaise()
	{
		if(raisePop == null)
		{
			raiseButton.setText("CONFIRM");
			raiseButton.setCustomPosition(20,26.5f);
			raisePop = new RaisePop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					raisePop = null;
					raiseButton.setCustomOff();
					if(player.onBet==toBet)
					{
					raiseButton.setText("BET");
					}
					else
					{
						raiseButton.setText("RAISE");
					}
					
				}
			}, this);
		}
		else
		{
			manageTurn(Player.RAISE,raisePop.getAmountToRaise());
					
					if(raisePop!=null)
					raisePop.cancel();
		}
	}

	/**
	 * Each time addPlayerTimer runs out, seats a bot in the lowest empty seat and redraws the
	 * limit between 10 and 19. The bot waits folded until the next hand; at Millionaire,
	 * Billionaire and Texas tables it brings 1 to 100 times the stake, elsewhere the stake.
	 */
	private void welcomeNewPlayer() 
	{
		if(!addPlayerTimer.isTimerStarted())
		{
			addPlayerTimer.start();
		}
		
		if(!addPlayerTimer.isTimeOver())return;
		
		
		
		
		int vacant = getVacantSeat();
		if(vacant==-1)
		{
			MyPrint.print("Poker.welcomeNewPlayer()-1");
			return;
		}
		
		MyPrint.print("Poker.welcomeNewPlayer()"+vacant);
		addPlayerTimer.reset();
		addPlayerTimer.changeTimeLimit(10+MathUtils.random.nextInt(10), true);
		long amnt = (mode==PokerMode.Millionaire || mode==PokerMode.Billionaire || mode == PokerMode.TEXAS_HOLDEM)?tableAmount*(MathUtils.random.nextInt(100)+1):tableAmount;
		Player player = new Player(amnt, false, casino, this);
		player.seatNo = vacant;
		player.setAvatarsIndex(players, players.size(), allAvatars);
		player.folded = true;
		

		// Inserting keeps players in seat order but shifts indexes, so turn is found again by the
		// acting player's seat.
		if(turn<players.size())
		{
			int seat = players.get(turn).seatNo;
			players.add(getIndexForPlayer(vacant),player);
			turn = getIndexOfSeatNo(seat);
		}
		else
		{
			players.add(getIndexForPlayer(vacant),player);
		}
		// raiseIndex and dealerIndex are positions too: those at or after the new seat move up one.
		if(raiseIndex>=getIndexOfSeatNo(vacant)) raiseIndex++;
		if(dealerIndex>=getIndexOfSeatNo(vacant)) dealerIndex++;
	}

	/**
	 * Lowest free seat other than the human's, or -1 when the table is full.
	 */
	private int getVacantSeat() 
	{
		for(int i=0;i<7;i++)
		{
			if(i==PLAYER_SEAT) continue;
			
			if(!seatOccupied(i))
			{
				return i;
			}
		}
		return -1;
	}

	private boolean seatOccupied(int i) 
	{
		for(int j=0;j<players.size();j++)
		{
			if(players.get(j).seatNo==i)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Reseats the human and charges the stored balance. At Millionaire, Billionaire and Texas
	 * tables the human brings all stored chips and is refused only when below the stake with 1000
	 * or less; elsewhere it costs exactly the stake and is refused when stored chips fall short.
	 * The human waits folded until the next hand.
	 */
	private void joinPlayerBack() {
		
		if(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)<tableAmount && (mode!=PokerMode.Millionaire && mode!=PokerMode.Billionaire && mode != PokerMode.TEXAS_HOLDEM || DataStore.getInstance().getAmount(CasinoStore.getInstance().online)<=1000))
		{
			openNoChipPop();
			return;
		}
		
		long amnt = (mode==PokerMode.Millionaire || mode==PokerMode.Billionaire || mode == PokerMode.TEXAS_HOLDEM)?DataStore.getInstance().getAmount(CasinoStore.getInstance().online):tableAmount;
		updateBalance(-amnt);
		Player player = new Player(amnt, false, casino, this);
		player.seatNo = PLAYER_SEAT;
		player.setAvatarsIndex(players, players.size(), allAvatars);
		player.folded = true;
		this.player = player;

		// Same index repair as in welcomeNewPlayer.
		if(turn<players.size())
		{
			int seat = players.get(turn).seatNo;
			players.add(getIndexForPlayer(PLAYER_SEAT),player);
			turn = getIndexOfSeatNo(seat);
		}
		else
		{
			players.add(getIndexForPlayer(PLAYER_SEAT),player);
		}
		if(raiseIndex>=getIndexOfSeatNo(PLAYER_SEAT)) raiseIndex++;
		if(dealerIndex>=getIndexOfSeatNo(PLAYER_SEAT)) dealerIndex++;
	}

	/**
	 * Same popup as openNoChipPop, worded for sending a gift.
	 */
	@Override
	public void openNoChipPopForGift() {
		if (noChipsPop == null) {
			noChipsPop = new NotEnoughChipsPop(null, null, new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					noChipsPop = null;

				}
			}, this,"SEND THIS GIFT");
		}
	}
	
	private void openNoChipPop() {
		if (noChipsPop == null) {
			noChipsPop = new NotEnoughChipsPop(null, null, new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					noChipsPop = null;

				}
			}, this,"JOIN THIS TABLE");
		}
	}

	@Override
	public void openBuyChips() {
		if (buyChipsPop == null) {
			buyChipsPop = new BuyChipsPop(null, null, new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					buyChipsPop = null;

				}
			},casino ,this);
		}
	}

	/**
	 * The popup takes input through the screen's multiplexer as well as through touchUp.
	 */
	@Override
	public void openFreeChips() {
		
		if (freeChipsPop == null)
		{
			freeChipsPop = new FreeChips(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					freeChipsPop = null;

				}
			},casino,this);

			 freeChipsPop.setMultiplexer(screen.multiplexer);
		}
		
	}
	
	/**
	 * Passes this class as the listener for the ad.
	 */
	@Override
	public void startVideo()
	{
		casino.playAd(this);
	}

	@Override
	public boolean canShowAd()
	{
		return casino.canShowVideo();
	}

	/**
	 * Index of a seat in players, or 0 when that seat is empty.
	 */
	private int getIndexOfSeatNo(int seat) 
	{
		for(int i=0;i<players.size();i++)
		{
			if(players.get(i).seatNo == seat)
			{
				return i;
			}
		}
		return 0;
	}

	/**
	 * Index at which a seat should be inserted to keep ascending seat order. Example: seats 0, 2
	 * and 5 with seat 3 give index 2; a seat above all gives players.size().
	 */
	private int getIndexForPlayer(int seat) 
	{
		for(int i=0;i<players.size();i++)
		{
			if(players.get(i).seatNo > seat)
			{
				return i;
			}
		}
		return players.size();
	}

	/**
	 * Draws the human's controls while betting is open. On the human's turn with no auto action
	 * armed it shows the action buttons, only fold and all-in in all-in modes; with one armed it
	 * performs it at once and clears every flag. Off turn it shows the pre-select toggles,
	 * relabelling call with the amount owed or CHECK. A folded human at Skip Poker sees the SKIP
	 * button.
	 */
	private void drawButtons(SpriteBatch batch) {

		if(!startGame) return;

		if(player == null)player = getPlayer();
		
		if(player!=null && !player.folded && !player.allIn)
		{
			buttonBar.draw(batch);
			drawHSM(batch);
			if(players.get(turn).seatNo==PLAYER_SEAT)
		{
				if(!autoAllin&&!autoCall&&!autoCallAny&&!autoFold)
			{
				if(mode==PokerMode.All_In || mode==PokerMode.All_In_Holdem || mode==PokerMode.All_In_Sit_N_Go)
				{
					foldButton.draw(batch);
					allinButton.draw(batch);
				}
				else
				{
					foldButton.draw(batch);
					allinButton.draw(batch);
					callButton.draw(batch);
					raiseButton.draw(batch);
				}
				
				 
			}
			else
			{
				if(autoFold)
				manageTurn(Player.FOLD,0);
				else if(autoAllin)
				manageTurn(Player.ALL_IN, 0);
				else if((autoCall && callAt==toBet) || autoCallAny)
				{
					if(players.get(turn).onBet==toBet)
					{
						manageTurn(Player.CHECK, 0);
					}
					else
					{
						manageTurn(Player.CALL, 0);
					}
				}
				autoCallAny = false;
				autoFold = false;
				autoCall = false;
				autoAllin = false;
				return;
			}
				
		}
		else
		{
			if(mode==PokerMode.All_In || mode==PokerMode.All_In_Holdem || mode==PokerMode.All_In_Sit_N_Go)
			{
				if(autoAllin) allinFocus.draw(batch);
				else allinUnfocus.draw(batch);
				
				if(autoFold) foldFocus.draw(batch);
				else foldUnfocus.draw(batch);
			}
			else
			{
				if(autoAllin) allinFocus.draw(batch);
				else allinUnfocus.draw(batch);
				
				if(autoFold) foldFocus.draw(batch);
				else foldUnfocus.draw(batch);
				
				if(player.onBet<toBet)
				{
					StringBuilder amount = view.getInKorMorB((toBet-player.onBet));
					// The text is compared first so the label is not rebuilt every frame.
					if(!callUnfocus.getText().equals("CALL "+amount))
					callUnfocus.setText("CALL "+amount);
					
					if(!callFocus.getText().equals("CALL "+amount))
					callFocus.setText("CALL "+amount);
					
				}
				else
				{
					if(!callUnfocus.getText().equals("CHECK"))
					callUnfocus.setText("CHECK");
					
					if(!callFocus.getText().equals("CHECK"))
					callFocus.setText("CHECK");
				}
				
				// A raise since arming cancels auto-call.
				if(autoCall && callAt<toBet)
				{
					autoCall = false;
				}
				
				if(autoCall) callFocus.draw(batch);
				else callUnfocus.draw(batch);
				
				if(autoCallAny) callAnyFocus.draw(batch);
				else callAnyUnfocus.draw(batch);
			}
			
			
		}
		
		}
		
		else if(player!=null && player.folded)
		{
			if(mode==PokerMode.Skip_Poker)
			{
				nextTable.draw(batch);
			}
		}
	}

	private void setFonts() 
	{
		smallFont = setFont(20, Color.GOLD);
	}

	/**
	 * The hand name is centred on x 100 above the strength bar.
	 */
	private void drawHSM(SpriteBatch batch) {
		hsmBar.draw(batch);
		smallFont.draw(batch, player.getHandName(cards), 100-MFont.getWidth(smallFont, player.getHandName(cards))/2,40);
		drawHSMFill(player.handStrength,batch);
	}

	/**
	 * Fill width is the given percent of the bar and the colour runs from red to green: 100 gives
	 * pure green, 20 gives 0.8 red with 0.2 green.
	 */
	private void drawStrength(SpriteBatch batch,int i,float percentage) 
	{
		hsmFill.setSize(hsmBar.getWidth()*percentage/100, hsmBar.getHeight());
		hsmFill.setColor(1-percentage/100, percentage/100, 0, 0.8f);
		hsmFill.draw(batch);
	}

	/**
	 * handStrength 0 is the strongest, a full bar, down to 9; categories 7 and 8 shrink as the
	 * board grows, and 9 with no board is judged from the hole cards alone.
	 */
	private void drawHSMFill(int handStrength,SpriteBatch batch) 
	{
		switch (handStrength) {

		case 0:
			drawStrength(batch,0, 100);
			
			break;

		case 1:
			drawStrength(batch,1, 95);
			
			break;

		case 2:
			drawStrength(batch,2, 90);
			
			break;

		case 3:
			drawStrength(batch,3, 80);
			
			break;

		case 4:
			drawStrength(batch,4, 75);			
			break;

		case 5:
			drawStrength(batch,5, 70);			
			break;

		case 6:
			drawStrength(batch,6, 60);			
			break;

		case 7:
			if (cards.size() == 3)  
			{
				drawStrength(batch,7, 50);			
			}
			else
			{
				drawStrength(batch,7, 40);			
			}
			break;

		case 8:

			if (cards.size() > 0) {
				if (cards.size() == 3) {
					drawStrength(batch,8, 30);			
				} else {
					drawStrength(batch,8, 15);			

				}

			} else {
				// Before any board is dealt, category 8 shows 70%.
				drawStrength(batch,8, 70);			

			}
			break;

		case 9:

			if (cards.size() > 0) {

				drawStrength(batch,9, 5);			
			} else {
				// Pre-flop category 9: suited hole cards give 50%, connected 40%, either card of
				// value 13 or 1 gives 30%, anything else 20%.
				if (player.cards.get(0).suit == player.cards.get(1).suit) 
				{

					drawStrength(batch,9, 50);			
				}

				else 
				{

					// Pre-flop, values a step apart count as connected: 5 and 6 give 5%13+1 = 6,
					// 12 and 13 give 12%13+1 = 13, and 13 and 1 give 13%13+1 = 1.
					if (player.cards.get(0).val % 13 + 1 == player.cards
							.get(1).val
							|| player.cards.get(1).val % 13 + 1 == player.cards
									.get(0).val) {

						// Connected but unsuited hole cards.
						drawStrength(batch,9, 40);			
					}

					else if (player.cards.get(0).val == 13
							|| player.cards.get(0).val == 1
							|| player.cards.get(1).val == 13
							|| player.cards.get(1).val == 1) {

						drawStrength(batch,9, 30);			
					} else {
						drawStrength(batch,9, 20);			
					}
				}
			}
			break;
		}
	}

	/**
	 * Bots act only once the board has caught up with cardLength, so no decision lands mid-deal;
	 * the human acts through buttons instead.
	 */
	private void manageGame() 
	{
		if (startGame && !allGameOver)
		{
			
			
			int input = -1;
			if (cards.size() == cardLength  && players.get(turn).seatNo!=PLAYER_SEAT)
			{
				input = players.get(turn).getInput(cards,toBet);
			}

			if (input != -1) 
			{

				if(mode==PokerMode.All_In || mode==PokerMode.All_In_Holdem || mode==PokerMode.All_In_Sit_N_Go)
				{
					input = changePlayerInputAllinShootOutStyle(input);
				}
				 
				manageTurn(input,0);
			}
		}
	}

	/**
	 * In all-in modes a call becomes all-in or fold on a coin flip, any raise becomes all-in, and
	 * every other input becomes a fold.
	 */
	private int changePlayerInputAllinShootOutStyle(int input) 
	{
		switch(input)
		{
		case Player.CALL:
			
			return MathUtils.random.nextBoolean()?Player.ALL_IN:Player.FOLD;
			
		case Player.RAISE:
		case Player.DOUBLE_RAISE:
			
			return Player.ALL_IN;
		
		}
		return Player.FOLD;
	}

	/**
	 * Public entry for chat lines; the last one is kept for someOneSaidPlayFast.
	 */
	@Override
	public void addChat(String msg,int seatNo) 
	{
		lastMessage = msg;
		messageSeat = seatNo;
		chatMsgs.add(new Chat(msgBox, msg, seatNo,smallFont));
	}
	
	/**
	 * Labels the acting player's move, found by turn rather than seatNo. It runs before the bet
	 * changes, so comparing onBet with toBet tells a call from a check and a raise from a bet.
	 */
	private void addChat(int move,int seatNo)
	{
		switch(move)
		{
		case Player.FOLD:
			players.get(turn).move = "FOLD";
			break;
			
		case Player.ALL_IN:
			players.get(turn).move = "ALL IN";
			break;
			
		case Player.CALL:
			if(players.get(turn).onBet<toBet)
			players.get(turn).move = "CALL";
			else
			players.get(turn).move = "CHECK";
			break;
			
			
		case Player.RAISE:
		case Player.DOUBLE_RAISE:
			
			if(players.get(turn).onBet<toBet)
			players.get(turn).move = "RAISE";
			else
			players.get(turn).move = "BET";
			break;
			
		case Player.CHECK:
			if(players.get(turn).onBet<toBet)
			players.get(turn).move = "CALL"; 
			else
			players.get(turn).move = "CHECK";
			break;
			
			
		}
		
	 
	}

	/**
	 * Applies an action for the player at turn, resets the turn timer and passes the turn; bots'
	 * moves are labelled first.
	 */
	private void manageTurn(int input,long amnt) 
	{
		if(turn<players.size() && players.get(turn).seatNo!=PLAYER_SEAT) addChat(input,players.get(turn).seatNo);
		switch(input)
		{
		case Player.FOLD:
			foldAnimation(turn);
			
			playerTimer.reset();
			changeTurn();
			break;
			
		case Player.ALL_IN:
			throughChips();
			// allIn returns the player's total bet; when it exceeds toBet it counts as a raise, so
			// action must come back around to this player.
			long toAdd = players.get(turn).allIn();
			if(toAdd>toBet)
			{
				raiseIndex=turn;
				toBet=toAdd;
			}
			playerTimer.reset();
			changeTurn();
			break;
			
		case Player.CALL:
			// Chips fly only when money moves; an already matched call plays the check sound.
			if(players.get(turn).onBet<toBet)
			{
				throughChips();
			}
			else
			{
				playSound(0);
			}
			players.get(turn).call(toBet);
			playerTimer.reset();
			changeTurn();
			break;
			
		case Player.RAISE:
			raiseIndex=turn;
			throughChips();
			// raise returns the new amount everyone must match.
			toBet=players.get(turn).raise(toBet,amnt);
			playerTimer.reset();
			changeTurn();
			break;
			
		case Player.DOUBLE_RAISE:
			raiseIndex=turn;
			throughChips();
			toBet=players.get(turn).doubleRaise(toBet);
			playerTimer.reset();
			changeTurn();
			break;
			
		case Player.CHECK:
			playSound(0);
			playerTimer.reset();
			changeTurn();
			break;
		
		}
	}
	
	private void throughChips() 
	{
		throwingAnimation.add(new ThrowAnimation(chips,players.get(turn).seatNo));
	}

	/**
	 * Ends the hand when one or no player is unfolded. When at most one player can still act and
	 * nobody able to pay owes chips, the board is run out to five cards and betting stops.
	 * Otherwise turn moves to the next player who can act, checking at each step whether action
	 * has returned to the raiser. On the human's turn it rings, vibrates if enabled and refreshes
	 * labels; off turn it closes any raise popup.
	 */
	private void changeTurn()
	{
		stopSound(0);
		if(everyOneFolded())
		{
			MyPrint.print("FOLDED");
			
			startGame = false;
			winsByFold = true;
			makeGameOver = true;
			 
			return;
		}
		else if(everyOneFoldedOrAllin())
		{
			MyPrint.print("ALLIN OR FOLDED");
			// With the board short, putCardOnDeck ends the hand once the fifth card lands; a full
			// board ends it now.
			if(cardLength<5)
			cardLength = 5;
			else
			{
				makeGameOver = true;
				startGame = false;	
			}
			allGameOver = true;
			return;
		}
		
		turn = (turn+1) % players.size();
		checkTurn();
		
		// startGame guards the loop because checkTurn can end the hand while stepping past
		// players.
		while((players.get(turn).folded || players.get(turn).allIn) && startGame)
		{
			turn = (turn+1) % players.size();
			checkTurn();
		}
		
		if(turn<players.size() && players.get(turn).seatNo==PLAYER_SEAT)
		{
			playSound(2);
			if(DataStore.getInstance().isVibration()){
			casino.vibrate();
			}
			changeCallButtonText();
		}
		else
		{
			if(raisePop!=null)
			raisePop.cancel();
		}
	}

	/**
	 * CHECK and BET when the human's bet matches toBet; otherwise ALL IN when calling would take
	 * the whole balance, else CALL with the owed amount shortened by getInKorMorB, and RAISE.
	 */
	private void changeCallButtonText() 
	{
		if(player==null ) return;
		if(player.onBet==toBet)
		{
			callButton.setText("CHECK");
			raiseButton.setText("BET");
		}
		else
		{
			if(toBet-player.onBet>=player.getBalance())
			{
				callButton.setText("ALL IN");
			}
			else
			callButton.setText("CALL "+view.getInKorMorB((toBet-player.onBet)));
			raiseButton.setText("RAISE");
		}
	}

	/**
	 * Counts players who can still act and returns false at once if one of them owes chips and
	 * still has some. Example: two all-in and one active with a matched bet gives true.
	 */
	private boolean everyOneFoldedOrAllin() 
	{
		int no=0;
		for(int i=0;i<players.size();i++)
		{
			if(players.get(i).folded || players.get(i).allIn)continue;
			no++;
			
			if(players.get(i).onBet<toBet && players.get(i).getBalance()>0)
			{
				return false;
			}
		}
		
		return (no<2);
	}

	/**
	 * Also sets winByFold on the last unfolded player, or on index 0 when everyone folded.
	 */
	private boolean everyOneFolded() 
	{
		int no=0;
		int lastRemeining = 0;
		for(int i=0;i<players.size();i++)
		{
			if(players.get(i).folded)continue;
			no++;
			lastRemeining = i;
		}
		players.get(lastRemeining).winByFold = no<=1;
		return no<=1;
	}

	/**
	 * Called each time turn moves. Reaching raiseIndex closes the street: an empty board opens the
	 * flop (3 cards), 3 cards the turn (4), 4 the river (5), and a full board ends the hand.
	 */
	private void checkTurn() {
		if (turn == raiseIndex) 
		{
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
			}
		}
	}
	
	private void drawChipsAnimation(SpriteBatch batch)
	{
		for(int i=0;i<throwingAnimation.size();i++)
		{
			 if(!throwingAnimation.get(i).animating)continue;
			
			throwingAnimation.get(i).draw(batch);
		}
	}

	/**
	 * Drives the per-turn countdown: an all-in player is passed at once, the timer is drawn while
	 * it runs, and on expiry a player with a matched bet checks while one who owes chips folds.
	 */
	private void drawTimer(SpriteBatch batch,OrthographicCamera camera)
	{
		if(!startGame || allGameOver) return;
		
		if(!playerTimer.isTimerStarted())
		{
			if(players.get(turn).allIn)
			{
				changeTurn();
				return;
			}
			
			playerTimer.start();
		}
		else if(!playerTimer.isTimeOver())
		{
			
			view.drawTimer(batch,playerTimer.getTimelimit(),playerTimer.getTimeInMillis(),players.get(turn).seatNo,this,camera);
		}
		else
		 {
			if(!players.get(turn).folded){
				if (players.get(turn).onBet == toBet) {
					manageTurn(Player.CHECK, 0);
				} else {
					manageTurn(Player.FOLD, 0);
				}
			}
			
			
			stopSound(0); 
		}
	 
	}
	
	private void drawFoldAnimation(SpriteBatch batch)
	{
		if(!foldAnimation) return;
		
		foldCard1.draw(batch);
		foldCard2.draw(batch);
	}
	
	private void drawCardAnimation(SpriteBatch batch)
	{
		if(!distributing)return;
			closedCard.draw(batch);
	}
	
	/**
	 * Queues a chip-win tween for a seat; render starts it.
	 */
	private void giveWinningChips(final int seatNo)
	{
		winningAnimation.add(new WinChipsAnimation(chips,seatNo));
	}
	
	//FOR WINNING CHIPS
	private void throughWinningChips(final WinChipsAnimation obj)
	{
		// Chips start at the pot (358, 260), fly to the seat staggered by 0.15 s, then shrink to
		// 0.35; for seats 0 to 2 the target is 100 pixels further left. On completion it plays the
		// coin sound and removes itself.
		Timeline timeline = Timeline.createParallel();
		
	for(int i=0;i<obj.chips.length;i++)
	{
		obj.chips[i].setPosition(358, 260);
		obj.chips[i].setScale(0.45f);
		obj.chips[i].setAlpha(1);
		
		
			obj.chips[i].setOrigin(chips[i].getWidth()/2, chips[i].getHeight()/2);
		
		timeline.push(Tween.to(obj.chips[i], SpriteAccessor.POSITION,0.5f).delay(i*0.15f).target(GameView.avaPos[obj.seatNo].x+20-((obj.seatNo<3)?100:0),GameView.avaPos[obj.seatNo].y-50));
		timeline.push(Tween.to(obj.chips[i], SpriteAccessor.SCALE,0.5f).delay(i*0.15f+0.5f).target(0.35f,0.35f));
	}
		
			timeline.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) 
				{
					if(type==TweenCallback.COMPLETE)
					{
						playSound(1);
						temp=(temp+1)%players.size();
						
						winningAnimation.remove(obj);
					}
				}
			});
		}
	
	private void throughChips(final ThrowAnimation throwAnimation)
	{
		// Chips fade in at the seat as a rising stack 5 pixels apart, staggered by 0.05 s, then
		// from 0.70 s slide to the pot at (358, 272.5); seats 0 to 2 start 100 pixels further
		// left.
		Timeline timeline = Timeline.createParallel();
		for(int i=0;i<throwAnimation.chips.length;i++)
		{
			throwAnimation.chips[i].setPosition(GameView.avaPos[throwAnimation.seatNo].x+20-((throwAnimation.seatNo<3)?100:0),GameView.avaPos[throwAnimation.seatNo].y-50);
			throwAnimation.chips[i].setScale(0.2f);
			throwAnimation.chips[i].setAlpha(0);
			
			
				throwAnimation.chips[i].setOrigin(chips[i].getWidth()/2, chips[i].getHeight()/2);
			
			timeline.push(Tween.to(throwAnimation.chips[i], SpriteAccessor.POSITION,0.25f).delay(i*0.05f).target(GameView.avaPos[throwAnimation.seatNo].x+20-((throwAnimation.seatNo<3)?100:0),GameView.avaPos[throwAnimation.seatNo].y-20-i*5));
			timeline.push(Tween.to(throwAnimation.chips[i], SpriteAccessor.SCALE,0.25f).delay(i*0.05f).target(0.35f,0.35f));
		 	timeline.push(Tween.to(throwAnimation.chips[i], SpriteAccessor.ALPHA,0.25f).delay(i*0.05f).target(1));
		 	
		 	
		 	timeline.push(Tween.to(throwAnimation.chips[i], SpriteAccessor.POSITION,0.25f).delay(i*0.05f+0.70f).target(358, 272.5f));
			timeline.push(Tween.to(throwAnimation.chips[i], SpriteAccessor.SCALE,0.25f).delay(i*0.05f+0.70f).target(0.45f,0.45f));
		}
		
			timeline.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) 
				{
					if(type==TweenCallback.COMPLETE)
					{
						playSound(1);
						temp=(temp+1)%players.size();
						
						throwingAnimation.remove(throwAnimation);
					}
				}
			});
		}
	
	/**
	 * Deals one board card per call: a card back flies from the deck to the next slot, and on
	 * landing a card is taken, at random or from fixCards, and opened. distributing blocks
	 * overlap, so render calls this frame after frame until the board reaches cardLength.
	 */
	private void putCardOnDeck()
	{
		if(distributing)return;
		
		distributing = true;
		closedCard.setRotation(0);
		closedCard.setScale(0.1f);
		closedCard.setOrigin(closedCard.getWidth()/2, closedCard.getHeight()/2);
		closedCard.setPosition(330, 225);
		distributeTimer.start();
		playSound(3);
		Timeline timeline = Timeline.createParallel();
		timeline.push(Tween.to(closedCard, SpriteAccessor.POSITION,0.5f).target(view.cardPos[cards.size()].x-60,view.cardPos[cards.size()].y-97));
		timeline.push(Tween.to(closedCard, SpriteAccessor.SCALE,0.5f).target(0.39375f,0.3594f));
		timeline.push(Tween.to(closedCard, SpriteAccessor.ROTATION,0.5f).target(-180));
		timeline.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if(type==TweenCallback.COMPLETE)
				{
					if(cards.size()<cardLength)
					{
						
						if(!gameFixed && winnerSeat==-1) 
						{
						int ranny;
						int ranny2;
						do
						{
							ranny = MathUtils.random.nextInt(4);
							ranny2 = MathUtils.random.nextInt(13);
						}
						while(numDrawn[ranny][ranny2]==1);
						cards.add(new Cards(ranny+1,ranny2+1));
						numDrawn[ranny][ranny2]=1; 
						}
						else
						{
						 
							// fixCards is indexed by the current board size, so cards come out in
							// the order they were drawn.
							cards.add(fixCards.get(cards.size()));
						}
						cards.lastElement().open();
						
						// When betting is over, the fifth card starts the showdown.
						if(allGameOver)
						{
							if(cards.size()==5 )
							{
								makeGameOver = true;
								startGame = false;	
							}
						}
					}
					 
					 
					distributing = false;
				}
			}
		});
	}
	
	/**
	 * Marks the player folded even while another fold animation runs, in which case none is shown.
	 * A bot's cards stop showing (cardGot 0) while the human's stay visible. Two card backs fly
	 * from the seat to the deck at (330, 225).
	 */
	private void foldAnimation(final int index) 
	{
		players.get(index).folded=true;
		if(foldAnimation) return;
		
		foldAnimation = true;
		if(players.get(index).seatNo!=PLAYER_SEAT)
		players.get(index).cardGot = 0;
		foldCard1.setScale((players.get(index).seatNo==PLAYER_SEAT)?0.35f:0.15f,(players.get(index).seatNo==PLAYER_SEAT)?0.35f:0.15f);
		foldCard1.setRotation(-180);
		foldCard1.setPosition(view.pCardPos[players.get(index).seatNo].x+((players.get(index).seatNo<3)?25:0)-((players.get(index).seatNo==PLAYER_SEAT)?45:40), view.pCardPos[players.get(index).seatNo].y-((players.get(index).seatNo==PLAYER_SEAT)?65:85));
		foldCard1.setOrigin(foldCard1.getWidth()/2, foldCard1.getHeight()/2);
		
		foldCard2.setScale((players.get(index).seatNo==PLAYER_SEAT)?0.35f:0.15f, (players.get(index).seatNo==PLAYER_SEAT)?0.35f:0.15f);
		foldCard2.setRotation(-170);
		foldCard2.setPosition(view.pCardPos[players.get(index).seatNo].x+((players.get(index).seatNo<3)?25:0)-((players.get(index).seatNo==PLAYER_SEAT)?30:25), view.pCardPos[players.get(index).seatNo].y-((players.get(index).seatNo==PLAYER_SEAT)?70:85));
		foldCard2.setOrigin(foldCard2.getWidth()/2, foldCard2.getHeight()/2);
		
		playSound(4);
		Timeline.createParallel()
				.push(Tween.to(foldCard1, SpriteAccessor.POSITION,0.6f).target(330,225))
				.push(Tween.to(foldCard2, SpriteAccessor.POSITION,0.6f).target(330,225))
				.push(Tween.to(foldCard1, SpriteAccessor.SCALE,0.6f).target(0.1f,0.1f))
				.push(Tween.to(foldCard2, SpriteAccessor.SCALE,0.6f).target(0.1f,0.1f))
				.push(Tween.to(foldCard1, SpriteAccessor.ROTATION,0.6f).target(0))
				.push(Tween.to(foldCard2, SpriteAccessor.ROTATION,0.6f).target(0))
				.start(
				CasinoStore.getInstance().getTweenManager())
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if (type == TweenCallback.COMPLETE) {
							foldAnimation = false;
						}

					}
				});
	}
	
	/**
	 * Deals one hole card per call, moving round the table from distributeTurn and skipping folded
	 * players. After the second round it opens the human's cards, starts betting and counts a game
	 * played.
	 */
	private void distributeCards() 
	{
		if(distributing)return;
		
		distributing = true;
		closedCard.setRotation(0);
		closedCard.setScale(0.1f);
		closedCard.setOrigin(closedCard.getWidth()/2, closedCard.getHeight()/2);
		closedCard.setPosition(320+17.5f, 210);
		
		distributeTimer.start();
		playSound(3);
		Timeline timeline = Timeline.createParallel();
		timeline.push(Tween.to(closedCard, SpriteAccessor.POSITION,0.25f).target(view.pCardPos[players.get(distributeTurn).seatNo].x+((players.get(distributeTurn).seatNo<3)?25:0)-((cardNo==0)?(players.get(distributeTurn).seatNo==PLAYER_SEAT)?45:40:(players.get(distributeTurn).seatNo==PLAYER_SEAT)?30:25),
				view.pCardPos[players.get(distributeTurn).seatNo].y-((cardNo==0)?(players.get(distributeTurn).seatNo==PLAYER_SEAT)?65:85:(players.get(distributeTurn).seatNo==PLAYER_SEAT)?70:85)));
		timeline.push(Tween.to(closedCard, SpriteAccessor.SCALE,0.25f).target((players.get(distributeTurn).seatNo==PLAYER_SEAT)?0.35f:0.15f,(players.get(distributeTurn).seatNo==PLAYER_SEAT)?0.35f:0.15f));
		timeline.push(Tween.to(closedCard, SpriteAccessor.ROTATION,0.25f).target((cardNo==0)?-180:-170));
		timeline.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) 
			{
				if(type==TweenCallback.COMPLETE)
				{
					dealerCount = 0;
					players.get(distributeTurn).cardGot = cardNo+1;
					distributeTurn = (distributeTurn+1)%players.size();
					while(players.get(distributeTurn).folded)
					{
						distributeTurn = (distributeTurn+1)%players.size();
					}
					// A new round of cards starts when the deal wraps to index 0.
					if(distributeTurn==0)
					{
						cardNo++;
					}
					
					if(cardNo==2){
						distributed=true;
						Player player2 = getPlayer();
						if(player2!=null)
						{
							for(int i=0;i<player2.cards.size();i++)
							{
								player2.cards.get(i).open();
							}
						}
						 
						startGame = true;
						if(player2!=null)
						{
							MyPrint.print("Increaaaaaaaaaaaaaaaaaaasing");
							DataStore.getInstance().setPokerPlayed(DataStore.getInstance().getPokerPlayed(CasinoStore.getInstance().online)+1,CasinoStore.getInstance().online);
						}
					}
					
					
					distributing = false;
				}
			}
		});
	}

	/**
	 * Returns the cached human or searches by seat; null when the human is not seated.
	 */
	@Override
	public Player getPlayer()
	{
		if(player!=null)return player;
		
		for(int i=0;i<players.size();i++)
		{
			if(players.get(i).seatNo==PLAYER_SEAT)
			return players.get(i);
		}
		
		return null;
	}
	
	private void drawPlayerCards(SpriteBatch batch)
	{
		view.drawPlayersCards(players,allCards,cardBack,batch);
	}

	private void drawCardsOnDeck(SpriteBatch batch)
	{
		view.drawCardsOnDeck(cards,allCards,cardBack,batch);
	}
	
	 
	/**
	 * Bets stay hidden until the first deal delay has passed.
	 */
	private void drawBets(SpriteBatch batch) 
	{
		if(players.size()==0) return;

		if (!startTimer.isTimeOver())
			return;

		view.drawBet(players, playerBetChip, chip, balanceSprite, batch);
		
	}
	
	private void drawPlayers(SpriteBatch batch) 
	{
		if(players.size()==0)return;
		
		view.drawPokerPlayers(players,frame,winner,move,turn,timerColor,giftButtons,batch);
		
		
	}
	 
	@Override
	public boolean touchDown(int x,int y,int pointer,int button)
	{
		return false;
	}

	/**
	 * Returns true when a touch is consumed. An open popup takes every touch, in this order; then
	 * the hand-rank overlay, help and chat buttons, JOIN, gift buttons and avatar taps. On the
	 * human's turn it marks an action button; off turn it flips an auto-action toggle or marks
	 * SKIP. Marked buttons act in the next handleClicks.
	 */
	@Override
	public boolean touchUp(Vector3 pos)
	{
		if(!enable) return true;
		
		if(connectionPop!=null)
		{
			return true;
		}
		
		if(profile!=null)
		{
			profile.handleTouch(pos.x,pos.y);
			 return true;
		}
		
		if(showHandRank)
		{
			showHandRank = false;
			return true;
		}
		
		if(videoRewardPop!=null)
		{
			videoRewardPop.handleTouch(pos);
			 return true;
		}
		 
		if(freeChipsPop!=null)
		{
			freeChipsPop.handleTouch(pos);
			 return true;
		}
		
		if(buyChipsPop!=null)
		{
			buyChipsPop.handleTouch(pos);
			 return true;
		}
		
		if(noChipsPop!=null)
		{
			noChipsPop.handleTouch(pos);
			 return true;
		}
		
		if(sitNGoRankPop!=null)
		{
			sitNGoRankPop.handleTouch(pos);
			 return true;
		}
		
		if(confirmationPop!=null)
		{
			confirmationPop.handleTouch(pos.x,pos.y);
			 return true;
		}

		if(exitPop!=null)
		{
			exitPop.handleTouch(pos.x,pos.y);
			 return true;
		}
		
		if(tourPop!=null)
		{
			tourPop.handleTouch(pos.x,pos.y);
			 return true;
		}
		
		if(koLosePop!=null)
		{
			koLosePop.handleTouch(pos);
			 return true;
		}
		
		if(raisePop!=null)
		{
			// While the raise popup is open the raise button reads CONFIRM, and tapping it
			// confirms the raise.
			if(raiseButton.contains(pos))
			{
				raiseButton.setClicked();
			}
			else
			raisePop.handleTouch(pos.x,pos.y);
			
			return true;
		}
		
		
		if(chatPop!=null)
		{
			chatPop.handleTouch(pos.x,pos.y);
			 return true;
		}
		
		if(giftPop!=null)
		{
			giftPop.handleTouch(pos.x,pos.y);
			 return true;
		}
		 
		if(helpButton.contains(pos))
		{
			helpButton.setClicked();
			return true;
		}
		
		if(chatButton.contains(pos))
		{
			chatButton.setClicked();
			return true;
		}
		 
		
		 
		if(player==null && mode!=PokerMode.Sit_N_Go && mode!=PokerMode.All_In_Sit_N_Go && mode!=PokerMode.Knock_Out)
		{
			if(distributed)
			{
				// There is no return here, so a JOIN tap also reaches the checks below.
				if(join.contains(pos))
				{
					join.setClicked();
				}
			}
		}
		
		if(players.size()>0)
		{
			if(giftsClicked(pos))
			return true;
			
			if(playerClicked(pos))
				return true;
			
			if(turn<players.size() && players.get(turn).seatNo==PLAYER_SEAT)
			{
				if(mode==PokerMode.All_In || mode==PokerMode.All_In_Holdem || mode==PokerMode.All_In_Sit_N_Go)
				{
					if(foldButton.contains(pos))
					{
						foldButton.setClicked();
					}
					else if(allinButton.contains(pos))
					{
						allinButton.setClicked();
					}
					
					return true;
				}
				 
				if(foldButton.contains(pos))
				{
					foldButton.setClicked();
				}
				else if(allinButton.contains(pos))
				{
					allinButton.setClicked();
				}
				else if(callButton.contains(pos))
				{
					callButton.setClicked();
				}
				else if(raiseButton.contains(pos))
				{
					raiseButton.setClicked();
				}
			}
			else
			{
				if(player!=null)
				{
					if(player.folded && mode==PokerMode.Skip_Poker && nextTable.contains(pos))
					{
						nextTable.setClicked();
						
						return true;
					}
					
					if(player.folded || player.allIn) return false;
					
					if(mode==PokerMode.All_In || mode==PokerMode.All_In_Holdem || mode==PokerMode.All_In_Sit_N_Go)
					{
						 if(foldUnfocus.contains(pos) || foldFocus.contains(pos))
						{
							// XOR flips the toggle, so a second tap disarms it.
							autoFold ^= true;
							
							
						}
						else if(allinUnfocus.contains(pos) || allinFocus.contains(pos))
						{
							autoAllin ^= true;
							
						}
						
						return true;
					}
					
					if(foldUnfocus.contains(pos) || foldFocus.contains(pos))
					{
						autoFold ^= true;
						
					}
					else if(allinUnfocus.contains(pos) || allinFocus.contains(pos))
					{
						autoAllin ^= true;
						
					}
					else if(callUnfocus.contains(pos) || callFocus.contains(pos))
					{
						autoCall ^= true;
						if(autoCall) callAt = toBet;
					}
					else if(callAnyUnfocus.contains(pos) || callAnyFocus.contains(pos))
					{
						autoCallAny ^= true;
						
						
					}
					
					
				}
			}
		}
		return false;
	}

	 
	/**
	 * Buttons are looked up by each seated player's seat.
	 */
	private boolean giftsClicked(Vector3 pos) 
	{
		for(int i=0;i<players.size();i++)
		{
			if(giftButtons[players.get(i).seatNo].contains(pos))
			{
				giftButtons[players.get(i).seatNo].setClicked();
				
				return true;
			}
		}
		return false;
	}

	/**
	 * Bots only; the hit circle is moved onto each avatar in turn.
	 */
	private boolean playerClicked(Vector3 pos) {
		for(int i=0;i<players.size();i++)
		{
			if(players.get(i).seatNo==PLAYER_SEAT) continue;
			
			circle.setPosition(GameView.avaPos[players.get(i).seatNo]);
			
			if(circle.contains(pos.x,pos.y))
			{
				 openProfile(players.get(i));
				return true;
			}
		}
		return false;
	}

	/**
	 * Online bots show their entry in CasinoStore.onlinePlayers by avatarIndex; offline ones show
	 * stats stored in DataStore under their name.
	 */
	private void openProfile(final Player clickedPlayer) {

		if (profile == null)
		{
			if(CasinoStore.getInstance().online)
			{
			profile = new ProfilePop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					profile = null;
					
				}
			}, CasinoStore.getInstance().onlinePlayers.get(clickedPlayer.avatarIndex).points,		CasinoStore.getInstance().onlinePlayers.get(clickedPlayer.avatarIndex).avatar,
					CasinoStore.getInstance().onlinePlayers.get(clickedPlayer.avatarIndex).name, CasinoStore.getInstance().onlinePlayers.get(clickedPlayer.avatarIndex).highestHand, CasinoStore.getInstance().onlinePlayers.get(clickedPlayer.avatarIndex).winStreak,
					CasinoStore.getInstance().onlinePlayers.get(clickedPlayer.avatarIndex).winPercentage,
					clickedPlayer.seatNo);
			}
			else
			{
				// Win rate in percent, trimmed to one decimal when longer than three characters.
				// Example: 2 of 3 gives "66.66667", shown as "66.6"; no games played gives "0".
				String rate = ""+(DataStore.getInstance().getBotPokerPlayed(clickedPlayer.name)==0?0:(float)DataStore.getInstance().getBotPokerWon(clickedPlayer.name)/DataStore.getInstance().getBotPokerPlayed(clickedPlayer.name)*100.0f+"");
				if(rate.length()>3) rate = rate.substring(0, rate.indexOf(".")+2);
				profile = new ProfilePop(null, null, new DialogCloseInterface() {
					
					@Override
					public void makeItNull() {
						profile = null;
						
					}
				},DataStore.getInstance().getBotPoints(clickedPlayer.name),
				clickedPlayer.avatar,
				clickedPlayer.name, DataStore.getInstance().getBotHighestHand(clickedPlayer.name), DataStore.getInstance().getBotWinStreak(clickedPlayer.name),
				rate, clickedPlayer.seatNo);
			}
		}

	}

	/**
	 * Drags move the raise popup's amount by y while it is open.
	 */
	@Override
	public boolean touchDragged(int x,int y,int pointer)
	{
		if(!enable) return true;
		
		if(raisePop!=null)
		{
			raisePop.handleDrag(y);
			
			
		}
		
		return true;
	}
	
	@Override
	public boolean mouseMoved (int x, int y) {
		return false;
	}
	
	 @Override
	 public boolean scrolled (int amount) {
		return false;
	}

	 @Override
	 public boolean keyDown (int keycode) {
			return false;
		}

		@Override
		public boolean keyUp (int keycode) {
			return false;
		}

		@Override
		public boolean keyTyped (char character) {
			return false;
		}
		
		/**
		 * The back key closes the topmost overlay in a fixed order and opens the exit popup only
		 * when none is open.
		 */
		@Override
		public void openExitPop() 
		{
			if(showHandRank)
			{
				showHandRank = false;
			}
			else
			if(profile!=null)
			profile.cancel();
			else if(freeChipsPop!=null)freeChipsPop.handleExit();
			else if(buyChipsPop!=null)buyChipsPop.cancel();
			else if(noChipsPop!=null)noChipsPop.cancel();
			else if(tourPop!=null)tourPop.cancel();
			else if(koLosePop!=null)koLosePop.cancel();
			else if(sitNGoRankPop!=null)sitNGoRankPop.cancel();
			else if(videoRewardPop!=null)videoRewardPop.cancel();
			else if(raisePop!=null)raisePop.cancel();
			else if(chatPop!=null)chatPop.cancel();
			else if(giftPop!=null)giftPop.cancel();
			else if(exitPop!=null)exitPop.cancel();
			else if(confirmationPop!=null)confirmationPop.cancel();
			else if(exitPop==null)
			{
				exitPop = new ExitPop(null, null, new DialogCloseInterface()
				{
					
					@Override
					public void makeItNull()
					{
						exitPop = null;
						
					}
				}, this);
			}
		}
		
		@Override
		public void openConfirmationPop(final boolean closeTab)
		{
			
			if(confirmationPop==null)
			{
				confirmationPop = new ConfirmExitPop(null, null, new DialogCloseInterface()
				{
					
					@Override
					public void makeItNull()
					{
						confirmationPop = null;
						
					}
				}, this,closeTab);
			}
			
		}
		
		/**
		 * Outside Sit-N-Go, knock-out, Millionaire, Billionaire and Texas tables, the human's
		 * table chips go back to the stored balance before the tab closes.
		 */
		@Override
		public void closeTab()
		{
			if(player!=null && mode!=PokerMode.Sit_N_Go && mode!=PokerMode.All_In_Sit_N_Go && mode!=PokerMode.Knock_Out && mode!=PokerMode.Millionaire && mode!=PokerMode.Billionaire && mode!=PokerMode.TEXAS_HOLDEM)
			{
				DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)+player.getBalance(),CasinoStore.getInstance().online);
			}
			
			screen.updateData();
			screen.closeTab(this);
		}

		/**
		 * Same chip return as closeTab, then the game chooser replaces this table.
		 */
		@Override
		public void exitToLobby() 
		{
			if(player!=null && mode!=PokerMode.Sit_N_Go && mode!=PokerMode.All_In_Sit_N_Go && mode!=PokerMode.Knock_Out && mode!=PokerMode.Millionaire && mode!=PokerMode.Billionaire && mode!=PokerMode.TEXAS_HOLDEM)
			{
				DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)+player.getBalance(),CasinoStore.getInstance().online);
				
			}
			
			screen.updateData();
			screen.startGame(this, new GameChooser(screen, casino));
		}
		
		/**
		 * Charges a new entry and rebuilds the table with setPlayersNormally, or opens the
		 * not-enough-chips popup when stored chips fall short.
		 */
		public void startSitNGoAgain() 
		{
			if(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)<tableAmount)
			{
				openNoChipPop();
			}
			else
			{
				updateBalance(-tableAmount);
				for(int i=0;i<pokerHands.length;i++)
				{
					pokerHands[i].clear();
				}
				
				
				players.clear();
				cards.clear();
				cardNo = 0;
				 startGame = false;
				 
				 distributed = false;
				 rankShown = false;
				 
				 allGameOver  = false;
				 sitNGoRank = 0;
				 cardLength = 0;
				 // The new table's first hand is dealt at random, like a new table's.
				 gameFixed = false;
				 winnerSeat = -1;
				 
				 playerTimer.reset();
				 throwingAnimation.clear();
				 setPlayersNormally();
				 changeCallButtonText();
			}
			
			
		}
		
		/**
		 * Guards against an empty table and a turn index past the end.
		 */
		@Override
		public boolean isPlayerTurn() 
		{
			
			return players.size()>0 && turn<players.size() && players.get(turn).seatNo == PLAYER_SEAT;
		}

		/**
		 * Timer colour stored here and passed to drawPokerPlayers.
		 */
		@Override
		public Color getColor() {
			return timerColor;
		}

		@Override
		public void setColor(Color c) 
		{
			timerColor = c;
			
		}

		/**
		 * Adds to the stored balance, or charges when negative, and tells the screen the same
		 * amount.
		 */
		@Override
		public void updateBalance(long amount)
		{
			DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)+amount,CasinoStore.getInstance().online);
			screen.updateBalance(amount);
		}
		
		/**
		 * A watched video adds 5000 chips and flags the reward popup for the next render pass; a
		 * skipped one adds nothing.
		 */
		@Override
		public void onVideoCompleted(String videoId, boolean skipped) 
		{
			if(!skipped)
			{
				showVideoRewardPop = true;
				updateBalance(5000);
			}
		}
		
		private void showVideoRewardPop() {
			if(!showVideoRewardPop) return;
			
			showVideoRewardPop = false;
			if(videoRewardPop == null)
			{
				videoRewardPop = new VideoRewardPop(null, null, new DialogCloseInterface() {
					
					@Override
					public void makeItNull() {
						videoRewardPop = null;
						
					}
				}, this);
			}
		}
		
		/**
		 * First-round stakes only; a final-round table is four times its first-round stake, e.g.
		 * 20000, and marked finalRound.
		 */
		public boolean isFirstRound()
		{
			return !finalRound && (tableAmount == 5000 || tableAmount == 25000 || tableAmount == 100000 || tableAmount == 500000 || tableAmount == 2500000
					|| tableAmount == 10000000 || tableAmount == 50000000 
					|| tableAmount == 100000000 || tableAmount == 500000000 || tableAmount == 1000000000 || tableAmount == 5000000000l);
		}
		
		/**
		 * Retry after a knock-out loss: a first-round table rebuys at its own stake, a final at a
		 * quarter of it. Example: losing a 100000 final charges 25000 for a new 25000 round.
		 */
		public void startKOTournamentAgain() 
		{
			if(isFirstRound())
			{
				if(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)<tableAmount)
				{
					openNoChipPop();
				}
				else
				{
					updateBalance(-tableAmount);
					screen.startGame(this,new PokerGame(casino, tableAmount, mode,screen, true));
				}
				
			}
			else
			{
				if(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)<tableAmount/4)
				{
					openNoChipPop();
				}
				else
				{
					updateBalance(-tableAmount/4);
					screen.startGame(this,new PokerGame(casino, tableAmount/4, mode,screen, true));
				}
			}
		}
		
		/**
		 * True when the last chat line equals entry 8 or 9 of ChatPop.msgs and came from another
		 * seat.
		 */
		@Override
		public boolean someOneSaidPlayFast(int seatNo) 
		{
			return (lastMessage.equals(ChatPop.msgs[8]) || lastMessage.equals(ChatPop.msgs[9])) && messageSeat!=seatNo;
		}
		
		/**
		 * Removes the gift shown at one seat.
		 */
		@Override
		public void unGift(int seat)
		{
			for(int i=0;i<players.size();i++)
			{
				if(players.get(i).seatNo==seat)
				{
					players.get(i).gift = null;
					return;
				}
			}
		}
		
		@Override
		public void onFetchCompleted() 
		{
		}

		@Override
		public void onFetchFailed()
		{
		}
		
		
		
		@Override
		public Vector<Player> getPlayers() {
			
			return players;
		}

		/**
		 * Removes gifts from every seat except the given one.
		 */
		@Override
		public void unGiftAll(int seat)
		{
			for(int i=0;i<players.size();i++)
			{
				if(players.get(i).seatNo!=seat)
				{
					players.get(i).gift = null;
				}
			}
		}

		@Override
		public void removeGiftAnimation(GiftSend giftSend) {
			giftAnimation.remove(giftSend);
			
		}

		@Override
		public void addGiftAnimation(GiftSend giftSend) 
		{
			 
			giftAnimation.add(giftSend);
			
		}

		@Override
		public long getToBet() {
			
			return toBet;
		}

		@Override
		public boolean getStartGame() {
			return startGame;
		}

		@Override
		public boolean getWinsByFold() {
			return winsByFold;
		}

		@Override
		public GameHands[] getPokerHands() {
			
			return pokerHands;
		}

		@Override
		public GameHands[] getFakeHands() {
			
			return fakeHands;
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

		@Override
		public boolean isGame() 
		{
			return true;
		}

		@Override
		public void onVideoStarted() {
			
		}

		@Override
		public void swipeLeft()
		{
		}

		@Override
		public void swipeRight() 
		{
		}
		
}
