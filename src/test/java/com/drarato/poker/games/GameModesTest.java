package com.drarato.poker.games;

import static com.drarato.poker.GameHarness.back;
import static com.drarato.poker.GameHarness.balance;
import static com.drarato.poker.GameHarness.call;
import static com.drarato.poker.GameHarness.field;
import static com.drarato.poker.GameHarness.offlineLobby;
import static com.drarato.poker.GameHarness.onGl;
import static com.drarato.poker.GameHarness.screen;
import static com.drarato.poker.GameHarness.tap;
import static com.drarato.poker.GameHarness.waitFor;
import static com.drarato.poker.GameHarness.waitForField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DataStore;
import com.drarato.poker.GameHarness;
import com.drarato.poker.MyButton;
import com.drarato.poker.Timer;
import com.drarato.poker.popups.MillionBillionPop;
import com.drarato.poker.screens.GameChooser;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;

/**
 * The lobby's game modes besides PLAY NOW and SIT N GO, each opened as the lobby opens it (its mode
 * button, then the front table's PLAY or the mode's popup) and checked for what it does differently.
 */
public class GameModesTest
{
	/** Indices of GameChooser's mode buttons. */
	private static final int HOLDEM = 1, TEXAS = 2, ALL_IN = 3, MILLIONAIRE = 4, BILLIONAIRE = 5, KNOCK_OUT = 6, SKIP = 7;

	@BeforeClass
	public static void startGame()
	{
		GameHarness.start();
	}

	/** A new offline lobby with the balance, after a tap on the mode button. */
	private static GameChooser mode(long balance, int button)
	{
		GameChooser lobby = offlineLobby(balance);
		call(lobby, "handlePokerButtons", button);
		return lobby;
	}

	/** The mode's front table for the balance, opened as its PLAY does. */
	private static PokerGame table(long balance, int button, PokerMode expected)
	{
		onGl(mode(balance, button)::openTable);
		PokerGame table = current();
		assertEquals(expected, field(table, "mode"));
		return table;
	}

	private static PokerGame current()
	{
		return (PokerGame) onGl(() -> screen().games.get(0));
	}

	/** PokerGame's own end of hand, run now: its ten-second result pause is made over, then restored. */
	static void endHand(PokerGame table)
	{
		onGl(() -> {
			Timer pause = field(table, "resetTimer");
			pause.changeTimeLimit(-1, false);
			call(table, "resetGame");
			pause.changeTimeLimit(10, true);
		});
	}

	@Test
	public void holdemSeatsThePlayerFoldedInAHandUnderWayAndDealsTheNext()
	{
		PokerGame table = table(10_000, HOLDEM, PokerMode.Holdem);
		Player player = onGl(table::getPlayer);
		assertEquals(5000, balance());
		onGl(() -> {
			assertTrue(player.folded && player.cards.isEmpty());
			assertEquals(5000, player.getBalance());
			boolean dealt = false;
			for (Player p : table.players)
				dealt |= !p.folded && p.cards.size() == 2;
			assertTrue("a hand is under way", table.startGame && dealt);
		});
		endHand(table);
		onGl(() -> assertTrue(!player.folded && player.cards.size() == 2));
	}

	@Test
	public void texasHoldemNeedsAThousandAndSeatsTheWholeBalanceKeptInStep() throws Exception
	{
		GameChooser poor = mode(900, TEXAS);
		assertNotNull(field(poor, "noChipsPop"));
		assertTrue(onGl(() -> screen().games.get(0) == poor));

		mode(50_000, TEXAS);
		PokerGame table = current();
		assertEquals(PokerMode.TEXAS_HOLDEM, field(table, "mode"));
		Player player = onGl(table::getPlayer);
		assertEquals(50_000, (long) onGl(player::getBalance));
		assertEquals(50_000, balance());
		// The dealer button moves to index 1 at the next hand, so the player (index 3) posts the
		// big blind: twice 2 % of the table.
		Field dealer = PokerGame.class.getDeclaredField("dealerIndex");
		dealer.setAccessible(true);
		onGl(() -> {
			dealer.setInt(table, 0);
			return null;
		});
		endHand(table);
		assertEquals(48_000, (long) onGl(player::getBalance));
		assertEquals(48_000, balance());
	}

	/** Whether the button has been drawn at its table: drawing lays its label out in its own font. */
	private static boolean drawn(MyButton button)
	{
		return onGl(() -> ((BitmapFont) field(button, "font")).getCache().getLayouts().notEmpty());
	}

	@Test
	public void allInPokerOffersOnlyFoldAndAllIn()
	{
		PokerGame table = table(10_000, ALL_IN, PokerMode.All_In);
		// The turn can fall to the player before the deal; the buttons show once the hand starts.
		waitFor(() -> onGl(() -> table.startGame && table.isPlayerTurn() && !table.player.folded && !table.player.allIn));
		waitFor(() -> drawn(field(table, "foldButton")), 5000);
		for (String name : new String[] {"callButton", "raiseButton"})
		{
			MyButton button = field(table, name);
			tap(button);
			assertFalse(name, drawn(button) || (Boolean) field(button, "clicked"));
		}
		tap((MyButton) field(table, "allinButton"));
		waitFor(() -> onGl(() -> table.player.allIn), 5000);
	}

	@Test
	public void skipAfterAFoldMovesToANewTableWithTheSeatsChips()
	{
		PokerGame table = table(10_000, SKIP, PokerMode.Skip_Poker);
		waitFor(() -> onGl(() -> table.startGame && table.isPlayerTurn() && !table.player.folded));
		Player old = onGl(table::getPlayer);
		tap((MyButton) field(table, "foldButton"));
		waitFor(() -> onGl(() -> old.folded), 5000);
		long chips = onGl(old::getBalance);
		MyButton callButton = field(table, "callButton");
		// Whatever the old table's turns left on the button, here a label no 5K table shows.
		onGl(() -> callButton.setText("CALL 1B"));
		tap((MyButton) field(table, "nextTable"));
		waitFor(() -> onGl(() -> table.getPlayer() != old), 5000);
		onGl(() -> {
			Player seat = table.getPlayer();
			assertEquals(chips, seat.getBalance() + seat.onBet);
			long owed = table.toBet - seat.onBet;
			assertEquals(owed == 0 ? "CHECK" : "CALL " + owed, callButton.getText().toString());
		});
		assertEquals(5000, balance());
	}

	@Test
	public void clubsOpenAfterTheirVideosOrAtOnceWithAMillion() throws Exception
	{
		GameChooser lobby = mode(50_000, BILLIONAIRE);
		assertTrue((Boolean) field(waitForField(lobby, "milBilPop"), "isBillion"));
		back();
		call(lobby, "handlePokerButtons", MILLIONAIRE);
		MillionBillionPop pop = field(lobby, "milBilPop");
		assertFalse((Boolean) field(pop, "isBillion"));

		// The server hands out no CRC ("0"): the purchase check refuses and Buy Entry plays a video.
		CasinoStore.getInstance().crc = 0;
		tap((MyButton) field(pop, "buyEntry"));
		waitFor(() -> (int) field(pop, "videosLeft") == 4, 5000);
		assertFalse((Boolean) field(pop, "allowEntry"));
		for (int left = 3; left >= 0; left--)
		{
			int expected = left;
			tap((MyButton) field(pop, "startVideo"));
			waitFor(() -> (int) field(pop, "videosLeft") == expected, 5000);
		}
		waitFor(() -> field(pop, "allowEntry"), 5000);
		tap((MyButton) field(pop, "startVideo")); // Enter Club
		waitFor(() -> onGl(() -> screen().games.get(0) instanceof PokerGame), 5000);
		PokerGame club = current();
		assertEquals(PokerMode.Millionaire, field(club, "mode"));
		assertEquals(50_000, (long) onGl(() -> club.getPlayer().getBalance()));
		assertEquals(50_000, balance());

		mode(1_000_000, MILLIONAIRE);
		assertEquals(PokerMode.Millionaire, field(current(), "mode"));
	}

	/** The KnockOut lobby at 50K, with round 1 at 25K won or not, after a tap on its front table, 25K. */
	private static GameChooser knockOutAt25K(boolean roundOneWon)
	{
		onGl(() -> DataStore.getInstance().setFirstRoundWon(25_000, false, roundOneWon));
		GameChooser lobby = mode(50_000, KNOCK_OUT);
		waitFor(() -> !(Boolean) field(lobby, "buttonAnimation"));
		tap(400, 100);
		return lobby;
	}

	@Test
	public void knockOutPaysRoundOneOpensTheFinalAndChargesPlayAgain()
	{
		// At 25K the final's stake, 100K, is a first-round stake too.
		GameChooser lobby = knockOutAt25K(false);
		tap((MyButton) field(waitForField(lobby, "tourPop"), "startGame"));
		waitFor(() -> onGl(() -> screen().games.get(0) instanceof PokerGame), 5000);
		PokerGame first = current();
		assertEquals(PokerMode.Knock_Out, field(first, "mode"));
		assertEquals(25_000, balance());

		// Every opponent busted: the player is the last one left.
		onGl(() -> {
			for (Player p : first.players)
				if (p.seatNo != 3)
					p.setBalance(0);
		});
		endHand(first);
		Object won = waitForField(first, "tourPop");
		assertEquals(125_000, balance());
		assertTrue(onGl(() -> DataStore.getInstance().isFirstRoundWon(25_000, false)));

		tap((MyButton) field(won, "buyEntry")); // Start Game of the final
		waitFor(() -> current() != first, 5000);
		PokerGame last = current();
		assertEquals(100_000L, (long) field(last, "tableAmount"));
		assertEquals(125_000, balance());
		assertFalse(onGl(() -> DataStore.getInstance().isFirstRoundWon(25_000, false)));

		onGl(() -> last.getPlayer().setBalance(0));
		endHand(last);
		tap((MyButton) field(waitForField(last, "koLosePop"), "playAgain"));
		waitFor(() -> current() != last, 5000);
		assertEquals(25_000L, (long) field(current(), "tableAmount"));
		assertEquals(100_000, balance());
	}

	@Test
	public void aFinalRefusedForChipsLeavesTheLobbysTablesAtTheirOwnPrice()
	{
		GameChooser lobby = knockOutAt25K(true);
		tap((MyButton) field(waitForField(lobby, "tourPop"), "buyEntry")); // Start Game of the 100K final
		waitForField(lobby, "noChipsPop");
		back();
		back(); // out of the table picker
		call(lobby, "handlePokerButtons", HOLDEM);
		onGl(lobby::openTable);
		assertEquals(25_000L, (long) field(current(), "tableAmount"));
		assertEquals(25_000, balance());
	}
}
