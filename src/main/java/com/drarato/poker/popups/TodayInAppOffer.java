/*
 * Shows a modal pop-up with one discounted chip offer, chosen by the current weekday. setSprite
 * builds a crossed-out full-price button, a half-price button and the heading texts, and render
 * draws them each frame. handleTouch either closes the dialog or marks the buy button. render then
 * polls the button, runs the CRC check and acts on the buy or showVideo flag that the check or the
 * server reply set. A purchase goes to the Poker object with this dialog as listener, and the
 * bought chip amount is forwarded to the screen's balance.
 */
package com.drarato.poker.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DataStore;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.InappButton;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.MyPrint;
import com.drarato.poker.Poker;
import com.drarato.poker.interfaces.InappListener;
import com.drarato.poker.interfaces.OnResponseListener;
import com.drarato.poker.screens.GameChooser;

import java.util.Calendar;
import java.util.HashMap;

public class TodayInAppOffer extends MyDialogBox implements InappListener
{
	private Sprite bg,alpha;
	private final Poker casino;
	private final GameChooser screen;
	private BitmapFont headeringFont, chipsFont;
	/**
	 * Filled once in setSprite from the weekday; the StringBuilders go straight to
	 * BitmapFont.draw, which takes any CharSequence.
	 */
	private StringBuilder day=new StringBuilder(),chips=new StringBuilder();
	private InappButton buyButton,noBuy;
	private ShapeRenderer shapeRenderer;
	/**
	 * Set by checkCRC or its server callback and cleared by render when acted on, so each setting
	 * triggers one purchase or one ad.
	 */
	private boolean showVideo,buy;

	/**
	 * Sprites, fonts and the shape renderer are all set up here because render uses every one of
	 * them.
	 */
	public TodayInAppOffer(Stage stage,Skin skin,DialogCloseInterface dci, Poker casino
			, GameChooser screen)
	{
		super(stage,skin,dci);
		this.casino=casino;
		this.screen=screen;
		setSprite();
		setFonts();
		setShapeRenderer();
	}

	@Override
	public void onChipsPurchased(long chips) {
		// This dialog is the listener passed to the Poker offer methods in buy(), so the bought
		// chip amount reaches the chooser screen's balance.
		screen.updateBalance(chips);
	}

	@Override
	public void onSpinPurchased() {
	}

	private void setShapeRenderer()
	{
		// Shared from CasinoStore rather than created here, and nothing in this class disposes it.
		shapeRenderer=CasinoStore.getInstance().getShapeRenderer();
	}

	private void setFonts()
	{
		headeringFont=setFont(50,Color.GOLD);
		chipsFont=setFont(35,Color.GOLD);
	}

	@Override
	public void disposeFonts() {
		// Only the two heading fonts are disposed here; the fonts made in setSprite are handed to
		// the buttons.
		headeringFont.dispose();
		chipsFont.dispose();
	}

	@Override
	public void setPane() {
	}

	@Override
	public void setSprite()
	{
		TextureAtlas atlas= MyAssetManager.getInstance().getGraphics();
		bg=atlas.createSprite("pop");
		// Resized through setSize, not setScale, so getWidth, getHeight and the bounding rectangle
		// used for layout and touch tests all reflect the 90% size.
		bg.setSize(bg.getWidth()*0.9f, bg.getHeight()*0.9f);
		// Centers the panel on an 800x480 layout: a 600-wide panel, for example, sits at x = 400 -
		// 300 = 100.
		bg.setPosition(400-bg.getWidth()/2, 240-bg.getHeight()/2);
		alpha=atlas.createSprite("button");
		// Stretched over the whole 800x480 area and tinted black at 40% alpha to dim what lies
		// behind the dialog.
		alpha.setSize(800,480);
		alpha.setColor(0,0,0,0.4f);
		// DAY_OF_WEEK yields SUNDAY through SATURDAY, so one of the seven cases always runs and
		// both buttons exist before the positioning below.
		switch(Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
		{
			case Calendar.SUNDAY:
				// noBuy carries the full price and buyButton half of it; each case repeats this
				// pair with that day's chip sprite, amount and prices.
				noBuy=new InappButton(atlas.createSprite("inapp BG"),atlas.createSprite("inapp Button")
				,atlas.createSprite("inapp Strip"),atlas.createSprite("inapp Shadow")
				,atlas.createSprite("5B"),"",true,false);
				noBuy.setText("5 Billions","$100",setFont(25,Color.WHITE),setFont(30,Color.RED));
				buyButton=new InappButton(atlas.createSprite("inapp BG"),atlas.createSprite("inapp Button")
				,atlas.createSprite("inapp Strip"),atlas.createSprite("inapp Shadow")
				,atlas.createSprite("5B"),"",true,false);
				buyButton.setText("5 Billions","$50",setFont(25,Color.WHITE),setFont(30,Color.RED));
				day.append("SUNDAY'S OFFER");
				chips.append("BUY 5 Billions Chips at 50% Off");
			break;
			case Calendar.MONDAY:
				noBuy=new InappButton(atlas.createSprite("inapp BG"),atlas.createSprite("inapp Button")
				,atlas.createSprite("inapp Strip"),atlas.createSprite("inapp Shadow")
				,atlas.createSprite("200K"),"",true,false);
				noBuy.setText("200K","$4",setFont(25,Color.WHITE),setFont(30,Color.RED));
				buyButton=new InappButton(atlas.createSprite("inapp BG"),atlas.createSprite("inapp Button")
				,atlas.createSprite("inapp Strip"),atlas.createSprite("inapp Shadow")
				,atlas.createSprite("200K"),"",true,false);
				buyButton.setText("200K","$2",setFont(25,Color.WHITE),setFont(30,Color.RED));
				day.append("MONDAY'S OFFER");
				chips.append("BUY 200K Chips at 50% Off");
			break;
			case Calendar.TUESDAY:
				noBuy=new InappButton(atlas.createSprite("inapp BG"),atlas.createSprite("inapp Button")
				,atlas.createSprite("inapp Strip"),atlas.createSprite("inapp Shadow")
				,atlas.createSprite("1M"),"",true,false);
				noBuy.setText("1 Million","$6",setFont(25,Color.WHITE),setFont(30,Color.RED));
				buyButton=new InappButton(atlas.createSprite("inapp BG"),atlas.createSprite("inapp Button")
				,atlas.createSprite("inapp Strip"),atlas.createSprite("inapp Shadow")
				,atlas.createSprite("1M"),"",true,false);
				buyButton.setText("1 Million","$3",setFont(25,Color.WHITE),setFont(30,Color.RED));
				day.append("TUESDAY'S OFFER");
				chips.append("BUY 1 Million Chips at 50% Off");
			break;
			case Calendar.WEDNESDAY:
				noBuy=new InappButton(atlas.createSprite("inapp BG"),atlas.createSprite("inapp Button")
				,atlas.createSprite("inapp Strip"),atlas.createSprite("inapp Shadow")
				,atlas.createSprite("2M"),"",true,false);
				noBuy.setText("2 Millions","$8",setFont(25,Color.WHITE),setFont(30,Color.RED));
				buyButton=new InappButton(atlas.createSprite("inapp BG"),atlas.createSprite("inapp Button")
				,atlas.createSprite("inapp Strip"),atlas.createSprite("inapp Shadow")
				,atlas.createSprite("2M"),"",true,false);
				buyButton.setText("2 Millions","$4",setFont(25,Color.WHITE),setFont(30,Color.RED));
				day.append("WEDNESDAY'S OFFER");
				chips.append("BUY 2 Millions Chips at 50% Off");
			break;
			case Calendar.THURSDAY:
				noBuy=new InappButton(atlas.createSprite("inapp BG"),atlas.createSprite("inapp Button")
				,atlas.createSprite("inapp Strip"),atlas.createSprite("inapp Shadow")
				,atlas.createSprite("20M"),"",true,false);
				noBuy.setText("20 Millions","$10",setFont(25,Color.WHITE),setFont(30,Color.RED));
				buyButton=new InappButton(atlas.createSprite("inapp BG"),atlas.createSprite("inapp Button")
				,atlas.createSprite("inapp Strip"),atlas.createSprite("inapp Shadow")
				,atlas.createSprite("20M"),"",true,false);
				buyButton.setText("20 Millions","$5",setFont(25,Color.WHITE),setFont(30,Color.RED));
				day.append("THURSDAY'S OFFER");
				chips.append("BUY 20 Millions Chips at 50% Off");
			break;
			case Calendar.FRIDAY:
				noBuy=new InappButton(atlas.createSprite("inapp BG"),atlas.createSprite("inapp Button")
				,atlas.createSprite("inapp Strip"),atlas.createSprite("inapp Shadow")
				,atlas.createSprite("200M"),"",true,false);
				noBuy.setText("200 Millions","$25",setFont(25,Color.WHITE),setFont(30,Color.RED));
				buyButton=new InappButton(atlas.createSprite("inapp BG"),atlas.createSprite("inapp Button")
				,atlas.createSprite("inapp Strip"),atlas.createSprite("inapp Shadow")
				,atlas.createSprite("200M"),"",true,false);
				buyButton.setText("200 Millions","$12.5",setFont(25,Color.WHITE),setFont(30,Color.RED));
				day.append("FRIDAY'S OFFER");
				chips.append("BUY 200 Millions Chips at 50% Off");
			break;
			case Calendar.SATURDAY:
				noBuy=new InappButton(atlas.createSprite("inapp BG"),atlas.createSprite("inapp Button")
				,atlas.createSprite("inapp Strip"),atlas.createSprite("inapp Shadow")
				,atlas.createSprite("1B"),"",true,false);
				noBuy.setText("1 Billion","$50",setFont(25,Color.WHITE),setFont(30,Color.RED));
				buyButton=new InappButton(atlas.createSprite("inapp BG"),atlas.createSprite("inapp Button")
				,atlas.createSprite("inapp Strip"),atlas.createSprite("inapp Shadow")
				,atlas.createSprite("1B"),"",true,false);
				buyButton.setText("1 Billion","$25",setFont(25,Color.WHITE),setFont(30,Color.RED));
				day.append("SATURDAY'S OFFER");
				chips.append("BUY 1 Billion Chips at 50% Off");
			break;
		}
		// Button centers go at 37.5% and 67.5% of the panel width and half its height; with bg at
		// x=100 and width 600, noBuy centers at x = 100 + 225 = 325. Positions are computed from
		// the size before setPercentageSize is applied.
		noBuy.setPosition(bg.getX()+bg.getWidth()*0.375f-noBuy.getWidth()/2,bg.getY()+bg.getHeight()
		/2-noBuy.getHeight()/2);
		noBuy.setPercentageSize(0.9f,0.9f);
		buyButton.setPosition(bg.getX()+bg.getWidth()*0.675f-buyButton.getWidth()/2
		,bg.getY()+bg.getHeight()/2-buyButton.getHeight()/2);
		buyButton.setPercentageSize(0.9f,0.9f);
	}

	@Override
	public void render(float delta,SpriteBatch batch)
	{
		batch.begin();
		// Drawn first so the dim overlay lies under the panel and its contents.
		alpha.draw(batch);
		bg.draw(batch);
		// Heading is wrapped to the panel width and centered, with its top at 90% of the panel
		// height; the chips line below sits at 15%.
		headeringFont.draw(batch,day, bg.getX(), bg.getY()+bg.getHeight()*0.9f, bg.getWidth(),
		Align.center, true);
		buyButton.draw(batch);
		noBuy.draw(batch);
		chipsFont.draw(batch,chips, bg.getX(), bg.getY()+bg.getHeight()*0.15f, bg.getWidth(),
		Align.center, true);
		// The batch is ended before the shape renderer begins, so the cross drawn next lands on
		// top of the finished sprites.
		batch.end();
		// cross out the full-price button
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		// Two 2-unit-wide diagonals from corner to corner of noBuy, each raised 5 units, form an X
		// over the full-price button.
		shapeRenderer.rectLine(noBuy.getX(),noBuy.getY()+5,noBuy.getX()+noBuy.getWidth(),noBuy.getY()
		+noBuy.getHeight()+5,2,Color.FIREBRICK,Color.FIREBRICK);
		shapeRenderer.rectLine(noBuy.getX(),noBuy.getY()+noBuy.getHeight()+5,noBuy.getX()
		+noBuy.getWidth(),noBuy.getY()+5,2,Color.FIREBRICK,Color.FIREBRICK);
		shapeRenderer.end();
		// Input is handled after drawing; flags set directly by checkCRC act later in this same
		// call, while those set by the server reply act on a later frame.
		handleClicks();
		if(buy)buy();
		if(showVideo)showVideo();
	}

	private void showVideo()
	{
		// Cleared first so the ad plays once per trigger; playAd is given no callback.
		showVideo=false;
		casino.playAd(null);
	}

	private void buy()
	{
		buy=false;
		// Reads the weekday again and maps it to the same chip amount as the offer built in
		// setSprite.
		switch(Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
		{
			case Calendar.SUNDAY: casino.buy5BOffer(this); break;
			case Calendar.MONDAY: casino.buy200KOffer(this); break;
			case Calendar.TUESDAY: casino.buy1MOffer(this); break;
			case Calendar.WEDNESDAY: casino.buy2MOffer(this); break;
			case Calendar.THURSDAY: casino.buy20MOffer(this); break;
			case Calendar.FRIDAY: casino.buy200MOffer(this); break;
			case Calendar.SATURDAY: casino.buy1BOffer(this); break;
		}
	}

	private void handleClicks()
	{
		// Only the discounted button starts the purchase path through its click state; noBuy is
		// drawn but not tested for clicks here.
		if(buyButton.isClicked())checkCRC();
	}

	// Fetches the expected CRC once; buys only if it matches the app's CRC, otherwise shows an ad.
	private void checkCRC()
	{
		// -1 means the expected CRC has not been fetched yet; once a reply stores a value, later
		// clicks compare directly without a request.
		if(CasinoStore.getInstance().crc == -1)
		{
			HashMap<String,String> map=new HashMap<String,String>();
			// Sends the app's version code to casinoVersion.php; the JSON reply supplies crc, cver
			// and fver.
			map.put("ver", "" + casino.getVersionCode());
			casino.setRequest(map,"casinoVersion.php",new OnResponseListener() {
				@Override
				public void onResponse(String response)
				{
					// A null or empty reply changes nothing, so crc stays -1 and the next click
					// requests it again.
					if (response != null && response.length() != 0)
					{
						JsonValue root = new JsonReader().parse(response);
						// A missing field defaults to "0"; a non-numeric value makes
						// Long.parseLong or Integer.parseInt throw NumberFormatException.
						CasinoStore.getInstance().crc =
								Long.parseLong(root.getString("crc", "0"));
						DataStore.getInstance().setCurretVersion(
								Integer.parseInt(root.getString("cver", "0")));
						DataStore.getInstance().setForceVersion(
								Integer.parseInt(root.getString("fver", "0")));
						// A match sets buy and a mismatch sets showVideo; render acts on either
						// flag on its next pass.
						if(CasinoStore.getInstance().crc==casino.getCRCCode())buy=true;
						else showVideo=true;
					}
				}
			});
		}
		else
		{
			if(CasinoStore.getInstance().crc==casino.getCRCCode())
			{
				buy=true;
				// Logs both values when they match, for debugging.
				MyPrint.print("CRC=" + CasinoStore.getInstance().crc + ", App CRC="
				+ casino.getCRCCode());
			}
			else showVideo=true;
		}
	}

	public void handleTouch(Vector3 touch)
	{
		// A touch outside the panel closes the dialog without buying.
		if(!bg.getBoundingRectangle().contains(touch.x,touch.y))cancel();
		else
		{
			// A touch on the buy button only marks it clicked, and render's handleClicks then
			// starts the CRC check. Any other touch inside the panel, noBuy included, runs
			// checkCRC directly, because the outer test already placed it within bg.
			if(buyButton.contains(touch))buyButton.setClicked();
			else if(bg.getBoundingRectangle().contains(touch.x,touch.y))checkCRC();
		}
	}
}
