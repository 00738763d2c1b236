/*
 * Runs the poker lobby. It draws a rotating ring of ten game-mode buttons and, once a mode is
 * picked, a second ring of ten stake tables, with header and footer buttons for chips, bonus,
 * spins, video rewards, profile, ranking and missions around them. Input works in two steps:
 * touchUp and the swipe methods only mark buttons as clicked or rotate a ring, and the next render
 * pass calls handleClicks to act on those marks, then polls flags that callbacks set (bonus tween,
 * video completion, store flags) to open popups or start a game. Each popup lives in its own
 * field; the field stays non-null while the popup is open and its close callback clears it. While
 * a popup is open it is drawn over the lobby, takes touches in a fixed priority order and blocks
 * swipes. Entering a table goes through openTable, which prices the table from the tier index and
 * the club, final-round and step-up flags, takes the fee through DataStore and hands a new
 * PokerGame to the GameScreen.
 */
package com.drarato.poker.screens;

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
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.StringBuilder;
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
import com.drarato.poker.animations.Bubbles;
import com.drarato.poker.challenges.WeeklyChallenge;
import com.drarato.poker.games.PlayerRanking;
import com.drarato.poker.games.PokerGame;
import com.drarato.poker.games.PokerMode;
import com.drarato.poker.interfaces.MultiScreen;
import com.drarato.poker.interfaces.WatchVideoListener;
import com.drarato.poker.popups.BonusOffer;
import com.drarato.poker.popups.BuyChipsPop;
import com.drarato.poker.popups.CloseTabPop;
import com.drarato.poker.popups.ConnectionErrorPop;
import com.drarato.poker.popups.FeedbackPop;
import com.drarato.poker.popups.FreeChips;
import com.drarato.poker.popups.FreeSpinPop;
import com.drarato.poker.popups.FriendsPop;
import com.drarato.poker.popups.GoodBadGamePop;
import com.drarato.poker.popups.MillionBillionPop;
import com.drarato.poker.popups.MissionPop;
import com.drarato.poker.popups.MultiplierTimePop;
import com.drarato.poker.popups.NotEnoughChipsPop;
import com.drarato.poker.popups.Profile;
import com.drarato.poker.popups.RankingPop;
import com.drarato.poker.popups.ReviewPop;
import com.drarato.poker.popups.Settings;
import com.drarato.poker.popups.StepUpPop;
import com.drarato.poker.popups.TableInfoPop;
import com.drarato.poker.popups.TodayInAppOffer;
import com.drarato.poker.popups.TournamentPop;
import com.drarato.poker.popups.VideoRewardPop;
import com.drarato.poker.popups.WelcomePop;
import com.drarato.poker.sounds.CasinoSound;

import java.text.DecimalFormat;

/**
 * Serves as a MultiScreen tab of GameScreen, drawn full size through render or shrunk through
 * renderSmall, and as the WatchVideoListener that casino.playAd(this) reports back to through
 * onVideoCompleted.
 */
public class GameChooser implements MultiScreen, WatchVideoListener {
    private GameScreen screen;
    private Poker casino;
    private SpriteBatch batch;
    /**
     * The secondary camera and batch belong to this lobby and are used only by renderSmall;
     * dispose releases secondaryBatch but not batch, which comes from CasinoStore and is shared.
     */
    private final OrthographicCamera secondaryCamera;
    private final SpriteBatch secondaryBatch;
    private boolean enable;
    private int gameIndex = 2;
    /**
     * tempButtons holds whichever ring array was last passed to moveButtons or moveTournaments;
     * the tween completion callback reads this field to finalise scales, and dispose disposes it
     * as well.
     */
    private MyButton[] tableButtons, pokerButtons, tempButtons;
    private Sprite bg, footer, lowerHeader, profilePic, onlinePic, rankingAvatar, loadingSprite;
    private Vector2[] gamePositions = new Vector2[]{new Vector2(400, 150), new Vector2(650, 260), new Vector2(400, 350), new Vector2(150, 260)};
    private MyButton chipBar, profileFrame, settings, buyChips, freeChips, watchVideo, multiplier, freeSpinner, bonus, friends, stepUp, rankingFrame, mission;
    private BitmapFont tinyFont, smallFont, bigFont, mediumFont, weeklyFont;
    /**
     * The six show* flags mean "table picker open for this mode", and handlePokerButtons sets at
     * most one of them; buttonAnimation is true while a ring tween runs and blocks new rotations;
     * the club, texasHoldem and stepUpGame flags make getTableAmount or openTable treat the table
     * as free.
     */
    private boolean showClassic, showAllin, showHoldem, showKOs, buttonAnimation, billionaireClub, millionaireClub, openPokerTable,
            showVideoRewardPop, showConnectionError, showSkip, loading, texasHoldem, showSitNGo, showBonusOffer, multiplierAd, showMultiplierTimeExtendPop,
            startStepUpGame, stepUpGame, rankingAvatarSet, bonusAnimation, startFinalRound;
    /**
     * playerLimit is the number of online players, counted from the front of the list, whose
     * images must be loaded before drawLoading opens the table.
     */
    private int playerLimit;
    /**
     * level is cached by getLvlWidth for the "Level" label; pokerIndex is the mode at the front of
     * the mode ring; tableIndex is the tier at the front of the stake ring and the tier openTable
     * prices.
     */
    private int level, pokerIndex, tableIndex;
    /**
     * rankingArr comes from CasinoStore when online, or is built and sorted by win percentage in
     * arrangeRanking when offline; entry 0 supplies the avatar shown in the ranking frame.
     */
    private PlayerRanking[] rankingArr;
    private FriendsPop friendsPop;
    private Settings settingsPop;
    private RankingPop rankingPop;
    private TournamentPop tourPop;
    private BonusOffer bonusOffer;
    private StepUpPop stepUpPop;
    private WelcomePop welcomePop;
    private GoodBadGamePop goodOrBadPop;
    private CloseTabPop closeTabsPop;
    private FreeSpinPop freeSpinPop;
    private TableInfoPop tableInfo;
    private FreeChips freeChipsPop;
    private ReviewPop reviewPop;
    private MultiplierTimePop multiplierTimePop;
    private FeedbackPop feedbackPop;
    private VideoRewardPop videoRewardPop;
    public Profile profile;
    private ConnectionErrorPop connectionPop;
    private NotEnoughChipsPop noChipsPop;
    private TodayInAppOffer todayInAppOffer;
    private BuyChipsPop buyChipsPop;
    public boolean stepUpAd;
    /**
     * These four chip sprites fly from the bonus button to the chip bar during giveBonus and are
     * drawn only while bonusAnimation is true.
     */
    private Sprite[] chips;
    private MissionPop missionPop;
    private MillionBillionPop milBilPop;
    /**
     * Ten ring slots for the mode buttons. Slot 0 is the front, bottom-centre at (400,125), slot 5
     * is the back at (400,370), and the other slots mirror each other left and right;
     * moveTournaments puts the button at pokerIndex into slot 0.
     */
    private Vector2[] pokerPositions = new Vector2[]{new Vector2(400, 125), new Vector2(650, 135), new Vector2(685, 235), new Vector2(650, 325), new Vector2(515, 360),
            new Vector2(400, 370), new Vector2(285, 360), new Vector2(150, 325), new Vector2(115, 235), new Vector2(150, 135)};
    /**
     * Ten ring slots for the stake tables, arranged the same way as pokerPositions; slot k holds
     * table (tableIndex + k) % 10.
     */
    private Vector2[] pokerTablePositions = new Vector2[]{new Vector2(400, 100), new Vector2(615, 175), new Vector2(690, 240), new Vector2(615, 290), new Vector2(520, 325),
            new Vector2(400, 340), new Vector2(280, 325), new Vector2(185, 290), new Vector2(110, 240), new Vector2(185, 175)};
    /**
     * tempStr is one builder that getInKorMorB reuses, so every call overwrites the text the
     * previous call returned.
     */
    private StringBuilder tempStr = new StringBuilder();
    /**
     * Ten decorative bubbles drawn on top of everything else inside the batch each frame.
     */
    private Bubbles[] bubbles = new Bubbles[10];
    /**
     * One dealer sprite per table tier; drawButtons places them by ring slot, not by tier.
     */
    private Sprite[] dealer = new Sprite[10];
    private WeeklyChallenge weekChallenge = new WeeklyChallenge();
    private DecimalFormat format;
    /**
     * City names indexed by table tier, matching getTableAmount's tiers 0–9; openStepUp and the
     * picker read them by the same index.
     */
    private StringBuilder[] countryName = new StringBuilder[]{new StringBuilder("ATLANTIC CITY"), new StringBuilder("MOSCOW"), new StringBuilder("SINGAPORE"), new StringBuilder("BARCELONA"),
            new StringBuilder("LONDON"), new StringBuilder("PARIS"), new StringBuilder("LOS ANGELES"), new StringBuilder("DUBAI"),
            new StringBuilder("LAS VEGAS"), new StringBuilder("MONTE CARLO")};
    /**
     * Per-slot scales, largest at slot 0 and smallest at slot 5, symmetric so that slots k and
     * 10−k match; pokerTableScale is for tables and pokerScale for mode buttons.
     */
    private float[] pokerTableScale = new float[]{0.8f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f};
    private float[] pokerScale = new float[]{0.75f, 0.55f, 0.45f, 0.375f, 0.3f, 0.25f, 0.3f, 0.375f, 0.45f, 0.55f};
    /**
     * dealerY holds the dealer sprite's y per table slot, and pokerTextY the custom label height
     * that moveButtons' callback gives to the button in each slot.
     */
    private int[] dealerY = new int[]{120, 172, 227, 267, 292, 297, 292, 267, 227, 172};
    private int[] pokerTextY = new int[]{100, 90, 80, 70, 65, 60, 65, 70, 80, 90};
    /**
     * lvlBar is the black track and lvlFill the gold part whose width getLvlWidth sets to the
     * fraction of the current level reached.
     */
    private Sprite lvlBar, lvlFill;

    /**
     * The order matters: setSprite must create tableButtons and the ranking data before
     * setTableAccordingToBalance indexes tableButtons and starts the first ring animation.
     */
    public GameChooser(GameScreen screen, Poker casino) {
        this.screen = screen;
        this.casino = casino;
        this.batch = CasinoStore.getInstance().getSpriteBatch();
        this.secondaryCamera = new OrthographicCamera();
        // The secondary view uses the same 800×480 design space as the main view.
        secondaryCamera.setToOrtho(false, 800, 480);
        // Zoom goes from the default 1 to 2.2, so the small view shows an area 2.2 times wider and
        // taller, which makes the whole lobby appear shrunk.
        secondaryCamera.zoom += 1.2f;
        secondaryCamera.update();
        this.secondaryBatch = new SpriteBatch();
        setSprite();
        setFonts();
        setTableAccordingToBalance();
    }

    /**
     * Puts at the front the most expensive table the balance can pay for. Balance 30,000: tier 0
     * (5,000) and tier 1 (25,000) are affordable, tier 2 (100,000) is not, so tableIndex = 1.
     * Balance 1,000: tier 0 already costs more, so it stays 0. Balance 2,000,000,000: no tier
     * costs more, so tier 9.
     */
    private void setTableAccordingToBalance() {
        long balance = DataStore.getInstance().getAmount(CasinoStore.getInstance().online);
        boolean found = false;
        for (int i = 0; i < tableButtons.length; i++) {
            if (getTableAmount(i) > balance) {
                // The tier just below the first one that costs more than the balance; when even
                // tier 0 costs more, tier 0 is kept instead of going to −1.
                tableIndex = i != 0 ? (i - 1) : i;
                found = true;
                break;
            }
        }
        // No tier costs more than the balance, so the top tier is the most expensive one the
        // player can pay for.
        if (!found) tableIndex = tableButtons.length - 1;
        // Runs the 0.5 s ring tween that moves every table into its slot for the new tableIndex.
        moveButtons();
    }

    /**
     * These five fonts are created once and released in dispose; the other label fonts made
     * through setFont in setSprite go to the buttons.
     */
    private void setFonts() {
        tinyFont = setFont(20, Color.GOLD);
        smallFont = setFont(25, Color.WHITE);
        bigFont = setFont(70, Color.GOLD);
        mediumFont = setFont(35, Color.GOLD);
        weeklyFont = setFont(25, Color.GOLDENROD);
    }

    /**
     * Online, the ranking comes ready-made from CasinoStore. Offline, every bot and the player get
     * an entry with their win percentage, avatar index and points, and the array is then sorted.
     */
    private void arrangeRanking(TextureAtlas graphics) {
        if (CasinoStore.getInstance().online) {
            rankingArr = CasinoStore.getInstance().rankingArr;
            return;
        }
        // One slot per avatar plus one for the player. The loop fills avatarNames.length slots, so
        // the array is only fully filled when that count equals the avatar list size.
        rankingArr = new PlayerRanking[CasinoStore.getInstance().getAllAvatar(graphics).size() + 1];
        for (int i = CasinoStore.avatarNames.length - 1; i >= 0; i--) {
            // Win percentage is won/played × 100, guarded so that zero games gives 0 and not a
            // division by zero; 3 wins in 12 games gives 25.
            float percentage = DataStore.getInstance().getBotPokerPlayed(CasinoStore.avatarNames[i]) == 0 ? 0 :
                    ((float) DataStore.getInstance().getBotPokerWon(CasinoStore.avatarNames[i])) / DataStore.getInstance().getBotPokerPlayed(CasinoStore.avatarNames[i]) * 100;
            // Bots are stored in reverse: the last name goes to slot 0 and the first name to slot
            // avatarNames.length − 1. The avatar index passed is the bot's position in
            // avatarNames.
            rankingArr[CasinoStore.avatarNames.length - 1 - i] = new PlayerRanking(CasinoStore.avatarNames[i], percentage, i, DataStore.getInstance().getBotPoints(CasinoStore.avatarNames[i]));
        }
        float percentage = DataStore.getInstance().getPokerPlayed(false) == 0 ? 0 :
                ((float) DataStore.getInstance().getPokerWon(false)) / DataStore.getInstance().getPokerPlayed(false) * 100;
        // The player entry always uses the offline counters (false), because this branch only runs
        // offline.
        rankingArr[rankingArr.length - 1] = new PlayerRanking("Player", percentage, DataStore.getInstance().getSelectedAvatar(), DataStore.getInstance().getPoints(false));
        rankingArr = sortAccToWinPercentage(rankingArr);
    }

    /**
     * Insertion sort by winPercentage, highest first, done in place on the array passed in and
     * returned. Equal percentages are never swapped, so ties keep their earlier order: [40, 70,
     * 70] becomes [70, 70, 40] with the first 70 still first.
     */
    private PlayerRanking[] sortAccToWinPercentage(PlayerRanking[] arr) {
        for (int i = 1; i < arr.length; i++) {
            if (arr[i].winPercentage > arr[i - 1].winPercentage) {
                for (int j = i; j > 0; j--) {
                    if (!(arr[j].winPercentage > arr[j - 1].winPercentage)) break;
                    PlayerRanking temp = arr[j];
                    arr[j] = arr[j - 1];
                    arr[j - 1] = temp;

                }
            }
        }
        return arr;
    }

    /**
     * Runs once per render pass and acts on the clicked marks that touchUp set. Mode buttons are
     * checked first and end the pass, and the remaining buttons are tried in a fixed order with
     * only the first match handled.
     */
    private void handleClicks() {
        for (int i = 0; i < pokerButtons.length; i++) {
            if (pokerButtons[i].isClicked()) {
                handlePokerButtons(i);
                return;
            }
        }
        if (buyChips.isClicked()) {
            openBuyChips();
        } else if (friends.isClicked()) {
            openFriends();
        } else if (bonus.isClicked()) {
            // The bonus is paid only when more than five Timer.HALF_HOUR units have passed since
            // the last recorded bonus time; otherwise a countdown popup opens.
            if (Timer.getCurrentTime() - DataStore.getInstance().getBonusTime() > Timer.HALF_HOUR * 5) {
                giveBonus();
            } else {
                showBonusTimer();
            }
        } else if (tableButtons[tableIndex].isClicked()) {
            if (showKOs) openTournament(getTableAmount(tableIndex));
            else showTableInfo(getTableAmount(tableIndex));
        } else if (freeChips.isClicked()) {
            openFreeChips();
        } else if (settings.isClicked()) {
            openSettings();
        } else if (freeSpinner.isClicked()) {
            openFreeSpin();
        } else if (chipBar.isClicked()) {
            openBuyChips();
        } else if (profileFrame.isClicked()) {
            openProfile();
        } else if (watchVideo.isClicked()) {
            startVideo();
        } else if (multiplier.isClicked()) {
            addMultiplier();
        } else if (stepUp.isClicked()) {
            openStepUp();
        } else if (mission.isClicked()) {
            openMission();
        } else if (rankingFrame != null && rankingFrame.isClicked()) {
            showRanking();
        }
    }

    /**
     * Every open* method here follows one pattern: create the popup only if its field is null, and
     * pass a close callback that sets the field back to null. A repeated call while the popup is
     * open does nothing, and closing it allows it to open again.
     */
    private void openMission() {
        if (missionPop == null) {
            missionPop = new MissionPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    missionPop = null;
                }
            }, this);
        }
    }

    /**
     * The step-up offer shows the first tier the balance cannot pay for, with that tier's price
     * and city; startStepUpGame later uses the same tier.
     */
    private void openStepUp() {
        if (stepUpPop == null) {
            int index = getNextTableIndex();
            stepUpPop = new StepUpPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    stepUpPop = null;
                }
            }, getTableAmount(index), countryName[index], this);
        }
    }

    /**
     * Returns the cheapest tier that costs more than the balance, or the top tier if every tier is
     * affordable. Balance 30,000 gives tier 2 (100,000); balance 5,000 gives tier 1, because 5,000
     * is not more than 5,000.
     */
    private int getNextTableIndex() {
        long balance = DataStore.getInstance().getAmount(CasinoStore.getInstance().online);
        for (int i = 0; i < tableButtons.length; i++) {
            if (getTableAmount(i) > balance) return i;
        }
        return tableButtons.length - 1;
    }

    /**
     * Marks the next completed video as a multiplier reward, so onVideoCompleted extends the
     * multiplier time instead of paying chips.
     */
    private void addMultiplier() {
        multiplierAd = true;
        startVideo();
    }

    /**
     * The fee shown is the front table's price at the moment of the click, including the ×4
     * final-round factor if that flag is set.
     */
    private void showTableInfo(long tableAmount) {
        if (tableInfo == null) {
            tableInfo = new TableInfoPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    tableInfo = null;
                }
            }, tableAmount, this);
        }
    }

    /**
     * Friends, ranking, free chips and profile are built on the shared stage and given the
     * screen's input multiplexer, unlike the other popups, which get a null stage.
     */
    private void openFriends() {
        if (friendsPop == null) {
            friendsPop = new FriendsPop(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    friendsPop = null;
                }
            }, casino, this);
            friendsPop.setMultiplexer(screen.multiplexer);
        }
    }

    /**
     * Opens BonusOffer with true, the variant used before the bonus is ready; showBonusOffer opens
     * the same popup with false after a bonus has been paid.
     */
    private void showBonusTimer() {
        if (bonusOffer == null) {
            bonusOffer = new BonusOffer(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    bonusOffer = null;
                }
            }, true, this, casino);
        }
    }

    /**
     * Pays the timed bonus through an animation: chips fly from the bonus button to the chip bar,
     * and the balance and bonus time change only when the whole timeline completes. The
     * bonusAnimation guard stops a second tap from starting another payout while chips are still
     * moving.
     */
    private void giveBonus() {
        if (bonusAnimation) return;
        bonusAnimation = true;
        for (int i = 0; i < chips.length; i++) {
            // Every chip restarts from the bonus button, so a second run of the animation does not
            // begin where the last one ended.
            chips[i].setPosition(bonus.getX(), bonus.getY());
        }
        Timeline t = Timeline.createParallel();
        for (int i = 0; i < chips.length; i++) {
            // Each chip takes 1 s and starts 0.15 s after the one before it, so with four chips
            // the last one starts at 0.45 s and the timeline ends at 1.45 s.
            t.push(Tween.to(chips[i], SpriteAccessor.POSITION, 1f).delay(i * 0.15f).target(chipBar.getX() + 2.5f, chipBar.getY() + 2.5f));
        }
        t.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Only COMPLETE is handled: it adds 2,500 chips, stamps the bonus time, which also
                // stops the bonus button spinning, and raises showBonusOffer so the next render
                // opens the offer popup.
                if (type == TweenCallback.COMPLETE) {
                    bonusAnimation = false;
                    showBonusOffer = true;
                    updateBalance(2500);
                    DataStore.getInstance().setBonusTime();
                }
            }
        });
    }

    /**
     * Passes the same rankingArr that the lobby uses for the top-player avatar.
     */
    private void showRanking() {
        if (rankingPop == null) {
            rankingPop = new RankingPop(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    rankingPop = null;
                }
            }, rankingArr, casino);
            rankingPop.setMultiplexer(screen.multiplexer);
        }
    }

    /**
     * Only raises a flag; the popup itself is created in drawConnectionError during the next
     * render, alongside the other popups.
     */
    public void showConnectionError() {
        showConnectionError = true;
    }

    /**
     * Clears the flag before creating the popup, so one request creates at most one popup even if
     * an earlier one is still open.
     */
    private void drawConnectionError() {
        if (!showConnectionError) return;
        showConnectionError = false;
        if (connectionPop == null) {
            connectionPop = new ConnectionErrorPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    connectionPop = null;
                }
            });
        }
    }

    /**
     * Clears a pending request that has not been drawn yet, and cancels an open popup.
     */
    public void closeConnectionError() {
        showConnectionError = false;
        if (connectionPop != null) {
            connectionPop.cancel();
        }
    }

    /**
     * Starts a game at the front table. The fee is 0 for step-up games and for the clubs and Texas
     * Hold'em, which makes getTableAmount return 0. A balance below the fee opens the
     * not-enough-chips popup instead. Balance 150,000 at tier 2: the fee is 100,000, the balance
     * becomes 50,000, and the screen is told −100,000.
     */
    public void openTable() {
        long tableAmount = stepUpGame ? 0 : getTableAmount(tableIndex);
        if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < tableAmount) {
            // The ×4 price holds for this opening only; the lobby's later tables are priced as usual.
            startFinalRound = false;
            openOutOfChipsPop();
            return;
        }
        // In the final round the fee is checked at ×4 but never deducted, so that round starts
        // without touching the balance.
        if (tableAmount > 0 && !startFinalRound) {
            DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) - tableAmount, CasinoStore.getInstance().online);
            screen.updateBalance(-tableAmount);
        }
        // The game always gets the tier price, even when no fee was taken (step-up, clubs, Texas
        // Hold'em); the last argument tells it whether a fee was paid.
        PokerGame table = new PokerGame(casino, getTableAmount(tableIndex), getPokerMode(), screen, tableAmount != 0);
        // Passes the final-round state to the game so it plays that round.
        table.finalRound = startFinalRound;
        screen.startGame(this, table);
    }

    /**
     * The label passed in is the action the popup says the player lacks chips for.
     */
    private void openOutOfChipsPop() {
        if (noChipsPop == null) {
            noChipsPop = new NotEnoughChipsPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    noChipsPop = null;
                }
            }, this, "JOIN THIS TABLE");
        }
    }

    /**
     * The first set flag wins in this order, so if several are set, Classic beats Hold'em and so
     * on, and Normal is returned when none is set.
     */
    private PokerMode getPokerMode() {
        if (showClassic) return PokerMode.Normal;
        if (showHoldem) return PokerMode.Holdem;
        if (showAllin) return PokerMode.All_In;
        if (showSkip) return PokerMode.Skip_Poker;
        if (showSitNGo) return PokerMode.Sit_N_Go;
        if (millionaireClub) return PokerMode.Millionaire;
        if (billionaireClub) return PokerMode.Billionaire;
        if (texasHoldem) return PokerMode.TEXAS_HOLDEM;
        if (showKOs) return PokerMode.Knock_Out;
        return PokerMode.Normal;
    }

    /**
     * Maps a mode button index to its action. Modes 0, 1, 3, 6, 7 and 8 open the table picker by
     * setting their show flag; 2, 4 and 5 go straight to a table or an entry check; 9 only shows a
     * toast.
     */
    private void handlePokerButtons(int i) {
        // Clears every picker flag first, so only one picker mode is ever active; the club, Texas
        // Hold'em and step-up flags are not part of this reset.
        showKOs = showSitNGo = showSkip = showHoldem = showClassic = showAllin = false;
        switch (i) {
            case 0:
                showClassic = true;
                break;
            case 1:
                showHoldem = true;
                break;
            case 2:
                openTexasHoldem();
                break;
            case 3:
                showAllin = true;
                break;
            case 4:
                openMillionaireTable();
                break;
            case 5:
                openBillionaireTable();
                break;
            case 6:
                showKOs = true;
                break;
            case 7:
                showSkip = true;
                break;
            case 8:
                showSitNGo = true;
                break;
            case 9:
                casino.showToast("It is under maintenance!!");
        }
    }

    /**
     * Checks the balance against the front tier's price before opening the tournament popup, which
     * also gets whether the first round at that price was already won.
     */
    private void openTournament(long tableAmount) {
        if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < tableAmount) {
            openOutOfChipsPop();
            return;
        }
        if (tourPop == null) {
            tourPop = new TournamentPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    tourPop = null;
                }
            }, this, casino, tableAmount, DataStore.getInstance().isFirstRoundWon(tableAmount, CasinoStore.getInstance().online), false);
        }
    }

    /**
     * Texas Hold'em needs a balance of at least 1,000 to enter; setting texasHoldem makes
     * getTableAmount return 0, so openTable takes no fee.
     */
    private void openTexasHoldem() {
        if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < 1000) {
            openOutOfChipsPop();
            return;
        }
        texasHoldem = true;
        openTable();
    }

    /**
     * Three outcomes: a balance below 1,000 gets the out-of-chips popup; a balance below
     * 1,000,000,000 gets the billionaire entry popup; otherwise the club opens at once. With
     * 5,000,000 chips the entry popup appears.
     */
    private void openBillionaireTable() {
        if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < 1000) {
            openOutOfChipsPop();
            return;
        }
        if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < 1000000000) {
            showMillionBillionEntryPop(true);
            return;
        }
        enterBillionaireClub();
    }

    /**
     * Same steps as the billionaire club, with a 1,000,000 threshold; a balance of 5,000,000
     * enters directly.
     */
    private void openMillionaireTable() {
        if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < 1000) {
            openOutOfChipsPop();
            return;
        }
        if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < 1000000) {
            showMillionBillionEntryPop(false);
            return;
        }
        enterMillionaireClub();
    }

    /**
     * The boolean selects the billionaire (true) or millionaire (false) version of the entry
     * popup.
     */
    private void showMillionBillionEntryPop(final boolean billionaire) {
        if (milBilPop == null) {
            milBilPop = new MillionBillionPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    milBilPop = null;
                }
            }, billionaire, this, casino);
        }
    }

    /**
     * Public so that showSpin and other classes can open the wheel; the null check makes repeated
     * calls harmless.
     */
    public void openFreeSpin() {
        if (freeSpinPop == null) {
            freeSpinPop = new FreeSpinPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    freeSpinPop = null;
                }
            }, casino, this);
        }
    }

    private void openSettings() {
        if (settingsPop == null) {
            settingsPop = new Settings(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    settingsPop = null;
                }
            }, screen, this);
        }
    }

    /**
     * Built on the shared stage with the input multiplexer, the same way as friends and profile.
     */
    public void openFreeChips() {
        if (freeChipsPop == null) {
            freeChipsPop = new FreeChips(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    freeChipsPop = null;
                }
            }, casino, this);
            freeChipsPop.setMultiplexer(screen.multiplexer);
        }
    }

    /**
     * Adds amount to the balance stored in DataStore and then notifies the screen with the change,
     * not the new total. A negative amount deducts, and no lower bound is checked here.
     */
    public void updateBalance(long amount) {
        DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + amount, CasinoStore.getInstance().online);
        screen.updateBalance(amount);
    }

    /**
     * Builds every lobby sprite and button in the 800×480 design space; all sizes and positions
     * below are in that space.
     */
    private void setSprite() {
        TextureAtlas graphics = MyAssetManager.getInstance().getGraphics();
        // Must run first, because rankingFrame is created below only when rankingArr is non-empty.
        arrangeRanking(graphics);
        bg = graphics.createSprite("sbg");
        chips = new Sprite[]{graphics.createSprite("bluechip"), graphics.createSprite("redchip"), graphics.createSprite("greenchip"), graphics.createSprite("blackchip")};
        // The bonus chips are drawn at half their atlas size.
        for (int i = 0; i < chips.length; i++) chips[i].setSize(chips[i].getWidth() * 0.5f, chips[i].getHeight() * 0.5f);
        chipBar = new MyButton(graphics.createSprite("chipsBar"), null, "", true, false, false, null, null);
        // Centres the chip bar horizontally on x = 585.
        chipBar.setPosition(585 - chipBar.getWidth() / 2, 395);
        mission = new MyButton(graphics.createSprite("mission"), null, "", true, false, false, null, null);
        mission.setSize(mission.getWidth() * 0.7f, mission.getHeight() * 0.7f);
        mission.setPosition(162.5f, 390);
        profileFrame = new MyButton(graphics.createSprite("frame"), null, "", true, false, false, null, null);
        profileFrame.setSize(profileFrame.getWidth() * 0.4f, profileFrame.getHeight() * 0.4f);
        profileFrame.setColor(Color.GOLD);
        profileFrame.setPosition(5, 375);
        // The avatar fills 94% of the frame and is centred in it: each corner is offset by 47% of
        // the frame size from the frame centre. A 100×100 frame at (5,375) gives a 94×94 picture
        // at (8,378).
        profilePic = new Sprite(CasinoStore.getInstance().getAllAvatar(graphics).get(DataStore.getInstance().getSelectedAvatar()));
        profilePic.setBounds(profileFrame.getX() + profileFrame.getWidth() / 2 - profileFrame.getWidth() * 47 / 100,
                profileFrame.getY() + profileFrame.getHeight() / 2 - profileFrame.getHeight() * 47 / 100, profileFrame.getWidth() * 94 / 100f, profileFrame.getHeight() * 94 / 100f);
        // Online with a downloaded picture, that picture is drawn over the chosen avatar at the
        // same bounds.
        if (CasinoStore.getInstance().online && CasinoStore.getInstance().onlinePic != null) {
            onlinePic = new Sprite(CasinoStore.getInstance().onlinePic);
            onlinePic.setBounds(profilePic.getX(), profilePic.getY(), profilePic.getWidth(), profilePic.getHeight());
        }
        // The ranking frame shows the leader's avatar under a "Top Players" label.
        if (rankingArr != null && rankingArr.length > 0) {
            rankingFrame = new MyButton(graphics.createSprite("frame"), null, "", true, false, false, null, null);
            rankingFrame.setSize(rankingFrame.getWidth() * 0.325f, rankingFrame.getHeight() * 0.325f);
            rankingFrame.setColor(Color.GOLD);
            rankingFrame.setPosition(320, 390);
            rankingFrame.setText("Top Players", setFont(25, Color.GOLDENROD));
            rankingFrame.setCustomPosition(50, 30);
            // An offline leader's avatar comes from the local avatar list at that entry's index.
            // An online leader instead gets setAvatar(casino), and render copies the resulting
            // avatar in once it is non-null.
            if (!rankingArr[0].online) {
                rankingAvatar = new Sprite(CasinoStore.getInstance().getAllAvatar(graphics).get(rankingArr[0].index));
                rankingAvatar.setBounds(rankingFrame.getX() + rankingFrame.getWidth() / 2 - rankingFrame.getWidth() * 47 / 100,
                        rankingFrame.getY() + rankingFrame.getHeight() / 2 - rankingFrame.getHeight() * 47 / 100, rankingFrame.getWidth() * 94 / 100f, rankingFrame.getHeight() * 94 / 100f);
            } else {
                rankingArr[0].setAvatar(casino);
            }
            MyPrint.print("Entering");
        }
        settings = new MyButton(graphics.createSprite("setting"), null, "", true, false, false, null, null);
        settings.setSize(settings.getWidth() * 0.6f, settings.getHeight() * 0.6f);
        buyChips = new MyButton(graphics.createSprite("buyChips"), null, "", true, false, false, null, null);
        buyChips.setSize(buyChips.getWidth() * 0.6f, buyChips.getHeight() * 0.6f);
        freeChips = new MyButton(graphics.createSprite("freechips"), null, "", true, false, false, null, null);
        freeChips.setSize(freeChips.getWidth() * 0.6f, freeChips.getHeight() * 0.6f);
        freeSpinner = new MyButton(graphics.createSprite("Spin Wheel"), null, "", true, false, false, null, null);
        freeSpinner.setSize(freeSpinner.getWidth() * 0.15f, freeSpinner.getHeight() * 0.15f);
        settings.setPosition(740, 385);
        stepUp = new MyButton(graphics.createSprite("stepup"), null, "", true, false, false, null, null);
        stepUp.setSize(stepUp.getWidth() * 0.85f, stepUp.getHeight() * 0.85f);
        // stepUp sits 10 px left of the settings button, centred on it vertically.
        stepUp.setPosition(settings.getX() - stepUp.getWidth() - 10, settings.getY() + settings.getHeight() / 2 - stepUp.getHeight() / 2);
        bonus = new MyButton(graphics.createSprite("blackchip"), null, "", false, true, false, null, null);
        bonus.setSize(bonus.getWidth() * 0.5f, bonus.getHeight() * 0.5f);
        // The bonus chip is centred under the settings button at y = 340, and animateBonusButton
        // spins it while a bonus is available.
        bonus.setPosition(settings.getX() + settings.getWidth() / 2 - bonus.getWidth() / 2, 340);
        bonus.setText("Bonus", setFont(23, Color.GOLDENROD));
        bonus.setCustomHeight(-4);
        buyChips.setPosition(5, 0);
        freeChips.setPosition(175, 0);
        freeSpinner.setPosition(630, 0);
        watchVideo = new MyButton(graphics.createSprite("Watch Video"), null, "", true, false, false, null, null);
        // The video button is sized from the free-chips button, not from its own sprite, so the
        // two footer buttons match.
        watchVideo.setSize(freeChips.getWidth() * 0.95f, freeChips.getHeight() * 0.95f);
        watchVideo.setPosition(345, 0);
        // Each label gets a fresh Color copied from GOLDENROD, so a later change to one label's
        // colour cannot alter the shared constant.
        watchVideo.setText("5K Chips", setFont(25, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
        watchVideo.setCustomPosition(55, 25);
        multiplier = new MyButton(graphics.createSprite("up"), null, "", true, false, false, null, null);
        multiplier.setSize(multiplier.getWidth() * 0.95f, multiplier.getHeight() * 0.95f);
        multiplier.setPosition(505, 0);
        multiplier.setText("+2X", setFont(25, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
        multiplier.setCustomPosition(75, 25);
        buyChips.setText("Buy Chips", setFont(25, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
        freeChips.setText("Free Chips", setFont(25, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
        freeSpinner.setText("Free Spin", setFont(25, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
        buyChips.setCustomPosition(55, 25);
        freeChips.setCustomPosition(55, 25);
        freeSpinner.setCustomPosition(72.5f, 25);
        footer = graphics.createSprite("header");
        // Ten mode buttons that share one sprite name; only the label text and colours differ,
        // with gold text for the two clubs (indices 4 and 5).
        pokerButtons = new MyButton[]{new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false, true, Color.WHITE, Color.GREEN),
                new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false, true, Color.WHITE, Color.GREEN),
                new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false, true, Color.WHITE, Color.GREEN),
                new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false, true, Color.WHITE, Color.GREEN),
                new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN),
                new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN),
                new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false, true, Color.WHITE, Color.GREEN),
                new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false, true, Color.WHITE, Color.GREEN),
                new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false, true, Color.WHITE, Color.GREEN),
                new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false, true, Color.WHITE, Color.GREEN)};
        // Each mode button is a 352×183 box centred on its starting slot, and setScaleFactor
        // matches that slot's scale. The ring starts with button i in slot i because pokerIndex
        // starts at 0.
        for (int i = 0; i < pokerButtons.length; i++) {
            pokerButtons[i].setSize(352, 183);
            pokerButtons[i].setPosition(pokerPositions[i].x - pokerButtons[i].getWidth() / 2, pokerPositions[i].y - pokerButtons[i].getHeight() / 2);
            // Long labels (the two clubs and KnockOut) use a 50 px font; the rest use 65 px.
            pokerButtons[i].setText(getPokerText(i), setFont(i != 4 && i != 5 && i != 6 ? 65 : 50, i != 4 && i != 5 ? Color.WHITE : Color.GOLD));
            pokerButtons[i].setScaleFactor(pokerScale[i]);
        }
        // The ten stake tables are laid out in their starting slots here; the constructor then
        // rotates them to the tier the balance suits.
        tableButtons = getNew10Buttons(graphics);
        setButtons(tableButtons, 0);
        loadingSprite = graphics.createSprite("loading");
        loadingSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Sprite s1 = graphics.createSprite("circle");
        Sprite s2 = graphics.createSprite("circle");
        s1.setAlpha(0.1f);
        s2.setAlpha(0.05f);
        // All ten bubbles share the same two sprites.
        for (int i = 0; i < bubbles.length; i++) bubbles[i] = new Bubbles(s1, s2);

        // Loads atlas regions "dealer00" through "dealer90", one per tier, and sets each origin to
        // its centre so slot scaling shrinks around the middle.
        for (int i = 0; i < dealer.length; i++) {
            dealer[i] = graphics.createSprite("dealer" + i + "0");
            dealer[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            dealer[i].setOrigin(dealer[i].getWidth() / 2, dealer[i].getHeight() / 2);
        }
        lvlBar = graphics.createSprite("button");
        // A 75×5 bar just right of the profile frame, three quarters of the way up.
        lvlBar.setBounds(profileFrame.getX() + profileFrame.getWidth() + 5, profileFrame.getY() + profileFrame.getHeight() * 0.75f, 75, 5);
        lvlBar.setColor(Color.BLACK);
        lvlFill = graphics.createSprite("button");

        // The fill starts at the bar's left edge, and its width is the share of the current level
        // already earned.
        lvlFill.setSize(getLvlWidth(lvlBar.getWidth()), lvlBar.getHeight());
        lvlFill.setPosition(lvlBar.getX(), lvlBar.getY());
        lvlFill.setColor(Color.GOLD);
        friends = new MyButton(graphics.createSprite("friends"), null, "", false, true, false, null, null);
        // The friends button sits centred under the profile frame, 5 px right of centre and 5 px
        // below it.
        friends.setPosition(profileFrame.getX() + profileFrame.getWidth() / 2 - friends.getWidth() / 2 + 5, profileFrame.getY() - friends.getHeight() - 5);
        friends.setText("Friends", setFont(23, Color.GOLDENROD));
        friends.setCustomHeight(2);
        lowerHeader = graphics.createSprite("header");
        // A second header strip is placed two header heights below the top of the 480-high view.
        lowerHeader.setPosition(0, 480 - lowerHeader.getHeight() * 2);
    }

    /**
     * Returns the filled width for a bar of width total. Points 12: getLevel gives 1, the level
     * starts at 10, the next threshold is 15, so progress is (12−10)/(15−10) = 0.4 and a 75 px bar
     * fills 30 px. Also stores level for the label.
     */
    private float getLvlWidth(final float total) {
        level = getLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online));
        double lvlPts = getPointsForPreviousLevel(level);
        double total_pts = getPointsForNextLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online));
        double need_pts = DataStore.getInstance().getPoints(CasinoStore.getInstance().online) - lvlPts;
        double return_pt = total_pts - lvlPts;
        MyPrint.print("Points=" + need_pts + ", total=" + return_pt);
        return (float) (total * (need_pts / return_pt));
    }

    /**
     * Shrinks each button to 75% of its sprite size, centres it on its ring slot and sets the
     * scale of that slot.
     */
    private void setButtons(MyButton[] buttons, int selected) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSize(buttons[i].getWidth() * 0.75f, buttons[i].getHeight() * 0.75f);
            buttons[i].setPosition(pokerTablePositions[i].x - buttons[i].getWidth() / 2, pokerTablePositions[i].y - buttons[i].getHeight() / 2);
            buttons[i].setScaleFactor(pokerTableScale[i]);
        }
    }

    /**
     * Description for a picker index: fixed texts for 0–3 and 5, a three-place prize line (3×, 2×
     * and 1× amount) for 4 and 6, and null for any other index.
     */
    private String getDesciption(int i, long amount) {
        switch (i) {
            case 0:
                return "EXIT TABLE ANY TIME";
            case 1:
                return "JOIN OR EXIT TABLE ANY TIME";
            case 2:
            case 3:
                return "BET ALL IN ON EACH TURN";
            case 4:
                return "WINNER: " + getInKorMorB(3 * amount) + ", 2nd: " + getInKorMorB(2 * amount) + ", 3rd: " + getInKorMorB(amount);
            case 5:
                return "SKIP DIFFERENT TABLES";
            case 6:
                return "WINNER: " + getInKorMorB(3 * amount) + ", 2nd: " + getInKorMorB(2 * amount) + ", 3rd: " + getInKorMorB(amount);
        }
        return null;
    }

    /**
     * Price of tier i: 5K, 25K, 100K, 500K, 2.5M, 10M, 50M, 100M, 500M and 1B. It is 0 for the
     * clubs, for Texas Hold'em and for an index outside 0–9.
     */
    private long getTableAmount(int i) {
        if (millionaireClub || billionaireClub || texasHoldem) {
            return 0;
        }
        long factor = 1;
        // A final round costs four times the tier, so tier 2 becomes 400,000.
        if (startFinalRound) factor = 4;
        switch (i) {
            case 0:
                return factor * 5_000;
            case 1:
                return factor * 25_000;
            case 2:
                return factor * 100_000;
            case 3:
                return factor * 500_000;
            case 4:
                return factor * 2_500_000;
            case 5:
                return factor * 10_000_000;
            case 6:
                return factor * 50_000_000;
            case 7:
                return factor * 100_000_000;
            case 8:
                return factor * 500_000_000;
            case 9:
                return factor * 1_000_000_000;
        }
        return 0;
    }

    /**
     * Ten separate buttons, each with its own sprite from the same "tab1" region, so each can be
     * moved and scaled on its own.
     */
    private MyButton[] getNew10Buttons(TextureAtlas graphics) {
        return new MyButton[]{new MyButton(graphics.createSprite("tab1"), null, "", true, false, false, null, null), new MyButton(graphics.createSprite("tab1"), null, "", true, false, false, null, null),
                new MyButton(graphics.createSprite("tab1"), null, "", true, false, false, null, null), new MyButton(graphics.createSprite("tab1"), null, "", true, false, false, null, null),
                new MyButton(graphics.createSprite("tab1"), null, "", true, false, false, null, null), new MyButton(graphics.createSprite("tab1"), null, "", true, false, false, null, null),
                new MyButton(graphics.createSprite("tab1"), null, "", true, false, false, null, null), new MyButton(graphics.createSprite("tab1"), null, "", true, false, false, null, null),
                new MyButton(graphics.createSprite("tab1"), null, "", true, false, false, null, null), new MyButton(graphics.createSprite("tab1"), null, "", true, false, false, null, null)};
    }

    /**
     * Same as setFont but uses CasinoStore's win font; each call returns its own font, which the
     * caller must dispose.
     */
    public BitmapFont set3dFont(int fontSize, Color c) {
        BitmapFont f = CasinoStore.getWinFont(fontSize);
        f.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        f.setColor(c);
        return f;
    }

    /**
     * Linear filtering keeps text smooth when a font is drawn scaled, as bigFont is in the picker
     * and everything is in the small view.
     */
    public BitmapFont setFont(int fontSize, Color c) {
        BitmapFont f = CasinoStore.getNewFont(fontSize);
        f.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        f.setColor(c);
        return f;
    }

    /**
     * Switching to the lobby tab starts the casino music, and disable stops it.
     */
    @Override
    public void enable() {
        enable = true;
        playMusic();
    }

    public void playMusic() {
        CasinoSound.getInstance().playCasino();
    }

    @Override
    public boolean isEnable() {
        return enable;
    }

    @Override
    public void disable() {
        stopMusic();
        enable = false;
    }

    public void stopMusic() {
        CasinoSound.getInstance().stopCasino();
    }

    /**
     * The full-size view draws through the shared batch, and renderSmall draws the same frame
     * through secondaryBatch.
     */
    @Override
    public void render(float delta) {
        render(delta, batch);
    }

    /**
     * Releases the buttons, the five fonts and the batch this lobby owns, hides the lobby ads and
     * leaves the shared batch alone.
     */
    @Override
    public void dispose() {
        for (int i = 0; i < pokerButtons.length; i++) pokerButtons[i].dispose();
        for (int i = 0; i < tableButtons.length; i++) tableButtons[i].dispose();
        // tempButtons is already set at this point, because the constructor's moveButtons call
        // assigns it.
        for (int i = 0; i < tempButtons.length; i++) tempButtons[i].dispose();
        enable = false;
        casino.hideLobbyAds();
        chipBar.dispose();
        profileFrame.dispose();
        settings.dispose();
        buyChips.dispose();
        freeChips.dispose();
        freeSpinner.dispose();
        if (rankingFrame != null) rankingFrame.dispose();
        bonus.dispose();
        friends.dispose();
        watchVideo.dispose();
        multiplier.dispose();
        stepUp.dispose();
        mission.dispose();
        tinyFont.dispose();
        smallFont.dispose();
        bigFont.dispose();
        mediumFont.dispose();
        weeklyFont.dispose();
        secondaryBatch.dispose();
    }

    /**
     * The bonus button turns one degree per frame only while the bonus can be collected, so it
     * stops as soon as a payout stamps the time.
     */
    private void animateBonusButton() {
        if (Timer.getCurrentTime() - DataStore.getInstance().getBonusTime() < Timer.HALF_HOUR * 5) return;
        bonus.rotate(-1);
    }

    /**
     * Draws one frame and then runs the frame's logic. The lobby is drawn back to front inside one
     * batch pass, popups draw themselves after batch.end(), and click handling and deferred flags
     * are processed last. Because the logic lives here, it runs in whichever of render or
     * renderSmall is called.
     */
    private void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        lowerHeader.draw(batch);
        // The bonus spin is applied before drawing, so the rotated chip appears in this same
        // frame.
        animateBonusButton();
        bonus.draw(batch);
        profilePic.draw(batch);
        profileFrame.getSprite().draw(batch);
        lvlBar.draw(batch);
        lvlFill.draw(batch);
        friends.draw(batch);
        // The label shows level + 1, so zero points reads "Level 1"; it is right-aligned with the
        // bar's right edge, 5 px below it.
        tinyFont.draw(batch, "Level " + (level + 1), lvlBar.getX() + lvlBar.getWidth() - MFont.getWidth(tinyFont, "Level " + (level + 1)), lvlBar.getY() - 5);
        // When an online leader's avatar arrives, it is copied once into a new sprite fitted to
        // the frame; until then only the frame is drawn.
        if (rankingFrame != null) {
            if (rankingAvatar == null) {
                rankingAvatar = rankingArr[0].avatar;
                if (rankingAvatar != null && !rankingAvatarSet) {
                    rankingAvatarSet = true;
                    rankingAvatar = new Sprite(rankingAvatar);
                    rankingAvatar.setBounds(rankingFrame.getX() + rankingFrame.getWidth() / 2 - rankingFrame.getWidth() * 47 / 100,
                            rankingFrame.getY() + rankingFrame.getHeight() / 2 - rankingFrame.getHeight() * 47 / 100, rankingFrame.getWidth() * 94 / 100f, rankingFrame.getHeight() * 94 / 100f);
                }
            } else {
                rankingAvatar.draw(batch);
            }
            rankingFrame.draw(batch);
        }
        // The online picture is drawn after the profile frame, so it covers the chosen avatar.
        if (onlinePic != null) onlinePic.draw(batch);
        drawButtons(batch);
        chipBar.getSprite().draw(batch);
        drawMission(batch);
        // The balance text is centred on the chip bar, 27 px above its bottom.
        tinyFont.draw(batch, getBalance(), chipBar.getX() + chipBar.getWidth() / 2 - MFont.getWidth(tinyFont, getBalance()) / 2, chipBar.getY() + 27);
        settings.getSprite().draw(batch);
        stepUp.getSprite().draw(batch);
        footer.draw(batch);
        buyChips.draw(batch);
        freeChips.draw(batch);
        watchVideo.draw(batch);
        multiplier.draw(batch);
        freeSpinner.draw(batch);
        // The wheel turns half a degree per frame, so its speed follows the frame rate.
        freeSpinner.rotate(-0.5f);
        drawBonusChips(batch);
        drawLoading(batch);
        drawBubbles(batch);
        batch.end();
        // Popups draw in this fixed order, so when several are open the later ones appear on top.
        if (missionPop != null) missionPop.render(delta, batch);
        if (stepUpPop != null) stepUpPop.render(delta, batch);
        if (multiplierTimePop != null) multiplierTimePop.render(delta, batch);
        if (tableInfo != null) tableInfo.render(delta, batch);
        if (friendsPop != null) friendsPop.render(delta, batch);
        if (bonusOffer != null) bonusOffer.render(delta, batch);
        if (welcomePop != null) welcomePop.render(delta, batch);
        if (rankingPop != null) rankingPop.render(delta, batch);
        if (tourPop != null) tourPop.render(delta, batch);
        if (milBilPop != null) milBilPop.render(delta, batch);
        if (reviewPop != null) reviewPop.render(delta, batch);
        if (feedbackPop != null) feedbackPop.render(delta, batch);
        if (goodOrBadPop != null) goodOrBadPop.render(delta, batch);
        if (noChipsPop != null) noChipsPop.render(delta, batch);
        if (videoRewardPop != null) videoRewardPop.render(delta, batch);
        if (closeTabsPop != null) closeTabsPop.render(delta, batch);
        if (profile != null) profile.render(delta, batch);
        if (buyChipsPop != null) buyChipsPop.render(delta, batch);
        if (settingsPop != null) settingsPop.render(delta, batch);
        if (freeChipsPop != null) freeChipsPop.render(delta, batch);
        if (todayInAppOffer != null) todayInAppOffer.render(delta, batch);
        if (freeSpinPop != null) freeSpinPop.render(delta, batch);
        // The connection error first redraws the background over everything, so it always appears
        // alone on the screen.
        if (connectionPop != null) {
            batch.begin();
            bg.draw(batch);
            batch.end();
            connectionPop.render(delta, batch);
        }
        // Clicks are handled after drawing, so a tap that touchUp recorded is acted on in the
        // frame after it happened.
        handleClicks();
        setOnlinePlayerImages();
        showVideoRewardPop();
        showSpin();
        showInAppOffer();
        showWelcomePop();
        showBonusOffer();
        drawConnectionError();
        showAds();
        showMultiplierTimeExtendPop();
        startStepUpGame();
    }

    /**
     * Draws the mission button and its label: the countdown while the weekly challenge is running,
     * otherwise "Complete" or "Expired". In those two cases the mission popup is requested every
     * frame, so it reopens each time it is closed until a new challenge starts.
     */
    private void drawMission(SpriteBatch batch) {
        mission.getSprite().draw(batch);
        // A stored time of 0 means no challenge has been set up yet, so one is started before the
        // state is read.
        if (DataStore.getInstance().getWeeklyChallengeTime() == 0) {
            weekChallenge.setNewChallenge();
        }
        StringBuilder str;
        if (!weekChallenge.isChallengeExpired() && !weekChallenge.isAllChallengeAchieved()) {
            str = new StringBuilder(getWeeklyTime());
        } else {
            openMission();
            str = weekChallenge.isAllChallengeAchieved() ? new StringBuilder("Complete") : new StringBuilder("Expired");
        }
        weeklyFont.draw(batch, str, mission.getX() + mission.getWidth() + 2.5f, mission.getY() + 29);
    }

    /**
     * Splits the remaining challenge time into hours, minutes and seconds with zero padding. With
     * one Timer.HOUR, two Timer.MINUTE and five Timer.SECOND left, the result is "01:02:05". Hours
     * are not wrapped into days, so 100 hours shows as "100:…".
     */
    private StringBuilder getWeeklyTime() {
        long time = DataStore.getInstance().getWeeklyChallengeTime() - Timer.getCurrentTime();
        int hour = (int) (time / Timer.HOUR);
        time -= Timer.HOUR * hour;
        int mini = (int) (time / Timer.MINUTE);
        time -= mini * Timer.MINUTE;
        int second = (int) (time / Timer.SECOND);
        return new StringBuilder((hour > 9 ? "" : "0") + hour + (mini > 9 ? ":" : ":0") + mini + (second > 9 ? ":" : ":0") + second);
    }

    /**
     * Opens the daily offer once per store request, and only when no spin, rating or welcome popup
     * is open or waiting; the flag is cleared so the offer does not open again on every frame.
     */
    private void showInAppOffer() {
        if (CasinoStore.getInstance().showInAppOffer && freeSpinPop == null && goodOrBadPop == null && !CasinoStore.getInstance().toShowWelcomePop && welcomePop == null) {
            CasinoStore.getInstance().showInAppOffer = false;
            openTodayInAppOffer();
        }
    }

    private void openTodayInAppOffer() {
        MyPrint.print("OpenTodayInAppOffer");
        if (todayInAppOffer == null) {
            todayInAppOffer = new TodayInAppOffer(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    todayInAppOffer = null;
                }
            }, casino, this);
        }
    }

    /**
     * Turns the flag raised by the bonus tween callback into the BonusOffer popup on the render
     * pass.
     */
    private void showBonusOffer() {
        if (!showBonusOffer) return;
        showBonusOffer = false;
        if (bonusOffer == null) {
            bonusOffer = new BonusOffer(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    bonusOffer = null;
                }
            }, false, this, casino);
        }
    }

    /**
     * The chips are drawn only during the bonus animation, so they vanish at its end.
     */
    private void drawBonusChips(SpriteBatch batch) {
        if (!bonusAnimation) return;
        for (int i = 0; i < chips.length; i++) {
            chips[i].draw(batch);
        }
    }

    /**
     * Clears the store flag before opening, so the welcome popup opens once per request.
     */
    private void showWelcomePop() {
        if (CasinoStore.getInstance().toShowWelcomePop) {
            CasinoStore.getInstance().toShowWelcomePop = false;
            if (welcomePop == null) {
                welcomePop = new WelcomePop(null, null, new DialogCloseInterface() {
                    @Override
                    public void makeItNull() {
                        welcomePop = null;
                    }
                });
            }
        }
    }

    /**
     * Draws the whole lobby, including popups and per-frame logic, through the zoomed secondary
     * batch.
     */
    @Override
    public void renderSmall(float delta) {
        render(delta, secondaryBatch);
    }

    /**
     * Moves the small view's camera to pos and applies the new projection to secondaryBatch; it
     * must be called before renderSmall to place the shrunken lobby.
     */
    @Override
    public void setSecondaryCameraPosition(Vector2 pos) {
        this.secondaryCamera.position.set(pos, 0f);
        this.secondaryCamera.update();
        this.secondaryBatch.setProjectionMatrix(this.secondaryCamera.combined);
    }

    private void drawBubbles(SpriteBatch batch) {
        for (int i = 0; i < bubbles.length; i++) {
            bubbles[i].draw(batch);
        }
    }

    /**
     * Opens the free wheel once per store request, but waits while the rating or welcome popup is
     * open or pending.
     */
    private void showSpin() {
        if (CasinoStore.getInstance().showSpin && goodOrBadPop == null && !CasinoStore.getInstance().toShowWelcomePop && welcomePop == null) {
            CasinoStore.getInstance().showSpin = false;
            openFreeSpin();
        }
    }

    /**
     * While loading, the spinner is drawn, and once enough online players have their images,
     * openTable is called from inside the batch pass.
     */
    private void drawLoading(SpriteBatch batch) {
        if (!loading) return;
        loadingSprite.draw(batch);
        if (openPokerTable && getPlayersWithPicture() >= playerLimit) {
            openTable();
        }
    }

    /**
     * Counts players with a loaded image from the front of the list up to the first one without.
     * Images set for players 0–2 but not 3 give 3, even if later players already have theirs.
     */
    private int getPlayersWithPicture() {
        int i = 0;
        for (; i < CasinoStore.getInstance().onlinePlayers.size(); i++) {
            if (!CasinoStore.getInstance().onlinePlayers.get(i).imageSet) {
                return i;
            }
        }
        return i;
    }

    /**
     * Loads online player images one at a time: each frame finds the first player without an image
     * and starts its load unless a load is already running. When none is left, the store flag is
     * cleared.
     */
    private void setOnlinePlayerImages() {
        if (!CasinoStore.getInstance().setOnlinePlayerImages) return;
        for (int i = 0; i < CasinoStore.getInstance().onlinePlayers.size(); i++) {
            if (!CasinoStore.getInstance().onlinePlayers.get(i).imageSet) {
                // load one image at a time
                if (CasinoStore.getInstance().onlinePlayers.get(i).settingImage) {
                    return;
                }
                CasinoStore.getInstance().onlinePlayers.get(i).setImage(casino);
                return;
            }
        }
        CasinoStore.getInstance().setOnlinePlayerImages = false;
        MyPrint.print("All Images Set");
    }

    /**
     * In picker mode the stake ring is drawn under the chosen mode's title; otherwise the mode
     * ring is drawn.
     */
    private void drawButtons(SpriteBatch batch) {
        if (showAllin || showClassic || showHoldem || showSkip || showSitNGo || showKOs) {
            if (showClassic) drawButtons(tableButtons, tableIndex, 0, batch);
            else if (showAllin) drawButtons(tableButtons, tableIndex, 3, batch);
            else if (showHoldem) drawButtons(tableButtons, tableIndex, 1, batch);
            else if (showKOs) drawButtons(tableButtons, tableIndex, 6, batch);
            else if (showSkip) drawButtons(tableButtons, tableIndex, 7, batch);
            else if (showSitNGo) drawButtons(tableButtons, tableIndex, 8, batch);
            return;
        }
        // The drawing starts after pokerIndex and wraps around, so the front button is drawn last
        // and sits on top. pokerIndex 3 draws 4–9, then 0–3.
        for (int i = pokerIndex + 1; i < pokerIndex + 1 + pokerButtons.length; i++) {
            pokerButtons[i % pokerButtons.length].draw(batch);
        }
    }

    /**
     * Draws the picker: the mode title, the "SELECT TABLE" prompt, then the tables, city names and
     * dealers. City names and dealers are hidden while the ring tween runs, since they are placed
     * at final slot positions.
     */
    private void drawButtons(MyButton[] buttons, int selected, int poker_text, SpriteBatch batch) {
        String n = getPokerText(poker_text).replaceAll("\n", " ");
        // Long titles keep only their first word: "KnockOut TOURNAMENT" (19 characters) becomes
        // "KnockOut", while "ALL IN POKER" (12 characters) is kept whole.
        if (n.length() > 15 && n.contains(" ")) n = n.substring(0, n.indexOf(" "));
        mediumFont.draw(batch, n, 400 - MFont.getWidth(mediumFont, n) / 2, 290);
        smallFont.draw(batch, "SELECT TABLE", 400 - MFont.getWidth(smallFont, "SELECT TABLE") / 2, 255);
        // Like the mode ring, tables are drawn from the one after the selected tier, so the front
        // table is drawn last, on top.
        for (int i = selected + 1; i < selected + 1 + buttons.length; i++) {
            buttons[i % buttons.length].getSprite().draw(batch);
        }
        for (int i = 0; i < pokerTableScale.length; i++) {
            if (!buttonAnimation) {
                // bigFont's scale is changed for each slot and not reset, so it keeps the last
                // slot's scale, 0.6, after the loop.
                bigFont.getData().setScale(pokerTableScale[i]);
                bigFont.draw(batch, getCountryName((selected + i) % buttons.length), pokerTablePositions[i].x -
                        MFont.getWidth(bigFont, getCountryName((selected + i) % buttons.length)) / 2, pokerTablePositions[i].y + 8);
            }
        }
        for (int i = 0; i < pokerTableScale.length; i++) {
            if (!buttonAnimation) {
                // Slot i holds tier (selected + i) % 10, so its dealer is placed at that slot's x,
                // the fixed y from dealerY and the slot scale.
                dealer[(selected + i) % buttons.length].setPosition(pokerTablePositions[i].x - dealer[(selected + i) % buttons.length].getWidth() / 2, dealerY[i]);
                dealer[(selected + i) % buttons.length].setScale(pokerTableScale[i]);
                dealer[(selected + i) % buttons.length].draw(batch);
            }
        }
    }

    private StringBuilder getCountryName(int i) {
        return countryName[i];
    }

    /**
     * Back key handling: closes the first open popup in this order; if none is open it stops
     * loading, then leaves the picker. Only from the bare lobby does it close this tab when others
     * exist, or return to MainScreen and dispose itself when this is the last tab.
     */
    public void openExitPop() {
        if (freeSpinPop != null) {
            freeSpinPop.handleExit();
        } else if (todayInAppOffer != null) {
            todayInAppOffer.cancel();
        } else if (freeChipsPop != null) {
            freeChipsPop.handleExit();
        } else if (settingsPop != null) {
            settingsPop.cancel();
        } else if (buyChipsPop != null) {
            buyChipsPop.cancel();
        } else if (profile != null) {
            profile.onBackPress();
        } else if (closeTabsPop != null) {
            closeTabsPop.cancel();
        } else if (videoRewardPop != null) {
            videoRewardPop.cancel();
        } else if (noChipsPop != null) {
            noChipsPop.cancel();
        } else if (goodOrBadPop != null) {
            goodOrBadPop.cancel();
        } else if (feedbackPop != null) {
            feedbackPop.cancel();
        } else if (reviewPop != null) {
            reviewPop.cancel();
        } else if (milBilPop != null) {
            milBilPop.cancel();
        } else if (tourPop != null) {
            tourPop.cancel();
        } else if (rankingPop != null) {
            rankingPop.cancel();
        } else if (welcomePop != null) {
            welcomePop.cancel();
        } else if (bonusOffer != null) {
            bonusOffer.cancel();
        } else if (friendsPop != null) {
            friendsPop.cancel();
        } else if (tableInfo != null) {
            tableInfo.cancel();
        } else if (multiplierTimePop != null) {
            multiplierTimePop.cancel();
        } else if (stepUpPop != null) {
            stepUpPop.cancel();
        } else if (missionPop != null) {
            missionPop.cancel();
        } else if (loading) {
            loading = false;
        } else if (showAllin || showClassic || showHoldem || showSkip || showSitNGo || showKOs) {
            showAllin = showClassic = showHoldem = showSkip = showSitNGo = showKOs = false;
        } else {
            if (screen.games.size() > 1) {
                screen.closeTab(this);
                stopMusic();
            } else {
                casino.setScreen(new MainScreen(casino));
                disable();
                dispose();
            }
        }
    }

    /**
     * Formats the current balance with the same builder getInKorMorB reuses.
     */
    private StringBuilder getBalance() {
        return getInKorMorB(DataStore.getInstance().getAmount(CasinoStore.getInstance().online));
    }

    /**
     * Shortens an amount to one decimal with a B, M or K suffix: 2,500,000 gives "2.5M",
     * 1,000,000,000 gives "1B", 1,500 gives "1.5K", and 999 stays "999". The returned builder is
     * the shared tempStr, so the caller must use it before calling again.
     */
    public StringBuilder getInKorMorB(long amount) {
        tempStr.delete(0, tempStr.length());
        // The "#.#" pattern drops a trailing ".0", which is why 1,000 shows as "1K".
        if (format == null) format = new DecimalFormat("#.#");
        if (amount >= 1_000_000_000) {
            tempStr.append(format.format(amount / 1_000_000_000f) + "B");
        } else if (amount >= 1_000_000) {
            tempStr.append(format.format(amount / 1_000_000f) + "M");
        } else if (amount >= 1_000) {
            tempStr.append(format.format(amount / 1000f) + "K");
        } else {
            tempStr.append(amount);
        }
        return tempStr;
    }

    /**
     * Hands the confirmation popup the GameScreen, which owns the tabs to close.
     */
    public void showToCloseAllTabs() {
        if (closeTabsPop == null) {
            closeTabsPop = new CloseTabPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    closeTabsPop = null;
                }
            }, screen);
        }
    }

    /**
     * Always consumes the touch. A disabled tab, loading state or connection error ignores it;
     * otherwise the first open popup in this order gets it alone. With no popup open it goes to
     * the rings and then to the header and footer buttons, which are only marked for handleClicks.
     */
    public boolean touchUp(Vector3 v) {
        // Inactive tabs swallow touches so buttons behind the visible tab do not react.
        if (!enable) return true;
        if (loading) return true;
        if (connectionPop != null) return true;
        if (videoRewardPop != null) {
            videoRewardPop.handleTouch(v);
            return true;
        }
        if (noChipsPop != null) {
            noChipsPop.handleTouch(v);
            return true;
        }
        if (freeSpinPop != null) {
            freeSpinPop.handleTouch(v);
            return true;
        }
        if (todayInAppOffer != null) {
            todayInAppOffer.handleTouch(v);
            return true;
        }
        if (closeTabsPop != null) {
            closeTabsPop.handleTouch(v);
            return true;
        }
        if (settingsPop != null) {
            settingsPop.handleTouch(v);
            return true;
        }
        if (profile != null) {
            profile.handleTouch(v);
            return true;
        }
        if (buyChipsPop != null) {
            buyChipsPop.handleTouch(v);
            return true;
        }
        if (freeChipsPop != null) {
            freeChipsPop.handleTouch(v);
            return true;
        }
        if (feedbackPop != null) {
            feedbackPop.handleTouch(v);
            return true;
        }
        if (reviewPop != null) {
            reviewPop.handleTouch(v);
            return true;
        }
        if (goodOrBadPop != null) {
            goodOrBadPop.handleTouch(v);
            return true;
        }
        if (milBilPop != null) {
            milBilPop.handleTouch(v.x, v.y);
            return true;
        }
        if (tourPop != null) {
            tourPop.handleTouch(v.x, v.y);
            return true;
        }
        if (rankingPop != null) {
            rankingPop.handleTouch(v.x, v.y);
            return true;
        }
        if (welcomePop != null) {
            welcomePop.handleTouch(v);
            return true;
        }
        if (bonusOffer != null) {
            bonusOffer.handleTouch(v);
            return true;
        }
        if (friendsPop != null) {
            friendsPop.handleTouch(v);
            return true;
        }
        if (tableInfo != null) {
            tableInfo.handleTouch(v.x, v.y);
            return true;
        }
        if (multiplierTimePop != null) {
            multiplierTimePop.handleTouch(v);
            return true;
        }
        if (stepUpPop != null) {
            stepUpPop.handleTouch(v);
            return true;
        }
        if (missionPop != null) {
            missionPop.handleTouch(v);
            return true;
        }
        // In table-picker mode, tapping the front table marks it clicked. Tapping any other table
        // rotates it to the front instead. While a rotation runs neither index moves, as with the
        // swipes, so each keeps naming the item its wheel turns to the front.
        if (showAllin || showClassic || showHoldem || showSkip || showSitNGo || showKOs) {
            if (tableButtons[tableIndex].contains(v)) {
                tableButtons[tableIndex].setClicked();
                return true;
            }
            for (int i = 0; i < tableButtons.length; i++) {
                if (tableButtons[i].contains(v)) {
                    if (buttonAnimation) return true;
                    tableIndex = i;
                    moveButtons();
                    return true;
                }
            }
        } else {
            // A mode button is marked clicked before the animation check, so tapping a mode during
            // a rotation still opens it on the next render, even though the ring does not turn.
            for (int i = 0; i < pokerButtons.length; i++) {
                if (pokerButtons[i].contains(v)) {
                    pokerButtons[i].setClicked();
                    if (buttonAnimation) return true;
                    pokerIndex = i;
                    moveTournaments();
                    return true;
                }
            }
        }
        // Only the first button containing the point is marked; their order matters only where
        // button areas overlap.
        if (profileFrame.contains(v)) {
            profileFrame.setClicked();
        } else if (rankingFrame != null && rankingFrame.contains(v)) {
            rankingFrame.setClicked();
        } else if (buyChips.contains(v)) {
            buyChips.setClicked();
        } else if (freeChips.contains(v)) {
            freeChips.setClicked();
        } else if (settings.contains(v)) {
            settings.setClicked();
        } else if (freeSpinner.contains(v)) {
            freeSpinner.setClicked();
        } else if (chipBar.contains(v)) {
            chipBar.setClicked();
        } else if (bonus.contains(v)) {
            bonus.setClicked();
        } else if (friends.contains(v)) {
            friends.setClicked();
        } else if (watchVideo.contains(v)) {
            watchVideo.setClicked();
        } else if (multiplier.contains(v)) {
            multiplier.setClicked();
        } else if (stepUp.contains(v)) {
            stepUp.setClicked();
        } else if (mission.contains(v)) {
            mission.setClicked();
        }
        return true;
    }

    /**
     * Reached from both the buy-chips button and the chip bar; the null check keeps it to one
     * popup.
     */
    public void openBuyChips() {
        if (buyChipsPop == null) {
            buyChipsPop = new BuyChipsPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    buyChipsPop = null;
                }
            }, casino, this);
        }
    }

    /**
     * On close, the profile popup's callback clears the field and rebuilds the lobby avatar
     * sprite, fitted to the frame, when the selected avatar no longer matches the one drawn.
     */
    private void openProfile() {
        if (profile == null) {
            profile = new Profile(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    profile = null;
                    if (!profilePic.equals(CasinoStore.getInstance().getAllAvatar(null).get(DataStore.getInstance().getSelectedAvatar()))) {
                        profilePic = new Sprite(CasinoStore.getInstance().getAllAvatar(null).get(DataStore.getInstance().getSelectedAvatar()));
                        profilePic.setBounds(profileFrame.getX() + profileFrame.getWidth() / 2 - profileFrame.getWidth() * 47 / 100,
                                profileFrame.getY() + profileFrame.getHeight() / 2 - profileFrame.getHeight() * 47 / 100, profileFrame.getWidth() * 94 / 100f, profileFrame.getHeight() * 94 / 100f);
                    }
                }
            }, screen, this);
            profile.setMultiplexer(screen.multiplexer);
        }
    }

    /**
     * Asks for a rating at random one call in five (nextInt(5) equals 3), and only after at least
     * one game has been played and no review has been requested yet.
     */
    public void askGoodOrBad() {
        if (MathUtils.random.nextInt(5) != 3) return;
        if (DataStore.getInstance().getPokerPlayed(CasinoStore.getInstance().online) != 0 && !DataStore.getInstance().askedForReview()) {
            if (goodOrBadPop == null) {
                goodOrBadPop = new GoodBadGamePop(null, null, new DialogCloseInterface() {
                    @Override
                    public void makeItNull() {
                        goodOrBadPop = null;
                    }
                }, this);
            }
        }
    }

    /**
     * Sets the club flag so getTableAmount returns 0, then opens the table with no fee.
     */
    public void enterBillionaireClub() {
        billionaireClub = true;
        openTable();
    }

    public void enterMillionaireClub() {
        millionaireClub = true;
        openTable();
    }

    /**
     * The tournament's first round is an ordinary table open at the front tier's price.
     */
    public void startFirstRound() {
        openTable();
    }

    /**
     * Sets the final-round flag before opening, so the price check uses ×4 and openTable skips the
     * deduction.
     */
    public void startFinalRound() {
        startFinalRound = true;
        openTable();
    }

    /**
     * Finds the level as the number of thresholds (10, 15, 22.5, …, each 1.5× the last) that the
     * points reach. Points 0 give 0, points 12 give 1, points 15 give 2. It is capped at 130.
     */
    private int getLevel(final double POINTS) {
        // level thresholds start at 10 points and grow by 1.5x
        double nxt = 10;
        for (int i = 1; i <= 130; i++) {
            if (nxt > POINTS) {
                return i - 1;
            }
            nxt *= 1.5;
        }
        return 130;
    }

    /**
     * Returns the first threshold above the points, using the same series as getLevel: points 12
     * give 15, points 0 give 10.
     */
    private double getPointsForNextLevel(final double POINTS) {
        double nxt = 10;
        for (int i = 1; i <= 130; i++) {
            if (nxt > POINTS) {
                return nxt;
            }
            nxt *= 1.5;
        }
        return nxt;
    }

    /**
     * The threshold that starts the level: 0 for level 0, and 10 × 1.5^(L−1) for level L of 1 or
     * more, so level 1 gives 10 and level 2 gives 15.
     */
    private double getPointsForPreviousLevel(int level) {
        if (level == 0) {
            return 0.0;
        }
        double nxt = 10;
        int i = 0;
        while (i <= 130) {
            i++;
            if (i == level) {
                return nxt;
            }
            nxt *= 1.5;
        }
        return nxt;
    }

    public void closeTab() {
    }

    /**
     * Asks the platform to play a rewarded video, and onVideoCompleted receives the result on this
     * listener.
     */
    public void startVideo() {
        MyPrint.print("StartVideo()<<<<<<<-----------------");
        casino.playAd(this);
    }

    public void openConfirmationPop(boolean closeTab) {
    }

    /**
     * Both popups follow the same create-once, null-on-close pattern; they call back into
     * takeReview or takeFeedback.
     */
    public void askForReview() {
        if (reviewPop == null) {
            reviewPop = new ReviewPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    reviewPop = null;
                }
            }, this);
        }
    }

    public void askForFeedback() {
        if (feedbackPop == null) {
            feedbackPop = new FeedbackPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    feedbackPop = null;
                }
            }, this);
        }
    }

    public void takeFeedback() {
        casino.takeFeedback();
    }

    /**
     * Opens the app's store listing through the platform layer.
     */
    public void takeReview() {
        casino.openApp("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
    }

    public void shareApp() {
        casino.shareApp();
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    /**
     * Rotates the current ring forward by one, wrapping 9 to 0, but only when no popup is open.
     * The buttonAnimation term makes the first branch taken during any running tween, so a swipe
     * in mid-rotation is ignored in both rings.
     */
    public void swipeRight() {
        if (!enable) return;
        if (tableInfo != null) return;
        if (friendsPop != null) return;
        if (bonusOffer != null) return;
        if (welcomePop != null) return;
        if (rankingPop != null) return;
        if (tourPop != null) return;
        if (milBilPop != null) return;
        if (reviewPop != null) return;
        if (feedbackPop != null) return;
        if (stepUpPop != null) return;
        if (goodOrBadPop != null) return;
        if (noChipsPop != null) return;
        if (videoRewardPop != null) return;
        if (closeTabsPop != null) return;
        if (profile != null) return;
        if (buyChipsPop != null) return;
        if (settingsPop != null) return;
        if (freeChipsPop != null) return;
        if (missionPop != null) return;
        if (todayInAppOffer != null) return;
        if (freeSpinPop != null) return;
        if (connectionPop != null) return;
        if (multiplierTimePop != null) return;
        if (showAllin || showClassic || showHoldem || showSkip || showSitNGo || showKOs || buttonAnimation) {
            if (buttonAnimation) return;
            tableIndex = (tableIndex + 1) % tableButtons.length;
            moveButtons();
        } else {
            pokerIndex = (pokerIndex + 1) % pokerButtons.length;
            moveTournaments();
        }
    }

    /**
     * Lays buttons out in a row 500 px apart, with button c centred at x = 400 and scaled to 1 and
     * the rest at 0.75, over 0.25 s. With c = 2 and width w, button 3 goes to x = 900 − w/2 and
     * button 1 to −100 − w/2.
     */
    private void moveButtons(MyButton[] b, int c) {
        Timeline t = Timeline.createParallel();
        for (int i = 0; i < b.length; i++) {
            t.push(Tween.to(b[i].getSprite(), SpriteAccessor.POSITION, 0.25f).target(400 - b[0].getWidth() / 2 + (i - c) * 500, b[0].getY()));
            t.push(Tween.to(b[i].getSprite(), SpriteAccessor.SCALE, 0.25f).target(i == c ? 1 : 0.75f, i == c ? 1 : 0.75f));
        }
        t.start(CasinoStore.getInstance().getTweenManager());
    }

    /**
     * Mirror of swipeRight: steps the current ring back by one, wrapping 0 to 9, with the same
     * popup and animation blocks.
     */
    public void swipeLeft() {
        if (!enable) return;
        if (tableInfo != null) return;
        if (friendsPop != null) return;
        if (bonusOffer != null) return;
        if (welcomePop != null) return;
        if (rankingPop != null) return;
        if (tourPop != null) return;
        if (milBilPop != null) return;
        if (reviewPop != null) return;
        if (feedbackPop != null) return;
        if (stepUpPop != null) return;
        if (goodOrBadPop != null) return;
        if (noChipsPop != null) return;
        if (videoRewardPop != null) return;
        if (closeTabsPop != null) return;
        if (profile != null) return;
        if (buyChipsPop != null) return;
        if (settingsPop != null) return;
        if (freeChipsPop != null) return;
        if (missionPop != null) return;
        if (todayInAppOffer != null) return;
        if (freeSpinPop != null) return;
        if (connectionPop != null) return;
        if (multiplierTimePop != null) return;
        if (showAllin || showClassic || showHoldem || showSkip || showSitNGo || showKOs || buttonAnimation) {
            if (buttonAnimation) return;
            if (tableIndex != 0) {
                tableIndex--;
            } else {
                tableIndex = tableButtons.length - 1;
            }
            moveButtons();
        } else {
            if (pokerIndex != 0) {
                pokerIndex--;
            } else {
                pokerIndex = pokerButtons.length - 1;
            }
            moveTournaments();
        }
    }

    /**
     * Rotates the mode ring so that button (pokerIndex + k) % 10 goes to slot k in 0.5 s.
     * pokerIndex 3 sends button 3 to the front and button 2 to slot 9. The guard drops any call
     * made while a tween is running.
     */
    private void moveTournaments() {
        if (buttonAnimation) return;
        buttonAnimation = true;
        MyPrint.print("NewMainScreen.moveTournaments()");
        Timeline t = Timeline.createParallel();
        int tempIndex = pokerIndex;
        tempButtons = pokerButtons;
        float[] scale = pokerScale;
        Vector2[] v = pokerPositions;
        for (int i = tempIndex; i < tempIndex + tempButtons.length; i++) {
            t.push(Tween.to(tempButtons[i % tempButtons.length].getSprite(), SpriteAccessor.SCALE, 0.5f).target(scale[i - tempIndex], scale[i - tempIndex]));
            t.push(Tween.to(tempButtons[i % tempButtons.length].getSprite(), SpriteAccessor.POSITION, 0.5f).target(v[i - tempIndex].x - tempButtons[i % tempButtons.length].getWidth() / 2,
                    v[i - tempIndex].y - tempButtons[i % tempButtons.length].getHeight() / 2));
        }
        t.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> baseTween) {
                if (type == TweenCallback.COMPLETE) {
                    // On completion, each button's scale factor is set to its final sprite scale
                    // so its hit and draw size match the new slot.
                    for (int i = 0; i < tempButtons.length; i++) tempButtons[i].setScaleFactor(tempButtons[i].getSprite().getScaleX());
                    buttonAnimation = false;
                }
            }
        });
    }

    /**
     * Same ring rotation for stake tables, keyed by tableIndex, with text offsets also set when it
     * ends.
     */
    private void moveButtons() {
        if (buttonAnimation) return;
        buttonAnimation = true;
        Timeline t = Timeline.createParallel();
        int tempIndex = tableIndex;
        tempButtons = tableButtons;
        float[] scale = pokerTableScale;
        Vector2[] v = pokerTablePositions;
        for (int i = tempIndex; i < tempIndex + tempButtons.length; i++) {
            t.push(Tween.to(tempButtons[i % tempButtons.length].getSprite(), SpriteAccessor.SCALE, 0.5f).target(scale[i - tempIndex], scale[i - tempIndex]));
            t.push(Tween.to(tempButtons[i % tempButtons.length].getSprite(), SpriteAccessor.POSITION, 0.5f).target(v[i - tempIndex].x - tempButtons[i % tempButtons.length].getWidth() / 2,
                    v[i - tempIndex].y - tempButtons[i % tempButtons.length].getHeight() / 2));
        }
        t.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> baseTween) {
                if (type == TweenCallback.COMPLETE) {
                    for (int i = 0; i < tempButtons.length; i++) {
                        tempButtons[i].setScaleFactor(tempButtons[i].getSprite().getScaleX());
                        // Slot i's table gets the label height pokerTextY[i]; with tableIndex 3,
                        // table 3 (front) gets 100 and table 2 (slot 9) gets 90.
                        tempButtons[(i + tableIndex) % tempButtons.length].setCustomHeight(pokerTextY[i]);
                    }
                    buttonAnimation = false;
                }
            }
        });
    }

    public boolean keyDown(int i) {
        return false;
    }

    public boolean keyUp(int i) {
        return false;
    }

    public boolean keyTyped(char c) {
        return false;
    }

    /**
     * Tab title shown for the lobby.
     */
    public String getName() {
        return "LOBBY";
    }

    /**
     * Tells GameScreen this tab is a lobby, not a running game.
     */
    @Override
    public boolean isGame() {
        return false;
    }

    @Override
    public void exitToLobby() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onVideoStarted() {
    }

    /**
     * Only a video watched to the end pays, and one pending reason is used per video: a multiplier
     * request first, then a step-up request, otherwise 5,000 chips and the reward popup. The
     * step-up game starts from the next render pass through startStepUpGame.
     */
    @Override
    public void onVideoCompleted(String name, boolean hasSkipped) {
        if (!hasSkipped && multiplierAd) {
            multiplierAd = false;
            extendMultiplierTime();
        } else if (!hasSkipped && stepUpAd) {
            stepUpAd = false;
            startStepUpGame = true;
        } else if (!hasSkipped) {
            showVideoRewardPop = true;
            DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + 5000, CasinoStore.getInstance().online);
            screen.updateBalance(5000);
        }
    }

    /**
     * Starts the step-up game one tier above the balance: stepUpGame makes openTable take no fee,
     * and the game is told no fee was paid.
     */
    private void startStepUpGame() {
        if (!startStepUpGame) return;
        startStepUpGame = false;
        tableIndex = getNextTableIndex();
        stepUpGame = true;
        openTable();
    }

    /**
     * The platform decides whether a video can be shown.
     */
    @Override
    public boolean canShowAd() {
        return casino.canShowVideo();
    }

    @Override
    public void onFetchCompleted() {
    }

    /**
     * Adds two Timer.HALF_HOUR units to the multiplier. A running multiplier is extended from its
     * current end, and an expired one counts from now, so expired time is never credited.
     */
    private void extendMultiplierTime() {
        long time = DataStore.getInstance().getMultiplierTime();
        long current = Timer.getCurrentTime();
        if (time <= current) time = current;
        DataStore.getInstance().setMultiplierTime(time + Timer.HALF_HOUR * 2);
        showMultiplierTimeExtendPop = true;
    }

    /**
     * The popup opens on the render pass after the flag is raised by the video callback.
     */
    private void showMultiplierTimeExtendPop() {
        if (!showMultiplierTimeExtendPop) return;
        showMultiplierTimeExtendPop = false;
        if (multiplierTimePop == null) {
            multiplierTimePop = new MultiplierTimePop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    multiplierTimePop = null;
                }
            });
        }
    }

    /**
     * Shows the video reward popup once per payout from onVideoCompleted, and clears the flag so
     * it is not opened again.
     */
    private void showVideoRewardPop() {
        if (!showVideoRewardPop) return;
        showVideoRewardPop = false;
        if (videoRewardPop == null) {
            videoRewardPop = new VideoRewardPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    videoRewardPop = null;
                }
            }, this);
        }
    }

    public void onFetchFailed() {

    }

    /**
     * Labels for the ten modes by button index, matching handlePokerButtons' cases; "\n" splits a
     * label into two lines, and any other index gives an empty string.
     */
    private String getPokerText(int i){
        switch (i){
            case 0:
                return "PLAY\nNOW";
            case 1:
                return "HOLD'EM";
            case 2:
                return "TEXAS\nHOLD'EM";
            case 3:
                return "ALL IN\nPOKER";
            case 4:
                return "MILLIONAIRE'S\nCLUB";
            case 5:
                return "BILLIONAIRE'S\nCLUB";
            case 6:
                return "KnockOut\nTOURNAMENT";
            case 7:
                return "SKIP\nPOKER";
            case 8:
                return "SIT N GO";
            case 9:
                return "PLAY WITH\nFRIENDS";
        }
        return "";
    }

    private void showAds(){

    }
}
