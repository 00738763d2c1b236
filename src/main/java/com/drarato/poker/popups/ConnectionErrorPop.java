package com.drarato.poker.popups;

import com.badlogic.gdx.Gdx;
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

/**
 * Connection error notice. The main screen passes it touches, and any touch dismisses it. Over
 * the lobby and the tables it gets no touches and is closed from outside once the balance update
 * goes through.
 */
public class ConnectionErrorPop extends MyDialogBox
{
	private Sprite bg;
	private BitmapFont bigFont,font;

	public ConnectionErrorPop(Stage stage, Skin skin, DialogCloseInterface dci)
	{
		super(stage, skin, dci);
		setSprite();
		setFonts();
	}

	private void setFonts()
	{
		bigFont=setFont(50, Color.GOLD);
		font=setFont(32, Color.WHITE);
	}

	/**
	 * A balance update's answer closes the popup from the network thread, so the fonts are
	 * released on the render thread, which holds the GL context.
	 */
	@Override
	public void disposeFonts()
	{
		final BitmapFont big=bigFont, small=font;
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				big.dispose();
				small.dispose();
			}
		});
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
	}

	@Override
	public void render(float delta, SpriteBatch batch)
	{
		batch.begin();
		bg.draw(batch);
		bigFont.draw(batch, "CONNECTION ERROR", bg.getX(), bg.getY()+bg.getHeight()*0.8f, bg.getWidth(), Align.center, true);
		font.draw(batch, "Unable to reach the server. Please check your internet connection.", bg.getX()+bg.getWidth()*0.1f, bg.getY()+bg.getHeight()*0.6f, bg.getWidth()*0.8f, Align.center, true);
		batch.end();
	}

	public void handleTouch(float x, float y)
	{
		cancel();
	}
}
