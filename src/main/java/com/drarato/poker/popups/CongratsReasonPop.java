/*
 * Shows a congratulations panel with one line built from the reward and the reason, and closes on
 * OK or on any touch outside the panel. handleTouch only flags OK as clicked; render draws the
 * panel and then checks the flag, so the close happens on the frame after the touch.
 */
package com.drarato.poker.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;

/**
 * Tells the chips got and why, e.g. 5000 "for downloading Roulette". Display only: the owner has
 * already credited them.
 */
public class CongratsReasonPop extends MyDialogBox {
	private Sprite bg;
	private BitmapFont bigFont, font;
	private MyButton okButton;
	private final int reward;
	private final String reason;

	/**
	 * reward is printed as plain digits with no grouping, and reason is placed straight after the
	 * word chips.
	 */
	public CongratsReasonPop(Stage stage, Skin skin, DialogCloseInterface dci, int reward, String reason) {
		super(stage, skin, dci);
		this.reward = reward;
		this.reason = reason;
		setSprite();
		setFonts();
	}

	private void setFonts() {
		bigFont = setFont(50, Color.GOLD);
		font = setFont(35, Color.WHITE);
	}

	@Override
	public void disposeFonts() {
		bigFont.dispose();
		font.dispose();
		okButton.dispose();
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

		okButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		okButton.setText("  OK  ", setFont(30, Color.GOLD));
		okButton.setSizeAccToText();
		okButton.setPosition(400 - okButton.getWidth() / 2, 100);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		bigFont.draw(batch, "CONGRATULATIONS!", bg.getX(), bg.getY() + bg.getHeight() * 0.85f, bg.getWidth(), Align.center, true);
		// With reward 1000 and reason "for rating the game" this reads "You got 1000 chips for
		// rating the game.", wrapped in a box 85% of the panel wide that starts 7.5% in, so both
		// margins are 7.5%.
		font.draw(batch, "You got " + reward + " chips " + reason + ".", bg.getX() + bg.getWidth() * 0.075f,
				bg.getY() + bg.getHeight() * 0.6f, bg.getWidth() * 0.85f, Align.center, true);
		okButton.draw(batch);
		batch.end();

		if (okButton.isClicked()) cancel();
	}

	public void handleTouch(float x, float y) {
		// A touch outside closes at once; a touch on OK only sets its flag for the next render.
		if (!bg.getBoundingRectangle().contains(x, y)) cancel();
		else if (okButton.getBoundingRectangle().contains(x, y)) okButton.setClicked();
	}
}
