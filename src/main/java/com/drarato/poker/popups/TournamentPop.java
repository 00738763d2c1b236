/*
 * Shows the knockout tournament dialog for one table stake, with a round-one column and a
 * final-round column whose prizes are 4 and 16 times the stake. The constructor fixes the round
 * flags and builds one of two layouts. Each render draws the dialog, reads the clicks that
 * handleTouch marked, then acts on flags that clicks, a purchase callback or a server response may
 * have raised. Buying direct entry marks round one as won in DataStore, after which the same
 * button starts the final round and clears that mark. If the fetched or cached crc differs from
 * game.getCRCCode(), an ad plays instead of the purchase.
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
import com.drarato.poker.MyPrint;
import com.drarato.poker.Poker;
import com.drarato.poker.interfaces.InappListener;
import com.drarato.poker.interfaces.MultiScreen;
import com.drarato.poker.interfaces.OnResponseListener;

import java.text.DecimalFormat;
import java.util.HashMap;

public class TournamentPop extends MyDialogBox {

	private Sprite bg;
	private final Poker game;
	private final String totalPrize;
	private final String buyin;
	/**
	 * tempStr is scratch space reused by every getInKorMorB call, so its content lasts only until
	 * the next call.
	 */
	private String firstRoundPrize,secondRountPrize,tempStr;
	private Sprite line1;
	private BitmapFont font;
	private BitmapFont bigFont;
	private BitmapFont smallFont;
	private final boolean firstRoundWon;
	private final boolean secondRoundWon;
	private DecimalFormat  format;
	private MyButton buyEntry;
	private MyButton startGame;
	private final MultiScreen screen;
	private final long tableAmount;

	private Sprite trophy;
	private MyButton later;
	/**
	 * Deferred actions, set by clicks, the purchase listener or the network callback, then cleared
	 * and handled during the next render, so each one runs once on the render pass.
	 */
	private boolean startTheGame,buy,showVideo;
	/**
	 * Becomes true only after a direct-entry purchase; it lets Buy Entry go straight to the final
	 * round even though firstRoundWon stays false for this dialog.
	 */
	private boolean startFinalRound;

	public TournamentPop(Stage st, Skin s, DialogCloseInterface ii, final MultiScreen screen, final Poker game, long tableAmount, boolean firstRoundWon, boolean secondRoundWon) {
		super(st, s, ii);
		this.screen=screen;
		this.game=game;
		this.tableAmount=tableAmount;
		// The buy-in is shown as the full number, not abbreviated like the prizes.
		buyin=""+this.tableAmount;
		this.firstRoundWon=firstRoundWon;
		this.secondRoundWon=secondRoundWon;
		// Prizes scale with the stake: for 50000 the rounds pay 200000 and 800000, shown as 200K
		// and 800K, and the total of 20 times the stake is 1000000, shown as 1M.
		firstRoundPrize=getInKorMorB(tableAmount*4);
		secondRountPrize=getInKorMorB(tableAmount*16);
		totalPrize=getInKorMorB(4*tableAmount+16*tableAmount);
		// setSprite must run after the round flags are assigned, because it picks the layout from
		// firstRoundWon.
		setSprite();
		setFonts();
	}

	private void setFonts() {
		font=setFont(30,Color.GOLD);
		bigFont=setFont(45,Color.GOLD);
		smallFont=setFont(25, Color.GOLDENROD);
	}

	/**
	 * startGame exists only when round one is unwon and later only when it is won, hence the null
	 * checks; buyEntry is built in both layouts.
	 */
	public void disposeFonts(){
		font.dispose();
		bigFont.dispose();
		smallFont.dispose();
		buyEntry.dispose();
		if(startGame!=null)
			startGame.dispose();
		if(later!=null)
			later.dispose();
	}

	@Override
	public void setPane() {
		
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas=MyAssetManager.getInstance().getGraphics();
		bg=atlas.createSprite("pop");
		bg.setScale(.95f);
		bg.setPosition(400 - bg.getWidth() / 2, 240 - bg.getHeight() / 2);
		
		line1=atlas.createSprite("Line");
		line1.setOrigin(line1.getWidth()/2, line1.getHeight()/2);
		line1.rotate(90);
		// Rotated upright to act as a divider centred between the two columns, lowered by 65
		// units.
		line1.setPosition(bg.getX()+bg.getWidth()/2-line1.getWidth()/2, bg.getY()+bg.getHeight()/2-line1.getHeight()/2-65);
		
		// buyEntry is shared by both layouts: it reads Buy Entry before round one is won and Start
		// Game after, when it launches the final round.
		buyEntry=new MyButton(atlas.createSprite("bigbutton"),null, "", true, false, true, Color.GOLD, Color.GREEN);
		if(!firstRoundWon){
			buyEntry.setText("Buy Entry",setFont(25,Color.GOLD));
			buyEntry.setSizeAccToText();
			buyEntry.setPosition(bg.getX()+bg.getWidth()*0.7325f-buyEntry.getWidth()/2, bg.getY()+bg.getWidth()*0.075f);
			startGame=new MyButton(atlas.createSprite("bigbutton"),null, "", true, false, true, Color.GOLD, Color.GREEN);
			startGame.setText("Start Game",setFont(25,Color.GOLD));
			startGame.setSizeAccToText();
			startGame.setPosition(bg.getX()+bg.getWidth()*0.27f-startGame.getWidth()/2, bg.getY()+bg.getWidth()*0.075f);
		}else{
			// With round one won, buyEntry sits higher to leave room for Play Later beneath it,
			// and the trophy marks the left column.
			buyEntry.setText("Start Game",setFont(25,Color.GOLD));
			buyEntry.setSizeAccToText();
			buyEntry.setPosition(bg.getX()+bg.getWidth()*0.7325f-buyEntry.getWidth()/2, bg.getY()+bg.getWidth()*0.175f);
			later=new MyButton(atlas.createSprite("bigbutton"),null, "", true, false, true, Color.GOLD, Color.GREEN);
			later.setText("Play Later",setFont(25,Color.GOLD));
			later.setSizeAccToText();
			later.setPosition(bg.getX()+bg.getWidth()*0.7325f-later.getWidth()/2, bg.getY()+bg.getWidth()*0.075f);

			trophy=atlas.createSprite("trophy");
			trophy.setPosition(bg.getX()+bg.getWidth()*0.185f, bg.getY()+bg.getHeight()*0.175f);
		}
		
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		bigFont.draw(batch, "KnockOut Tournament", bg.getX()+bg.getWidth()/2-bg.getWidth()*0.475f, bg.getY()+bg.getHeight()*0.915f, bg.getWidth()*0.95f, Align.center, true);
		font.setColor(Color.GOLD);
		font.draw(batch,"Tournament Winning "+ " Prize "+totalPrize +" Chips", bg.getX()+bg.getWidth()/2-bg.getWidth()*0.35f, bg.getY()+bg.getHeight()*0.8125f, bg.getWidth()*0.7f, Align.center, true);
		line1.draw(batch);
		font.setColor(Color.LIGHT_GRAY);
		font.draw(batch, "ROUND 1", bg.getX()+100, bg.getY()+bg.getHeight()*0.625f);
		font.draw(batch, "FINAL ROUND", bg.getX()+bg.getWidth()-65-MFont.getWidth(font, "FINAL ROUND"), bg.getY()+bg.getHeight()*0.625f);

		if(!firstRoundWon){
			smallFont.draw(batch, "Prize "+this.firstRoundPrize+ " Chips\nBuy-In: " +buyin+" Chips", bg.getX()+27.5f, bg.getY()+bg.getHeight()*0.55f, bg.getWidth()*0.45f, Align.center, true);
			smallFont.draw(batch, "Prize "+this.secondRountPrize+ " Chips\nBuy-In: Win Round 1.\nGet Direct Entry into Final Round", bg.getX()+bg.getWidth()*0.51f, bg.getY()+bg.getHeight()*0.55f, bg.getWidth()*0.45f, Align.center, true);
			
			startGame.draw(batch);
			buyEntry.draw(batch);
		}else{
			// With both rounds won no buttons are drawn; the single trophy sprite is placed at the
			// left position and then the right, so each column gets one.
			if(secondRoundWon){
			smallFont.draw(batch, "Prize "+this.firstRoundPrize+ " Chips", bg.getX()+27.5f, bg.getY()+bg.getHeight()*0.55f, bg.getWidth()*0.45f, Align.center, true);
			smallFont.draw(batch, "WINNER" , bg.getX()+27.5f, bg.getY()+bg.getHeight()*0.15f, bg.getWidth()*0.45f, Align.center, true);
			smallFont.draw(batch, "Prize "+this.secondRountPrize+ " Chips", bg.getX()+bg.getWidth()*0.51f, bg.getY()+bg.getHeight()*0.55f, bg.getWidth()*0.45f, Align.center, true);
			smallFont.draw(batch, "WINNER", bg.getX()+bg.getWidth()*0.51f, bg.getY()+bg.getHeight()*0.15f, bg.getWidth()*0.45f, Align.center, true);
			trophy.setPosition(bg.getX()+bg.getWidth()*0.185f, bg.getY()+bg.getHeight()*0.175f);
			trophy.draw(batch);
			trophy.setPosition(bg.getX()+bg.getWidth()*0.65f, bg.getY()+bg.getHeight()*0.175f);
			trophy.draw(batch);
			}else{
			smallFont.draw(batch, "Prize "+this.firstRoundPrize+ " Chips", bg.getX()+27.5f, bg.getY()+bg.getHeight()*0.55f, bg.getWidth()*0.45f, Align.center, true);
			smallFont.draw(batch, "WINNER" , bg.getX()+27.5f, bg.getY()+bg.getHeight()*0.15f, bg.getWidth()*0.45f, Align.center, true);
			smallFont.draw(batch, "Prize "+this.secondRountPrize+ " Chips", bg.getX()+bg.getWidth()*0.51f, bg.getY()+bg.getHeight()*0.55f, bg.getWidth()*0.45f, Align.center, true);
			trophy.draw(batch);
			
			later.draw(batch);
			buyEntry.draw(batch);
			}
		}
		batch.end();
		// Clicks are read after drawing, then the deferred flags are consumed, so flags raised by
		// asynchronous callbacks are acted on here on the render pass.
		handleClicks();
		startGame();
		buy();
		startVideo();
	}

	private void startVideo() {
	if(!showVideo)
		return;
	showVideo=false;
	// Plays an ad with no completion handler, so nothing follows the video in this dialog.
	game.playAd(null);
	}

	private void buy() {
	if(!buy)
		return;
	buy=false;
	// The listener below turns a completed purchase into the startTheGame and startFinalRound
	// flags.
	game.buyDirectEntryIntoFinals(inAppListener);
	}

	/**
	 * Only onSpinPurchased has an effect here; chip purchases reach an empty method.
	 */
	private InappListener inAppListener = new InappListener() {
		@Override
		public void onSpinPurchased() {
			startFinalRound=true;
			startTheGame=true;
		}
		@Override
		public void onChipsPurchased(long chips) {}
	};

	/**
	 * Abbreviates to at most one decimal with a B, M or K suffix, for example 1500 gives 1.5K and
	 * 2000000 gives 2M; values under 1000 come back as plain digits.
	 */
	public String getInKorMorB(long n){
		tempStr="";
		// Built on first use and then reused for every later call.
		if(format==null)
			format = new DecimalFormat("#.#");
		if(n>=1000000000)
			tempStr+=format.format(n/1000000000f)+"B";
		else if(n>=1000000)
			tempStr+=format.format(n/1000000f)+"M";
		else if(n>=1000)
			tempStr+=format.format(n/1000f)+"K";
		else
			tempStr=""+n;
		return tempStr;
	}

	private void startGame() {
		if(!startTheGame)
			return;
		startTheGame=false;
		// Stores round one as won in DataStore for this stake and online mode, and relabels the
		// button, so the next press enters the final round.
		buyEntry.setText("Start Game");
		DataStore.getInstance().setFirstRoundWon(tableAmount, CasinoStore.getInstance().online, true);
	}

	private void handleClicks() {
		// The startGame and later checks are guarded by firstRoundWon because each of those
		// buttons is null in the other layout.
		if(!firstRoundWon && startGame.isClicked()){
			cancel();
			startFirstRound();
		}else if(buyEntry.isClicked()){
			// Entering the final round sets the stored round-one flag back to false, so one win or
			// purchase admits one final round.
			if(firstRoundWon){
				cancel();
				DataStore.getInstance().setFirstRoundWon(tableAmount, CasinoStore.getInstance().online, false);
				startFinalRound();
			}else if(startFinalRound){
				cancel();
				DataStore.getInstance().setFirstRoundWon(tableAmount, CasinoStore.getInstance().online, false);
				startFinalRound();	
			}else{
				// With no purchase yet, checkCRC decides between buying the entry and showing an
				// ad.
				checkCRC();
			}
		}else if(firstRoundWon && later.isClicked()){
			cancel();
		}
	}

	private void checkCRC() {
		// While crc is -1 it is requested with the app version; the response fills that cache and
		// also the current and forced version numbers.
		if(CasinoStore.getInstance().crc==-1){	
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("ver", game.getVersionCode()+"");
			game.setRequest(parameters, "casinoVersion.php", new OnResponseListener() {
			
				@Override
				public void onResponse(String response) {
					// An empty or null response leaves crc at -1 and raises neither flag, so that
					// click has no effect and the next one requests again.
					if(response==null ||response.length()==0)
						return;
					JsonReader json=new JsonReader();
					JsonValue values=json.parse(response);
					MyPrint.print(values);
					// Missing keys parse as 0.
					CasinoStore.getInstance().crc=Long.parseLong(values.getString("crc","0"));
					DataStore.getInstance().setCurretVersion(Integer.parseInt(values.getString("cver","0")));
					DataStore.getInstance().setForceVersion(Integer.parseInt(values.getString("fver","0")));
					// Only flags are set here; buy() or startVideo() acts on them during the next
					// render.
					if(CasinoStore.getInstance().crc==game.getCRCCode())
						TournamentPop.this.buy=true;
					else
						showVideo=true;
				}
			});
		}else if(CasinoStore.getInstance().crc==game.getCRCCode()){
			buy=true;
		}else{
			showVideo=true;
		}
	}

	private void startFirstRound() {
		screen.startFirstRound();
	}

	private void startFinalRound() {
		screen.startFinalRound();
	}

	public void handleTouch(float x, float y) {
		// Any touch outside the background dismisses the dialog.
		if(!bg.getBoundingRectangle().contains(x, y)){
			cancel();
			return;
		}
		
		// Touches only mark buttons, and handleClicks in render acts on them; with both rounds
		// won, no button responds.
		if(!firstRoundWon && startGame.getBoundingRectangle().contains(x, y)){
			startGame.setClicked();
		}else if(!secondRoundWon && firstRoundWon && later.getBoundingRectangle().contains(x, y)){
			later.setClicked();
		}else if(!secondRoundWon && buyEntry.getBoundingRectangle().contains(x, y)){
			buyEntry.setClicked();
		}
	}
}
