/*
 * Shows where the player finished a Sit N Go and offers another game at the same buy-in. The
 * constructor builds the place and buy-in text once, then loads the panel and button sprites and
 * the two fonts. Each frame, render draws the panel and then runs the click check. handleTouch
 * only marks the button as clicked, so PLAY AGAIN takes effect on the next render, after the batch
 * has ended. A touch outside the panel closes the popup.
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

/**
 * Sit N Go result: the player's finishing place, and PLAY AGAIN for another game at the same
 * buy-in.
 */
public class SitNGoRankPop extends MyDialogBox
{
	private Sprite bg;
	private BitmapFont font,smallFont;
	private MyButton playAgain;
	private final PokerGame game;
	private final String place,buyIn;

	public SitNGoRankPop(Stage stage, Skin skin, DialogCloseInterface dci, int rank, PokerGame game, long tableAmount)
	{
		super(stage, skin, dci);
		this.game=game;
		// Joins the number and its suffix with no space, so rank 2 gives "2ND" and rank 5 gives
		// "5TH".
		place=rank+getSuffix(rank);
		buyIn="BUY-IN: "+tableAmount+" CHIPS";
		// Both calls must finish before the first render, which reads bg, playAgain, font and
		// smallFont.
		setSprite();
		setFonts();
	}

	/**
	 * 1ST, 2ND, 3RD, then TH up to the seventh place.
	 */
	private String getSuffix(int rank)
	{
		switch(rank)
		{
		case 1:
			return "ST";
		case 2:
			return "ND";
		case 3:
			return "RD";
		}
		return "TH";
	}

	private void setFonts()
	{
		// The title font is drawn at 70 and the buy-in line at 30; both are released in
		// disposeFonts.
		font=setFont(70, Color.GOLD);
		smallFont=setFont(30, Color.WHITE);
	}

	@Override
	public void disposeFonts()
	{
		font.dispose();
		smallFont.dispose();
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
		// Centres the panel's unscaled width and height on the point (400, 240).
		bg.setPosition(400-bg.getWidth()/2, 240-bg.getHeight()/2);
		playAgain=new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		playAgain.setText("PLAY AGAIN", setFont(30, Color.WHITE));
		playAgain.setSizeAccToText();
		// Sizing the button to its text first lets it be centred on x 400, with its bottom at y
		// 75.
		playAgain.setPosition(400-playAgain.getWidth()/2, 75);
	}

	@Override
	public void render(float delta, SpriteBatch batch)
	{
		batch.begin();
		bg.draw(batch);
		// The text box starts 0.475 of the panel width left of its centre and is 0.95 wide, which
		// leaves a 2.5% margin on each side; with a 600-wide panel it starts 15 in and is 570
		// wide. The newline puts the place on its own line below the heading.
		font.draw(batch, "YOU FINISHED\n"+place, bg.getX()+bg.getWidth()/2-bg.getWidth()*0.475f
		, bg.getY()+bg.getHeight()*0.85f, bg.getWidth()*0.95f, Align.center, true);
		// Spans the full panel width and sits 40 units above the top of the button.
		smallFont.draw(batch, buyIn, bg.getX(), playAgain.getY()+playAgain.getHeight()+40, bg.getWidth(), Align.center, true);
		playAgain.draw(batch);
		batch.end();
		// Runs after batch.end, so starting a new game or closing the popup never happens inside
		// this batch.
		handleClicks();
	}

	private void handleClicks()
	{
		if(playAgain.isClicked())
		{
			// Charges the buy-in and reseats the table, or opens the no-chips popup.
			game.startSitNGoAgain();
			// Closes only after the new game has been requested.
			cancel();
		}
	}

	public void handleTouch(Vector3 touch)
	{
		// The button is tested first, so a tap on it never counts as a tap outside; a tap inside
		// the panel but off the button does nothing.
		if(playAgain.contains(touch)) playAgain.setClicked();
		else if(!bg.getBoundingRectangle().contains(touch.x, touch.y)) cancel();
	}
}
