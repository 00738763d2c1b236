/*
 * Shows an outdated-version notice whose single button asks game.openApp to open the app's store
 * page. When forceUpdate is true, touches outside the panel no longer dismiss it. The button
 * itself never cancels the dialog. Touches only mark the button, and render draws the notice
 * before acting on that mark.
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
import com.drarato.poker.Poker;

public class UpdatePop extends MyDialogBox {

	private MyButton updateButton;
	private BitmapFont bigFont,font;
	private final Poker game;
	private Sprite bg;
	private boolean forceUpdate;

	public UpdatePop(Stage st, Skin s, DialogCloseInterface ii, Poker game, boolean forceUpdate) {
		super(st, s, ii);
		this.game=game;
		this.forceUpdate=forceUpdate;
		setSprite();
		setFonts();
	}

	private void setFonts() {
		bigFont=setFont(45,Color.GOLD);
		font=setFont(30, Color.GOLD);
	}

	@Override
	public void disposeFonts() {
		bigFont.dispose();
		font.dispose();
		updateButton.dispose();
	}

	@Override
	public void setPane() {
		
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg=atlas.createSprite("pop");
		bg.setScale(.95f);
		// Centres the panel on (400, 240); the button below is centred on the same x.
		bg.setPosition(400 - bg.getWidth() / 2, 240 - bg.getHeight() / 2);
		
		updateButton=new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		updateButton.setText("Update Poker", setFont(30,Color.GOLD));
		updateButton.setSizeAccToText();
		updateButton.setPosition(400-updateButton.getWidth()/2, bg.getY()+bg.getHeight()*0.075f);
		
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		bigFont.draw(batch, "Outdated Version", bg.getX()+bg.getWidth()/2-bg.getWidth()*0.475f, bg.getY()+bg.getHeight()*0.915f, bg.getWidth()*0.95f, Align.center, true);
		font.draw(batch, "You are using an outdated version of Poker and not experiencing the new available features of New Poker Version. Please update your Poker to the latest version and enjoy new features of new updated version.", bg.getX()+bg.getWidth()/2-bg.getWidth()*0.425f, bg.getY()+bg.getHeight()*0.800f, bg.getWidth()*0.850f, Align.center, true);
		updateButton.draw(batch);
		batch.end();
		handleClicks();
	}

	private void handleClicks() {
		// The dialog is not cancelled here, so it stays open after the store page is requested.
		if(updateButton.isClicked()){
			game.openApp("https://play.google.com/store/apps/details?id=com.drarato.poker");
		}
	}

	public void handleTouch(float x, float y) {
		// With forceUpdate set, an outside touch falls through to the button test and is ignored
		// unless it hits the button.
		if(!forceUpdate && !bg.getBoundingRectangle().contains(x, y)){
			cancel();
			return;
		}
		if(updateButton.getBoundingRectangle().contains(x, y)){
			updateButton.setClicked();
		}
	}
}
