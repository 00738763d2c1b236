/*
 * Tests the profile popup of an offline lobby, opened through the lobby's private openProfile.
 * Touches go straight to Profile.handleTouch instead of through the screen. A proxy over Gdx.input
 * answers the name prompt with chosen text. The avatar picker is opened by tapping picFrame and
 * inspected through its private fields. Each test checks its result through DataStore and
 * GameHarness.balance.
 */
package com.drarato.poker.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.drarato.poker.DataStore;
import com.drarato.poker.GameHarness;
import com.drarato.poker.MyButton;
import com.drarato.poker.screens.GameChooser;

import org.junit.Test;

import java.lang.reflect.Proxy;

public class ProfileTest {

	/**
	 * Calls the private openProfile by reflection, then returns the profile it set on the lobby.
	 */
	private static Profile open() {
		GameChooser lobby = GameHarness.offlineLobby();
		GameHarness.call(lobby, "openProfile");
		return lobby.profile;
	}

	/** Taps the middle of a button, as GameChooser hands the touch to the profile. */
	private static void tap(Profile profile, MyButton button) {
		GameHarness.onGl(() -> {
			Rectangle r = button.getBoundingRectangle();
			// Centre of the button: a rectangle at x 100 with width 50 gives x 125.
			profile.handleTouch(new Vector3(r.x + r.width / 2, r.y + r.height / 2, 0));
		});
	}

	private static AllAvatars openPicker(Profile profile) {
		tap(profile, (MyButton) GameHarness.field(profile, "picFrame"));
		GameHarness.waitFor(() -> GameHarness.field(profile, "avatars") != null);
		return (AllAvatars) GameHarness.field(profile, "avatars");
	}

	private static MyButton avatar(AllAvatars picker, int index) {
		return ((MyButton[]) GameHarness.field(picker, "avatars"))[index];
	}

	/** The desktop answers a text request with canceled(), so the name typed is handed to the listener. */
	private static String typeName(Profile profile, String typed) {
		return GameHarness.onGl(() -> {
			Input input = Gdx.input;
			// Every Input call is forwarded to the saved input except getTextInput, which hands
			// the typed text to the listener at once.
			Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[]{Input.class}, (p, m, a) -> {
				if (!m.getName().equals("getTextInput")) return m.invoke(input, a);
				((Input.TextInputListener) a[0]).input(typed);
				return null;
			});
			// Gdx.input is restored in finally, so a failing getName cannot leave the proxy
			// installed.
			try {
				GameHarness.call(profile, "getName");
			} finally {
				Gdx.input = input;
			}
			return DataStore.getInstance().getName(false);
		});
	}

	@Test
	public void theProfileShowsTheStatisticsEditsTheNameAndChangesAndBuysAvatars() {
		GameHarness.start();
		GameHarness.onGl(() -> {
			DataStore.getInstance().setPokerPlayed(7, false);
			DataStore.getInstance().setPokerWon(3, false);
			// Clears the "avtrs" preference before the purchase checks, and sets 30,000 chips for
			// the purchase.
			Gdx.app.getPreferences("pf").remove("avtrs");
			DataStore.getInstance().setAmount(30000, false);
		});
		Profile profile = open();
		assertEquals("7", GameHarness.onGl(() -> profile.getAnswer(0)));
		assertEquals("3", GameHarness.onGl(() -> profile.getAnswer(1)));

		assertEquals("AL B", typeName(profile, "AL B"));
		// The 14 typed characters are stored as their first ten, "ABCDEFGHIJ".
		assertEquals("ABCDEFGHIJ", typeName(profile, "ABCDEFGHIJKL M"));

		// Avatar 2 is taken with a single tap, and the picker then closes.
		tap(profile, avatar(openPicker(profile), 2));
		GameHarness.waitFor(() -> GameHarness.field(profile, "avatars") == null);
		assertEquals(2, (int) GameHarness.onGl(() -> DataStore.getInstance().getSelectedAvatar()));

		// A priced avatar is marked by the first tap and bought with BUY.
		AllAvatars picker = openPicker(profile);
		tap(profile, avatar(picker, 10));
		GameHarness.waitFor(() -> (int) GameHarness.field(picker, "chosen") == 10);
		tap(profile, (MyButton) GameHarness.field(picker, "buyButton"));
		GameHarness.waitFor(() -> GameHarness.field(profile, "avatars") == null);
		assertEquals(10, (int) GameHarness.onGl(() -> DataStore.getInstance().getSelectedAvatar()));
		// From 30,000 chips, 5,000 remain, so avatar 10 cost 25,000.
		assertEquals(5000, GameHarness.balance());
		// The list is comma-delimited, so ",10," matches 10 but not 1 or 100.
		assertTrue(GameHarness.onGl(() -> DataStore.getInstance().getBoughtAvatars()).contains(",10,"));
		// Closes the profile so the lobby is left without it.
		GameHarness.onGl(profile::onBackPress);
	}

	@Test
	public void aPricedAvatarIsRefusedWhenTheBalanceIsShort() throws Exception {
		GameHarness.start();
		GameHarness.onGl(() -> {
			Gdx.app.getPreferences("pf").remove("avtrs");
			// 20,000 chips, too few for avatar 11, with avatar 1 selected to check it stays.
			DataStore.getInstance().setAmount(20000, false);
			DataStore.getInstance().setSelectedAvatar(1);
		});
		Profile profile = open();
		AllAvatars picker = openPicker(profile);
		tap(profile, avatar(picker, 11));
		GameHarness.waitFor(() -> (int) GameHarness.field(picker, "chosen") == 11);
		tap(profile, (MyButton) GameHarness.field(picker, "buyButton"));
		GameHarness.waitFor(() -> (boolean) GameHarness.field(picker, "notEnoughChips"));
		// The refused purchase keeps the picker open.
		assertNotNull(GameHarness.field(profile, "avatars"));
		assertEquals(20000, GameHarness.balance());
		assertEquals(1, (int) GameHarness.onGl(() -> DataStore.getInstance().getSelectedAvatar()));
		assertFalse(GameHarness.onGl(() -> DataStore.getInstance().getBoughtAvatars()).contains(",11,"));
		// One back press per open layer: the picker, then the profile.
		GameHarness.onGl(profile::onBackPress);
		GameHarness.onGl(profile::onBackPress);
	}
}
