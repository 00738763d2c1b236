/*
 * Sets the spin count to exactly one, spins the free-spin wheel through the lobby, and checks that
 * the spin is used up, that the back action is ignored while the wheel turns, and that the win is
 * one of six prize amounts. A second tap with no spins left starts a purchase, and neither the
 * spin count nor the balance may change.
 */
package com.drarato.poker.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.drarato.poker.DataStore;
import com.drarato.poker.GameHarness;
import com.drarato.poker.screens.GameChooser;

import org.junit.Test;

public class FreeSpinPopTest {
	/**
	 * A point inside the popup's spin button, passed through lobby.touchUp.
	 */
	private static final Vector3 SPIN_BUTTON = new Vector3(550, 115, 0);

	private static int spins() {
		return GameHarness.onGl(() -> DataStore.getInstance().getSpins());
	}

	@Test
	public void aSpinPaysChipsAndUsesTheSpinAndWithNoneLeftBuyingDoesNotComplete() throws Exception {
		GameChooser lobby = GameHarness.offlineLobby();
		GameHarness.onGl(() -> {
			while (DataStore.getInstance().getSpins() < 1) DataStore.getInstance().increaseSpins();
			while (DataStore.getInstance().getSpins() > 1) DataStore.getInstance().decreaseSpins();
			lobby.openFreeSpin();
			lobby.touchUp(SPIN_BUTTON);
		});
		long before = GameHarness.balance();
		GameHarness.waitFor(() -> spins() == 0);
		// Back is ignored while the wheel turns.
		GameHarness.onGl(lobby::openExitPop);
		assertNotNull(GameHarness.field(lobby, "freeSpinPop"));
		// The prize is paid only when the wheel stops, so the test waits for any change to the
		// balance.
		GameHarness.waitFor(() -> GameHarness.balance() != before);
		long won = GameHarness.balance() - before;
		assertTrue("won " + won, won == 1000 || won == 2000 || won == 5000 || won == 10000 || won == 20000 || won == 50000);

		// No spin left: the button buys one, and the purchase never completes.
		GameHarness.onGl(() -> lobby.touchUp(SPIN_BUTTON));
		// The pause gives a purchase that finishes asynchronously time to change the count or the
		// balance before the checks.
		Thread.sleep(2000);
		assertEquals(0, spins());
		assertEquals(before + won, GameHarness.balance());
		GameHarness.onGl(lobby::openExitPop);
		assertNull(GameHarness.field(lobby, "freeSpinPop"));
	}
}
