/*
 * A warning panel whose message is built from the caller's action text. It offers two ways out,
 * and each is handed to the MultiScreen before the panel cancels itself. handleTouch only records
 * which button was hit; render draws and then runs handleClicks, which acts on that flag. A touch
 * outside the scaled background closes the panel without opening anything.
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
import com.drarato.poker.interfaces.MultiScreen;

/**
 * Shown when the stored balance is too low for an action, such as "JOIN THIS TABLE" or "SEND THIS
 * GIFT". It leads to the shop or to the free chips.
 */
public class NotEnoughChipsPop extends MyDialogBox
{
	private Sprite bg;
	private BitmapFont bigFont,font;
	private MyButton buyChips,freeChips;
	private final MultiScreen screen;
	/**
	 * Inserted into the message unchanged, between "TO " and the full stop: "SEND THIS GIFT" reads
	 * "YOU DON'T HAVE ENOUGH CHIPS TO SEND THIS GIFT."
	 */
	private final String action;

	public NotEnoughChipsPop(Stage stage, Skin skin, DialogCloseInterface dci, MultiScreen screen, String action)
	{
		super(stage, skin, dci);
		this.screen=screen;
		this.action=action;
		setSprite();
		setFonts();
	}

	private void setFonts()
	{
		bigFont=setFont(50, Color.GOLD);
		font=setFont(35, Color.WHITE);
	}

	@Override
	public void disposeFonts()
	{
		bigFont.dispose();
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
		bg=atlas.createSprite("pop");
		bg.setScale(0.9f);
		bg.setPosition(400-bg.getWidth()/2, 240-bg.getHeight()/2);

		freeChips=new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		freeChips.setText("FREE CHIPS", setFont(30, Color.WHITE));
		freeChips.setSizeAccToText();
		freeChips.setPosition(540-freeChips.getWidth()/2, 90);

		buyChips=new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		// BUY CHIPS copies FREE CHIPS's fitted size instead of fitting its own text, so both
		// buttons match. They are centred at 260 and 540, 140 either side of 400.
		buyChips.setSize(freeChips.getWidth(), freeChips.getHeight());
		buyChips.setText("BUY CHIPS", setFont(30, Color.WHITE));
		buyChips.setPosition(260-buyChips.getWidth()/2, 90);
	}

	@Override
	public void render(float delta, SpriteBatch batch)
	{
		batch.begin();
		bg.draw(batch);
		bigFont.draw(batch, "NOT ENOUGH CHIPS", bg.getX(), bg.getY()+bg.getHeight()*0.875f, bg.getWidth(), Align.center, true);
		font.draw(batch, "YOU DON'T HAVE ENOUGH CHIPS TO "+action+".", bg.getX()+bg.getWidth()*0.1f, bg.getY()+bg.getHeight()*0.65f, bg.getWidth()*0.8f, Align.center, true);
		buyChips.draw(batch);
		freeChips.draw(batch);
		batch.end();
		handleClicks();
	}

	private void handleClicks()
	{
		// The else-if acts on at most one button per frame, and the screen is asked to open its
		// page before this panel is cancelled.
		if(buyChips.isClicked())
		{
			screen.openBuyChips();
			cancel();
		}
		else if(freeChips.isClicked())
		{
			screen.openFreeChips();
			cancel();
		}
	}

	public void handleTouch(Vector3 v)
	{
		// There is no final else, so a tap inside the panel that misses both buttons is ignored.
		if(!bg.getBoundingRectangle().contains(v.x, v.y))
			cancel();
		else if(buyChips.contains(v))
			buyChips.setClicked();
		else if(freeChips.contains(v))
			freeChips.setClicked();
	}
}
