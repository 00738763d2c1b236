/*
 * Tests the weekly mission through the lobby of the shared harness game. Mission state lives in
 * DataStore and in the "wct" preference, which hold the deadline, the chosen challenge and the
 * counters. These values outlive each test, so every test sets its own start: either it clears
 * "wct" or it calls newStreakMission. Taps go straight to the screen's touchUp in window pixels
 * and are followed by frames, so the popup has reacted before the next check. Hands are counted by
 * calling PokerGame's end-of-hand method directly.
 */
package com.drarato.poker.challenges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.drarato.poker.DataStore;
import com.drarato.poker.GameHarness;
import com.drarato.poker.Timer;
import com.drarato.poker.games.PokerGame;
import com.drarato.poker.games.PokerMode;
import com.drarato.poker.popups.MissionPop;
import com.drarato.poker.screens.GameChooser;
import com.drarato.poker.screens.GameScreen;
import org.junit.BeforeClass;
import org.junit.Test;

/** The lobby's mission, driven through GameChooser, MissionPop and PokerGame. */
public class MissionTest {

	private GameScreen screen;
	private GameChooser chooser;

	@BeforeClass
	public static void startGame() {
		GameHarness.start();
	}

	/** Enters the lobby as MainScreen's OFFLINE path does, with no other popup in the way. */
	private void enterLobby() {
		chooser = GameHarness.offlineLobby();
		screen = GameHarness.screen();
		frames();
	}

	/** Lets at least two lobby frames render. */
	private void frames() {
		// Each empty onGl returns only after the render thread has run the posted call, so three
		// round trips span rendered frames.
		for (int i = 0; i < 3; i++)
			GameHarness.onGl(() -> {
			});
	}

	private MissionPop missionPop() {
		return GameHarness.field(chooser, "missionPop");
	}

	/** A tap in window pixels (y down), as the window delivers it. */
	private void tap(int x, int y) {
		GameHarness.onGl(() -> {
			// Window pixels have y pointing down, so (790, 460) lands near the bottom right of the
			// 800x480 world.
			screen.touchUp(x, y, 0, 0);
		});
		frames();
	}

	/** A tap away from the popup: the first hides the result overlay, the second closes it. */
	private void closeMissionPop() {
		tap(790, 460);
		tap(790, 460);
		GameHarness.waitFor(() -> missionPop() == null, 5000);
	}

	/** A fresh mission whose challenge is the win streak (index 0, 5 in a row). */
	private void newStreakMission() {
		GameHarness.onGl(() -> {
			new WeeklyChallenge().setNewChallenge();
			DataStore.getInstance().setPokerChallenge(0);
		});
	}

	@Test
	public void firstLobbyStartsMissionAndIconOpensIt() {
		GameHarness.onGl(() -> {
			// With no deadline stored, entering the lobby starts a new mission and resets the win
			// streak and the all-in earnings set here.
			Gdx.app.getPreferences("pf").remove("wct");
			DataStore.getInstance().setPokerWinStreak(3);
			DataStore.getInstance().setPokerAllinEarnings(500);
		});
		long before = Timer.getCurrentTime();
		enterLobby();

		long deadline = DataStore.getInstance().getWeeklyChallengeTime();
		// The new deadline is one day after entry, so it must lie between one day after the start
		// time and one day after now.
		assertTrue(deadline >= before + Timer.ONE_DAY && deadline <= Timer.getCurrentTime() + Timer.ONE_DAY);
		assertNotEquals(3, PokerChallenges.getChallenge());
		assertEquals(0, DataStore.getInstance().getPokerWinStreak());
		assertEquals(0, DataStore.getInstance().getPokerAllinEarnings());
		assertNull(missionPop());

		long balance = GameHarness.balance();
		tap(190, 69); // the mission icon, world (162.5, 390) + 0.7 of its size
		GameHarness.waitFor(() -> missionPop() != null, 5000);
		// Opening the mission popup must not change the balance.
		assertEquals(balance, GameHarness.balance());
		Challenges challenge = new WeeklyChallenge().getPokerChallenge();
		assertTrue(challenge.getChallengeName().length() > 0 && challenge.getChallengeDetails().length() > 0);
		assertTrue(challenge.getChallengeProgressDetails().toString().startsWith("0/"));
		assertEquals(0f, challenge.getChallengeProgress(), 0f);
		closeMissionPop();
		assertEquals(deadline, DataStore.getInstance().getWeeklyChallengeTime());
	}

	@Test
	public void winningHandsCompleteMissionPaidOnce() {
		newStreakMission();
		enterLobby();
		PokerGame table = GameHarness.onGl(() -> {
			// With win set, every end-of-hand call counts as a won hand for the streak.
			PokerGame game = new PokerGame(GameHarness.game, 5000, PokerMode.Normal, screen, true);
			game.player.win = true;
			return game;
		});
		Challenges challenge = new WeeklyChallenge().getPokerChallenge();
		for (int i = 0; i < 4; i++)
			endHand(table);
		// Four wins of the five needed give 4 / 5 = 0.8.
		assertEquals(0.8f, challenge.getChallengeProgress(), 1e-6f);
		frames();
		assertNull(missionPop());

		long balance = GameHarness.balance();
		endHand(table);
		assertTrue(PokerChallenges.isChallengeAchieved(0));
		GameHarness.waitFor(() -> missionPop() != null, 5000);
		// The fifth win completes the mission and pays 250000 once; the repeated checks after
		// further frames and after closing show that it is not paid again.
		assertEquals(balance + 250000, GameHarness.balance());
		frames();
		assertEquals(balance + 250000, GameHarness.balance());

		closeMissionPop();
		frames();
		assertNull(missionPop());
		assertEquals(balance + 250000, GameHarness.balance());
		assertEquals(0, DataStore.getInstance().getPokerWinStreak());
	}

	@Test
	public void expiredMissionPaysNothingAndStartsNewOne() {
		newStreakMission();
		GameHarness.onGl(() -> {
			DataStore.getInstance().setPokerWinStreak(4);
		});
		enterLobby();
		assertNull(missionPop());
		long balance = GameHarness.balance();
		GameHarness.onGl(() -> {
			// A deadline 1000 ms in the past expires the mission while the lobby is open, which
			// brings up the popup without paying.
			Gdx.app.getPreferences("pf").putLong("wct", Timer.getCurrentTime() - 1000).flush();
		});
		GameHarness.waitFor(() -> missionPop() != null, 5000);
		assertEquals(balance, GameHarness.balance());

		closeMissionPop();
		assertTrue(DataStore.getInstance().getWeeklyChallengeTime() > Timer.getCurrentTime());
		assertEquals(0, DataStore.getInstance().getPokerWinStreak());
		frames();
		assertNull(missionPop());
		assertEquals(balance, GameHarness.balance());
	}

	/** Runs PokerGame's own end-of-hand update of the weekly counters. */
	private void endHand(PokerGame table) {
		// setWeeklyStats is private, so it is found and called by reflection on the render thread.
		GameHarness.call(table, "setWeeklyStats");
	}
}
