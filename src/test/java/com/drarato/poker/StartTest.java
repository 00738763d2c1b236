/*
 * Covers the start of the game through the shared harness. The first test clears the played flag
 * and shows a fresh main screen, so the OFFLINE entry leads to the welcome popup and then to the
 * lobby. The second test adds a game tab, opens the four-game grid and then unwinds each step with
 * the back key.
 */
package com.drarato.poker;

import static com.drarato.poker.GameHarness.back;
import static com.drarato.poker.GameHarness.field;
import static com.drarato.poker.GameHarness.onGl;
import static com.drarato.poker.GameHarness.tap;
import static com.drarato.poker.GameHarness.waitFor;
import static com.drarato.poker.GameHarness.waitForField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.drarato.poker.popups.WelcomePop;
import com.drarato.poker.screens.GameChooser;
import com.drarato.poker.screens.GameScreen;
import com.drarato.poker.screens.MainScreen;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start: the main screen, the OFFLINE entry and the lobby's tabs. */
public class StartTest {
	@BeforeClass
	public static void start() {
		GameHarness.start();
	}

	@Test
	public void firstOfflineEntryWelcomesThenShowsTheLobby() {
		MainScreen main = onGl(() -> {
			// Without this key the entry counts as the first one, so the lobby shows the welcome
			// popup; spin and the in-app offer are turned off so only that popup appears.
			Gdx.app.getPreferences("pf").remove("have played");
			CasinoStore.getInstance().showSpin = false;
			CasinoStore.getInstance().showInAppOffer = false;
			MainScreen screen = new MainScreen(GameHarness.game);
			GameHarness.game.setScreen(screen);
			return screen;
		});
		// The title fades in first.
		waitFor(() -> onGl(() -> GameHarness.<com.badlogic.gdx.graphics.g2d.Sprite>field(main, "casinoName").getColor().a > 0.75f), 20000);
		tap(150, 240);
		waitFor(() -> onGl(() -> GameHarness.game.getScreen() instanceof GameScreen), 20000);
		GameChooser lobby = (GameChooser) ((GameScreen) GameHarness.game.getScreen()).games.get(0);
		WelcomePop welcome = waitForField(lobby, "welcomePop");
		// Closing the welcome popup is what marks the player as having entered.
		tap(field(welcome, "letsPlay"));
		waitFor(() -> field(lobby, "welcomePop") == null, 20000);
		assertTrue(DataStore.getInstance().haveEntered());
	}

	@Test
	public void tabsOpenShowInTheGridAndCloseWithBack() {
		GameHarness.offlineLobby();
		GameScreen screen = GameHarness.screen();
		tap(field(screen, "addButton"));
		// The added tab shows up as a second entry in the screen's game list.
		waitFor(() -> onGl(() -> screen.games.size() == 2), 20000);
		tap(field(screen, "fourMode"));
		waitFor(() -> field(screen, "fourScreen"), 20000);
		// Each back press undoes one step: first the four-game grid closes, then the added tab,
		// then the lobby returns to the main screen.
		back();
		assertEquals(false, field(screen, "fourScreen"));
		back();
		assertEquals(1, (int) onGl(() -> screen.games.size()));
		back();
		assertTrue(onGl(() -> GameHarness.game.getScreen() instanceof MainScreen));
	}
}
