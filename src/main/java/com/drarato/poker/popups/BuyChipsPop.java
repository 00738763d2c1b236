/*
 * Shows eight chip packs with dollar prices and turns a tap into a store purchase or an ad.
 * handleTouch only marks a button clicked. Each render pass draws the panel, then handleClicks
 * records the chosen tier in a flag and runs checkCRC, which sets buy or showVideo either at once
 * or from a casinoVersion.php reply. The same or a later render pass consumes those flags, calling
 * the matching casino purchase method or casino.playAd. The casino reports a finished purchase
 * through onChipsPurchased, which updates the screen's balance.
 */
package com.drarato.poker.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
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
import com.drarato.poker.interfaces.MultiScreen;
import com.drarato.poker.interfaces.OnResponseListener;

import java.util.Calendar;
import java.util.HashMap;

public class BuyChipsPop extends MyDialogBox implements InappListener 
{

	private final MultiScreen screen;
	private Sprite bg,alpha;
	private InappButton buy50K,buy200K,buy1M,buy2M,buy20M,buy200M,buy1B,buy5B;
	/**
	 * One flag per regular tier recording which pack the last click chose, plus buy, which asks
	 * the next render pass to start that purchase.
	 */
	private boolean buyChips50K,buyChips200K, buyChips1M, buyChips2M, buyChips20M, buyChips200M, buyChips1B, buyChips5B,buy;
	/**
	 * Offer variants of the tier flags, with none for 50K since that button never gets an offer
	 * below, plus showVideo, which asks the next render pass to play an ad instead of buying.
	 */
	private boolean buyChips200KOffer, buyChips1MOffer, buyChips2MOffer,buyChips20MOffer, buyChips200MOffer, buyChips1BOffer, buyChips5BOffer,showVideo;
	private Poker casino;
	
	
	public BuyChipsPop(Stage stage, Skin s,DialogCloseInterface dc, Poker pokerGame,MultiScreen screen) 
	{
		super(stage, s, dc);
		
		this.casino=pokerGame;
		this.screen=screen;
		setSprite();
	}
	
	@Override
	public void setSprite() 
	{
		TextureAtlas atlas=MyAssetManager.getInstance().getGraphics();
		bg=atlas.createSprite("sbg");
		
		alpha=atlas.createSprite("button");
		// Black layer at 40 per cent opacity, drawn over the background and under the buttons.
		alpha.setSize(720, 400);
		alpha.setColor(0, 0, 0, 0.4f);
		alpha.setPosition(40, 20);
		
		buy50K=new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"),atlas.createSprite("50K"), "", true, false);
		buy200K=new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"),atlas.createSprite("200K"), "", true, false);
		buy1M=new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"),atlas.createSprite("1M"), "", true, false);
		buy2M=new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"),atlas.createSprite("2M"), "", true, false);
		buy20M=new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"),atlas.createSprite("20M"), "", true, false);
		buy200M=new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"),atlas.createSprite("200M"), "", true, false);
		buy1B=new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"),atlas.createSprite("1B"), "", true, false);
		buy5B=new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"),atlas.createSprite("5B"), "", true, false);
		
		buy50K.setPercentageSize(0.9f, 0.9f);
		buy200K.setPercentageSize(0.9f, 0.9f);
		buy1M.setPercentageSize(0.9f, 0.9f);
		buy2M.setPercentageSize(0.9f, 0.9f);
		buy20M.setPercentageSize(0.9f, 0.9f);
		buy200M.setPercentageSize(0.9f, 0.9f);
		buy1B.setPercentageSize(0.9f, 0.9f);
		buy5B.setPercentageSize(0.9f, 0.9f);
		
		// Two rows of four: the top row at y 190, the bottom row at y 0 reusing the top row's x
		// values. Each x adds a 16-pixel gap plus one button width, so with a width of 150 the
		// columns sit at 60, 226, 392 and 558. Every x reads buy50K's width, so the layout assumes
		// all buttons share one size.
		buy50K.setPosition(60,190);
		buy200K.setPosition(76+buy50K.getWidth(),190);
		buy1M.setPosition(92+buy50K.getWidth()*2, 190);
		buy2M.setPosition(108+buy50K.getWidth()*3,190);
		buy20M.setPosition(buy50K.getX(),0);
		buy200M.setPosition(buy200K.getX(),0);
		buy1B.setPosition(buy1M.getX(),0);
		buy5B.setPosition(buy2M.getX(),0);
		
		buy50K.setText("50K", "$2",  setFont(25, Color.WHITE), setFont(30, Color.RED));
		buy200K.setText("200K", "$4",  setFont(25, Color.WHITE), setFont(30, Color.RED));
		buy1M.setText("1 Million", "$6",  setFont(25, Color.WHITE), setFont(30, Color.RED));
		buy2M.setText("2 Million", "$8",  setFont(25, Color.WHITE), setFont(30, Color.RED));
		buy20M.setText("20 Million", "$10",  setFont(25, Color.WHITE), setFont(30, Color.RED));
		buy200M.setText("200 Million", "$25",  setFont(25, Color.WHITE), setFont(30, Color.RED));
		buy1B.setText("1 Billion", "$50",  setFont(25, Color.WHITE), setFont(30, Color.RED));
		buy5B.setText("5 Billion", "$100",  setFont(25, Color.WHITE), setFont(30, Color.RED));
		
		
		// Each weekday puts one tier on offer at half its listed price; for example, Monday drops
		// 200K from $4 to $2. The day comes from the device's default calendar, and 50K is never
		// discounted.
		Sprite s=atlas.createSprite("offer");
		switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
		
		case Calendar.SUNDAY: buy5B.setOffer(s,"$50");	break;
		case Calendar.MONDAY:buy200K.setOffer(s,"$2");break;
		case Calendar.TUESDAY: buy1M.setOffer(s,"$3");break;
		case Calendar.WEDNESDAY: buy2M.setOffer(s,"$4");break;
		case Calendar.THURSDAY: buy20M.setOffer(s,"$5");break;
		case Calendar.FRIDAY:buy200M.setOffer(s,"$12.5");break;
		case Calendar.SATURDAY: buy1B.setOffer(s,"$25");break;
		}
	}

	@Override
	public void setPane() 
	{
		
	}

	@Override
	public void render(float delta,SpriteBatch batch) 
	{
		batch.begin();
			bg.draw(batch);
			alpha.draw(batch);
			buy50K.draw(batch);
			buy200K.draw(batch);
			buy1M.draw(batch);
			buy2M.draw(batch);
			buy20M.draw(batch);
			buy200M.draw(batch);
			buy1B.draw(batch);
			buy5B.draw(batch);
		batch.end();
		
		// Clicks are handled after drawing, and the flags are checked after handleClicks. When the
		// crc is already stored, a click starts its purchase in the same frame; a click that waits
		// on the network reply is picked up on a later frame.
		handleClicks();
		if(buy)
			buy();
		if(showVideo)
			showVideo();
	}

	private void showVideo()
	{
		// Cleared first so the ad plays once per request rather than every frame.
		showVideo=false;
		casino.playAd(null);
	}

	private void buy() 
	{
		// Cleared first so one request leads to one purchase call. The chain below stops at the
		// first set flag in its fixed order, and each call passes this popup as the listener for
		// the result.
		buy=false;
		
		if(buyChips50K)
			casino.buy50K(this);
		else if(buyChips200K)
			casino.buy200K(this);
		else if(buyChips200KOffer)
			casino.buy200KOffer(this);
		else if(buyChips1M)
			casino.buy1M(this);
		else if(buyChips1MOffer)
			casino.buy1MOffer(this);
		else if(buyChips2M)
			casino.buy2M(this);
		else if(buyChips2MOffer)
			casino.buy2MOffer(this); 
		else if(buyChips20M)
			casino.buy20M(this);
		else if(buyChips20MOffer)
			casino.buy20MOffer(this);
		else if(buyChips200M)
			casino.buy200M(this);
		else if(buyChips200MOffer)
			casino.buy200MOffer(this);
		else if(buyChips1B)
			casino.buy1B(this);
		else if(buyChips1BOffer)
			casino.buy1BOffer(this);
		else if(buyChips5B)
			casino.buy5B(this);
		else if(buyChips5BOffer)
			casino.buy5BOffer(this);
	}

	private void handleClicks() 
	{
		// Only the first clicked button in this order is handled per frame. Each branch resets the
		// regular tier flags, sets the offer or regular flag depending on isOnOffer, then runs
		// checkCRC.
		if(buy50K.isClicked())
		{
			disableEveryThing();
			buyChips50K=true;
			checkCRC();
		}
		else if(buy200K.isClicked())
		{
			disableEveryThing();
			
			if(buy200K.isOnOffer)
				buyChips200KOffer=true;
			else
				buyChips200K=true;
			checkCRC();
		}
		else if(buy1M.isClicked())
		{
			disableEveryThing();
			
			if(buy1M.isOnOffer)
				buyChips1MOffer=true;
			else
				buyChips1M=true;
			checkCRC();
		}
		else if(buy2M.isClicked())
		{
			disableEveryThing();
			
			if(buy2M.isOnOffer)
				buyChips2MOffer=true;
			else
				buyChips2M=true;
			checkCRC();
		}
		else if(buy20M.isClicked())
		{
			disableEveryThing();
			
			if(buy20M.isOnOffer)
				buyChips20MOffer=true;
			else
				buyChips20M=true;
			checkCRC();
		}
		else if(buy200M.isClicked())
		{
			disableEveryThing();
			
			if(buy200M.isOnOffer)
				buyChips200MOffer=true;
			else
				buyChips200M=true;
			checkCRC();
		}
		else if(buy1B.isClicked())
		{
			disableEveryThing();
			
			if(buy1B.isOnOffer)
				buyChips1BOffer=true;	
			else	
				buyChips1B=true;
			checkCRC();
		}
		else if(buy5B.isClicked())
		{
			disableEveryThing();
			
			if(buy5B.isOnOffer)
				buyChips5BOffer=true;
			else	
				buyChips5B=true;
			checkCRC();
		}
	}
	
	
	private void disableEveryThing()
	{
		buyChips5B=false;
		buyChips1B=false;
		buyChips200M=false;
		buyChips20M=false;
		buyChips2M=false;
		buyChips1M=false;
		buyChips200K=false;
		buyChips50K=false;
	}
	
	private void checkCRC()
	{
		
		// -1 means no crc has been fetched yet, so only the first purchase attempt asks the
		// server; later attempts compare against the stored value without a request.
		if(CasinoStore.getInstance().crc==-1)
		{
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("ver", casino.getVersionCode()+"");
			
			casino.setRequest(map, "casinoVersion.php", new OnResponseListener() 
			{	
				@Override
				public void onResponse(String result) 
				{
					// A null or empty reply sets neither flag, so that click leads to no purchase
					// and no ad.
					if(result!=null && result.length()!=0)
					{
						JsonValue value=new JsonReader().parse(result);
						// Missing keys fall back to "0", and a non-numeric value makes the parse
						// calls throw. The current and forced version numbers are saved from the
						// same reply.
						CasinoStore.getInstance().crc=Long.parseLong(value.getString("crc", "0"));
						DataStore.getInstance().setCurretVersion(Integer.parseInt(value.getString("cver","0")));
						DataStore.getInstance().setForceVersion(Integer.parseInt(value.getString("fver","0")));
						// A matching crc sets buy and any other value sets showVideo; both are
						// only read on a later render pass.
						if(CasinoStore.getInstance().crc==casino.getCRCCode())
						{
							buy=true;
						}
						else
							showVideo=true;
						
					}
				}
			});
		}
		else if(CasinoStore.getInstance().crc==casino.getCRCCode())
		{
			buy=true;
			MyPrint.print("CRC="+CasinoStore.getInstance().crc+", App CRC="+casino.getCRCCode());
		}
		else
			showVideo=true;
	}
	
	@Override
	public void disposeFonts() 
	{
		
	}

	/**
	 * Tests the bottom row before the top row and marks only the first button containing the
	 * point; the purchase itself is handled in render.
	 */
	public void handleTouch(Vector3 touchPoint) 
	{
		if(buy20M.contains(touchPoint))
			buy20M.setClicked();
		else if(buy200M.contains(touchPoint))
			buy200M.setClicked();
		else if(buy1B.contains(touchPoint))
			buy1B.setClicked();
		else if(buy5B.contains(touchPoint))
			buy5B.setClicked();
		
		else if(buy50K.contains(touchPoint))
			buy50K.setClicked();
		else if(buy200K.contains(touchPoint))
			buy200K.setClicked();
		else if(buy1M.contains(touchPoint))
			buy1M.setClicked();
		else if(buy2M.contains(touchPoint))
			buy2M.setClicked();
	}

	@Override
	public void onSpinPurchased() {
		
		
	}

	@Override
	public void onChipsPurchased(long chips) {
		
		// Forwards the chip amount reported by the casino to the screen's balance.
		screen.updateBalance(chips);
	}

}
