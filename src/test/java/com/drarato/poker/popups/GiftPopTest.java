/*
 * Opens a PLAY NOW table, taps the gift button by seat 1 and picks gift 4 by sending a touch
 * through the stage at that cell's centre. With enough chips, GiftPop.PRICES[4] is charged and a
 * GiftSend flies from seat 3 to seat 1, leaving the gift on that seat once the table removes the
 * animation. With one chip short of the price, nothing is charged or sent and noChipsPop opens
 * instead.
 */
package com.drarato.poker.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DataStore;
import com.drarato.poker.GameHarness;
import com.drarato.poker.animations.GiftSend;
import com.drarato.poker.games.Player;
import com.drarato.poker.games.PokerGame;

import org.junit.BeforeClass;
import org.junit.Test;

/** The gift button by a seat, the gift popup, and what a pick does at the table. */
public class GiftPopTest {
	/**
	 * SEAT is the receiving seat; GIFT indexes both the popup's cells and GiftPop.PRICES.
	 */
	private static final int SEAT = 1, GIFT = 4;

	@BeforeClass
	public static void start() {
		GameHarness.start();
	}

	/** Taps the gift button by SEAT, waits for the popup and taps gift GIFT in it. */
	private void pickGift(PokerGame game) throws InterruptedException {
		// The button by seat 1 sits at GameView.giftPos[1] = (745, 265).
		GameHarness.onGl(() -> game.touchUp(new Vector3(750, 270, 0)));
		GameHarness.waitFor(() -> GameHarness.field(game, "giftPop") != null, 5000);
		// The pause lets the popup's scroll pane lay out before its cell's coordinates are read.
		Thread.sleep(300);
		GameHarness.onGl(() -> {
			Stage stage = CasinoStore.getInstance().getStage();
			Actor cell = null;
			// Finds the popup's list among all stage actors as the ScrollPane whose table starts
			// with a GiftImage, then takes the GIFT-th child of that table.
			for (Actor a : stage.getActors())
				if (a instanceof ScrollPane && ((ScrollPane) a).getActor() instanceof Table
						&& ((Table) ((ScrollPane) a).getActor()).getChildren().get(0) instanceof GiftPop.GiftImage)
					cell = ((Table) ((ScrollPane) a).getActor()).getChildren().get(GIFT);
			assertNotNull(cell);
			// The cell centre is converted from local to stage to screen coordinates, because
			// Stage.touchDown and touchUp take screen positions; a down followed by an up makes a
			// click.
			Vector2 p = stage.stageToScreenCoordinates(cell.localToStageCoordinates(new Vector2(cell.getWidth() / 2, cell.getHeight() / 2)));
			stage.touchDown((int) p.x, (int) p.y, 0, 0);
			stage.touchUp((int) p.x, (int) p.y, 0, 0);
		});
		// The pick acts after the button's press animation and closes the popup.
		GameHarness.waitFor(() -> GameHarness.field(game, "giftPop") == null, 5000);
	}

	@Test
	public void sendingAGiftChargesItsPriceAndItLandsOnThatSeat() throws InterruptedException {
		PokerGame game = GameHarness.playNowTable(50000);
		// Set after the table opens so the charge is measured from a known 50000, leaving 50000 -
		// PRICES[4].
		GameHarness.onGl(() -> DataStore.getInstance().setAmount(50000, false));
		pickGift(game);

		assertEquals(50000 - GiftPop.PRICES[GIFT], GameHarness.balance());
		GiftSend sent = GameHarness.onGl(() -> game.giftAnimation.isEmpty() ? null : game.giftAnimation.lastElement());
		assertNotNull(sent);
		assertEquals(SEAT, sent.to);
		// Seat 3 is the player's own seat, so the gift is sent from there.
		assertEquals(3, sent.from);
		assertEquals(GIFT, sent.giftIndex);

		// The gift is stored on the seat only after the table has removed the animation.
		GameHarness.waitFor(() -> GameHarness.onGl(() -> !game.giftAnimation.contains(sent)), 5000);
		Player p = GameHarness.seat(game, SEAT);
		assertNotNull(p.gift);
		assertEquals(GIFT, p.giftIndex);
	}

	@Test
	public void tooFewChipsOpensTheNoChipsPopInstead() throws InterruptedException {
		PokerGame game = GameHarness.playNowTable(50000);
		// One chip below the price, the smallest shortfall that should refuse the gift.
		long low = GiftPop.PRICES[GIFT] - 1;
		GameHarness.onGl(() -> DataStore.getInstance().setAmount(low, false));
		pickGift(game);

		assertEquals(low, GameHarness.balance());
		assertTrue(GameHarness.onGl(() -> game.giftAnimation.isEmpty()));
		assertNotNull(GameHarness.field(game, "noChipsPop"));
	}
}
