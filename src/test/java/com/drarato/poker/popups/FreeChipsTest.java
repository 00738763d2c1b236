/*
 * Drives the free-chips popup row by row, with a login set up from system properties and Gdx.net
 * wrapped in a proxy that records store pages instead of opening them. Row 0 plays videos at 5000
 * each, row 1 invites the three listed friends at 500 each, and rows 2 and 5 only open store
 * pages. Balances are checked against start: 5000 + 5000 + 1500 + 1500 = 13000. The finally block
 * puts the saved Gdx.net back so later tests use the real one.
 */
package com.drarato.poker.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.drarato.poker.DataStore;
import com.drarato.poker.GameHarness;
import com.drarato.poker.screens.GameChooser;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FreeChipsTest {
	/**
	 * A point inside the reward popup's left button, which is YES on the video popup and INVITE
	 * MORE on the invite popup; handleTouch receives it as is.
	 */
	private static final Vector3 LEFT_BUTTON = new Vector3(275, 125, 0);

	/** Clicks a row the way its ClickListener does. */
	private static void clickRow(FreeChips freeChips, int row) {
		GameHarness.onGl(() -> {
			Table table = (Table) ((ScrollPane) GameHarness.field(freeChips, "pane")).getActor();
			((FreeChips.FreeChipsImage) table.getChildren().get(row)).clicked();
			return null;
		});
	}

	@Test
	public void aVideoPays5000AndInvitationsPay500EachAndAClaimWithoutTheAppOpensTheStoreAgain() {
		GameChooser lobby = GameHarness.offlineLobby();
		// These are set before loginFacebook so the login has a user and a friend list of three
		// ids with names, which the invite row pays for.
		System.setProperty("facebook.user.id", "100");
		System.setProperty("facebook.user.name", "Tester");
		System.setProperty("facebook.friends", "101:Ann,102:Bob,103:Cid");
		GameHarness.onGl(() -> GameHarness.game.loginFacebook(null));
		GameHarness.waitFor(() -> GameHarness.onGl(() -> GameHarness.game.isFacebookLogin()));
		// Store pages are recorded instead of opened.
		List<String> opened = new CopyOnWriteArrayList<>();
		Net net = Gdx.net;
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class}, (p, m, a) -> {
			// openURI returns the result of add, which is true, and is never passed on; every
			// other method is forwarded to the saved original.
			if (m.getName().equals("openURI")) return opened.add((String) a[0]);
			return m.invoke(net, a);
		});
		try {
			GameHarness.onGl(() -> {
				// Marks row 2's app as downloaded, so a claim made without the app opens its store
				// page again instead of paying.
				DataStore.getInstance().setRouletteDownload(true);
				lobby.openFreeChips();
			});
			FreeChips freeChips = (FreeChips) GameHarness.field(lobby, "freeChipsPop");
			long start = GameHarness.balance();

			clickRow(freeChips, 0);
			// The reward comes only after the video has played, so the test waits for the reward
			// popup before checking the 5000.
			GameHarness.waitFor(() -> GameHarness.field(freeChips, "videoRewardPop") != null);
			assertEquals(start + 5000, GameHarness.balance());
			// YES watches another one.
			GameHarness.onGl(() -> freeChips.handleTouch(LEFT_BUTTON));
			GameHarness.waitFor(() -> GameHarness.balance() == start + 10000 && GameHarness.field(freeChips, "videoRewardPop") != null);
			GameHarness.onGl(freeChips::handleExit);

			clickRow(freeChips, 1);
			GameHarness.waitFor(() -> GameHarness.field(freeChips, "inviteRewardPop") != null);
			// Three friends at 500 each add 1500 to the 10000 from the two videos.
			assertEquals(start + 10000 + 1500, GameHarness.balance());
			// INVITE MORE invites the three friends again.
			GameHarness.onGl(() -> freeChips.handleTouch(LEFT_BUTTON));
			GameHarness.waitFor(() -> GameHarness.balance() == start + 13000 && GameHarness.field(freeChips, "inviteRewardPop") != null);
			GameHarness.onGl(freeChips::handleExit);

			clickRow(freeChips, 2);
			GameHarness.waitFor(() -> opened.contains("https://play.google.com/store/apps/details?id=com.example.roulette"));
			// Still 13000 and no congratsPop: this claim paid nothing.
			assertEquals(start + 13000, GameHarness.balance());
			assertNull(GameHarness.field(freeChips, "congratsPop"));
			// The last row, scrolled to, opens its own store page.
			GameHarness.onGl(() -> {
				ScrollPane pane = GameHarness.field(freeChips, "pane");
				// updateVisualScroll applies the scroll to the bottom at once instead of over
				// later frames, so row 5 is in view when it is clicked.
				pane.setScrollPercentY(1);
				pane.updateVisualScroll();
			});
			clickRow(freeChips, 5);
			GameHarness.waitFor(() -> opened.contains("https://play.google.com/store/apps/details?id=com.example.management"));
			GameHarness.onGl(lobby::openExitPop);
			assertNull(GameHarness.field(lobby, "freeChipsPop"));
		} finally {
			Gdx.net = net;
		}
	}
}
