/*
 * Shows the entry dialog for the Millionaires or Billionaires club with two ways in: watching a
 * run of rewarded videos, or a purchase. Taps recorded by handleTouch and flags raised by ad,
 * purchase and server callbacks are all acted on in render after drawing, in the order clicks,
 * unlock, purchase, video. Once either path succeeds, allowEntry relabels both buttons, and the
 * next tap closes the dialog and asks the GameChooser screen to enter the matching club.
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
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DataStore;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MFont;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.Poker;
import com.drarato.poker.interfaces.InappListener;
import com.drarato.poker.interfaces.OnResponseListener;
import com.drarato.poker.interfaces.WatchVideoListener;
import com.drarato.poker.screens.GameChooser;

import java.util.HashMap;

public class MillionBillionPop extends MyDialogBox implements WatchVideoListener{

	private Sprite bg,line1;
	private MyButton startVideo,buyEntry;
	private BitmapFont font,bigFont,smallFont;
	private final Poker game;
	private final GameChooser screen;
	private final boolean isBillion;
	/**
	 * Videos still needed: 5, which the constructor doubles to 10 for the billionaire club. Render
	 * shows the live count.
	 */
	private int videosLeft =5;
	private boolean allowEntry;
	/**
	 * One-shot requests raised by callbacks or by checkCRC. Each is cleared by its handler in
	 * render before it acts, so it fires once.
	 */
	private boolean showVideo;
	private boolean buy;
	private boolean startGame;
	
	
	
	/**
	 * A completed entry purchase arrives through onSpinPurchased, which only raises startGame.
	 * Chip purchases are ignored here.
	 */
	private InappListener purchaseListener = new InappListener() {
		
		@Override
		public void onSpinPurchased() {
			startGame = true;		
		}
		
		@Override
		public void onChipsPurchased(long amount) {
		}
	};

	public MillionBillionPop(Stage stage, Skin skin,
			DialogCloseInterface parent, boolean isBillion,GameChooser screen, Poker game) {
		super(stage, skin, parent);
		this.game = game;
		this.isBillion = isBillion;
		if(isBillion)
			videosLeft*=2;
		this.screen = screen;
		setSprite();
		setFonts();
	}

	private void setFonts(){		
		font = setFont(30, Color.LIGHT_GRAY);		
		bigFont = setFont(45, Color.GOLD);		
		smallFont = setFont(25, Color.WHITE);
	}
	
	@Override
	public void disposeFonts() {
		font.dispose();
		bigFont.dispose();
		smallFont.dispose();
	}

	@Override
	public void setSprite() {

		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		
		bg = atlas.createSprite("pop");
		bg.setScale(0.95f);
		bg.setPosition(400-bg.getWidth()/2, 240-bg.getHeight()/2);

		line1 = atlas.createSprite("Line");
		line1.setOrigin(line1.getWidth()/2, line1.getHeight()/2);
		// Rotated 90 degrees about its centre so it stands as a divider between the two entry
		// columns, 65 units below the panel's middle.
		line1.rotate(90);
		line1.setPosition(bg.getX()+bg.getWidth()/2-line1.getWidth()/2, bg.getY()+bg.getHeight()/2-line1.getHeight()/2-65);
		
		startVideo = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		buyEntry = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		
		
		startVideo.setText("Start Video", setFont(25, Color.GOLD));
		startVideo.setSizeAccToText();
		buyEntry.setText("Buy Entry", setFont(25, Color.GOLD));
		buyEntry.setSize(startVideo.getWidth(), startVideo.getHeight());
		
		startVideo.setPosition(bg.getX()+bg.getWidth()*0.27f-startVideo.getWidth()/2
				, bg.getY()+bg.getWidth()*0.09f);
		
		buyEntry.setPosition(bg.getX()+bg.getWidth()*0.7325f-buyEntry.getWidth()/2
				, bg.getY()+bg.getWidth()*0.09f);
		
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		
		batch.begin();
		bg.draw(batch);
		
		bigFont.draw(batch, "Sorry this Club is for "+(isBillion?"Billionaires":"Millionaires")+" only", bg.getX()+bg.getWidth()/2-bg.getWidth()*0.475f, bg.getY()+bg.getHeight()*0.915f, bg.getWidth()*0.95f, Align.center, true);
		
		line1.draw(batch);
		
		font.draw(batch, "WILD CARD ENTRY", bg.getX()+37.5f,bg.getY()+bg.getHeight()*0.625f);

		font.draw(batch, "SECRET ENTRY", bg.getX()+bg.getWidth()-65-MFont.getWidth(font, "SECRET ENTRY"), bg.getY()+bg.getHeight()*0.625f);
		
		if(allowEntry){
			smallFont.draw(batch, "Welcome to the "+(isBillion?"Billionaires Club.":"Millionaires Club."),
					bg.getX()+27.5f, bg.getY()+bg.getHeight()*0.525f, bg.getWidth()*0.45f,Align.center,true);	
			
			smallFont.draw(batch, "Welcome to the "+(!isBillion?"Millionaires Club.":"Billionaires Club."),
					bg.getX()+bg.getWidth()*0.51f, bg.getY()+bg.getHeight()*0.525f, bg.getWidth()*0.45f,Align.center,true);	
		} else{
			smallFont.draw(batch, "Watch "+videosLeft+" videos and get Wild Card entry into the "+(isBillion?"Billionaires Club.":"Millionaires Club."),
					bg.getX()+27.5f, bg.getY()+bg.getHeight()*0.525f, bg.getWidth()*0.45f,Align.center,true);	

			smallFont.draw(batch, "Pay "+(isBillion?"$2":"$1")+" and get Secret entry into the "+(!isBillion?"Millionaires Club.":"Billionaires Club."),
					bg.getX()+bg.getWidth()*0.51f, bg.getY()+bg.getHeight()*0.525f, bg.getWidth()*0.45f,Align.center,true);	
		}
	
		buyEntry.draw(batch);
		startVideo.draw(batch);
		
		batch.end();
		
		// Flags are read after batch.end, so the close, purchase and ad calls they trigger run
		// outside the open batch. An unlock shows from the next frame.
		handleClicks();
		startGame();
		buy();
		startVideo();
	}

	private void startVideo() {
		if(!showVideo)
			return;
		showVideo = false;
		game.playAd(this);
	}

	private void buy() {
		if(!buy)
			return;
		buy = false;
		if(isBillion)
			game.buyBillionaireEntry(purchaseListener);
		else
			game.buyMillionaireEntry(purchaseListener);
	}

	/**
	 * Turns a raised unlock into allowEntry and relabels both buttons, after which a tap on either
	 * one enters the club.
	 */
	private void startGame() {
		if(!startGame)
			return;
		startGame = false;
		startVideo.setText("Enter Club");
		buyEntry.setText("Enter Club");
		allowEntry = true;
	}

	private void handleClicks() {
		
		// Start Video wins if both buttons report a click. While entry is locked it plays an ad at
		// once, without the check that Buy Entry goes through.
		if(startVideo.isClicked()){
			if(allowEntry){
				cancel();
				if(isBillion)
					screen.enterBillionaireClub();
				else
					screen.enterMillionaireClub();
			} else{
				game.playAd(this);
			}
		} else if(buyEntry.isClicked()){
			if(allowEntry){
				cancel();
				if(isBillion)
					screen.enterBillionaireClub();
				else
					screen.enterMillionaireClub();
			} else {
				checkCRC();
			}
		}
	}
	private void checkCRC() {

		// A stored value of -1 triggers a request to casinoVersion.php. The response fills the
		// stored value and two version numbers, reading missing fields as 0, and then makes the
		// same comparison as the branches below.
		if(CasinoStore.getInstance().crc == -1l){
			HashMap<String, String> getdata = new HashMap<String, String>();

			getdata.put("ver", ""+game.getVersionCode());

			game.setRequest(getdata, "casinoVersion.php", new OnResponseListener() {
				@Override
				public void onResponse(String response) {
					// On an empty response nothing changes and the value stays -1, so the next
					// locked Buy Entry tap requests again.
					if(response == null || response.length() == 0)
						return;

					JsonReader json_reader = new JsonReader();
					JsonValue root = json_reader.parse(response);

					String val = root.getString("crc","0");
					
					CasinoStore.getInstance().crc = Long.parseLong(val);
					
					DataStore.getInstance().setCurretVersion(Integer.parseInt(root.getString("cver","0")));
					
					DataStore.getInstance().setForceVersion(Integer.parseInt(root.getString("fver","0")));
					
					// Equal values raise buy, and anything else, including the fallback 0, raises
					// showVideo. Render acts on either flag on a later pass.
					if(CasinoStore.getInstance().crc == game.getCRCCode()){
						buy = true;
					}else{
						showVideo = true;
					}
				}
			});	
		} else if(CasinoStore.getInstance().crc == game.getCRCCode()){
			buy = true;
		} else{
			showVideo = true;
		}
	}
	
	/**
	 * A touch outside the panel closes the dialog. Inside, it marks at most one button, Start
	 * Video first, for handleClicks to read.
	 */
	public void handleTouch(float x, final float y) {

		if (!bg.getBoundingRectangle().contains(x, y)) {
			cancel();
		} else if(startVideo.getBoundingRectangle().contains(x, y)){
			startVideo.setClicked();
		} else if(buyEntry.getBoundingRectangle().contains(x, y)){
			buyEntry.setClicked();
		}
	}

	@Override
	public void setPane() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onVideoCompleted(String videoName, boolean skipped) {
		if(!skipped){
			videosLeft--;
			
			if(videosLeft == 0)
				startGame = true;
		}
	}

	@Override
	public void onFetchCompleted() {
	}
	
	@Override
	public void onFetchFailed() {
	}

	@Override
	public void onVideoStarted() {
	}
}
