package com.drarato.poker.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DataStore;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.animations.GiftSend;
import com.drarato.poker.interfaces.PokerCommons;

/**
 * The gifts a seat can send to seat to: gift1..gift15, each with its price in chips. A pick
 * charges the price and starts the gift flying from seat from; without enough chips it opens the
 * no-chips popup instead. Either way the popup closes.
 */
public class GiftPop extends MyDialogBox
{
	/**
	 * Price of gift i+1 in chips.
	 */
	static final long[] PRICES = {100, 200, 300, 400, 500, 750, 1000, 1500, 2000, 2500, 3000, 4000, 5000, 7500, 10000};

	/**
	 * The gift buttons by the seats, the same coordinates as GameView.giftPos (an instance field
	 * the game does not hand out). A sent gift starts at the sender's.
	 */
	private static final Vector2[] GIFT_POS = {new Vector2(600, 410), new Vector2(745, 265), new Vector2(640, 135), new Vector2(290, 100), new Vector2(130, 135), new Vector2(40, 265), new Vector2(170, 410)};

	private static final int COLUMNS = 5;

	private Sprite bg, boxes;
	private Sprite[] gifts;
	private BitmapFont font;

	private final PokerCommons game;
	private final int to, from;

	public GiftPop(Stage stage, Skin skin, DialogCloseInterface dci, PokerCommons game, int to, int from)
	{
		super(stage, skin, dci);

		this.game = game;
		this.to = to;
		this.from = from;
		// Fonts and sprites must exist before setPane: cells are sized from boxes and draw with
		// font.
		setFonts();
		setSprite();
		setPane();
	}

	private void setFonts()
	{
		font = setFont(22, Color.GOLD);
	}

	@Override
	public void setSprite()
	{
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setBounds(100, 50, 600, 380);

		boxes = atlas.createSprite("button");
		boxes.setColor(0, 0, 0, 0.4f);
		boxes.setSize(105, 110);

		gifts = new Sprite[15];
		for(int i=0;i<gifts.length;i++)
		{
			gifts[i] = setGraphics(atlas, "gift"+(i+1));
		}
	}

	/**
	 * A scrolling grid of the gifts, COLUMNS to a row, inside the background.
	 */
	@Override
	public void setPane()
	{
		Table contents = new Table();
		pane = new ScrollPane(contents);

		for(int i=0;i<gifts.length;i++)
		{
			GiftImage cell = new GiftImage(i);
			cell.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					((GiftImage)event.getListenerActor()).clicked();
				}
			});

			contents.add(cell).size(boxes.getWidth(), boxes.getHeight()).pad(5);
			if(i%COLUMNS==COLUMNS-1)
				contents.row();
		}
		pane.setBounds(bg.getX()+10, bg.getY()+10, bg.getWidth()-20, bg.getHeight()-20);
		addPane();
	}

	/**
	 * A touch outside the panel closes it. Touches inside are left to the stage's cell listeners.
	 */
	public void handleTouch(float x, float y)
	{
		if(!bg.getBoundingRectangle().contains(x, y))
			cancel();
	}

	private void sendGift(int index)
	{
		if(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)<PRICES[index])
		{
			game.openNoChipPopForGift();
		}
		else
		{
			game.updateBalance(-PRICES[index]);
			game.addGiftAnimation(new GiftSend(gifts[index], index, to, from, GIFT_POS[from].x, GIFT_POS[from].y));
		}
		cancel();
	}

	@Override
	public void render(float delta, SpriteBatch batch)
	{
		batch.begin();
		bg.draw(batch);
		batch.end();

		stage.act();
		stage.draw();
	}

	@Override
	public void disposeFonts()
	{
		font.dispose();
	}

	class GiftImage extends Image
	{
		private final int index;
		private MyButton button;
		private Sprite gift;

		GiftImage(int no)
		{
			this.index = no;
			button = new MyButton(new Sprite(boxes), null, "", true, false, false, null, null);
			// The gift is fitted into the upper 70x70 of the cell, keeping its shape.
			gift = new Sprite(gifts[no]);
			float fit = Math.min(70/gift.getWidth(), 70/gift.getHeight());
			gift.setSize(gift.getWidth()*fit, gift.getHeight()*fit);
		}

		@Override
		public void draw(Batch batch, float parentAlpha)
		{
			// The button and gift follow the cell's current position, because scrolling moves
			// the cell between frames.
			button.setPosition(getX(), getY());
			button.getSprite().draw(batch);

			gift.setPosition(getX()+getWidth()/2-gift.getWidth()/2, getY()+getHeight()-5-gift.getHeight());
			gift.draw(batch);

			font.draw(batch, String.valueOf(PRICES[index]), getX(), getY()+28, getWidth(), Align.center, true);
			// The click set by the listener is acted on here during drawing, so the gift is sent
			// on the next draw after the tap.
			handleClicks();
		}

		private void handleClicks()
		{
			if(button.isClicked())
				sendGift(index);
		}

		public void clicked()
		{
			button.setClicked();
		}
	}
}
