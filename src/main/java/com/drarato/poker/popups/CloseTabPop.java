/*
 * Confirmation popup shown before closing every open game tab, with the number of tabs the screen
 * holds. handleTouch marks a button clicked, or cancels when the touch lands outside the panel.
 * Each render pass draws the panel and then acts on a marked button, and closing calls the
 * screen's closeAllTabs before dismissing the popup.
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
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MFont;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.screens.GameScreen;

public class CloseTabPop extends MyDialogBox
{

	private Sprite bg;
	private MyButton cancel,closeTab;
	private GameScreen screen;
	private BitmapFont font;
	
	public CloseTabPop(Stage stage, Skin s, DialogCloseInterface dc,GameScreen screen) 
	{
		super(stage, s, dc);
		
		this.screen=screen;
		setSprite();
		setFonts();
	}
	

	private void setFonts() 
	{
		// Copies the GOLDENROD components into a new Color instance instead of passing the shared
		// constant.
		font=setFont(55, new Color(Color.GOLDENROD.r,Color.GOLDENROD.g,Color.GOLDENROD.b,Color.GOLDENROD.a));
	}

	@Override
	public void setSprite()
	{
		TextureAtlas atlas=MyAssetManager.getInstance().getGraphics();
		bg=atlas.createSprite("pop");
		bg.setScale(0.9f);
		// Centers the unscaled sprite on the point (400, 240).
		bg.setPosition(400-bg.getWidth()/2, 240-bg.getHeight()/2);
		
		cancel=new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		cancel.setColor(Color.YELLOW);
		cancel.setText("CANCEL",setFont(45, Color.WHITE) );
		cancel.setSizeAccToText();
		// Cancel sits at y 100, below the close button at y 200; both are centered on x 400 after
		// being sized to their text.
		cancel.setPosition(400-cancel.getWidth()/2, 100);
		
		
		closeTab=new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		closeTab.setColor(Color.RED);
		closeTab.setText("CLOSE ALL TABS",setFont(45, Color.WHITE) );
		closeTab.setSizeAccToText();
		closeTab.setPosition(400-closeTab.getWidth()/2, 200);
	
	}
	
	@Override
	public void setPane()
	{
		
	}

	@Override
	public void disposeFonts() 
	{
		font.dispose();
	}
	
	@Override
	public void render(float delta,SpriteBatch batch) 
	{
		
		batch.begin();
			bg.draw(batch);
			// The count is read from screen.games every frame and centered on x 400 at 85 per cent
			// of the panel's height.
			font.draw(batch,screen.games.size()+" TABS ARE OPEN!" , 400-MFont.getWidth(font,screen.games.size()+" TABS ARE OPEN!")/2, bg.getY()+bg.getHeight()*0.85f);
			closeTab.draw(batch);
			cancel.draw(batch);
		batch.end();
		handleClicks();
	}
	
	private void handleClicks()
	{
		if(closeTab.isClicked())
		{
			screen.closeAllTabs();
			cancel();
		}
		else if(cancel.isClicked())
			cancel();
	}
	
	public void handleTouch(Vector3 touchPoint) 
	{
		// The outside test comes first, so a touch outside the panel cancels even when no button
		// was hit.
		if(!bg.getBoundingRectangle().contains(touchPoint.x, touchPoint.y))
			cancel();
		else if(cancel.contains(touchPoint))
			cancel.setClicked();
		else if(closeTab.contains(touchPoint))
			closeTab.setClicked();
	}
}
