/*
 * Opens the lobby's chip shop offline, taps two of its purchase tiles, then opens the day's offer
 * and taps its panel, checking each time that the stored balance stays where it started. After
 * each purchase attempt the back action (openExitPop) is used and the popup's lobby field must be
 * null.
 */
package com.drarato.poker.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.drarato.poker.GameHarness;
import com.drarato.poker.InappButton;
import com.drarato.poker.screens.GameChooser;

import org.junit.Test;

public class BuyChipsPopTest {

	@Test
	public void buyingChipsOrTheDaysOfferDoesNotCompleteAndBackClosesTheShop() throws Exception {
		GameChooser lobby = GameHarness.offlineLobby();
		// Read before any tap so every later balance check compares against the same starting
		// amount.
		long before = GameHarness.balance();
		GameHarness.onGl(lobby::openBuyChips);
		BuyChipsPop shop = (BuyChipsPop) GameHarness.field(lobby, "buyChipsPop");
		for (String tile : new String[]{"buy50K", "buy1B"}) {
			GameHarness.onGl(() -> {
				// The tap goes to the centre of the tile's bounding rectangle, passed through
				// lobby.touchUp so the lobby routes it to the shop the way a real tap would be
				// routed.
				Rectangle r = ((InappButton) GameHarness.field(shop, tile)).getBoundingRectangle();
				return lobby.touchUp(new Vector3(r.x + r.width / 2, r.y + r.height / 2, 0));
			});
			// The pause gives a purchase that finishes asynchronously time to change the balance
			// before the assertion runs.
			Thread.sleep(1500);
		}
		assertEquals(before, GameHarness.balance());
		// With the shop open, the back action closes it and clears buyChipsPop.
		GameHarness.onGl(lobby::openExitPop);
		assertNull(GameHarness.field(lobby, "buyChipsPop"));

		// A tap anywhere in the offer's panel buys it.
		GameHarness.call(lobby, "openTodayInAppOffer");
		GameHarness.onGl(() -> lobby.touchUp(new Vector3(400, 240, 0)));
		Thread.sleep(1500);
		assertEquals(before, GameHarness.balance());
		GameHarness.onGl(lobby::openExitPop);
		assertNull(GameHarness.field(lobby, "todayInAppOffer"));
	}
}
