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
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.screens.GameChooser;

/**
 * Asks a player who likes the game to rate it; RATE opens the store page.
 */
public class ReviewPop extends MyDialogBox {
	private Sprite bg;
	private BitmapFont font;
	private MyButton rateButton, laterButton;
	private final GameChooser screen;

	public ReviewPop(Stage stage, Skin skin, DialogCloseInterface dci, GameChooser screen) {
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
		rateButton.dispose();
		laterButton.dispose();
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

		rateButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		rateButton.setText("  RATE  ", setFont(30, Color.GOLD));
		rateButton.setSizeAccToText();
		rateButton.setPosition(275 - rateButton.getWidth() / 2, 100);

		laterButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		laterButton.setSize(rateButton.getWidth(), rateButton.getHeight());
		laterButton.setText("LATER", setFont(30, Color.GOLD));
		laterButton.setPosition(525 - laterButton.getWidth() / 2, 100);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		font.draw(batch, "THANK YOU! PLEASE RATE US 5 STARS ON THE STORE AND HELP US GROW.", bg.getX() + bg.getWidth() * 0.075f,
				bg.getY() + bg.getHeight() * 0.8f, bg.getWidth() * 0.85f, Align.center, true);
		rateButton.draw(batch);
		laterButton.draw(batch);
		batch.end();

		handleClicks();
	}

	private void handleClicks() {
		if (rateButton.isClicked()) {
			screen.takeReview();
			cancel();
		} else if (laterButton.isClicked()) {
			cancel();
		}
	}

	public void handleTouch(Vector3 pos) {
		if (!bg.getBoundingRectangle().contains(pos.x, pos.y)) cancel();
		else if (rateButton.contains(pos)) rateButton.setClicked();
		else if (laterButton.contains(pos)) laterButton.setClicked();
	}
}
