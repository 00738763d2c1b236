package com.drarato.poker.popups;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.screens.GameChooser;

/**
 * Asks a player who likes the game to rate it; RATE opens the store page.
 */
public class ReviewPop extends FeedbackPop {
	public ReviewPop(Stage stage, Skin skin, DialogCloseInterface dci, GameChooser screen) {
		super(stage, skin, dci, screen, "THANK YOU! PLEASE RATE US 5 STARS ON THE STORE AND HELP US GROW.", "  RATE  ");
	}

	@Override
	protected void act() {
		screen.takeReview();
	}
}
