/*
 * Shows a yes/no panel before leaving a table: YES closes it and then calls the screen's closeTab
 * or exitToLobby as closeTab says, while NO or a touch outside only closes it. The owning screen
 * passes touches to handleTouch, which only flags the touched button. The next render draws the
 * panel and then acts on that flag in handleClicks, so the choice takes effect on the frame after
 * the touch.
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
 * Asks before leaving a table. closeTab is true for closing the tab and false for going to the
 * lobby, as ExitPop passes it through openConfirmationPop.
 */
public class ConfirmExitPop extends MyDialogBox
{
	private Sprite bg;
	private BitmapFont bigFont,font;
	private MyButton yes,no;
	private final MultiScreen screen;
	private final boolean closeTab;

	public ConfirmExitPop(Stage stage, Skin skin, DialogCloseInterface dci, MultiScreen screen, boolean closeTab)
	{
		super(stage, skin, dci);
		this.screen=screen;
		this.closeTab=closeTab;
		setSprite();
		setFonts();
	}

	private void setFonts()
	{
		bigFont=setFont(50, Color.GOLD);
		font=setFont(28, Color.WHITE);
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
		// The sprite's origin is its centre, so scaling by 0.9 keeps the panel centred on (400,
		// 240). getBoundingRectangle, used for hit tests, covers the scaled size, while getWidth
		// and getHeight, used for the text layout, stay unscaled.
		bg.setPosition(400-bg.getWidth()/2, 240-bg.getHeight()/2);

		yes=new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		yes.setColor(Color.RED);
		yes.setText("  YES  ", setFont(35, Color.WHITE));
		yes.setSizeAccToText();
		yes.setPosition(275-yes.getWidth()/2, 90);

		no=new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		// NO copies YES's size instead of sizing to its own shorter text, so the two buttons
		// match; this needs YES to be sized first.
		no.setSize(yes.getWidth(), yes.getHeight());
		no.setText("NO", setFont(35, Color.WHITE));
		// Centres at 275 and 525 sit 125 either side of the panel's centre at 400.
		no.setPosition(525-no.getWidth()/2, 90);
	}

	@Override
	public void render(float delta, SpriteBatch batch)
	{
		batch.begin();
		bg.draw(batch);
		bigFont.draw(batch, closeTab?"CLOSE THIS TAB?":"GO TO THE LOBBY?", bg.getX(), bg.getY()+bg.getHeight()*0.875f, bg.getWidth(), Align.center, true);
		// Cash tables give the seat's chips back; at the clubs and TEXAS HOLD'EM they are the balance itself.
		font.draw(batch, "The chips at a cash table go back to your balance. Tournament and Sit N Go stakes are lost.",
				bg.getX()+bg.getWidth()*0.1f, bg.getY()+bg.getHeight()*0.65f, bg.getWidth()*0.8f, Align.center, true);
		yes.draw(batch);
		no.draw(batch);
		batch.end();
		handleClicks();
	}

	private void handleClicks()
	{
		if(yes.isClicked())
		{
			cancel();
			if(closeTab)
				screen.closeTab();
			else
				screen.exitToLobby();
		}
		else if(no.isClicked())
			cancel();
	}

	public void handleTouch(float x, float y)
	{
		// The outside test comes first, so a button only counts when the touch is also inside the
		// panel's scaled bounds.
		if(!bg.getBoundingRectangle().contains(x, y))
			cancel();
		else if(yes.getBoundingRectangle().contains(x, y))
			yes.setClicked();
		else if(no.getBoundingRectangle().contains(x, y))
			no.setClicked();
	}
}
