package com.drarato.poker.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.drarato.poker.DataStore;
import com.drarato.poker.GameHarness;

import org.junit.Test;

/**
 * PLAY NOW at ATLANTIC CITY, offline: the lobby opens the 5K table, the human checks or calls
 * every turn, and hands run until one reaches the showdown.
 */
public class PlayNowTableTest
{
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
}
