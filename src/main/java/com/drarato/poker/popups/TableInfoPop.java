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
import com.drarato.poker.screens.GameChooser;

/**
 * Shows the chosen table's buy-in and blinds before it is opened. PLAY leaves the balance check,
 * the buy-in and the start of the game to GameChooser.openTable.
 */
public class TableInfoPop extends MyDialogBox {

	private Sprite bg;
	private BitmapFont bigFont, font;
	private MyButton play;
	private final GameChooser screen;
	/**
	 * The small blind is 2% of the stake and the big blind twice that, as PokerGame posts them.
	 */
	private final long smallBlind, bigBlind;
	private final String buyIn, blinds;

	public TableInfoPop(Stage stage, Skin skin, DialogCloseInterface dci, long tableAmount, GameChooser screen) {
		super(stage, skin, dci);
		this.screen = screen;
		smallBlind = (long) (tableAmount * 0.02f);
		bigBlind = smallBlind * 2;
		// getInKorMorB reuses one builder, so each result is copied before the next call.
		buyIn = screen.getInKorMorB(tableAmount).toString();
		String small = screen.getInKorMorB(smallBlind).toString();
		blinds = small + " / " + screen.getInKorMorB(bigBlind).toString();
		setSprite();
		setFonts();
	}

	private void setFonts() {
		bigFont = setFont(45, Color.GOLD);
		font = setFont(35, Color.WHITE);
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
		play = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		play.setText("PLAY", setFont(30, Color.WHITE));
		play.setSizeAccToText();
		play.setPosition(400 - play.getWidth() / 2, 75);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		bigFont.draw(batch, "TABLE INFO", bg.getX() + bg.getWidth() / 2 - bg.getWidth() * 0.475f,
				bg.getY() + bg.getHeight() * 0.85f, bg.getWidth() * 0.95f, Align.center, true);
		font.draw(batch, "BUY IN: " + buyIn, bg.getX() + bg.getWidth() / 2 - bg.getWidth() * 0.475f,
				bg.getY() + bg.getHeight() * 0.6f, bg.getWidth() * 0.95f, Align.center, true);
		font.draw(batch, "BLINDS: " + blinds, bg.getX() + bg.getWidth() / 2 - bg.getWidth() * 0.475f,
				bg.getY() + bg.getHeight() * 0.45f, bg.getWidth() * 0.95f, Align.center, true);
		play.draw(batch);
		batch.end();
		handleClicks();
	}

	private void handleClicks() {
		if (play.isClicked()) {
			cancel();
			screen.openTable();
		}
	}

	/**
	 * A touch outside the panel closes it; a touch on PLAY only marks it clicked.
	 */
	public void handleTouch(float x, float y) {
		if (!bg.getBoundingRectangle().contains(x, y)) {
			cancel();
		} else if (play.getBoundingRectangle().contains(x, y)) {
			play.setClicked();
		}
	}
}
