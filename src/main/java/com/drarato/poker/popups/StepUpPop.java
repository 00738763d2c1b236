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
import com.badlogic.gdx.utils.StringBuilder;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.screens.GameChooser;

/**
 * Offers the next table above the balance for free after a video. The lobby opens that table
 * itself once the video is completed (GameChooser.onVideoCompleted and startStepUpGame).
 */
public class StepUpPop extends MyDialogBox {

	private Sprite bg;
	private BitmapFont bigFont, font;
	private MyButton watch;
	private final GameChooser screen;
	private final String text;

	/**
	 * countryName is the lobby's own builder for that table, so it is only read here.
	 */
	public StepUpPop(Stage stage, Skin skin, DialogCloseInterface dci, long tableAmount, StringBuilder countryName, GameChooser screen) {
		super(stage, skin, dci);
		this.screen = screen;
		text = "Watch a video and play at the " + countryName + " table (" + screen.getInKorMorB(tableAmount) + ") for free.";
		setSprite();
		setFonts();
	}

	private void setFonts() {
		bigFont = setFont(45, Color.GOLD);
		font = setFont(30, Color.WHITE);
	}

	@Override
	public void disposeFonts() {
		bigFont.dispose();
		font.dispose();
	}

	@Override
	public void setPane() {
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setScale(0.9f);
		bg.setPosition(400 - bg.getWidth() / 2, 240 - bg.getHeight() / 2);
		watch = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		watch.setText("WATCH VIDEO", setFont(30, Color.WHITE));
		watch.setSizeAccToText();
		watch.setPosition(400 - watch.getWidth() / 2, 75);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		bigFont.draw(batch, "STEP UP", bg.getX() + bg.getWidth() / 2 - bg.getWidth() * 0.475f,
				bg.getY() + bg.getHeight() * 0.85f, bg.getWidth() * 0.95f, Align.center, true);
		font.draw(batch, text, bg.getX() + bg.getWidth() / 2 - bg.getWidth() * 0.425f,
				bg.getY() + bg.getHeight() * 0.65f, bg.getWidth() * 0.85f, Align.center, true);
		watch.draw(batch);
		batch.end();
		handleClicks();
	}

	private void handleClicks() {
		if (watch.isClicked()) {
			// The flag must be set before the video starts: the lobby reads it when the video
			// completes.
			screen.stepUpAd = true;
			screen.startVideo();
			cancel();
		}
	}

	public void handleTouch(Vector3 v) {
		if (watch.contains(v)) watch.setClicked();
		else if (!bg.getBoundingRectangle().contains(v.x, v.y)) cancel();
	}
}
