/*
 * A two-button question panel that works across frames: handleTouch only turns a tap on a button
 * into that button's click flag, and the next render reads the flags in handleClicks and acts on
 * them. A tap outside the scaled background cancels the dialog at once. Nothing is put on the
 * stage, so everything is drawn straight to the batch.
 */
package com.drarato.poker.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.poker.DataStore;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.screens.GameChooser;

/**
 * Asks whether the player likes the game: GOOD leads on to the review popup, BAD to the feedback
 * popup. Either answer is stored, so the question is not asked again.
 */
public class GoodBadGamePop extends MyDialogBox {
	private Sprite bg;
	private BitmapFont font;
	private MyButton goodButton, badButton;
	private final GameChooser screen;

	public GoodBadGamePop(Stage stage, Skin skin, DialogCloseInterface dci, GameChooser screen) {
		super(stage, skin, dci);
		this.screen = screen;
		setSprite();
		setFonts();
	}

	private void setFonts() {
		font = setFont(35, Color.WHITE);
	}

	@Override
	public void disposeFonts() {
		font.dispose();
		goodButton.dispose();
		badButton.dispose();
	}

	/**
	 * Empty because there is no scroll list for addPane, and render never draws the stage.
	 */
	@Override
	public void setPane() {
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setScale(0.9f);
		// The corner is worked out from the unscaled size, so the unscaled sprite's middle sits at
		// (400, 240); getBoundingRectangle, which handleTouch tests, includes the 0.9 scale.
		bg.setPosition(400 - bg.getWidth() / 2, 240 - bg.getHeight() / 2);

		goodButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		goodButton.setText("  GOOD  ", setFont(30, Color.GOLD));
		goodButton.setSizeAccToText();
		goodButton.setPosition(275 - goodButton.getWidth() / 2, 100);

		badButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		// BAD takes GOOD's fitted size instead of fitting its own shorter text, so the two buttons
		// match, and the spaces around GOOD widen both. Their centres at 275 and 525 sit 125
		// either side of 400.
		badButton.setSize(goodButton.getWidth(), goodButton.getHeight());
		badButton.setText("BAD", setFont(30, Color.GOLD));
		badButton.setPosition(525 - badButton.getWidth() / 2, 100);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		font.draw(batch, "DO YOU LIKE THE GAME?", bg.getX() + bg.getWidth() * 0.075f,
				bg.getY() + bg.getHeight() * 0.8f, bg.getWidth() * 0.85f, Align.center, true);
		goodButton.draw(batch);
		badButton.draw(batch);
		batch.end();

		handleClicks();
	}

	private void handleClicks() {
		// The answer is stored before the dialog closes and the next popup is asked for. Because
		// of the else-if, one frame acts on at most one button.
		if (goodButton.isClicked()) {
			DataStore.getInstance().setReviewAsked();
			cancel();
			screen.askForReview();
		} else if (badButton.isClicked()) {
			DataStore.getInstance().setReviewAsked();
			cancel();
			screen.askForFeedback();
		}
	}

	public void handleTouch(Vector3 pos) {
		if (!bg.getBoundingRectangle().contains(pos.x, pos.y)) cancel();
		else if (goodButton.contains(pos)) goodButton.setClicked();
		else if (badButton.contains(pos)) badButton.setClicked();
	}
}
