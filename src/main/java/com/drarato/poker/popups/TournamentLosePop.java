/*
 * Shows the knockout-tournament elimination pop-up: render draws a panel with a heading and a PLAY
 * AGAIN button each frame. handleTouch marks the button or closes the dialog on an outside touch,
 * and render's click check restarts the tournament on the game before closing.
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
import com.drarato.poker.games.PokerGame;

public class TournamentLosePop extends MyDialogBox
{
	private Sprite bg;
	private final PokerGame game;
	private BitmapFont font;
	private MyButton playAgain;

	public TournamentLosePop(Stage stage,Skin skin,DialogCloseInterface dci,PokerGame game)
	{
		super(stage,skin,dci);
		this.game=game;
		setSprite();
		setFonts();
	}

	private void setFonts()
	{
		font =setFont(80,Color.GOLD);
	}

	@Override
	public void disposeFonts() {
		font.dispose();
	}

	@Override
	public void setPane() {
	}

	@Override
	public void setSprite()
	{
		TextureAtlas atlas= MyAssetManager.getInstance().getGraphics();
		bg=atlas.createSprite("pop");
		// setScale leaves getWidth and getHeight at the unscaled size, so the centering below uses
		// the full size, while drawing and getBoundingRectangle use the scaled one.
		bg.setScale(0.9f);
		bg.setPosition(400-bg.getWidth()/2, 240-bg.getHeight()/2);
		playAgain=new MyButton(atlas.createSprite("bigbutton"),null
		,"",true,false,true,Color.GOLD,Color.GREEN);
		playAgain.setText("PLAY AGAIN",setFont(30,Color.WHITE));
		playAgain.setSizeAccToText();
		playAgain.setPosition(400-playAgain.getWidth()/2, 75);
	}

	@Override
	public void render(float delta, SpriteBatch batch)
	{
		batch.begin();
		bg.draw(batch);
		// The text box is 95% of the panel width and starts 47.5% of it left of center, so the
		// wrapped text is centered in the panel.
		font.draw(batch, "YOU ARE\nELIMINATED", bg.getX()+bg.getWidth()/2-bg.getWidth()*0.475f
		, bg.getY()+bg.getHeight()*0.8f, bg.getWidth()*0.95f, Align.center, true);
		playAgain.draw(batch);
		batch.end();
		handleClicks();
	}

	private void handleClicks()
	{
		if(playAgain.isClicked())
		{
			game.startKOTournamentAgain();
			cancel();
		}
	}

	public void handleTouch(Vector3 touch)
	{
		// The button is tested first, so a touch on it counts even outside the panel; any other
		// touch outside the panel closes the dialog.
		if (playAgain.contains(touch)) playAgain.setClicked();
		else if(!bg.getBoundingRectangle().contains(touch.x,touch.y))cancel();
	}
}
