/*
 * Shows a panel saying the 2X multiplier is active, with a live countdown to its end read from
 * DataStore each frame. Render splices the countdown into the message in place of a placeholder
 * word, draws it, then restores the placeholder. Any tap outside the panel closes the dialog.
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
import com.badlogic.gdx.utils.StringBuilder;
import com.drarato.poker.DataStore;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.Timer;

public class MultiplierTimePop extends MyDialogBox{

	private Sprite bg;
	private StringBuilder msg;
	private BitmapFont font;
	
	public MultiplierTimePop(Stage stage, Skin skin,
			DialogCloseInterface parent) {
		super(stage, skin, parent);
		setSprite();
		setFonts();
		
		msg = new StringBuilder("CONGRATULATIONS!!\n 2X Multiplier is active, and will remain active till\nchips");
	}
	
	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setSize(bg.getWidth()*0.75f, bg.getHeight()*0.75f);
		bg.setPosition(400-bg.getWidth()/2, 240-bg.getHeight()/2);
		
	}
	
	private void setFonts(){
		font = setFont(35, Color.WHITE);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		
		batch.begin();
		bg.draw(batch);
		
		StringBuilder time = getTime();
		
		// The placeholder chips is swapped for the time and back again after drawing. Without the
		// restore, the next frame would find no placeholder and the countdown would stop updating.
		msg.replace("chips", time.toString());
		font.draw(batch, msg, bg.getX()+20, 350,bg.getWidth()-40,Align.center,true);
		msg.replace(time.toString(), "chips");
		batch.end();
	}

	private StringBuilder getTime(){
		long multiplierTime = DataStore.getInstance().getMultiplierTime();
		long currentTime = Timer.getCurrentTime();
		
		long rem = multiplierTime - currentTime;
		// Splits the remaining time into days, hours, minutes and seconds by repeated division and
		// subtraction. Every field after the day count is zero-padded, so one day, one hour, one
		// minute and one second gives 1:01:01:01.
		int days = (int)(rem/Timer.ONE_DAY);
		rem = rem - (days*Timer.ONE_DAY);
		
		int hrs = (int)(rem/Timer.HOUR);
		rem = rem - (hrs*Timer.HOUR);
		int mins = (int)(rem/Timer.MINUTE);
		rem = rem - (mins*Timer.MINUTE);
		int sec = (int)(rem/Timer.SECOND);
		
		return new StringBuilder(days+(hrs>9?":":":0")+hrs+(mins>9?":":":0")+mins+(sec>9?":":":0")+sec);
	}
	@Override
	public void disposeFonts() {
		font.dispose();
	}

	@Override
	public void setPane() {
	}

	public void handleTouch(Vector3 vector) {
		if (!bg.getBoundingRectangle().contains(vector.x, vector.y)) {
			cancel();
		}
	}
	
}
