/*
 * Offers three ways out when leaving a table: LOBBY and CLOSE TAB each hand over to the screen's
 * openConfirmationPop, and CANCEL or a touch outside just closes this popup. handleTouch only
 * flags the touched button. render draws the title and buttons and then handleClicks acts on that
 * flag, so a choice takes effect on the frame after the touch. Only one flag is acted on per
 * frame, checked in the order LOBBY, CLOSE TAB, CANCEL.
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
import com.drarato.poker.interfaces.MultiScreen;

/**
 * Back at a table: go to the lobby or close the tab, each through the confirmation popup, or
 * cancel and keep playing.
 */
public class ExitPop extends MyDialogBox
{
	private Sprite bg;
	private BitmapFont font;
	private MyButton lobby,closeTab,cancel;
	private final MultiScreen screen;

	public ExitPop(Stage stage, Skin skin, DialogCloseInterface dci, MultiScreen screen)
	{
		super(stage, skin, dci);
		this.screen=screen;
		setSprite();
		setFonts();
	}

	private void setFonts()
	{
		font=setFont(55, Color.GOLD);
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
		bg=atlas.createSprite("pop");
		bg.setScale(0.9f);
		bg.setPosition(400-bg.getWidth()/2, 240-bg.getHeight()/2);

		// The three choices are stacked and share the width of the longest text.
		closeTab=new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		closeTab.setText("CLOSE TAB", setFont(35, Color.WHITE));
		// CLOSE TAB is sized before the others because LOBBY and CANCEL copy its width and height;
		// setSizeAccToText is never called for those two.
		closeTab.setSizeAccToText();
		// From top to bottom the buttons sit at y 250, 170 and 90, 80 apart: LOBBY, CLOSE TAB,
		// CANCEL.
		closeTab.setPosition(400-closeTab.getWidth()/2, 170);

		lobby=new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		lobby.setSize(closeTab.getWidth(), closeTab.getHeight());
		lobby.setText("LOBBY", setFont(35, Color.WHITE));
		lobby.setPosition(400-lobby.getWidth()/2, 250);

		cancel=new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		cancel.setSize(closeTab.getWidth(), closeTab.getHeight());
		cancel.setColor(Color.YELLOW);
		cancel.setText("CANCEL", setFont(35, Color.WHITE));
		cancel.setPosition(400-cancel.getWidth()/2, 90);
	}

	@Override
	public void render(float delta, SpriteBatch batch)
	{
		batch.begin();
		bg.draw(batch);
		// The title line sits at 85% of the unscaled panel height, centred over its width.
		font.draw(batch, "LEAVE THIS TABLE?", bg.getX(), bg.getY()+bg.getHeight()*0.85f, bg.getWidth(), Align.center, true);
		lobby.draw(batch);
		closeTab.draw(batch);
		cancel.draw(batch);
		batch.end();
		handleClicks();
	}

	/**
	 * openConfirmationPop(false) asks before going to the lobby, openConfirmationPop(true) before
	 * closing the tab. The confirmation takes this popup's place.
	 */
	private void handleClicks()
	{
		if(lobby.isClicked())
		{
			screen.openConfirmationPop(false);
			// The confirmation is opened first, and this popup is closed right after on the same
			// frame.
			cancel();
		}
		else if(closeTab.isClicked())
		{
			screen.openConfirmationPop(true);
			cancel();
		}
		else if(cancel.isClicked())
			cancel();
	}

	public void handleTouch(float x, float y)
	{
		// A touch outside the scaled panel closes at once; inside, the first button whose bounds
		// hold the point is flagged.
		if(!bg.getBoundingRectangle().contains(x, y))
			cancel();
		else if(lobby.getBoundingRectangle().contains(x, y))
			lobby.setClicked();
		else if(closeTab.getBoundingRectangle().contains(x, y))
			closeTab.setClicked();
		else if(cancel.getBoundingRectangle().contains(x, y))
			cancel.setClicked();
	}
}
