/*
 * Drives table popups on one running game shared by all tests. Each test opens an offline lobby
 * with a stored balance, then opens the PLAY NOW table or builds a Sit N Go PokerGame directly. It
 * then taps screen points, drags the slider or sends the back key. Private members (the reset
 * timer, resetGame, showSitNGoRank, cardLength) are reached by reflection to force states that
 * play would take long to reach. Results are checked on the stored balance, the tab list and the
 * player's chips, so each test sets its own balance first.
 */
package com.drarato.poker.popups;

import static com.drarato.poker.GameHarness.back;
import static com.drarato.poker.GameHarness.balance;
import static com.drarato.poker.GameHarness.drag;
import static com.drarato.poker.GameHarness.field;
import static com.drarato.poker.GameHarness.offlineLobby;
import static com.drarato.poker.GameHarness.onGl;
import static com.drarato.poker.GameHarness.screen;
import static com.drarato.poker.GameHarness.tap;
import static com.drarato.poker.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.drarato.poker.DataStore;
import com.drarato.poker.GameHarness;
import com.drarato.poker.Timer;
import com.drarato.poker.games.Cards;
import com.drarato.poker.games.Player;
import com.drarato.poker.games.PokerGame;
import com.drarato.poker.games.PokerMode;
import com.drarato.poker.screens.GameChooser;
import com.drarato.poker.screens.GameScreen;
import com.drarato.poker.screens.MainScreen;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * The table popups driven as a player does: taps and the back key go through GameScreen, frames are
 * rendered by the running game, and the outcome is read from the stored balance, the tabs and the
 * owners' popup fields.
 */
public class TablePopupsTest {
	/**
	 * Used while waiting for the player's turn, which depends on the bots' play.
	 */
	private static final long WAIT = 60000;

	@BeforeClass
	public static void startGame() {
		GameHarness.start();
	}

	/** An offline lobby tab with the given stored balance, as the main screen opens it. */
	private static GameScreen lobby(long balance) {
		offlineLobby(balance);
		return screen();
	}

	/** The lobby's PLAY NOW table for the balance, opened as TableInfoPop's PLAY does. */
	private static PokerGame playNowTable(GameScreen screen, int tab) {
		// openTable replaces the tab's entry in games, so the table is read back from the same
		// index.
		return onGl(() -> {
			((GameChooser) screen.games.get(tab)).openTable();
			return (PokerGame) screen.games.get(tab);
		});
	}

	@Test
	public void raiseSliderBetsTheChosenAmount() {
		GameScreen screen = lobby(50000);
		PokerGame table = playNowTable(screen, 0);
		// Waits for the player's own turn with chips still in play, so the raise control acts.
		waitFor(() -> onGl(() -> table.getStartGame() && table.isPlayerTurn() && !table.getPlayer().folded
				&& !table.getPlayer().allIn), WAIT);
		Player player = onGl(table::getPlayer);

		// This point opens the raise popup, and the same point later confirms the bet.
		tap(732, 16);
		waitFor(() -> field(table, "raisePop") != null, 5000);
		RaisePop raise = (RaisePop) field(table, "raisePop");
		long toCall = onGl(() -> table.getToBet() - player.onBet);
		long chips = onGl(player::getBalance);
		// The slider starts at the amount to call: the table's bet minus what the player has on
		// it.
		assertEquals(toCall, (long) onGl(raise::getAmountToRaise));

		// Dragging to the top gives all chips; halfway must give a value strictly between call and
		// all-in.
		drag(732, 470);
		assertEquals(chips, (long) onGl(raise::getAmountToRaise));
		drag(732, 235);
		long amount = onGl(raise::getAmountToRaise);
		assertTrue(amount > toCall && amount < chips);

		tap(732, 16);
		waitFor(() -> field(table, "raisePop") == null, 5000);
		// The confirmed raise leaves the chips before it minus the raise.
		assertEquals(chips - amount, (long) onGl(player::getBalance));
	}

	@Test
	public void leavingACashTableGivesTheChipsBack() {
		GameScreen screen = lobby(50000);
		// A second tab, as GameScreen's + button adds it.
		onGl(() -> {
			screen.games.add(new GameChooser(screen, GameHarness.game));
			screen.games.get(0).disable();
			screen.games.lastElement().enable();
		});
		PokerGame table = playNowTable(screen, 1);
		// The buy-in leaves 50,000 − 25,000 = 25,000 stored.
		assertEquals(25000, balance());

		back();
		waitFor(() -> field(table, "exitPop") != null, 5000);
		tap(400, 100); // CANCEL
		waitFor(() -> field(table, "exitPop") == null, 5000);
		// CANCEL leaves the same table in its tab.
		assertTrue(onGl(() -> screen.games.get(1) == table));

		back();
		waitFor(() -> field(table, "exitPop") != null, 5000);
		tap(400, 265); // LOBBY
		waitFor(() -> field(table, "confirmationPop") != null, 5000);
		// LOBBY replaces the exit popup with the confirmation.
		assertNull(field(table, "exitPop"));
		tap(275, 100); // YES
		waitFor(() -> onGl(() -> screen.games.get(1) instanceof GameChooser), 5000);
		assertEquals(2, (int) onGl(() -> screen.games.size()));
		// Leaving returns the player's table chips to the stored 25,000.
		assertEquals(25000 + onGl(() -> table.getPlayer().getBalance()), balance());

		PokerGame second = playNowTable(screen, 1);
		long left = balance();
		back();
		waitFor(() -> field(second, "exitPop") != null, 5000);
		tap(400, 185); // CLOSE TAB
		waitFor(() -> field(second, "confirmationPop") != null, 5000);
		tap(275, 100); // YES
		// CLOSE TAB removes the table's tab, and the remaining tab is expected to be enabled.
		waitFor(() -> onGl(() -> screen.games.size() == 1), 5000);
		assertTrue(onGl(() -> screen.games.get(0).isEnable()));
		assertEquals(left + onGl(() -> second.getPlayer().getBalance()), balance());
	}

	@Test
	public void leavingASitNGoKeepsTheStake() {
		GameScreen screen = lobby(30000);
		PokerGame table = onGl(() -> {
			// The balance is set to 5,000 after the lobby opens. Leaving keeps the 25,000 stake,
			// so 5,000 must remain.
			DataStore.getInstance().setAmount(5000, false);
			screen.startGame(screen.games.get(0), new PokerGame(GameHarness.game, 25000, PokerMode.Sit_N_Go, screen, true));
			return (PokerGame) screen.games.get(0);
		});
		// Opens the leave confirmation directly instead of through the exit popup.
		onGl(() -> table.openConfirmationPop(false));
		tap(275, 100); // YES
		waitFor(() -> onGl(() -> screen.games.get(0) instanceof GameChooser), 5000);
		assertEquals(5000, balance());
	}

	/** The first three cards, as suit:value. */
	private static String board(Vector<Cards> cards) {
		return onGl(() -> {
			StringBuilder s = new StringBuilder();
			for (Cards c : cards.subList(0, 3))
				s.append(c.suit).append(':').append(c.val).append(' ');
			return s.toString();
		});
	}

	@Test
	public void sitNGoPlaceLeadsToAnotherGame() throws Exception {
		GameScreen screen = lobby(60000);
		PokerGame table = onGl(() -> {
			DataStore.getInstance().setAmount(35000, false);
			screen.startGame(screen.games.get(0), new PokerGame(GameHarness.game, 25000, PokerMode.Sit_N_Go, screen, true));
			return (PokerGame) screen.games.get(0);
		});
		// Hands end until the next one has a predetermined winner, its board drawn ahead.
		waitFor(() -> onGl(() -> {
			Timer pause = field(table, "resetTimer");
			pause.changeTimeLimit(-1, false);
			GameHarness.call(table, "resetGame");
			pause.changeTimeLimit(10, true);
			return (int) field(table, "winnerSeat") != -1;
		}), 5000);
		// Records the predetermined board so the next game's flop can be compared with it.
		String drawn = board(field(table, "fixCards"));
		// The game's own end of a Sit N Go shows the place (resetGame calls it once one player is left).
		Method show = PokerGame.class.getDeclaredMethod("showSitNGoRank", int.class);
		show.setAccessible(true);
		// Shows third place as the end of a Sit N Go does.
		onGl(() -> show.invoke(table, 3));
		assertNotNull(field(table, "sitNGoRankPop"));

		tap(400, 90); // PLAY AGAIN
		waitFor(() -> field(table, "sitNGoRankPop") == null, 5000);
		// PLAY AGAIN takes a new buy-in: 35,000 − 25,000 = 10,000.
		assertEquals(10000, balance());
		// The new game seats seven players.
		assertEquals(7, (int) onGl(() -> table.getPlayers().size()));
		// The new game's flop comes from its own deck, not the old game's drawn board.
		Field length = PokerGame.class.getDeclaredField("cardLength");
		length.setAccessible(true);
		onGl(() -> {
			// Setting cardLength to 3 is what the test relies on for the flop to be dealt.
			length.setInt(table, 3);
			return null;
		});
		Vector<Cards> flop = field(table, "cards");
		waitFor(() -> onGl(flop::size) == 3, 5000);
		// Compared as suit:value strings, so equal cards in other objects still match.
		assertNotEquals(drawn, board(flop));

		// With 10,000 left and a 25,000 buy-in, PLAY AGAIN must open noChipsPop and leave the
		// balance alone.
		onGl(() -> show.invoke(table, 1));
		tap(400, 90); // PLAY AGAIN without the buy-in
		waitFor(() -> field(table, "noChipsPop") != null, 5000);
		assertNull(field(table, "sitNGoRankPop"));
		assertEquals(10000, balance());
	}

	@Test
	public void notEnoughChipsLeadsToTheShopAndFreeChips() {
		// With 1,000 chips, openTable opens noChipsPop and the lobby stays in its tab.
		GameScreen screen = lobby(1000);
		GameChooser lobby = (GameChooser) onGl(() -> screen.games.get(0));
		onGl(lobby::openTable);
		assertNotNull(field(lobby, "noChipsPop"));
		assertTrue(onGl(() -> screen.games.get(0) == lobby));
		assertEquals(1000, balance());

		// BUY CHIPS replaces noChipsPop with the shop, and back closes the shop.
		tap(260, 100); // BUY CHIPS
		waitFor(() -> field(lobby, "buyChipsPop") != null, 5000);
		assertNull(field(lobby, "noChipsPop"));
		back();
		waitFor(() -> field(lobby, "buyChipsPop") == null, 5000);

		// Reopens noChipsPop, since the previous choice closed it.
		onGl(lobby::openTable);
		tap(540, 100); // FREE CHIPS
		waitFor(() -> field(lobby, "freeChipsPop") != null, 5000);
		assertNull(field(lobby, "noChipsPop"));
		back();
		waitFor(() -> field(lobby, "freeChipsPop") == null, 5000);
	}

	@Test
	public void connectionErrorBlocksTheLobbyUntilClosedFromOutside() throws Exception {
		GameScreen screen = lobby(1000);
		GameChooser lobby = (GameChooser) onGl(() -> screen.games.get(0));
		onGl(lobby::openTable);
		// The screen's error shows as connectionPop on the active lobby.
		onGl(screen::showConnectionError);
		waitFor(() -> field(lobby, "connectionPop") != null, 5000);
		// While the error shows, a tap on the popup beneath must do nothing; the sleep gives the
		// game's frames time to act.
		tap(260, 100); // BUY CHIPS of the popup beneath
		Thread.sleep(600);
		assertNull(field(lobby, "buyChipsPop"));
		assertNotNull(field(lobby, "connectionPop"));
		// Only closeConnectionError removes the popup.
		onGl(screen::closeConnectionError);
		assertNull(field(lobby, "connectionPop"));
	}

	@Test
	public void connectionErrorOnTheMainScreenGoesAtATouch() {
		MainScreen main = onGl(() -> {
			MainScreen m = new MainScreen(GameHarness.game);
			GameHarness.game.setScreen(m);
			// As the sixth failed request does.
			Field f = MainScreen.class.getDeclaredField("showConnectionError");
			f.setAccessible(true);
			f.setBoolean(m, true);
			return m;
		});
		// The game's frames turn the flag into connectionPop.
		waitFor(() -> field(main, "connectionPop") != null, 5000);
		// A touch at the screen centre dismisses the popup.
		onGl(() -> main.touchUp(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0, 0));
		assertNull(field(main, "connectionPop"));
	}
}
