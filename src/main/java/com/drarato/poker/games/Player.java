package com.drarato.poker.games;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DataStore;
import com.drarato.poker.MyPrint;
import com.drarato.poker.Poker;
import com.drarato.poker.Timer;
import com.drarato.poker.interfaces.FbBmpData;
import com.drarato.poker.interfaces.OnResponseListener;
import com.drarato.poker.interfaces.PokerCommons;
import com.drarato.poker.pokerserver.OnlineMoves;
import com.drarato.poker.popups.ChatPop;

import java.util.Vector;

/**
 * One instance per seat; seatNo equal to PokerCommons.PLAYER_SEAT marks the human seat, and the
 * avatar, balance and statistics code branches on that test throughout.
 */
public class Player
{
	/**
	 * noFold makes getInput turn a FOLD into CHECK or CALL; allIn is set only through setAllin;
	 * winByFold chooses between the two winning chat pickers in setMsg.
	 */
	public boolean							noFold, folded, win, allIn, soundPlayed, winByFold, revertBackGift;
	/**
	 * deckCards holds the community card count for which getHandName last computed handStrength,
	 * so -1 forces the first computation; avatarIndex stays -1 until an avatar is chosen, and
	 * canUseIndex compares other seats against it.
	 */
	public int								deckCards			= -1, avatarIndex = -1, rank, seatNo, winCount, foldCount, giftTo;
	/**
	 * Both use the scale 0 for royal flush down to 9 for high card, the reverse of the value
	 * getHandRank returns.
	 */
	int										hand, handStrength;
	protected int							cardGot;
	private int								index, imageRetryCount, onlineAvatarIndex = -1;
	Sprite									avatar;
	public long								onBet;
	private long							cashInHand, startTime;
	/**
	 * Started in the constructor; until it runs out, the first chat line this seat sends is one of
	 * the greetings in setMsg.
	 */
	private final Timer						playerStartTimer	= new Timer(30, true);
	private Timer							startTimer;
	private boolean							ready, imageSet;
	public Vector<Cards>					cards				= new Vector<Cards>();
	Vector<Cards>							fiveCards			= new Vector<Cards>(), mainCards = new Vector<Cards>();
	/**
	 * Delay before getInput gives a decision; it starts at a random limit of 1 to 5 and getInput
	 * gives it a new random limit after every decision.
	 */
	private Timer							inputTimer			= new Timer(MathUtils.random.nextInt(5) + 1, true);
	/**
	 * Raise counter per betting round, indexed by the number of community cards (0, 3, 4 or 5), so
	 * six slots are needed for index 5.
	 */
	int[]									modeCount			= new int[6];
	/**
	 * Decision codes returned by getInput and the style methods; -1 from getInput means no
	 * decision yet.
	 */
	static final int						FOLD				= 1, ALL_IN = 2, CALL = 3, RAISE = 4, DOUBLE_RAISE = 5;
	public static final int					CHECK				= 6;
	/**
	 * When true and this is the human seat, getBalance, addBalance and setBalance also go through
	 * the amount stored in DataStore.
	 */
	private final boolean					milbil;
	public String							name				= "Temp", onlineId, move = "";
	public Sprite							gift;
	/**
	 * Starting amount given to the constructor; the style methods compare cashInHand with 10% and
	 * 20% of it to decide when to go all in.
	 */
	private float							tableAmount;
	/**
	 * Set by straight when a straight is found with all five community cards out; getSum and
	 * getMainCardsSum then count an ace as 1 instead of 20.
	 */
	boolean									aceIsOne;
	private boolean							raised, greeted, increaseAlpha, settingImage;
	public float							alpha				= 1F;
	private Timer							increaseAlphaTimer	= new Timer(500, false);
	/**
	 * Chat frequency levels; getMessage gives QUITE a 1 in 50 chance per chat period and TALKATIVE
	 * a 1 in 5 chance.
	 */
	public static final int					QUITE				= 0, LESS_TALKER = 1, MODERATE_TALKER = 2, TALKATIVE = 3;
	private final int						talkingHabbits;
	private Timer							chatTimer			= new Timer(5, true);
	public int								giftIndex, tempSeat;
	private final PokerCommons				game;
	public OnlineMoves						onlineMove;
	private final Poker						casino;
	/**
	 * Chosen in setAvatarsIndex as 0 to 7; checkAllCards maps 0 to 6 to a style method and every
	 * other value to styleEightPlayInput.
	 */
	private int								playingStyle;

	/**
	 * amount seeds both tableAmount and cashInHand. The talking habit is random only one time in
	 * five: nextInt(5) == 1, then nextInt(4) picks any of the four levels, QUITE included.
	 */
	public Player(long amount, boolean milbil, Poker poker, PokerCommons game)
	{
		this.game = game;
		this.casino = poker;
		this.milbil = milbil;
		this.tableAmount = amount;
		this.cashInHand = amount;
		talkingHabbits = (MathUtils.random.nextInt(5) == 1 ? MathUtils.random.nextInt(4) : QUITE);
		playerStartTimer.start();
		// When online, game must be a PokerGame because of the cast below, and the seat is ready
		// at once only if that game's start timer has already run out; offline the seat is ready
		// immediately and startTimer stays null.
		if (CasinoStore.getInstance().online)
		{
			startTime = Timer.getCurrentTime();
			ready = ((PokerGame) game).startTimer.isTimeOver();
			startTimer = new Timer(MathUtils.random.nextInt(8), true);
		}
		else
			ready = true;
	}

	/**
	 * Online, a seat that was not ready at construction becomes ready after its own random delay
	 * of 0 to 7; the timer starts on the first call, so the delay counts from the first poll
	 * rather than from construction.
	 */
	public boolean isReady()
	{
		if (ready)
			return ready;
		if (!startTimer.isTimerStarted())
			startTimer.start();
		if (startTimer.isTimeOver())
			ready = true;
		return ready;
	}

	/**
	 * At most one chat attempt per chatTimer period: the timer is reset as soon as it expires, and
	 * the talking habit then sets the odds that a message is actually sent.
	 */
	public void getMessage(PokerCommons gameObj)
	{
		if (!chatTimer.isTimerStarted())
			chatTimer.start();
		if (!chatTimer.isTimeOver())
			return;
		chatTimer.reset();
		switch (talkingHabbits)
		{
			case QUITE:
				if (MathUtils.random.nextInt(50) == 3)
					setMsg(gameObj);
				break;
			case LESS_TALKER:
				if (MathUtils.random.nextInt(20) == 3)
					setMsg(gameObj);
				break;
			case MODERATE_TALKER:
				if (MathUtils.random.nextInt(10) == 3)
					setMsg(gameObj);
				break;
			case TALKATIVE:
				if (MathUtils.random.nextInt(5) == 3)
					setMsg(gameObj);
				break;
			default:
				break;
		}
	}

	/**
	 * The greeting branch wins first, and only once per seat; after that, lines about the last
	 * result are chosen while getStartGame() is false, and lines about the current hand while it
	 * is true.
	 */
	private void setMsg(PokerCommons gameObj)
	{
		if (!playerStartTimer.isTimeOver() && !greeted)
		{
			greeted = true;
			switch (MathUtils.random.nextInt(3))
			{
				case 0:
					gameObj.addChat(ChatPop.msgs[0], seatNo);
					break;
				case 1:
					gameObj.addChat(ChatPop.msgs[6], seatNo);
					break;
				case 2:
					gameObj.addChat(ChatPop.msgs[7], seatNo);
					break;
			}
		}
		else if (!gameObj.getStartGame())
		{
			// Result lines: a win by everyone folding, a normal win, a loss to a fold win, a loss
			// after folding, or any other loss each have their own index picker.
			if (win)
			{
				if (winByFold)
					gameObj.addChat(ChatPop.msgs[getBluffedWonIndex()], seatNo);
				else
					gameObj.addChat(ChatPop.msgs[getWonIndex()], seatNo);
			}
			else if (gameObj.getWinsByFold())
				gameObj.addChat(ChatPop.msgs[getBluffedLoseIndex()], seatNo);
			else if (folded)
				gameObj.addChat(ChatPop.msgs[getFoldLoseIndex()], seatNo);
			else
				gameObj.addChat(ChatPop.msgs[getLoseIndex()], seatNo);
		}
		else if (folded)
			gameObj.addChat(ChatPop.msgs[getFoldIndex()], seatNo);
		else
			gameObj.addChat(ChatPop.msgs[getPlayingIndex(gameObj)], seatNo);
	}

	/**
	 * A seat that raised last picks one of two lines; a seat that has already put chips in but
	 * faces a bigger bet gets one fixed line; otherwise a play-fast request from another seat gets
	 * its reply, and in every other case index 8 or 9 is used.
	 */
	private int getPlayingIndex(PokerCommons gameObj)
	{
		if (raised)
		{
			switch (MathUtils.random.nextInt(2))
			{
				case 0:
					return 25;
				case 1:
					return 16;
			}
		}
		else if (gameObj.getToBet() > onBet && onBet > 0)
			return 5;
		else if (gameObj.someOneSaidPlayFast(seatNo))
			return 23;
		return MathUtils.random.nextInt(2) + 8;
	}

	/**
	 * Each index picker draws uniformly among its listed ChatPop.msgs indexes; the trailing return
	 * only covers a draw that no case matches.
	 */
	private int getFoldIndex()
	{
		switch (MathUtils.random.nextInt(3))
		{
			case 0:
				return 8;
			case 1:
				return 9;
			case 2:
				return 10;
		}
		return 8;
	}

	/**
	 * nextInt(5) yields 0 to 4, so the draw reaches only the first five cases.
	 */
	private int getFoldLoseIndex()
	{
		switch (MathUtils.random.nextInt(5))
		{
			case 0:
				return 3;
			case 1:
				return 4;
			case 2:
				return 19;
			case 3:
				return 20;
			case 4:
				return 17;
			case 5:
				return 28;
		}
		return 20;
	}

	private int getLoseIndex()
	{
		switch (MathUtils.random.nextInt(4))
		{
			case 0:
				return 3;
			case 1:
				return 4;
			case 2:
				return 19;
			case 3:
				return 20;
		}
		return 20;
	}

	private int getBluffedLoseIndex()
	{
		switch (MathUtils.random.nextInt(4))
		{
			case 0:
				return 18;
			case 1:
				return 3;
			case 2:
				return 19;
			case 3:
				return 20;
		}
		return 20;
	}

	private int getWonIndex()
	{
		switch (MathUtils.random.nextInt(10))
		{
			case 0:
				return 4;
			case 1:
				return 7;
			case 2:
				return 11;
			case 3:
				return 12;
			case 4:
				return 13;
			case 5:
				return 14;
			case 6:
				return 21;
			case 7:
				return 24;
			case 8:
				return 26;
			case 9:
				return 27;
		}
		return 14;
	}

	/**
	 * nextInt(5) yields 0 to 4, so each of the first five cases has a one in five chance.
	 */
	private int getBluffedWonIndex()
	{
		switch (MathUtils.random.nextInt(5))
		{
			case 0:
				return 15;
			case 1:
				return 24;
			case 2:
				return 26;
			case 3:
				return 27;
			case 4:
				return 13;
			case 5:
				return 27;
		}
		return 27;
	}

	/**
	 * Must be called in seat order: realIndex is this seat's position in player, and canUseIndex
	 * only checks the seats before it, which must already hold their avatars. The human seat takes
	 * the online picture or the saved avatar; bot seats take an online player or a built-in avatar
	 * not already used, then get a playing style.
	 */
	public void setAvatarsIndex(Vector<Player> player, int realIndex, Vector<Sprite> avatars)
	{
		index = realIndex;
		if (seatNo == PokerCommons.PLAYER_SEAT)
		{
			if (CasinoStore.getInstance().online && CasinoStore.getInstance().onlinePic != null)
			{
				avatar = new Sprite(CasinoStore.getInstance().onlinePic);
				// The online picture is resized to the size of the first built-in avatar so that
				// every seat is drawn at the same size.
				avatar.setSize(avatars.get(0).getWidth(), avatars.get(0).getHeight());
			}
			else
			{
				avatarIndex = DataStore.getInstance().getSelectedAvatar();
				avatar = new Sprite(avatars.get(avatarIndex));
			}
			name = (DataStore.getInstance().getName(CasinoStore.getInstance().online));
		}
		else
		{
			if (CasinoStore.getInstance().online && CasinoStore.getInstance().onlinePlayers.size() != 0)
			{
				// This local avatarIndex shadows the field; the field is only assigned once the
				// search has ended.
				int avatarIndex = -1;
				int count = 0;
				int newRandom;
				while (avatarIndex == -1)
				{
					count++;
					newRandom = MathUtils.random.nextInt(CasinoStore.getInstance().onlinePlayers.size());
					// count is raised before this test, so at most 19 draws call use(); after that
					// the loop gives up and the seat falls back to a random built-in avatar.
					if (count >= 20)
						break;
					avatarIndex = -1;
					if (CasinoStore.getInstance().onlinePlayers.get(newRandom).use())
						avatarIndex = newRandom;
					else
						continue;
					// A draw is kept only when use() accepted it and no earlier seat holds the
					// same index; otherwise avatarIndex goes back to -1 and the loop draws again.
					avatarIndex = (avatarIndex == -1 || !canUseIndex(newRandom, realIndex, player) ? -1 : newRandom);
				}
				if (avatarIndex == -1)
				{
					this.avatarIndex = MathUtils.random.nextInt(20);
					avatar = new Sprite(avatars.get(this.avatarIndex));
					name = (CasinoStore.avatarNames[this.avatarIndex]);
				}
				else
				{
					// The field has to be set before setImageOfAvatar, whose callback reads it to
					// find the online player.
					this.avatarIndex = avatarIndex;
					if (CasinoStore.getInstance().onlinePlayers.get(avatarIndex).avatar != null)
					{
						avatar = new Sprite(CasinoStore.getInstance().onlinePlayers.get(avatarIndex).avatar);
						avatar.setSize(avatars.get(0).getWidth(), avatars.get(0).getHeight());
					}
					else
					{
						// While the online player's picture loads, a built-in placeholder is
						// shown; getOnlineAvatarIndex keeps the same placeholder across calls.
						setImageOfAvatar();
						newRandom = getOnlineAvatarIndex();
						avatar = new Sprite(avatars.get(newRandom));
					}
					name = (CasinoStore.getInstance().onlinePlayers.get(avatarIndex).name);
				}
			}
			else
			{
				// Offline draws from 0 to 20 and keeps trying until the index is neither the
				// human's selected avatar nor one used by an earlier seat.
				while (avatarIndex == -1)
				{
					int newRandom = MathUtils.random.nextInt(21);
					if (newRandom != DataStore.getInstance().getSelectedAvatar())
						avatarIndex = (!canUseIndex(newRandom, realIndex, player) ? -1 : newRandom);
				}
				avatar = new Sprite(avatars.get(avatarIndex));
				name = (CasinoStore.avatarNames[avatarIndex]);
			}
			// Online or at tables above 500000, half the time the style comes from 4 to 7 only,
			// which skews choices upward: style 4 has chance 1/2 × 1/8 + 1/2 × 1/4 = 3/16, while
			// style 0 has 1/16.
			if (CasinoStore.getInstance().online)
				playingStyle = (MathUtils.randomBoolean() ? MathUtils.random.nextInt(8) : MathUtils.random.nextInt(4) + 4);
			else if (tableAmount > 500000)
			{
				playingStyle = (MathUtils.randomBoolean() ? MathUtils.random.nextInt(8) : MathUtils.random.nextInt(4) + 4);
			}
			else
			{
				playingStyle = MathUtils.random.nextInt(8);
			}
			MyPrint.print("Playing Style = " + playingStyle + ", seat no = " + seatNo);
		}
	}

	/**
	 * Draws once from 0 to 19 and caches the result, so repeated calls give the same placeholder.
	 */
	private int getOnlineAvatarIndex()
	{
		if (onlineAvatarIndex == -1)
			onlineAvatarIndex = MathUtils.random.nextInt(20);
		return onlineAvatarIndex;
	}

	/**
	 * Scans only indexes below realIndex, the seats already assigned; later seats are checked when
	 * their own turn comes.
	 */
	private boolean canUseIndex(int newRandom, int realIndex, Vector<Player> player)
	{
		for (int i = realIndex - 1; i >= 0; i--)
			if (player.get(i).avatarIndex == newRandom)
				return false;
		return true;
	}

	/**
	 * Asks the online player at avatarIndex to load its picture; when the response comes back with
	 * a picture it replaces the placeholder, sized like the first built-in avatar, and otherwise
	 * the request is retried up to three more times before the counter resets to 0.
	 */
	private void setImageOfAvatar()
	{
		CasinoStore.getInstance().onlinePlayers.get(avatarIndex).setImage(casino, new OnResponseListener()
		{
			@Override
			public void onResponse(String response)
			{
				if (CasinoStore.getInstance().onlinePlayers.get(avatarIndex).avatar != null)
				{
					Vector<Sprite> avatars = CasinoStore.getInstance().getAllAvatar(null);
					avatar = new Sprite(CasinoStore.getInstance().onlinePlayers.get(avatarIndex).avatar);
					avatar.setSize(avatars.get(0).getWidth(), avatars.get(0).getHeight());
				}
				else if (imageRetryCount < 3)
				{
					imageRetryCount++;
					setImageOfAvatar();
				}
				else
					imageRetryCount = 0;
			}
		});
	}

	/**
	 * Replaces this seat's hand with two random cards not yet marked in cardChoosen, indexed [suit
	 * - 1][value - 1], and marks each card 1 so that seats dealt later skip it. For example, temp
	 * 2 and rand 0 give Cards(3, 1), an ace of suit 3.
	 */
	public void setCards(int[][] cardChoosen)
	{
		cards.clear();
		int temp = 0, rand = 0;
		while (true)
		{
			temp = MathUtils.random.nextInt(4);
			rand = MathUtils.random.nextInt(13);
			if (cardChoosen[temp][rand] != 1)
				break;
		}
		cards.add(new Cards(temp + 1, rand + 1));
		cardChoosen[temp][rand] = 1;
		while (true)
		{
			temp = MathUtils.random.nextInt(4);
			rand = MathUtils.random.nextInt(13);
			if (cardChoosen[temp][rand] != 1)
				break;
		}
		cards.add(new Cards(temp + 1, rand + 1));
		cardChoosen[temp][rand] = 1;
	}

	/**
	 * Adds one of seven fixed hands for options 0 to 6 and nothing for any other option; unlike
	 * the random overload, it neither clears cards nor touches cardChoosen.
	 */
	public void setCards(int[][] cardChoosen, int option)
	{
		switch (option)
		{
			case 0:
				cards.add(new Cards(1, 12));
				cards.add(new Cards(1, 8));
				break;
			case 1:
				cards.add(new Cards(1, 1));
				cards.add(new Cards(2, 2));
				break;
			case 2:
				cards.add(new Cards(4, 10));
				cards.add(new Cards(3, 10));
				break;
			case 3:
				cards.add(new Cards(2, 11));
				cards.add(new Cards(3, 11));
				break;
			case 4:
				cards.add(new Cards(4, 11));
				cards.add(new Cards(3, 2));
				break;
			case 5:
				cards.add(new Cards(3, 6));
				cards.add(new Cards(3, 9));
				break;
			case 6:
				cards.add(new Cards(2, 4));
				cards.add(new Cards(3, 13));
				break;
		}
	}

	/**
	 * Only online and only after more than Timer.HALF_HOUR / 2 since construction; from then on
	 * each call returns true with a one in five chance.
	 */
	public boolean exitGame()
	{
		if (CasinoStore.getInstance().online)
			if (Timer.getCurrentTime() - startTime > (Timer.HALF_HOUR / 2) && MathUtils.random.nextInt(5) == 1)
				return true;
		return false;
	}

	/**
	 * Returns -1 until inputTimer runs out, and the first call only starts it. A decision comes
	 * from the hole cards before the flop and from the playing style afterwards; noFold then
	 * replaces FOLD, and raises are capped per betting round.
	 */
	public int getInput(Vector<Cards> communityCards, long toCall)
	{
		if (!inputTimer.isTimerStarted())
		{
			inputTimer.start();
			return -1;
		}
		else if (!inputTimer.isTimeOver())
			return -1;
		inputTimer.reset();
		// A new delay of 1 to 7 online or 1 to 3 offline, so each bot pauses a different, random
		// time before every decision.
		inputTimer.changeTimeLimit((CasinoStore.getInstance().online ? MathUtils.random.nextInt(7) : MathUtils.random.nextInt(3)) + 1, true);
		int decision = 0;
		if (communityCards.size() == 0)
			decision = checkTwoGivenCards(toCall);
		else
			decision = checkAllCards(communityCards, toCall);
		// A seat that must not fold checks when it has already matched the bet and calls
		// otherwise.
		if (decision == FOLD && noFold)
			decision = (toCall == onBet ? CHECK : CALL);
		// After more than two raises in the same betting round, call instead
		modeCount[communityCards.size()] += (decision == RAISE || decision == DOUBLE_RAISE ? 1 : 0);
		// Example for one round: the first and second raises stand, the third becomes CALL.
		decision = (decision == RAISE || decision == DOUBLE_RAISE ? (modeCount[communityCards.size()] > 2 ? CALL : decision) : decision);
		// The counter goes back to 0 after the third raise, so a fourth raise in the same round is
		// allowed again.
		modeCount[communityCards.size()] = (modeCount[communityCards.size()] > 2 ? 0 : modeCount[communityCards.size()]);
		return decision;
	}

	/**
	 * True when the extra amount needed to call is more than a quarter of cashInHand; for example
	 * cashInHand 1000, onBet 50 and toCall 400 give 350 > 250.
	 */
	private boolean isHighBetAmount(long toCall)
	{
		return (toCall - onBet) > cashInHand / 4;
	}

	/**
	 * Pre-flop rules in order: a pair, then connected values, where val % 13 + 1 wraps so a king
	 * (13) and an ace (1) count as connected, then suited cards, then folding on costly bets.
	 * Suited connectors and high pairs use the strong table, other connectors just call, and any
	 * other suited hand raises one time in three.
	 */
	private int checkTwoGivenCards(long toCall)
	{
		if (cards != null && cards.size() >= 2)
		{
			if (cards.get(0).val == cards.get(1).val)
			{
				if (isGoodValuePair())
					return getPreFlopGoodInput();
				else
					return getPreFlopAverageInput();
			}
			else if ((cards.get(0).val % 13 + 1) == cards.get(1).val || (cards.get(1).val % 13 + 1) == cards.get(0).val)
			{
				if (cards.get(0).suit == cards.get(1).suit)
					return getPreFlopGoodInput();
				return CALL;
			}
			else if (cards.get(0).suit == cards.get(1).suit)
				return (MathUtils.random.nextInt(3) == 1 ? RAISE : CALL);
			else if (isHighBetAmount(toCall) && MathUtils.random.nextInt(4) != 2)
				return FOLD;
			else if (toCall - onBet > tableAmount / 10)
				return (MathUtils.randomBoolean() ? CALL : FOLD);
			return CALL;
		}
		return FOLD;
	}

	/**
	 * Called only when both cards share a value, so checking either card is enough: aces (1) or
	 * values 10 to 13.
	 */
	private boolean isGoodValuePair()
	{
		return (cards.get(0).val == 1 || cards.get(1).val > 9);
	}

	/**
	 * Out of 10 draws: 3 RAISE, 2 ALL_IN, 3 CALL, 2 DOUBLE_RAISE. The fallback is ALL_IN.
	 */
	private int getPreFlopGoodInput()
	{
		switch (MathUtils.random.nextInt(10))
		{
			case 0:
				return RAISE;
			case 1:
				return RAISE;
			case 2:
				return RAISE;
			case 3:
				return ALL_IN;
			case 4:
				return CALL;
			case 5:
				return CALL;
			case 6:
				return CALL;
			case 7:
				return ALL_IN;
			case 8:
				return DOUBLE_RAISE;
			case 9:
				return DOUBLE_RAISE;
		}
		return ALL_IN;
	}

	/**
	 * Out of 7 draws: 3 RAISE, 1 DOUBLE_RAISE and 3 CALL.
	 */
	private int getPreFlopAverageInput()
	{
		switch (MathUtils.random.nextInt(7))
		{
			case 0:
				return RAISE;
			case 1:
				return RAISE;
			case 2:
				return RAISE;
			case 3:
				return DOUBLE_RAISE;
			case 4:
				return CALL;
			case 5:
				return CALL;
			case 6:
				return CALL;
		}
		return DOUBLE_RAISE;
	}

	/**
	 * With fewer than two hole cards the seat folds; otherwise the decision comes from the style
	 * method for playingStyle.
	 */
	private int checkAllCards(Vector<Cards> communityCards, long toCall)
	{
		if (cards != null && cards.size() >= 2)
		{
			switch (playingStyle)
			{
				case 0:
					return styleOnePlayInput(communityCards, toCall);
				case 1:
					return styleTwoPlayInput(communityCards, toCall);
				case 2:
					return styleThreePlayInput(communityCards, toCall);
				case 3:
					return styleFourPlayInput(communityCards, toCall);
				case 4:
					return styleFivePlayInput(communityCards, toCall);
				case 5:
					return styleSixPlayInput(communityCards, toCall);
				case 6:
					return styleSevenPlayInput(communityCards, toCall);
				default:
					return styleEightPlayInput(communityCards, toCall);
			}
		}
		return FOLD;
	}

	// Higher value means a stronger hand
	private int getHandRank(Vector<Cards> communityCards)
	{
		// The detectors fill fiveCards and mainCards as a side effect and this method does not
		// clear them first; when nothing matches, getFiveMaxCards leaves the five highest cards in
		// fiveCards.
		if (royalFlush(communityCards))
			return 9;
		else if (straightFlush(communityCards))
			return 8;
		else if (fourOfAKind(communityCards))
			return 7;
		else if (fullHouse(communityCards))
			return 6;
		else if (flush(communityCards))
			return 5;
		else if (straight(communityCards))
			return 4;
		else if (threeOfAKind(communityCards))
			return 3;
		else if (twoPair(communityCards))
			return 2;
		else if (pair(communityCards))
			return 1;
		else
			getFiveMaxCards(communityCards);
		return 0;
	}

	/**
	 * Aces are checked first because an ace has value 1 and sorts lowest while it ranks highest;
	 * otherwise the highest pair found scanning down wins. The pair goes into both vectors, and
	 * three kickers go into fiveCards only.
	 */
	private boolean pair(Vector<Cards> communityCards)
	{
		Cards[] orderedCards = getAllCardsIntoOrder(communityCards);
		if (occurenceOf(orderedCards, 1) == 2)
		{
			for (int i = 0; i < orderedCards.length; i++)
				if (orderedCards[i].val == 1)
				{
					fiveCards.add(orderedCards[i]);
					mainCards.add(orderedCards[i]);
				}
			for (int i = 0; i < 3; i++)
				fiveCards.add(getHighestCardNotAdded(orderedCards));
			return true;
		}
		else
		{
			int pairVal = getNumWhichHaveOccurence(orderedCards, 2, -1);
			if (pairVal != -1)
			{
				for (int i = 0; i < orderedCards.length; i++)
					if (orderedCards[i].val == pairVal)
					{
						fiveCards.add(orderedCards[i]);
						mainCards.add(orderedCards[i]);
					}
				for (int i = 0; i < 3; i++)
					fiveCards.add(getHighestCardNotAdded(orderedCards));
				return true;
			}
		}
		fiveCards.clear();
		mainCards.clear();
		return false;
	}

	/**
	 * With a pair of aces, the second pair is the highest pair other than aces; otherwise the
	 * highest pair comes first and the next one is searched excluding its value. One kicker
	 * completes five cards.
	 */
	private boolean twoPair(Vector<Cards> communityCards)
	{
		Cards[] orderedCards = getAllCardsIntoOrder(communityCards);
		if (occurenceOf(orderedCards, 1) == 2)
		{
			for (int i = 0; i < orderedCards.length; i++)
				if (orderedCards[i].val == 1)
				{
					fiveCards.add(orderedCards[i]);
					mainCards.add(orderedCards[i]);
				}
			int pairVal = getNumWhichHaveOccurence(orderedCards, 2, 1);
			if (pairVal != -1)
			{
				for (int i = 0; i < orderedCards.length; i++)
					if (orderedCards[i].val == pairVal)
					{
						fiveCards.add(orderedCards[i]);
						mainCards.add(orderedCards[i]);
					}
				fiveCards.add(getHighestCardNotAdded(orderedCards));
				return true;
			}
		}
		int pairVal = getNumWhichHaveOccurence(orderedCards, 2, -1);
		if (pairVal != -1)
		{
			for (int i = 0; i < orderedCards.length; i++)
				if (orderedCards[i].val == pairVal)
				{
					fiveCards.add(orderedCards[i]);
					mainCards.add(orderedCards[i]);
				}
			pairVal = getNumWhichHaveOccurence(orderedCards, 2, pairVal);
			if (pairVal != -1)
			{
				for (int i = 0; i < orderedCards.length; i++)
					if (orderedCards[i].val == pairVal)
					{
						fiveCards.add(orderedCards[i]);
						mainCards.add(orderedCards[i]);
					}
				fiveCards.add(getHighestCardNotAdded(orderedCards));
				return true;
			}
		}
		fiveCards.clear();
		mainCards.clear();
		return false;
	}

	/**
	 * Ace trips are tried before other trips for the same reason as in pair; two kickers complete
	 * the five cards.
	 */
	private boolean threeOfAKind(Vector<Cards> communityCards)
	{
		Cards[] orderedCards = getAllCardsIntoOrder(communityCards);
		if (occurenceOf(orderedCards, 1) == 3)
		{
			for (int i = 0; i < orderedCards.length; i++)
				if (orderedCards[i].val == 1)
				{
					fiveCards.add(orderedCards[i]);
					mainCards.add(orderedCards[i]);
				}
			fiveCards.add(getHighestCardNotAdded(orderedCards));
			fiveCards.add(getHighestCardNotAdded(orderedCards));
			return true;
		}
		else
		{
			int valueOf3 = getNumWhichHaveOccurence(orderedCards, 3, -1);
			if (valueOf3 != -1)
			{
				for (int i = 0; i < orderedCards.length; i++)
					if (orderedCards[i].val == valueOf3)
					{
						fiveCards.add(orderedCards[i]);
						mainCards.add(orderedCards[i]);
					}
				fiveCards.add(getHighestCardNotAdded(orderedCards));
				fiveCards.add(getHighestCardNotAdded(orderedCards));
				return true;
			}
			else
				fiveCards.clear();
		}
		mainCards.clear();
		return false;
	}

	/**
	 * Without an ace, any five consecutive values count. With an ace and a king, the ace-high run
	 * is tried before any other. With an ace but no king, the ace keeps value 1 and can only start
	 * a low run such as A-2-3-4-5.
	 */
	private boolean straight(Vector<Cards> communityCards)
	{
		Cards[] orderedCards = getAllCardsIntoOrder(communityCards);
		if (!arrayContains(orderedCards, new int[]
		{ 1 }))
		{
			if (containAnyFiveInOrder(orderedCards))
			{
				if (communityCards.size() == 5)
					aceIsOne = true;
				return true;
			}
		}
		else if (arrayContains(orderedCards, new int[]
		{ 13 }))
		{
			if (gotAto10Straight(orderedCards))
				return true;
			else if (containAnyFiveInOrder(orderedCards))
			{
				if (communityCards.size() == 5)
					aceIsOne = true;
				return true;
			}
		}
		else if (containAnyFiveInOrder(orderedCards))
		{
			if (communityCards.size() == 5)
				aceIsOne = true;
			return true;
		}
		fiveCards.clear();
		return false;
	}

	/**
	 * gotFiveOfSameSuit picks the suit. If that suit's ace is present it goes in first, followed
	 * by the four highest other cards of the suit; otherwise the five highest are taken. The
	 * result is sorted with the ace counted as 20.
	 */
	private boolean flush(Vector<Cards> communityCards)
	{
		Cards[] orderedCards = getAllCardsIntoOrder(communityCards);
		int suitTaken = gotFiveOfSameSuit(orderedCards);
		if (suitTaken != -1)
		{
			Cards flushCard = containsAceOfSuit(orderedCards, suitTaken);
			if (flushCard != null)
				fiveCards.add(flushCard);
			if (flushCard == null)
			{
				for (int i = orderedCards.length - 1; i >= 0; i--)
				{
					if (orderedCards[i].suit == suitTaken)
						fiveCards.add(orderedCards[i]);
					if (fiveCards.size() == 5)
						break;
				}
			}
			else
			{
				for (int i = orderedCards.length - 1; i >= 0; i--)
				{
					if (orderedCards[i].suit == suitTaken && orderedCards[i].val != 1)
						fiveCards.add(orderedCards[i]);
					if (fiveCards.size() == 5)
						break;
				}
			}
			sortFiveCards(true);
			return true;
		}
		fiveCards.clear();
		return false;
	}

	/**
	 * Sorts fiveCards in ascending order in place; with replaceAceNotByOne true an ace compares as
	 * 20 and so ends up last. fiveCards.set returns the old element, so the nested call swaps
	 * positions i and j.
	 */
	private void sortFiveCards(boolean replaceAceNotByOne)
	{
		int i, j;
		for (int k = 1; k < fiveCards.size(); k++)
			if (val(fiveCards.get(k).val, replaceAceNotByOne) < val(fiveCards.get(k - 1).val, replaceAceNotByOne))
				for (j = k, i = k - 1; j > 0; j--, i--)
					if (val(fiveCards.get(j).val, replaceAceNotByOne) < val(fiveCards.get(i).val, replaceAceNotByOne))
					{
						final Cards temp1 = fiveCards.get(j);
						fiveCards.set(j, fiveCards.set(i, temp1));
					}
	}

	private Cards containsAceOfSuit(Cards[] orderedCards, int suit)
	{
		for (int i = 0; i < orderedCards.length; i++)
			if (orderedCards[i].val == 1)
				if (orderedCards[i].suit == suit)
					return orderedCards[i];
		return null;
	}

	/**
	 * Ace trips plus the highest pair of another value come first; otherwise the highest trips are
	 * taken, then the highest other value with at least two cards. Both groups go into fiveCards
	 * and mainCards.
	 */
	private boolean fullHouse(Vector<Cards> communityCards)
	{
		Cards[] orderedCards = getAllCardsIntoOrder(communityCards);
		if (occurenceOf(orderedCards, 1) == 3)
		{
			for (int i = 0; i < orderedCards.length; i++)
				if (orderedCards[i].val == 1)
				{
					fiveCards.add(orderedCards[i]);
					mainCards.add(orderedCards[i]);
				}
			final int pairVal = getNumWhichHaveOccurence(orderedCards, 2, 1);
			if (pairVal != -1)
			{
				for (int i = 0; i < orderedCards.length; i++)
					if (orderedCards[i].val == pairVal)
					{
						mainCards.add(orderedCards[i]);
						fiveCards.add(orderedCards[i]);
					}
				return true;
			}
		}
		else
		{
			int pairVal = getNumWhichHaveOccurence(orderedCards, 3, -1);
			if (pairVal != -1)
			{
				for (int i = 0; i < orderedCards.length; i++)
					if (orderedCards[i].val == pairVal)
					{
						mainCards.add(orderedCards[i]);
						fiveCards.add(orderedCards[i]);
					}
				pairVal = getNumWhichHaveOccurence(orderedCards, 2, pairVal);
				if (pairVal != -1)
				{
					for (int i = 0; i < orderedCards.length; i++)
						if (orderedCards[i].val == pairVal)
						{
							mainCards.add(orderedCards[i]);
							fiveCards.add(orderedCards[i]);
						}
					return true;
				}
			}
		}
		fiveCards.clear();
		mainCards.clear();
		return false;
	}

	/**
	 * Four cards of the highest value held four times, plus the best remaining card as kicker.
	 */
	private boolean fourOfAKind(Vector<Cards> communityCards)
	{
		Cards[] orderedCards = getAllCardsIntoOrder(communityCards);
		int valueOf4 = getNumWhichHaveOccurence(orderedCards, 4, -1);
		if (valueOf4 != -1)
		{
			for (int i = 0; i < orderedCards.length; i++)
				if (orderedCards[i].val == valueOf4)
				{
					mainCards.add(orderedCards[i]);
					fiveCards.add(orderedCards[i]);
				}
			fiveCards.add(getHighestCardNotAdded(orderedCards));
			return true;
		}
		fiveCards.clear();
		mainCards.clear();
		return false;
	}

	/**
	 * Prefers an unused ace and then the highest unused card from the top of the sorted array;
	 * returns null once every card is already in fiveCards.
	 */
	private Cards getHighestCardNotAdded(Cards[] orderedCards)
	{
		if (occurenceOf(orderedCards, 1) > 0)
			for (int i = 0; i < orderedCards.length; i++)
				if (orderedCards[i].val == 1)
					if (!vectorContains(fiveCards, orderedCards[i]))
						return orderedCards[i];
		for (int i = orderedCards.length - 1; i >= 0; i--)
			if (!vectorContains(fiveCards, orderedCards[i]))
				return orderedCards[i];
		return null;
	}

	/**
	 * Compares by value and suit rather than identity because getAllCardsIntoOrder copies the hole
	 * cards into new objects.
	 */
	private boolean vectorContains(Vector<Cards> fiveCards, Cards card)
	{
		for (int i = 0; i < fiveCards.size(); i++)
			if (fiveCards.get(i).val == card.val && fiveCards.get(i).suit == card.suit)
				return true;
		return false;
	}

	private int occurenceOf(Cards[] orderedCards, int i)
	{
		int count = 0;
		for (int j = 0; j < orderedCards.length; j++)
			if (orderedCards[j].val == i)
				count++;
		return count;
	}

	/**
	 * Scans from the highest card down, so the result is the highest value held at least i times,
	 * skipping notInclude. Aces (value 1) sort first and are therefore found last. For example,
	 * values 2,5,5,9,9,12,13 with i = 2 return 9.
	 */
	private int getNumWhichHaveOccurence(Cards[] orderedCards, int i, int notInclude)
	{
		int count;
		for (int k = orderedCards.length - 1; k >= 0; k--)
		{
			count = 1;
			if (orderedCards[k].val == notInclude)
				continue;
			for (int j = k - 1; j >= 0; j--)
			{
				if (orderedCards[j].val == orderedCards[k].val)
					count++;
				if (count >= i)
					return orderedCards[k].val;
			}
		}
		return -1;
	}

	/**
	 * The run is searched only among cards of the flush suit; an ace-high run is left to
	 * royalFlush, which callers check first.
	 */
	private boolean straightFlush(Vector<Cards> communityCards)
	{
		Cards[] orderedCards = getAllCardsIntoOrder(communityCards);
		final int gotSameSuits = gotFiveOfSameSuit(orderedCards);
		if (gotSameSuits != -1)
		{
			final Cards[] orderedSuitCards = getAllCardsOfSameSuit(orderedCards, gotSameSuits);
			if (containAnyFiveInOrder(orderedSuitCards))
				return true;
		}
		fiveCards.clear();
		return false;
	}

	/**
	 * Tries each start index from the top down to 4, walking down while the next card is exactly
	 * one lower; equal values are skipped and any other gap abandons that start. For example,
	 * values 2,3,4,5,5,6,9 fail at 9, then collect 6,5,4,3,2 starting from 6. fiveCards must be
	 * empty on entry.
	 */
	private boolean containAnyFiveInOrder(Cards[] orderedCards)
	{
		for (int j = orderedCards.length - 1; j > 3; j--)
		{
			fiveCards.add(orderedCards[j]);
			// The inner loop runs over the starting card's own index.
			for (int i = j; i > 0; i--)
				if (orderedCards[i].val == orderedCards[i - 1].val + 1)
				{
					fiveCards.add(orderedCards[i - 1]);
					if (fiveCards.size() == 5)
						return true;
				}
				else if (orderedCards[i].val != orderedCards[i - 1].val)
					break;
			fiveCards.clear();
		}
		return false;
	}

	/**
	 * Needs an ace among all the cards, a suit with at least five cards, and A, K, Q, J and 10
	 * among that suit's cards.
	 */
	private boolean royalFlush(Vector<Cards> communityCards)
	{
		Cards[] orderedCards = getAllCardsIntoOrder(communityCards);
		if (arrayContains(orderedCards, new int[]
		{ 1 }))
		{
			final int gotSameSuits = gotFiveOfSameSuit(orderedCards);
			if (gotSameSuits != -1)
			{
				final Cards[] orderedSuitCards = getAllCardsOfSameSuit(orderedCards, gotSameSuits);
				if (gotAto10Straight(orderedSuitCards))
					return true;
			}
		}
		fiveCards.clear();
		return false;
	}

	/**
	 * Keeps the ascending order of orderedCards, which gotAto10Straight and containAnyFiveInOrder
	 * depend on.
	 */
	private Cards[] getAllCardsOfSameSuit(Cards[] orderedCards, int suitTaken)
	{
		final Vector<Cards> groupOfSuit = new Vector<Cards>();
		for (int i = 0; i < orderedCards.length; i++)
			if (orderedCards[i].suit == suitTaken)
				groupOfSuit.add(orderedCards[i]);
		final Cards[] cards = new Cards[groupOfSuit.size()];
		for (int i = 0; i < cards.length; i++)
			cards[i] = groupOfSuit.get(i);
		return cards;
	}

	/**
	 * Expects the cards sorted ascending, so an ace sits at index 0 and a king at the end;
	 * together with 10, 11 and 12 this fills fiveCards with the ace counted high, then K, Q, J and
	 * 10.
	 */
	private boolean gotAto10Straight(Cards[] orderedCards)
	{
		if (orderedCards[0].val == 1 && orderedCards[orderedCards.length - 1].val == 13)
			if (arrayContains(orderedCards, new int[]
			{ 10, 11, 12 }))
			{
				fiveCards.add(getCard(orderedCards, 20));
				fiveCards.add(getCard(orderedCards, 13));
				fiveCards.add(getCard(orderedCards, 12));
				fiveCards.add(getCard(orderedCards, 11));
				fiveCards.add(getCard(orderedCards, 10));
				return true;
			}
		return false;
	}

	// A card number of 20 asks for the ace, counted high
	private Cards getCard(Cards[] allCards, int cardNo)
	{
		for (int i = 0; i < allCards.length; i++)
			if (cardNo == 20)
			{
				if (allCards[i].val == 1)
					return new Cards(allCards[i].suit, 20);
			}
			else if (allCards[i].val == cardNo)
				return allCards[i];
		return null;
	}

	/**
	 * Counts cards per suit 1 to 4 and returns the lowest-numbered suit with at least five cards,
	 * or -1 if none has.
	 */
	private int gotFiveOfSameSuit(Cards[] orderedCards)
	{
		final int[] suits = new int[4];
		for (int i = 0; i < suits.length; i++)
			for (int j = 0; j < orderedCards.length; j++)
				if (orderedCards[j].suit == i + 1)
					suits[i] += 1;
		for (int i = 0; i < suits.length; i++)
		{
			if (suits[i] < 5)
				continue;
			return i + 1;
		}
		return -1;
	}

	/**
	 * Counts how many requested values occur at least once among the cards; the result is true
	 * only if all of them do.
	 */
	private boolean arrayContains(Cards[] orderedCards, int[] value)
	{
		int i, j, k = 0;
		for (i = 0; i < value.length; i++)
			for (j = 0; j < orderedCards.length; j++)
				if (orderedCards[j].val == value[i])
				{
					k++;
					break;
				}
		return (k == value.length);
	}

	/**
	 * Needs at least two hole cards. The result holds every community card plus copies of the hole
	 * cards, sorted ascending by value with an ace as 1.
	 */
	private Cards[] getAllCardsIntoOrder(Vector<Cards> communityCards)
	{
		Cards[] allCards = new Cards[communityCards.size() + 2];
		allCards[0] = new Cards(cards.get(0).suit, cards.get(0).val);
		allCards[1] = new Cards(cards.get(1).suit, cards.get(1).val);
		for (int i = 0; i < communityCards.size(); i++)
			allCards[i + 2] = communityCards.get(i);
		return insertionSort(allCards);
	}

	/**
	 * Sorts in place and returns the same array; the >= test stops each pass early and keeps equal
	 * values in their original order.
	 */
	private Cards[] insertionSort(Cards[] allCards)
	{
		int i, j;
		for (int k = 1; k < allCards.length; k++)
			if (allCards[k].val < allCards[k - 1].val)
				for (j = k, i = k - 1; j > 0; j--, i--)
				{
					if (allCards[j].val >= allCards[i].val)
						break;
					final Cards temp1 = allCards[i];
					allCards[i] = allCards[j];
					allCards[j] = temp1;
				}
		return allCards;
	}

	/**
	 * Nothing to call gives an equal chance of CALL, RAISE, DOUBLE_RAISE or ALL_IN; facing a bet,
	 * the same four choices are drawn.
	 */
	private int styleRandom(long toCall)
	{
		if (onBet == toCall)
		{
			switch (MathUtils.random.nextInt(4))
			{
				case 0:
					return CALL;
				case 1:
					return RAISE;
				case 2:
					return DOUBLE_RAISE;
				case 3:
					return ALL_IN;
			}
			return CALL;
		}
		else
		{
			switch (MathUtils.random.nextInt(4))
			{
				case 0:
					return CALL;
				case 1:
					return RAISE;
				case 2:
					return DOUBLE_RAISE;
				case 3:
					return ALL_IN;
			}
			return FOLD;
		}
	}

	/**
	 * On the flop it calls when the bet is matched or its hand is best, and otherwise uses
	 * getFlipDecision; on the turn the same tests decide between calling and folding; on the river
	 * a best hand goes all in.
	 */
	private int styleSixPlayInput(Vector<Cards> communityCards, long toCall)
	{
		switch (communityCards.size())
		{
			case 3:
				return (toCall == onBet || biggerHand(communityCards) ? CALL : getFlipDecision(communityCards, toCall));
			case 4:
				return (toCall == onBet || biggerHand(communityCards) ? CALL : FOLD);
			default:
				return (biggerHand(communityCards) ? ALL_IN : (toCall == onBet ? CALL : FOLD));
		}
	}

	/**
	 * biggerHand is computed once at the start, so the opponents' hands are ranked even on paths
	 * that never read it.
	 */
	private int styleSevenPlayInput(Vector<Cards> communityCards, long toCall)
	{
		final boolean biggerHand = biggerHand(communityCards);
		switch (communityCards.size())
		{
			case 3:
				if (toCall != onBet)
				{
					if (!biggerHand)
						return getFlipDecision(communityCards, toCall);
					if (MathUtils.randomBoolean())
						return RAISE;
				}
				return CALL;
			case 4:
				if (toCall != onBet)
					return (biggerHand ? (MathUtils.randomBoolean() ? DOUBLE_RAISE : CALL) : FOLD);
				return CALL;
			default:
				return (biggerHand ? ALL_IN : (toCall == onBet ? (MathUtils.randomBoolean() ? RAISE : CALL) : FOLD));
		}
	}

	/**
	 * Like styleSevenPlayInput, but with the best hand it may also raise when nothing is owed, and
	 * on the turn it folds a weaker hand only when facing a bet.
	 */
	private int styleEightPlayInput(Vector<Cards> communityCards, long toCall)
	{
		final boolean biggerHand = biggerHand(communityCards);
		switch (communityCards.size())
		{
			case 3:
				if (toCall == onBet)
					return (biggerHand && MathUtils.randomBoolean() ? RAISE : CALL);
				else if (!biggerHand)
					return getFlipDecision(communityCards, toCall);
				return (MathUtils.randomBoolean() ? RAISE : CALL);
			case 4:
				if (toCall == onBet)
					return (biggerHand && MathUtils.randomBoolean() ? RAISE : CALL);
				else if (!biggerHand)
					return FOLD;
				return (MathUtils.randomBoolean() ? DOUBLE_RAISE : CALL);
			default:
				return (biggerHand ? ALL_IN : (toCall == onBet ? (MathUtils.randomBoolean() ? RAISE : CALL) : FOLD));
		}
	}

	/**
	 * True when either hole card is an ace; the style methods treat it like holding a pair.
	 */
	private boolean highCard()
	{
		return (cards.get(0).val == 1 || cards.get(1).val == 1);
	}

	/**
	 * Flush or better raises on the flop, double-raises on the turn and goes all in on the river,
	 * but goes all in at once when cashInHand is under 20% of tableAmount: with tableAmount 10000
	 * the limit is 2000, so cashInHand 1500 goes all in. Weaker hands consult biggerHand.
	 */
	private int styleFivePlayInput(Vector<Cards> communityCards, long toCall)
	{
		if (royalFlush(communityCards) || straightFlush(communityCards) || fourOfAKind(communityCards) || fullHouse(communityCards) || flush(communityCards))
			switch (communityCards.size())
			{
				case 3:
					return (cashInHand >= (int) (tableAmount * .2f) ? RAISE : ALL_IN);
				case 4:
					return (cashInHand >= (int) (tableAmount * .2f) ? DOUBLE_RAISE : ALL_IN);
				default:
					return ALL_IN;
			}
		else if (straight(communityCards) || threeOfAKind(communityCards))
			switch (communityCards.size())
			{
				case 3:
					return (cashInHand >= (int) (tableAmount * .2f) ? RAISE : ALL_IN);
				case 4:
					return (cashInHand < (int) (tableAmount * .2f) ? ALL_IN : (MathUtils.random.nextBoolean() ? RAISE : DOUBLE_RAISE));
				default:
					return (cashInHand < (int) (tableAmount * .2f) || !MathUtils.random.nextBoolean() ? ALL_IN : DOUBLE_RAISE);
			}
		else if (toCall == onBet)
		{
			if (biggerHand(communityCards))
				switch (communityCards.size())
				{
					case 3:
						return CALL;
					case 4:
						return (MathUtils.randomBoolean() ? RAISE : CALL);
					default:
						return (MathUtils.randomBoolean() ? RAISE : ALL_IN);
				}
			else
				switch (communityCards.size())
				{
					case 3:
						return CALL;
					default:
						return RAISE;
				}
		}
		else
		{
			if (biggerHand(communityCards))
				switch (communityCards.size())
				{
					case 3:
						return CALL;
					case 4:
						return CALL;
					default:
						return ALL_IN;
				}
			else
				switch (communityCards.size())
				{
					case 3:
						return getFlipDecision(communityCards, toCall);
					default:
						return FOLD;
				}
		}
	}

	/**
	 * Half the time, and always when the bet is high, it looks at the unfolded opponents: any of
	 * them with two pair or better makes it fold, otherwise it calls or raises on a coin flip; the
	 * rest of the time it just calls.
	 */
	private int getFlipDecision(Vector<Cards> communityCards, long toCall)
	{
		if (!MathUtils.randomBoolean() || isHighBetAmount(toCall))
		{
			if (getHighestRank(communityCards) > 1)
				return FOLD;
			return (MathUtils.randomBoolean() ? CALL : RAISE);
		}
		return CALL;
	}

	/**
	 * Ranks each unfolded opponent from that opponent's own hole cards on getHandRank's 0 to 9
	 * scale, running the detectors on the opponent's fiveCards and mainCards.
	 */
	private int getHighestRank(Vector<Cards> communityCards)
	{
		final Vector<Player> player = game.getPlayers();
		int maxRank = 0;
		for (int i = 0; i < player.size(); i++)
			if (!player.get(i).equals(this) && !player.get(i).folded)
				if (player.get(i).getHandRank(communityCards) > maxRank)
					maxRank = player.get(i).getHandRank(communityCards);
		return maxRank;
	}

	/**
	 * False as soon as an unfolded opponent ranks higher; on equal rank, GameHands.compareHands
	 * decides, and a NO_CHANGE result also counts as not bigger.
	 */
	private boolean biggerHand(Vector<Cards> communityCards)
	{
		final Vector<Player> player = game.getPlayers();
		final int myHand = getHandRank(communityCards);
		for (int i = 0; i < player.size(); i++)
			if (!player.get(i).equals(this) && !player.get(i).folded)
			{
				if (player.get(i).getHandRank(communityCards) > myHand)
					return false;
				if (player.get(i).getHandRank(communityCards) == myHand)
					if (GameHands.compareHands(player.get(i), this, myHand) == GameHands.Decision.NO_CHANGE)
						return false;
			}
		return true;
	}

	/**
	 * Same strong-hand handling as styleThreePlayInput. Two pair raises when the bet is matched;
	 * when cashInHand cannot cover the call it calls or goes all in one time in three, and
	 * otherwise folds or goes all in. A pair or an ace facing a bet draws evenly among raise, call
	 * and fold.
	 */
	private int styleFourPlayInput(Vector<Cards> communityCards, long toCall)
	{
		if (royalFlush(communityCards) || straightFlush(communityCards) || fourOfAKind(communityCards) || fullHouse(communityCards) || flush(communityCards))
			switch (communityCards.size())
			{
				case 3:
					return (cashInHand < (int) (tableAmount * .2f) ? ALL_IN : RAISE);
				case 4:
					return (cashInHand < (int) (tableAmount * .2f) ? ALL_IN : DOUBLE_RAISE);
				default:
					return ALL_IN;
			}
		else if (straight(communityCards) || threeOfAKind(communityCards))
			switch (communityCards.size())
			{
				case 3:
					return (cashInHand < (int) (tableAmount * .2f) ? ALL_IN : RAISE);
				case 4:
					return (cashInHand < (int) (tableAmount * .2f) ? ALL_IN : (MathUtils.random.nextBoolean() ? RAISE : DOUBLE_RAISE));
				default:
					return (cashInHand < (int) (tableAmount * .2f) || !MathUtils.random.nextBoolean() ? ALL_IN : DOUBLE_RAISE);
			}
		else if (twoPair(communityCards))
		{
			if (onBet == toCall)
				return (cashInHand < (int) (tableAmount * .2f) ? ALL_IN : RAISE);
			else if (cashInHand < toCall - onBet)
				return (MathUtils.random.nextInt(3) == 1 ? (cashInHand < (int) (tableAmount * .1f) ? ALL_IN : CALL)
						: (cashInHand >= (int) (tableAmount * .1f) ? FOLD : ALL_IN));
			return (cashInHand < (int) (tableAmount * .1f) ? ALL_IN : CALL);
		}
		else if (pair(communityCards) || highCard())
		{
			if (onBet == toCall)
				return (cashInHand < (int) (tableAmount * .1f) ? ALL_IN : CALL);
			else if (cashInHand < toCall - onBet)
				return (cashInHand >= (int) (tableAmount * .1f) ? FOLD : ALL_IN);
			switch (MathUtils.random.nextInt(3))
			{
				case 0:
					return (cashInHand < (int) (tableAmount * .2f) ? ALL_IN : RAISE);
				case 1:
					return (cashInHand < (int) (tableAmount * .1f) ? ALL_IN : CALL);
				case 2:
					return (cashInHand >= (int) (tableAmount * .1f) ? FOLD : ALL_IN);
			}
		}
		else if (!MathUtils.randomBoolean() && onBet != toCall)
			return (cashInHand >= (int) (tableAmount * .1f) ? FOLD : ALL_IN);
		return (cashInHand < (int) (tableAmount * .1f) ? ALL_IN : CALL);
	}

	/**
	 * Two pair raises on the flop and later raises or double-raises on a coin flip, all in when
	 * cashInHand is under 20% of tableAmount. A pair or an ace calls or raises when the bet is
	 * matched; other hands fold half the time when facing a bet.
	 */
	private int styleThreePlayInput(Vector<Cards> communityCards, long toCall)
	{
		if (royalFlush(communityCards) || straightFlush(communityCards) || fourOfAKind(communityCards) || fullHouse(communityCards) || flush(communityCards))
			switch (communityCards.size())
			{
				case 3:
					return (cashInHand < (int) (tableAmount * .2f) ? ALL_IN : RAISE);
				case 4:
					return (cashInHand < (int) (tableAmount * .2f) ? ALL_IN : DOUBLE_RAISE);
				default:
					return ALL_IN;
			}
		else if (straight(communityCards) || threeOfAKind(communityCards))
			switch (communityCards.size())
			{
				case 3:
					return (cashInHand < (int) (tableAmount * .2f) ? ALL_IN : RAISE);
				case 4:
					return (cashInHand < (int) (tableAmount * .2f) ? ALL_IN : (MathUtils.randomBoolean() ? RAISE : DOUBLE_RAISE));
				default:
					return (cashInHand < (int) (tableAmount * .2f) || !MathUtils.randomBoolean() ? ALL_IN : DOUBLE_RAISE);
			}
		else if (twoPair(communityCards))
			switch (communityCards.size())
			{
				case 3:
					return (cashInHand < (int) (tableAmount * .2f) ? ALL_IN : RAISE);
				default:
					return (cashInHand < (int) (tableAmount * .2f) ? ALL_IN : (MathUtils.randomBoolean() ? RAISE : DOUBLE_RAISE));
			}
		else if (pair(communityCards) || highCard())
		{
			if (onBet == toCall)
				return (cashInHand < (int) (tableAmount * .1f) ? ALL_IN : (MathUtils.randomBoolean() ? CALL : RAISE));
			switch (MathUtils.random.nextInt(3))
			{
				case 0:
					return (cashInHand < (int) (tableAmount * .2f) ? ALL_IN : RAISE);
				case 1:
					return (cashInHand < (int) (tableAmount * .1f) ? ALL_IN : CALL);
				case 2:
					return (cashInHand >= (int) (tableAmount * .1f) ? FOLD : ALL_IN);
			}
		}
		else if (!MathUtils.randomBoolean() && onBet != toCall)
			return (cashInHand >= (int) (tableAmount * .1f) ? FOLD : ALL_IN);
		return (cashInHand < (int) (tableAmount * .1f) ? ALL_IN : CALL);
	}

	/**
	 * The most aggressive style: flush or better always goes all in, and straights, trips and two
	 * pair double-raise or raise. Under 10% or 20% of tableAmount a seat goes all in instead.
	 */
	private int styleTwoPlayInput(Vector<Cards> communityCards, long toCall)
	{
		if (royalFlush(communityCards) || straightFlush(communityCards) || fourOfAKind(communityCards) || fullHouse(communityCards) || flush(communityCards))
			return ALL_IN;
		else if (straight(communityCards) || threeOfAKind(communityCards))
			return (MathUtils.random.nextBoolean() ? (cashInHand >= (int) (tableAmount * .2f) ? DOUBLE_RAISE : ALL_IN) : ALL_IN);
		else if (twoPair(communityCards))
			return (MathUtils.random.nextBoolean() ? (cashInHand >= (int) (tableAmount * .2f) ? DOUBLE_RAISE : ALL_IN) : (cashInHand >= (int) (tableAmount * .2f) ? RAISE : ALL_IN));
		else if (pair(communityCards) || highCard())
		{
			if (onBet == toCall)
				return (MathUtils.random.nextBoolean() ? (cashInHand >= (int) (tableAmount * .1f) ? CALL : ALL_IN) : (cashInHand >= (int) (tableAmount * .2f) ? RAISE : ALL_IN));
			switch (MathUtils.random.nextInt(3))
			{
				case 0:
					return (cashInHand >= (int) (tableAmount * .2f) ? RAISE : ALL_IN);
				case 1:
					return (cashInHand >= (int) (tableAmount * .1f) ? CALL : ALL_IN);
				case 2:
					return (cashInHand >= (int) (tableAmount * .1f) ? FOLD : ALL_IN);
			}
		}
		else if (!MathUtils.randomBoolean() && onBet != toCall)
			return (cashInHand >= (int) (tableAmount * .1f) ? FOLD : ALL_IN);
		return (cashInHand >= (int) (tableAmount * .1f) ? CALL : ALL_IN);
	}

	/**
	 * The most cautious style: made hands bet (DOUBLE_RAISE or RAISE, or all in when short), a
	 * pair or an ace calls when nothing is owed and otherwise half the time, and weaker hands fold
	 * half the time when facing a bet.
	 */
	private int styleOnePlayInput(Vector<Cards> communityCards, long toCall)
	{
		if (royalFlush(communityCards) || straightFlush(communityCards) || fourOfAKind(communityCards) || fullHouse(communityCards) || flush(communityCards))
			return (cashInHand >= (int) (tableAmount * .2f) ? DOUBLE_RAISE : ALL_IN);
		else if (straight(communityCards) || threeOfAKind(communityCards) || twoPair(communityCards))
			return (cashInHand >= (int) (tableAmount * .2f) ? RAISE : ALL_IN);
		else if (pair(communityCards) || highCard())
		{
			if (onBet == toCall || MathUtils.randomBoolean())
				return CALL;
			return FOLD;
		}
		else if (!MathUtils.randomBoolean() && onBet != toCall)
			return FOLD;
		return CALL;
	}

	/**
	 * Adds only the difference between toCall and onBet. If the balance cannot cover it, the seat
	 * goes all in with everything left: onBet 100, toCall 300 and balance 150 leave onBet at 250.
	 */
	public void call(long toCall)
	{
		raised = false;
		if (toCall > onBet)
		{
			if (getBalance() <= toCall - onBet)
			{
				setAllin();
				increaseBet(getBalance());
				return;
			}
			addBalance(-(toCall - onBet));
			onBet = toCall;
		}
	}

	/**
	 * Returns the new bet level, the larger of onBet and toCall. Bots raise by the amount needed
	 * to call plus 10 to 19% of the balance taken before the raise; the human seat may give
	 * setAmount instead. Balances of 100 or less beyond the call go all in. Example: balance 1000,
	 * onBet 0, toCall 200 and a 15% draw bet 200 + 150, and the method returns 350.
	 */
	public long raise(long toCall, long setAmount)
	{
		raised = true;
		if (onBet == toCall)
		{
			if (seatNo == PokerCommons.PLAYER_SEAT && setAmount != 0)
				increaseBet(setAmount);
			else if (getBalance() > 100)
				increaseBet((int) (getBalance() * getRaise()));
			else
			{
				increaseBet(getBalance());
				setAllin();
			}
		}
		else if (getBalance() <= toCall - onBet)
		{
			increaseBet(getBalance());
			setAllin();
		}
		else if (getBalance() > (100 + (toCall - onBet)))
		{
			if (seatNo == PokerCommons.PLAYER_SEAT)
			{
				// A human amount equal to the exact call difference is treated as no amount
				// chosen, so the random percentage is added on top of it.
				if (setAmount == toCall - onBet)
					increaseBet((toCall - onBet) + (int) (getBalance() * getRaise()));
				else
					increaseBet(setAmount);
			}
			else
				increaseBet((toCall - onBet) + (int) (getBalance() * getRaise()));
		}
		else
		{
			increaseBet(getBalance());
			setAllin();
		}
		if (getBalance() == 0)
			setAllin();
		return (onBet > toCall ? onBet : toCall);
	}

	/**
	 * Caps the amount at the balance, marking the seat all in when it hits the cap, then moves the
	 * chips from the balance into onBet.
	 */
	private void increaseBet(long val)
	{
		if (val > getBalance())
		{
			val = getBalance();
			setAllin();
		}
		onBet += val;
		addBalance(-val);
	}

	public long allIn()
	{
		increaseBet(getBalance());
		setAllin();
		return onBet;
	}

	/**
	 * move holds the label shown for the seat's last action.
	 */
	private void setAllin()
	{
		move = "ALL IN";
		allIn = true;
	}

	/**
	 * Same structure as raise but adds 25 to 49% of the balance and has no path for a human-chosen
	 * amount.
	 */
	public long doubleRaise(long toCall)
	{
		raised = true;
		if (onBet == toCall)
		{
			if (getBalance() > 100)
				increaseBet((int) (getBalance() * getDoubleRaise()));
			else
			{
				increaseBet(getBalance());
				setAllin();
			}
		}
		else if (getBalance() <= toCall - onBet)
		{
			increaseBet(getBalance());
			setAllin();
		}
		else if (getBalance() > (100 + (toCall - onBet)))
			increaseBet((toCall - onBet) + (int) (getBalance() * getDoubleRaise()));
		else
		{
			increaseBet(getBalance());
			setAllin();
		}
		return (onBet > toCall ? onBet : toCall);
	}

	/**
	 * Returns 0.25 to 0.49, since nextInt(25) yields 0 to 24; getRaise below returns 0.10 to 0.19.
	 */
	private float getDoubleRaise()
	{
		return (25 + MathUtils.random.nextInt(25)) / 100f;
	}

	private float getRaise()
	{
		return (10 + MathUtils.random.nextInt(10)) / 100f;
	}

	/**
	 * Both vectors are cleared first so that the detectors start empty. The seat index j is added
	 * to the game's bucket for the best hand found, buckets 0 (royal flush) to 9 (high card), and
	 * hand gets the same number. The human seat's DataStore counters are raised only for a
	 * straight or better.
	 */
	public void computeResult(Vector<Cards> communityCards, PokerCommons game, int j)
	{
		fiveCards.clear();
		mainCards.clear();
		if (royalFlush(communityCards))
		{
			game.getPokerHands()[0].add(j);
			hand = 0;
			if (seatNo == PokerCommons.PLAYER_SEAT)
			{
				DataStore.getInstance().setRoyalFlush(DataStore.getInstance().getRoyalFlush(CasinoStore.getInstance().online) + 1,
						CasinoStore.getInstance().online);
			}
		}
		else if (straightFlush(communityCards))
		{
			game.getPokerHands()[1].add(j);
			hand = 1;
			if (seatNo == PokerCommons.PLAYER_SEAT)
			{
				DataStore.getInstance().setStraightFlush(
						DataStore.getInstance().getStraightFlush(CasinoStore.getInstance().online) + 1,
						CasinoStore.getInstance().online);
			}
		}
		else if (fourOfAKind(communityCards))
		{
			game.getPokerHands()[2].add(j);
			hand = 2;
			if (seatNo == PokerCommons.PLAYER_SEAT)
			{
				DataStore.getInstance().setFourOfAKind(
						DataStore.getInstance().getFourOfAKind(CasinoStore.getInstance().online) + 1,
						CasinoStore.getInstance().online);
			}
		}
		else if (fullHouse(communityCards))
		{
			game.getPokerHands()[3].add(j);
			hand = 3;
			if (seatNo == PokerCommons.PLAYER_SEAT)
			{
				DataStore.getInstance().setFullHouse(DataStore.getInstance().getFullHouse(CasinoStore.getInstance().online) + 1,
						CasinoStore.getInstance().online);
			}
		}
		else if (flush(communityCards))
		{
			game.getPokerHands()[4].add(j);
			hand = 4;
			if (seatNo == PokerCommons.PLAYER_SEAT)
			{
				DataStore.getInstance().setFlush(DataStore.getInstance().getFlush(CasinoStore.getInstance().online) + 1,
						CasinoStore.getInstance().online);
			}
		}
		else if (straight(communityCards))
		{
			game.getPokerHands()[5].add(j);
			hand = 5;
			if (seatNo == PokerCommons.PLAYER_SEAT)
			{
				DataStore.getInstance().setStraight(DataStore.getInstance().getStraight(CasinoStore.getInstance().online) + 1,
						CasinoStore.getInstance().online);
			}
		}
		else if (threeOfAKind(communityCards))
		{
			game.getPokerHands()[6].add(j);
			hand = 6;
		}
		else if (twoPair(communityCards))
		{
			game.getPokerHands()[7].add(j);
			hand = 7;
		}
		else if (pair(communityCards))
		{
			game.getPokerHands()[8].add(j);
			hand = 8;
		}
		else
		{
			getFiveMaxCards(communityCards);
			game.getPokerHands()[9].add(j);
			hand = 9;
		}
	}

	/**
	 * Same classification as computeResult, but into getFakeHands() and without touching any
	 * stored statistics.
	 */
	public void computeFakeResult(Vector<Cards> communityCards, PokerCommons game, int j)
	{
		fiveCards.clear();
		mainCards.clear();
		if (royalFlush(communityCards))
		{
			game.getFakeHands()[0].add(j);
			hand = 0;
		}
		else if (straightFlush(communityCards))
		{
			game.getFakeHands()[1].add(j);
			hand = 1;
		}
		else if (fourOfAKind(communityCards))
		{
			game.getFakeHands()[2].add(j);
			hand = 2;
		}
		else if (fullHouse(communityCards))
		{
			game.getFakeHands()[3].add(j);
			hand = 3;
		}
		else if (flush(communityCards))
		{
			game.getFakeHands()[4].add(j);
			hand = 4;
		}
		else if (straight(communityCards))
		{
			game.getFakeHands()[5].add(j);
			hand = 5;
		}
		else if (threeOfAKind(communityCards))
		{
			game.getFakeHands()[6].add(j);
			hand = 6;
		}
		else if (twoPair(communityCards))
		{
			game.getFakeHands()[7].add(j);
			hand = 7;
		}
		else if (pair(communityCards))
		{
			game.getFakeHands()[8].add(j);
			hand = 8;
		}
		else
		{
			getFiveMaxCards(communityCards);
			game.getFakeHands()[9].add(j);
			hand = 9;
		}
	}

	/**
	 * Aces first, then the highest cards, as getHighestCardNotAdded orders them.
	 */
	private void getFiveMaxCards(Vector<Cards> communityCards)
	{
		Cards[] orderedCards = getAllCardsIntoOrder(communityCards);
		for (int i = 0; i < 5; i++)
			fiveCards.add(getHighestCardNotAdded(orderedCards));
	}

	/**
	 * An ace of value 1 counts 20 unless aceIsOne is set; the ace card that gotAto10Straight
	 * creates already holds 20. So A,K,Q,J,10 sum to 20+13+12+11+10 = 66, while A,2,3,4,5 with
	 * aceIsOne sum to 15.
	 */
	public int getSum()
	{
		int sum = 0;
		for (int i = 0; i < fiveCards.size(); i++)
			if (fiveCards.get(i).val == 1)
				if (aceIsOne)
					sum += 1;
				else
					sum += 20;
			else
				sum += fiveCards.get(i).val;
		return sum;
	}

	/**
	 * Sums mainCards with the same ace rule as getSum; the result depends only on mainCards and
	 * aceIsOne.
	 */
	public int getMainCardsSum(int aceType)
	{
		int sum = 0;
		for (int i = 0; i < mainCards.size(); i++)
			if (mainCards.get(i).val == 1)
				if (aceIsOne)
					sum += 1;
				else
					sum += 20;
			else
				sum += mainCards.get(i).val;
		return sum;
	}

	public String getHandName(Vector<Cards> communityCards)
	{
		// The result is cached per community card count, so it is computed once for each stage of
		// the hand; before the flop only PAIR or HIGH CARD is possible.
		if (deckCards == communityCards.size())
			return getNameOfHand(handStrength);
		deckCards = communityCards.size();
		if (deckCards == 0)
		{
			if (cards.get(0).val == cards.get(1).val)
				handStrength = 8;
			else
				handStrength = 9;
		}
		else if (royalFlush(communityCards))
			handStrength = 0;
		else if (straightFlush(communityCards))
			handStrength = 1;
		else if (fourOfAKind(communityCards))
			handStrength = 2;
		else if (fullHouse(communityCards))
			handStrength = 3;
		else if (flush(communityCards))
			handStrength = 4;
		else if (straight(communityCards))
			handStrength = 5;
		else if (threeOfAKind(communityCards))
			handStrength = 6;
		else if (twoPair(communityCards))
			handStrength = 7;
		else if (pair(communityCards))
			handStrength = 8;
		else
			handStrength = 9;
		return getNameOfHand(handStrength);
	}

	/**
	 * Once increaseAlphaTimer reports time over, each call moves alpha by 0.005 and reverses at
	 * 0.2 and 0.99; going from 1.0 down to 0.2 takes 160 calls.
	 */
	public float getAlpha()
	{
		if (!increaseAlphaTimer.isTimerStarted())
			increaseAlphaTimer.start();
		else if (increaseAlphaTimer.isTimeOver())
		{
			if (increaseAlpha)
			{
				if ((alpha += 0.005f) >= 0.99f)
					increaseAlpha = false;
			}
			else if ((alpha -= 0.005f) <= 0.2f)
				increaseAlpha = true;
		}
		return alpha;
	}

	/**
	 * Only offline bot seats keep statistics: games played, wins, win streak and points. A lower
	 * hand number is stronger, so the stored best hand is replaced only by a smaller value, and
	 * folded hands are never recorded.
	 */
	public void updateDetails()
	{
		if (!CasinoStore.getInstance().online && seatNo != PokerCommons.PLAYER_SEAT)
		{
			DataStore.getInstance().setBotPokerPlayed(name, DataStore.getInstance().getBotPokerPlayed(name) + 1);
			if (win)
			{
				DataStore.getInstance().setBotPokerWon(name, DataStore.getInstance().getBotPokerWon(name) + 1);
				DataStore.getInstance().increaseBotWinStreak(name);
				addWinPoints();
			}
			else
			{
				DataStore.getInstance().clearBotWinStreak(name);
				addLosePoints();
			}
			if (!folded && hand < DataStore.getInstance().getBotHighestHand(name))
				DataStore.getInstance().setBotHighestHand(name, hand);
		}
	}

	/**
	 * The increment is (int)(tableAmount / 5000) × 2, so 10 at a 25000 table; addLosePoints adds
	 * half of that. The result is written back as a string.
	 */
	private void addWinPoints()
	{
		DataStore.getInstance().setBotPoints(DataStore.getInstance().getBotPoints(name) + ((int) (tableAmount / 5000) * 2) + "",
				name);
	}

	private void addLosePoints()
	{
		DataStore.getInstance().setBotPoints(DataStore.getInstance().getBotPoints(name) + ((int) (tableAmount / 5000)) + "",
				name);
	}

	/**
	 * Only for the human seat with milbil set does the balance come from DataStore; cashInHand is
	 * still kept up to date by addBalance and setBalance.
	 */
	public long getBalance()
	{
		if (milbil && seatNo == PokerCommons.PLAYER_SEAT)
			return DataStore.getInstance().getAmount(CasinoStore.getInstance().online);
		return cashInHand;
	}

	public void addBalance(long val)
	{
		if (milbil && seatNo == PokerCommons.PLAYER_SEAT)
			DataStore.getInstance()
					.setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + val, CasinoStore.getInstance().online);
		cashInHand += val;
	}

	public void setBalance(long val)
	{
		if (milbil && seatNo == PokerCommons.PLAYER_SEAT)
			DataStore.getInstance().setAmount(val, CasinoStore.getInstance().online);
		cashInHand = val;
	}

	/**
	 * Reads "suit-value,suit-value", matching the Cards(suit, value) order, so "2-13,4-1" gives a
	 * king of suit 2 and an ace of suit 4. Once two cards are held, calls are ignored, and an
	 * empty string marks the seat folded.
	 */
	public void setOnlineCards(String hands)
	{
		if (cards.size() == 2)
			return;
		if (hands.isEmpty())
		{
			folded = true;
			return;
		}
		MyPrint.print("Player Cards=" + hands);
		String card1 = hands.split(",")[0];
		String card2 = hands.split(",")[1];
		cards.add(new Cards(Integer.parseInt(card1.split("-")[0]), Integer.parseInt(card1.split("-")[1])));
		cards.add(new Cards(Integer.parseInt(card2.split("-")[0]), Integer.parseInt(card2.split("-")[1])));
	}

	/**
	 * Maps an ace (1) to 20 when aces are to be counted high; any other value is returned
	 * unchanged.
	 */
	public static int val(int val, boolean replaceAceNotByOne)
	{
		return (val == 1 && replaceAceNotByOne ? 20 : val);
	}

	/**
	 * A random built-in avatar from the first 20 is shown until the profile picture for onlineId
	 * arrives.
	 */
	public void setOnlineImage()
	{
		avatarIndex = MathUtils.random.nextInt(20);
		avatar = new Sprite(CasinoStore.getInstance().getAllAvatar(null).get(avatarIndex));
		setImage();
	}

	/**
	 * settingImage blocks a second request while one is in progress; the picture address is built
	 * from onlineId.
	 */
	public void setImage()
	{
		if (settingImage)
			return;
		settingImage = true;
		casino.getImage(new FbBmpData()
		{
			@Override
			public void onComplete(Sprite sprite)
			{
				setImageSettings(sprite);
			}
		}, "http://graph.facebook.com/" + onlineId + "/picture?type=small");
	}

	/**
	 * A received picture is clipped, sized 120 by 120 with its origin at the centre and used as
	 * the avatar. Clearing settingImage afterwards lets setImage request a picture again.
	 */
	private void setImageSettings(Sprite sprite)
	{
		try
		{
			if (sprite != null)
			{
				final Sprite clip = CasinoStore.clip(sprite, -1);
				clip.setSize(120, 120);
				clip.setOrigin(clip.getWidth() / 2, clip.getHeight() / 2);
				avatar = clip;
				MyPrint.print("---->>>>>>>>>>>>>>>>>>" + clip + "<<<<<<<<<<<<<<<<-----");
				imageSet = true;
			}
			else
				MyPrint.print("--------------------->>>>>>>>>>>>>>>>>>NULL<<<<<<<<<<<<<<<<---------------------");
			settingImage = false;
		}
		catch (Exception e)
		{
		}
	}

	public void setNoFold()
	{
		noFold = true;
	}

	/**
	 * Maps the 0 to 9 strength scale used by hand and handStrength to display names; any other
	 * value gives null.
	 */
	private String getNameOfHand(int strength)
	{
		switch (strength)
		{
			case 0:
				return "ROYAL FLUSH";
			case 1:
				return "STRAIGHT FLUSH";
			case 2:
				return "FOUR OF A KIND";
			case 3:
				return "FULL HOUSE";
			case 4:
				return "FLUSH";
			case 5:
				return "STRAIGHT";
			case 6:
				return "THREE OF A KIND";
			case 7:
				return "TWO PAIRS";
			case 8:
				return "PAIR";
			case 9:
				return "HIGH CARD";
		}
		return null;
	}

}
