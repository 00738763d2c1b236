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
import com.drarato.poker.Poker;
import com.drarato.poker.Timer;
import com.drarato.poker.screens.GameChooser;

/**
 * The bonus chip's popup. With timer set the bonus is not due yet and the time left is counted
 * down; otherwise the lobby has already paid the 2,500 chips and this only says so.
 */
public class BonusOffer extends MyDialogBox {

	private Sprite bg;
	private BitmapFont bigFont, font;
	private MyButton ok;
	private final boolean timer;

	public BonusOffer(Stage stage, Skin skin, DialogCloseInterface dci, boolean timer, GameChooser screen, Poker casino) {
		super(stage, skin, dci);
		this.timer = timer;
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
		ok = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		ok.setText("OK", setFont(30, Color.WHITE));
		ok.setSizeAccToText();
		ok.setPosition(400 - ok.getWidth() / 2, 75);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		bigFont.draw(batch, timer ? "NEXT BONUS IN" : "BONUS", bg.getX() + bg.getWidth() / 2 - bg.getWidth() * 0.475f,
				bg.getY() + bg.getHeight() * 0.8f, bg.getWidth() * 0.95f, Align.center, true);
		font.draw(batch, timer ? getTimeLeft() : "You collected 2,500 chips!", bg.getX() + bg.getWidth() / 2 - bg.getWidth() * 0.425f,
				bg.getY() + bg.getHeight() * 0.55f, bg.getWidth() * 0.85f, Align.center, true);
		ok.draw(batch);
		batch.end();
		if (ok.isClicked()) cancel();
	}

	/**
	 * HH:MM:SS until five Timer.HALF_HOUR periods have passed since the last bonus, the limit the
	 * lobby's bonus chip uses. For example, 3,723,000 ms left gives "01:02:03". Once due it stays
	 * at "00:00:00".
	 */
	String getTimeLeft() {
		long time = Math.max(0, DataStore.getInstance().getBonusTime() + Timer.HALF_HOUR * 5 - Timer.getCurrentTime());
		int hour = (int) (time / Timer.HOUR);
		time -= (long) Timer.HOUR * hour;
		int mini = (int) (time / Timer.MINUTE);
		time -= mini * Timer.MINUTE;
		int second = (int) (time / Timer.SECOND);
		return (hour > 9 ? "" : "0") + hour + (mini > 9 ? ":" : ":0") + mini + (second > 9 ? ":" : ":0") + second;
	}

	public void handleTouch(Vector3 v) {
		if (ok.contains(v)) ok.setClicked();
		else if (!bg.getBoundingRectangle().contains(v.x, v.y)) cancel();
	}
}
