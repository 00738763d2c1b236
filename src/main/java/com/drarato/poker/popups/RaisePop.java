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
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.games.Player;
import com.drarato.poker.interfaces.PokerCommons;

/**
 * Vertical raise slider shown above the table's raise button. It has no button of its own: the
 * table's raise button, relabelled CONFIRM, submits getAmountToRaise.
 */
public class RaisePop extends MyDialogBox
{
	private Sprite bg,bar,knob;
	private BitmapFont font;
	private final PokerCommons game;
	// 0 at the bottom of the bar (the amount to call) up to 1 at the top (the whole balance).
	private float position;
	private boolean dragged;

	public RaisePop(Stage stage, Skin skin, DialogCloseInterface dci, PokerCommons game)
	{
		super(stage, skin, dci);
		this.game=game;
		setSprite();
		setFonts();
	}

	private void setFonts()
	{
		font=setFont(20, Color.GOLD);
	}

	@Override
	public void disposeFonts()
	{
		font.dispose();
	}

	@Override
	public void setPane()
	{
	}

	@Override
	public void setSprite()
	{
		TextureAtlas atlas=MyAssetManager.getInstance().getGraphics();
		// The panel stands above the raise button (x 676), between the button bar and the header.
		bg=atlas.createSprite("sbg");
		bg.setBounds(681, 70, 110, 360);
		bar=atlas.createSprite("button");
		bar.setBounds(bg.getX()+bg.getWidth()/2-5, 95, 10, 280);
		knob=atlas.createSprite("circle");
		knob.setSize(36, 36);
		knob.setColor(Color.GOLD);
		setKnob();
	}

	private void setKnob()
	{
		knob.setPosition(bar.getX()+bar.getWidth()/2-knob.getWidth()/2, bar.getY()+bar.getHeight()*position-knob.getHeight()/2);
	}

	@Override
	public void render(float delta, SpriteBatch batch)
	{
		batch.begin();
		bg.draw(batch);
		bar.draw(batch);
		knob.draw(batch);
		font.draw(batch, ""+getAmountToRaise(), bg.getX(), bg.getY()+bg.getHeight()-15, bg.getWidth(), Align.center, false);
		batch.end();
	}

	/**
	 * The release that ends a drag is ignored. Otherwise a touch inside the panel moves the knob to
	 * its height and a touch outside closes the slider.
	 */
	public void handleTouch(float x, float y)
	{
		if(dragged)
		{
			dragged=false;
			return;
		}
		if(!bg.getBoundingRectangle().contains(x, y))
			cancel();
		else
			setPosition(y);
	}

	/**
	 * y is in world coordinates; anywhere on the table a vertical drag moves the knob.
	 */
	public void handleDrag(int y)
	{
		dragged=true;
		setPosition(y);
	}

	private void setPosition(float y)
	{
		position=(y-bar.getY())/bar.getHeight();
		if(position<0) position=0;
		if(position>1) position=1;
		setKnob();
	}

	/**
	 * The chips to put in with this raise, call part included: the amount to call at the bottom of
	 * the bar up to the whole balance at the top. Player.raise turns the bottom value into its own
	 * automatic raise. A balance below the amount to call leaves only the balance.
	 */
	public long getAmountToRaise()
	{
		Player player=game.getPlayer();
		long toCall=Math.min(game.getToBet()-player.onBet, player.getBalance());
		return toCall+(long)((player.getBalance()-toCall)*(double)position);
	}
}
