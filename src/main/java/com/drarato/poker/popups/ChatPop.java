/*
 * Slide-in panel listing preset chat lines; picking one posts it for the player's seat and closes
 * the panel. The background tweens in from the left, and the scroll pane on the stage is only
 * acted on and drawn once the tween has put it at x 0. A tap on a row goes through its
 * ClickListener into the row's button, and the row's own draw call notices the click and calls
 * addChat. A touch outside the background closes the panel.
 */
package com.drarato.poker.popups;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.SpriteAccessor;
import com.drarato.poker.interfaces.PokerCommons;

public class ChatPop extends MyDialogBox 
{

	private Sprite bg,boxes;
	private BitmapFont font;
	/**
	 * Thirty preset lines; each row stores an index into this array, so reordering it changes the
	 * text a row shows and sends.
	 */
	public static String [] msgs={ "Hi Everyone!!","Hello Ladies","Hello Gentlemen",
								 "Well Played!!!","Good Game!!","Wow!!",
								 "Wazzup!!!","Cheers!!!","Play Fast Please!!",
								 "You're Slow!!","Boring!!!","Thank You!!",
								 "Yeah, I Won!!","Yesssss!!!","Its My Time Now!!",
								 "Yeah, I bluffed!!","I am gonna win","I knew it!!",
								 "You Bluffed!!!","You're Professional!!","You're Lucky!!",
								 "You need more practice","You knew it!!","Hold on buddy!!",
								 "No Hard Feelings!!","Carefull Buddy!!","Yeah, Come on!!",
								 "Thanks For The Chips!!","Shouldn't have folded!!","Who Cares?"
								};

	private final PokerCommons game;

	
	public ChatPop(Stage stage, Skin s,DialogCloseInterface dc, PokerCommons game) 
	{
		super(stage, s, dc);
		
		this.game=game;
		setFonts();
		setSprite();
		setPane();
	}
	
	private void setFonts() 
	{
		font=setFont(25, Color.WHITE);
	}

	@Override
	public void setSprite()
	{
		TextureAtlas atlas=MyAssetManager.getInstance().getGraphics();
		bg=atlas.createSprite("setting bg");
		// Starts one full width to the left of the screen, at a fixed height of 440.
		bg.setBounds(-bg.getWidth(), 0, bg.getWidth(), 440);
		
		boxes=atlas.createSprite("button");
		boxes.setColor(0, 0, 0, 1);
		boxes.setSize(bg.getWidth()*0.95f, 35);
		
		startAnimation();
	}

	// slides the background in from the left
	private void startAnimation() 
	{
		// Moves the background to (0, 0) over half a second on the shared tween manager; render
		// waits for x to equal exactly 0, the tween's end value.
		Timeline.createParallel().push(Tween.to(bg, SpriteAccessor.POSITION, 0.5f).target(0,0).start(CasinoStore.getInstance().getTweenManager()) );
	}

	@Override
	public void setPane()
	{
		Table contents = new Table();
		pane = new ScrollPane(contents);

		for(int i=0;i<msgs.length;i++)
		{
			final Chats chat = new Chats(i);
			
			chat.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) 
				{
					((Chats)event.getListenerActor()).clicked();
				}
			});
			
			// Each row is 95 per cent of the background's width and 35 high, with 2.5 pixels of
			// padding above and below.
			contents.add(chat).size(boxes.getWidth(),boxes.getHeight()).padBottom(2.5f).padTop(2.5f);
			contents.row();
		}
		pane.setBounds(0,bg.getY(),bg.getWidth()*0.99f,bg.getHeight()*0.99f);
		addPane();
		
	}
	
	public void handleTouch(float x,float y)
	{
		if(!bg.getBoundingRectangle().contains(x, y))
			cancel();
	}
	
	private void addChat(int index)
	{		
		game.addChat(msgs[index], PokerCommons.PLAYER_SEAT);
		cancel();
	}
	
	@Override
	public void render(float delta,SpriteBatch batch) 
	{
		batch.begin();
		bg.draw(batch);
		batch.end();
		
		if(bg.getX()==0)
		{
			stage.act();
			stage.draw();
		}
	}
	
	@Override
	public void disposeFonts() 
	{
		font.dispose();
	}
	
	
	
	class Chats extends Image
	{
		private final int index;
		private MyButton button;

		Chats(int no)
		{
			this.index = no;
			// Each row gets its own copy of the boxes sprite, so moving one row's button leaves
			// the others in place.
			button=new MyButton(new Sprite(boxes), null, "", true, false, false, null, null);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) 
		{
			// The table decides where the row sits, so the button sprite follows the actor's
			// position every frame.
			button.setPosition(getX(), getY());
			button.getSprite().draw(batch);
			
			font.draw(batch, msgs[index], getX(), getY()+getHeight()*0.75f, getWidth(),Align.center,true);
			// Clicks are acted on during drawing, so a row only sends its message while the stage
			// is drawn.
			handleClicks();
		}
		
		private void handleClicks()
		{
			if(button.isClicked())
				addChat(index);
		}
		
		public void clicked()
		{
			button.setClicked();
		}
	}

}
