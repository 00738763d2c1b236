/*
 * A settings panel whose switches write straight to DataStore. handleTouch records which button a
 * tap hit, and the next render draws the panel and then runs handleClicks to act on it. Each
 * toggle flips the stored value and then relabels its switch from what DataStore now returns, so
 * the label shows the stored state. Logout closes the panel before handing control to gameScreen
 * along with the lobby screen. A tap outside the scaled background closes the panel with nothing
 * changed.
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
import com.drarato.poker.screens.GameScreen;

/**
 * Sound, music and vibration switches, kept in DataStore, and the logout. Each switch reads
 * "ON" or "OFF" from the stored setting.
 */
public class Settings extends MyDialogBox {

	private Sprite bg;
	private BitmapFont bigFont, font;
	private MyButton sound, music, vibration, logout;
	/**
	 * Receives logout(screen); screen also starts and stops the lobby music.
	 */
	private final GameScreen gameScreen;
	private final GameChooser screen;

	public Settings(Stage stage, Skin skin, DialogCloseInterface dci, GameScreen gameScreen, GameChooser screen) {
		super(stage, skin, dci);
		this.gameScreen = gameScreen;
		this.screen = screen;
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
		// bg must already be placed at this point, because getSwitch positions each switch from
		// bg's bounds. The rows step down by 0.14 of the panel height: 0.72, 0.58 and 0.44.
		sound = getSwitch(atlas, DataStore.getInstance().isSound(), 0.72f);
		music = getSwitch(atlas, DataStore.getInstance().isMusic(), 0.58f);
		vibration = getSwitch(atlas, DataStore.getInstance().isVibration(), 0.44f);
		logout = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		logout.setText("LOGOUT", setFont(30, Color.WHITE));
		logout.setSizeAccToText();
		logout.setPosition(400 - logout.getWidth() / 2, 75);
	}

	/**
	 * The switch's top edge is at the given fraction of the panel height, level with its label.
	 */
	private MyButton getSwitch(TextureAtlas atlas, boolean on, float y) {
		MyButton b = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		b.setText(on ? "ON" : "OFF", setFont(30, Color.WHITE));
		b.setSize(120, 45);
		// The switch's left edge is 65% across the panel. With y at 0.72 and the height of 45, its
		// bottom is bg.getY() + 0.72 * panel height - 45.
		b.setPosition(bg.getX() + bg.getWidth() * 0.65f, bg.getY() + bg.getHeight() * y - b.getHeight());
		return b;
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		// x is the panel's centre minus 47.5% of its width, and the wrap width is 95%, so the
		// centred title spans from 2.5% to 97.5% of the panel.
		bigFont.draw(batch, "SETTINGS", bg.getX() + bg.getWidth() / 2 - bg.getWidth() * 0.475f,
				bg.getY() + bg.getHeight() * 0.85f, bg.getWidth() * 0.95f, Align.center, true);
		// Each label uses the same fraction as its switch in getSwitch, 8 units lower, so a label
		// and its switch line up; a changed fraction has to change in both places.
		font.draw(batch, "SOUND", bg.getX() + bg.getWidth() * 0.15f, bg.getY() + bg.getHeight() * 0.72f - 8);
		font.draw(batch, "MUSIC", bg.getX() + bg.getWidth() * 0.15f, bg.getY() + bg.getHeight() * 0.58f - 8);
		font.draw(batch, "VIBRATION", bg.getX() + bg.getWidth() * 0.15f, bg.getY() + bg.getHeight() * 0.44f - 8);
		sound.draw(batch);
		music.draw(batch);
		vibration.draw(batch);
		logout.draw(batch);
		batch.end();
		handleClicks();
	}

	private void handleClicks() {
		// The else-if chain means only one button is handled per frame.
		if (sound.isClicked()) {
			DataStore.getInstance().setSound(!DataStore.getInstance().isSound());
			sound.setText(DataStore.getInstance().isSound() ? "ON" : "OFF");
		} else if (music.isClicked()) {
			DataStore.getInstance().setMusic(!DataStore.getInstance().isMusic());
			music.setText(DataStore.getInstance().isMusic() ? "ON" : "OFF");
			// The lobby music follows the switch at once; playMusic checks the setting itself.
			if (DataStore.getInstance().isMusic()) screen.playMusic();
			else screen.stopMusic();
		} else if (vibration.isClicked()) {
			DataStore.getInstance().setVibration(!DataStore.getInstance().isVibration());
			vibration.setText(DataStore.getInstance().isVibration() ? "ON" : "OFF");
		} else if (logout.isClicked()) {
			// With one tab this returns to the main screen; with more it asks to close them first.
			cancel();
			gameScreen.logout(screen);
		}
	}

	/**
	 * A touch outside the panel closes it; a touch on a button only marks it clicked.
	 */
	public void handleTouch(Vector3 v) {
		if (!bg.getBoundingRectangle().contains(v.x, v.y)) cancel();
		else if (sound.contains(v)) sound.setClicked();
		else if (music.contains(v)) music.setClicked();
		else if (vibration.contains(v)) vibration.setClicked();
		else if (logout.contains(v)) logout.setClicked();
	}
}
