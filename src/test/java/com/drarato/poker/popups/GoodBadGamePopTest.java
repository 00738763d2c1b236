/*
 * Drives the lobby's good-or-bad question on a GameChooser from GameHarness's offline lobby. The
 * helper resets the stored state, asks on the GL thread until goodOrBadPop is set, then taps an
 * answer. The test expects GOOD to open reviewPop and BAD to open feedbackPop. Once askedForReview
 * holds, repeated asks should leave the question closed.
 */
package com.drarato.poker.popups;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.drarato.poker.DataStore;
import com.drarato.poker.GameHarness;
import com.drarato.poker.screens.GameChooser;

import org.junit.Test;

public class GoodBadGamePopTest {
	/**
	 * Touch points handed to lobby.touchUp: both at y 125, GOOD at x 275 and BAD at x 525.
	 */
	private static final Vector3 GOOD = new Vector3(275, 125, 0), BAD = new Vector3(525, 125, 0);

	/** Asks as the tab shell does on entry, until the 1-in-5 draw opens the question. */
	private static void ask(GameChooser lobby, Vector3 answer) {
		GameHarness.onGl(() -> {
			// Clearing "review" lets the second call, made after GOOD was answered, open the
			// question again.
			Gdx.app.getPreferences("pf").remove("review");
			DataStore.getInstance().setPokerPlayed(1, false);
			// Capped at 500 asks; the assertion after the task fails if none of them opened the
			// question.
			for (int i = 0; i < 500 && GameHarness.field(lobby, "goodOrBadPop") == null; i++)
				lobby.askGoodOrBad();
			return lobby.touchUp(answer);
		});
		assertNotNull(GameHarness.field(lobby, "goodOrBadPop"));
	}

	@Test
	public void goodLeadsToTheReviewAndBadToTheFeedbackAndTheQuestionIsNotAskedAgain() {
		GameChooser lobby = GameHarness.offlineLobby();
		ask(lobby, GOOD);
		GameHarness.waitFor(() -> GameHarness.field(lobby, "reviewPop") != null && GameHarness.field(lobby, "goodOrBadPop") == null);
		assertTrue(GameHarness.onGl(() -> DataStore.getInstance().askedForReview()));
		// With the review already asked for, a hundred more asks must not reopen the question.
		GameHarness.onGl(() -> {
			for (int i = 0; i < 100; i++)
				lobby.askGoodOrBad();
		});
		assertNull(GameHarness.field(lobby, "goodOrBadPop"));
		// Closing reviewPop through the exit popup clears the lobby before the BAD round.
		GameHarness.onGl(lobby::openExitPop);
		assertNull(GameHarness.field(lobby, "reviewPop"));

		ask(lobby, BAD);
		GameHarness.waitFor(() -> GameHarness.field(lobby, "feedbackPop") != null && GameHarness.field(lobby, "goodOrBadPop") == null);
		assertTrue(GameHarness.onGl(() -> DataStore.getInstance().askedForReview()));
		GameHarness.onGl(lobby::openExitPop);
	}
}
