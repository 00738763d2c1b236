package com.drarato.poker.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.drarato.poker.GameHarness;
import com.drarato.poker.animations.WinChipsAnimation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The showdown pays a winner through the table's giveWinningChips: the chips fly from the pot to
 * the winner's seat. (A whole hand takes minutes of bot turns, so the payout step is called
 * directly.)
 */
public class WinChipsTest {
	private static final int SEAT = 5;

	@BeforeClass
	public static void start() {
		GameHarness.start();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theWinnersChipsFlyFromThePotToTheSeat() throws Exception {
		Method give = PokerGame.class.getDeclaredMethod("giveWinningChips", int.class);
		give.setAccessible(true);
		Field field = PokerGame.class.getDeclaredField("winningAnimation");
		field.setAccessible(true);
		PokerGame game = GameHarness.playNowTable(50000);
		GameHarness.onGl(() -> give.invoke(game, SEAT));
		Vector<WinChipsAnimation> winning = (Vector<WinChipsAnimation>) field.get(game);
		WinChipsAnimation chips = GameHarness.onGl(() -> winning.lastElement());
		assertEquals(SEAT, chips.seatNo);
		assertTrue(chips.chips.length > 0);

		// The table removes the animation when the last chip has landed.
		GameHarness.waitFor(() -> GameHarness.onGl(() -> !winning.contains(chips)), 10000);
		for (Sprite chip : chips.chips) {
			assertEquals(GameView.avaPos[SEAT].x + 20, chip.getX(), 0.5f);
			assertEquals(GameView.avaPos[SEAT].y - 50, chip.getY(), 0.5f);
		}
	}
}
