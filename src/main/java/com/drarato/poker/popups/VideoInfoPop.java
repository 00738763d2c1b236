/*
 * Offers a rewarded video. The START VIDEO button closes the dialog and then calls
 * screen.startVideo(), while any touch outside the panel just closes it. Touches only mark the
 * button, and render draws first and then checks that mark.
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
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.interfaces.VideoInfoInterface;

class VideoInfoPop extends MyDialogBox {

	private BitmapFont font;
	private final VideoInfoInterface screen;
	private MyButton watchVideo;
	private Sprite bg;

	public VideoInfoPop(Stage st, Skin s, DialogCloseInterface ii, VideoInfoInterface screen) {
		super(st, s, ii);
		this.screen=screen;
		setSprite();
		setFonts();
	}

	private void setFonts() {
		this.font=setFont(40,Color.WHITE);
	}

	@Override
	public void disposeFonts() {
		font.dispose();
	}

	@Override
	public void setPane() {
		
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas=MyAssetManager.getInstance().getGraphics();
		bg=atlas.createSprite("pop");
		bg.setScale(.9f);
		bg.setPosition(400-bg.getWidth()/2, 240-bg.getHeight()/2);
		
		watchVideo=new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		watchVideo.setText("START VIDEO",setFont(30, Color.GOLD));
		watchVideo.setSizeAccToText();
		// Placed at an absolute height of 80 rather than relative to the panel.
		watchVideo.setPosition(400-watchVideo.getWidth()/2, 80);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		watchVideo.draw(batch);
		font.draw(batch, "Watch Video and get the reward of 5K Chips", bg.getX()+40, bg.getY()+bg.getHeight()*0.85f, bg.getWidth()-70, Align.center, true);
		batch.end();
		handleClicks();
	}

	private void handleClicks() {
		if(watchVideo.isClicked()){
			// The dialog is cancelled before the video starts, so it is already closed when
			// screen.startVideo() runs.
			cancel();
			screen.startVideo();
		}
	}

	public void handleTouch(Vector3 tempPos) {
		// tempPos must be in the same coordinates as the sprites; an outside touch closes the
		// dialog without starting anything.
		if(!bg.getBoundingRectangle().contains(tempPos.x, tempPos.y)){
			cancel();return;
		}
		
		if(watchVideo.contains(tempPos)){
			watchVideo.setClicked();
		}
	}

}
