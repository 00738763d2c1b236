package com.drarato.poker.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.drarato.poker.DataStore;
import com.drarato.poker.GameHarness;
import com.drarato.poker.MyButton;
import com.drarato.poker.Timer;

import org.junit.Test;

/**
 * PLAY NOW's cash tables, offline, each opened as the lobby opens it.
 */
public class PlayNowTableTest
{
	/**
	 * At ATLANTIC CITY, the 5K table, the human checks or calls every turn, and hands run until one
	 * reaches the showdown.
	 */
	@Test
	public void showdownPaysThePotToTheRankOnePlayers()
	{
		GameHarness.start();
		final DataStore data = DataStore.getInstance();
		final PokerGame table = GameHarness.playNowTable(10000);
		assertEquals(5000, data.getAmount(false));
		final long[] before = new long[7], after = new long[7];
		// Until a showdown has been paid: keeps each stack (chips plus bet, which calls and
		// checks do not change) and plays the human's turn with CHECK or CALL.
		GameHarness.waitFor(() -> GameHarness.onGl(() -> {
			boolean won = false;
			for (Player p : table.players)
				won |= p.win;
			for (Player p : table.players)
				(won ? after : before)[p.seatNo] = p.getBalance() + p.onBet;
			if (!won && table.isPlayerTurn() && !table.player.folded && !table.player.allIn)
				table.touchUp(new Vector3(570, 10, 0));
			return won && !table.winsByFold;
		}), 300000);
		GameHarness.onGl(() -> {
			long winnersGain = 0, othersGain = 0;
			int best = 9, winners = 0;
			boolean sidePot = false;
			for (Player p : table.players)
				if (!p.folded)
					best = Math.min(best, p.hand);
			for (Player p : table.players)
				sidePot |= p.win && p.allIn;
			for (Player p : table.players)
				if (p.win)
				{
					winners++;
					assertEquals("a winner holds the best category", best, p.hand);
					assertTrue(after[p.seatNo] >= before[p.seatNo]);
					winnersGain += after[p.seatNo] - before[p.seatNo];
				}
				else
				{
					// Only a side pot, left when a winner is all in, can pay a worse hand.
					assertTrue(sidePot || after[p.seatNo] <= before[p.seatNo]);
					othersGain += after[p.seatNo] - before[p.seatNo];
				}
			// No chip is made; a split may drop one per share.
			assertTrue(winnersGain + othersGain <= 0 && winnersGain + othersGain >= -winners);
		});
	}

	@Test
	public void aButtonPressedAsTheNextHandStartsStillTakesPresses()
	{
		final PokerGame table = GameHarness.playNowTable(10000);
		final MyButton call = GameHarness.field(table, "callButton");
		GameHarness.onGl(() -> {
			call.setClicked();
			Thread.sleep(300);
			call.getSprite(); // the press has played out; its action is due 100 ms on
			GameHarness.call(table, "unclickButtons"); // as the next hand starts first
			call.setClicked();
			assertTrue((Boolean) GameHarness.field(call, "clicked"));
			return null;
		});
	}

	@Test
	public void aPlayerLeftAloneAtACashTableGoesOnToTheNextHand()
	{
		// Above 500K no hand is fixed for the player: each may be fixed for a bot, and there is none.
		final PokerGame table = GameHarness.playNowTable(5_000_000);
		for (int hand = 0; hand < 8; hand++)
		{
			GameHarness.onGl(() -> {
				for (Player p : table.players)
					if (p.seatNo != 3)
						p.setBalance(0);
			});
			GameModesTest.endHand(table);
		}
		assertEquals(1, (int) GameHarness.onGl(() -> table.players.size()));
	}

	@Test
	public void aBotTakingAFreeSeatMidHandLeavesTheRaiserAndTheDealer()
	{
		final PokerGame table = GameHarness.playNowTable(10000);
		GameHarness.onGl(() -> {
			// Seat 0's bot busts, so the next hand starts without it.
			GameHarness.seat(table, 0).setBalance(0);
			GameModesTest.endHand(table);
			final Player raiser = table.players.get((Integer) GameHarness.field(table, "raiseIndex"));
			final Player dealer = table.players.get((Integer) GameHarness.field(table, "dealerIndex"));
			final Timer wait = GameHarness.field(table, "addPlayerTimer");
			wait.changeTimeLimit(-1, false);
			wait.start();
			GameHarness.call(table, "welcomeNewPlayer");
			assertNotNull(GameHarness.seat(table, 0));
			assertSame(raiser, table.players.get((Integer) GameHarness.field(table, "raiseIndex")));
			assertSame(dealer, table.players.get((Integer) GameHarness.field(table, "dealerIndex")));
			return null;
		});
	}
}
