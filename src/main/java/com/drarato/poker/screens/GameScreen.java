/*
 * Hosts up to four casino tabs, each a MultiScreen held in games, and draws a header strip with
 * one label per tab, an add button, a back button and a four-view toggle. Touches are unprojected
 * through the shared camera and matched against those controls in touchUp, which flags buttons;
 * handleClicks acts on the flags near the end of each render, and touches that match no control go
 * to every tab. In four-view each tab draws a small view in a screen quadrant, and quadrant
 * buttons pick a tab or add one. Stats and pending balance changes go to the server only while
 * online, and logging out from the last tab returns to MainScreen.
 */
package com.drarato.poker.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DataStore;
import com.drarato.poker.MFont;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyPrint;
import com.drarato.poker.Poker;
import com.drarato.poker.games.Player;
import com.drarato.poker.interfaces.MultiScreen;
import com.drarato.poker.interfaces.OnResponseListener;
import com.drarato.poker.interfaces.PokerCommons;

import java.util.HashMap;
import java.util.Vector;

public class GameScreen implements Screen, InputProcessor, GestureDetector.GestureListener{
	/**
	 * Tab order, left to right in the header; a tab's index is also its slot for camPos and the
	 * four-view quadrants. enableTab and addTab leave exactly one tab enabled.
	 */
	public Vector<MultiScreen> games = new Vector<MultiScreen>();
	/**
	 * Scratch holder for the name of the tab being drawn, set in the render loop and read by
	 * drawGameName, so drawGameName is only meaningful after render assigns it.
	 */
	private String gameName;
	//camera
    private OrthographicCamera camera;
	//sprite
    private SpriteBatch batch;
    Poker casino;
    /**
     * One shared tab-label sprite; render and anyTabClicked move it to each tab's slot before
     * drawing or hit-testing, so its position only reflects the last tab handled.
     */
    private Sprite label;
    private MyButton addButton, backButton, fourMode, fourButton1, fourButton2, fourButton3, fourButton4, 
    addFourButton1, addFourButton2, addFourButton3;
    private Sprite header, fourCol;
    public InputMultiplexer multiplexer;
    /**
     * Reused touch point: touchUp and touchDragged unproject screen coordinates into it, and
     * anyTabClicked reads the value that touchUp has just stored.
     */
    private Vector3 in = new Vector3();
    /**
     * Small card faces indexed [suit-1][val-1], cut from the atlas region in 47×36 cells.
     */
    private TextureRegion[][] cardSmall;
    /**
     * True while the four-view is on; fourMode toggles it, and enableTab, the back action or a
     * quadrant pick clear it.
     */
    private boolean fourScreen;
    //BitMapFont
    private BitmapFont headerFont;
    //Max available games
    private static final int availableGames=4;
    //Positions
    private Vector2[] camPos={
    	new Vector2(815, 25),
    	new Vector2(0, 27),
    	new Vector2(815, 528),
    	new Vector2(0, 528)
    };
    /**
     * Balance change waiting to be sent; updateBalance creates or grows it, and render hands it to
     * sendRequest on each frame while it is non-null.
     */
    private BalanceTransaction moneyToBeUpdated;
    /**
     * Starts with a single enabled GameChooser tab, calling askGoodOrBad on it only when the
     * welcome pop-up flag is off, then routes input through a multiplexer and builds sprites and
     * fonts.
     */
    public GameScreen(Poker game){
    	super();
    	casino=game;
        camera = CasinoStore.getInstance().getCamera();
        batch=CasinoStore.getInstance().getSpriteBatch();
		
		games.add(new GameChooser(this, casino));
		games.lastElement().enable();
		if(!CasinoStore.getInstance().toShowWelcomePop)
			((GameChooser)games.lastElement()).askGoodOrBad();
		
		// The gesture detector is added first, so it sees each event before this screen's own
		// InputProcessor methods; fling depends on it.
		GestureDetector gd=new GestureDetector(this);
    	multiplexer=new InputMultiplexer();
    	multiplexer.addProcessor(gd);
    	multiplexer.addProcessor(this);
    	
    	Gdx.input.setInputProcessor(multiplexer); 
     	setSprite();
     	setFonts();
    }
    
    private void setFonts(){
    	headerFont=setFont(28, Color.GOLD);
    }
    
    private void setSprite(){
    	TextureAtlas textureAtlas=MyAssetManager.getInstance().getGraphics();
    	label=textureAtlas.createSprite("selected_tab");
    	label=textureAtlas.createSprite("bigbutton");
    	// A 125×35 label fixes tab spacing: each slot starts 140 units after the previous one (a
    	// 15 gap plus the 125 width).
    	label.setSize(125, 35);
    	//Add buttons
		addButton=new MyButton(textureAtlas.createSprite("tinybutton"),null,"",true,false,true,Color.GOLD,Color.GREEN);
		addButton.setText("+",setFont(35,Color.GOLD));
		addButton.setSize(35, 35);
    	//backButton
		header=textureAtlas.createSprite("header");
		header.setPosition(0, 440);
		backButton=new MyButton(textureAtlas.createSprite("Back button"),null,"",true,false,false,null,null);
    	// Puts the back button 2 units in from the top-left corner of a view 480 units high.
    	backButton.setPosition(2f, 480f-backButton.getHeight()-2f);
    	//cards
    	cardSmall=textureAtlas.createSprite("small cards").split(47, 36);
    	
    	// Linear filtering keeps the card faces smooth when drawPlayerCards scales them to 0.8.
    	for(int i=0;i<cardSmall.length;i++)
    		for(int j=0;j<cardSmall[i].length;j++)
    			cardSmall[i][j].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
    	//Four Button
    	fourMode=new MyButton(textureAtlas.createSprite("four button"),null, "",true,false,false,null,null);
    	fourMode.setPosition(760, 442.5f);
    	fourCol=textureAtlas.createSprite("four");
    	// The quadrant buttons use a fully transparent 397.5×217 sprite plus a second one tinted
    	// 25% black.
    	Sprite temp1=textureAtlas.createSprite("button");
    	temp1.setSize(397.5f, 217f);
    	temp1.setColor(0f, 0f, 0f, 0f);
    	Sprite temp2=textureAtlas.createSprite("button");
    	temp2.setSize(397.5f, 217f);
    	temp2.setColor(0, 0, 0, 0.25f);
    	
    	fourButton1=new MyButton(temp1,temp2, "",false,false,true,Color.GOLD,Color.GREEN);
    	fourButton2=new MyButton(temp1,temp2, "",false,false,true,Color.GOLD,Color.GREEN);
    	fourButton3=new MyButton(temp1,temp2, "",false,false,true,Color.GOLD,Color.GREEN);
    	fourButton4=new MyButton(temp1,temp2, "",false,false,true,Color.GOLD,Color.GREEN);
    	
    	fourButton1.setAlphaFactor(0);
    	fourButton2.setAlphaFactor(0);
    	fourButton3.setAlphaFactor(0);
    	fourButton4.setAlphaFactor(0);
    	
    	// Places buttons 1 to 4 in the top-left, top-right, bottom-left and bottom-right
    	// quadrants, matching tab indexes 0 to 3, with gaps of 5 across (397.5 + 5 = 402.5) and 6
    	// up (217 + 6 = 223).
    	fourButton1.setPosition(0, 223);
    	fourButton2.setPosition(402.5f, 223);
    	fourButton3.setPosition(0, 0);
    	fourButton4.setPosition(402.5f, 0);
    	
    	addFourButton1=new MyButton(textureAtlas.createSprite("sbg"), null,"",true, false, true,Color.GOLD, Color.GREEN);
    	addFourButton2=new MyButton(textureAtlas.createSprite("sbg"), null,"",true, false, true,Color.GOLD, Color.GREEN);
    	addFourButton3=new MyButton(textureAtlas.createSprite("sbg"), null,"",true, false, true,Color.GOLD, Color.GREEN);    	
    	// The three add placeholders cover the top-right, bottom-left and bottom-right quadrants,
    	// the slots of tabs 1, 2 and 3; tab 0 always exists.
    	addFourButton1.setBounds(400, 220, 400, 220);
    	addFourButton2.setBounds(0, 0, 400, 220);
    	addFourButton3.setBounds(400, 0, 400, 220);
    	
    	addFourButton1.setText("+", setFont(200,Color.GRAY));
    	addFourButton2.setText("+", setFont(200,Color.GRAY));
    	addFourButton3.setText("+", setFont(200,Color.GRAY));
    	
    }
    
    /**
     * Each call fetches a new font of the given size from CasinoStore, sets linear filtering on
     * its texture and tints it, so each button text set in setSprite gets its own font object.
     */
    public BitmapFont setFont(int size,Color color){
    	BitmapFont bf=CasinoStore.getNewFont(size);
    	bf.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
    	bf.setColor(color);
    	return bf;
    }

    ///////////////
    /// UPDATE DATA
    ///////////////
    public void updateData(){
		// Offline, nothing is sent. Online, the full stats snapshot from DataStore goes to
		// casinoupdate.php as string form fields, and the response is only printed.
		if(!CasinoStore.getInstance().online)
			return;
    	HashMap<String, String> map=new HashMap<String, String>();
    	map.put("uid", DataStore.getInstance().getUID());
		map.put("bal",""+DataStore.getInstance().getAmount(true));
		map.put("points",""+DataStore.getInstance().getPoints(true));
		map.put("blackjack_played",""+DataStore.getInstance().getBlackjackPlayed(true));
		map.put("poker_played",""+DataStore.getInstance().getPokerPlayed(true));
		map.put("roulette_played",""+DataStore.getInstance().getRoulettePlayed(true));
		map.put("slots_played",""+DataStore.getInstance().getSlotMachinePlayed(true));
		map.put("blackjack_won",""+DataStore.getInstance().getBlackjackWon(true));
		map.put("poker_won",""+DataStore.getInstance().getPokerWon(true));
		map.put("roulette_won",""+DataStore.getInstance().getRouletteWon(true));
		map.put("slots_won",""+DataStore.getInstance().getSlotMachineWon(true));
		map.put("blackjack_total_earning",""+DataStore.getInstance().getBlackjackEarning(true));
		map.put("poker_total_earning",""+DataStore.getInstance().getPokerEarning(true));
		map.put("roulette_total_earning",""+DataStore.getInstance().getRouletteEarning(true));
		map.put("slots_total_earning",""+DataStore.getInstance().getSlotMachineEarning(true));
		map.put("blackjack_highest_win",""+DataStore.getInstance().getBlackjackHighestEarning(true));
		map.put("poker_highest_win",""+DataStore.getInstance().getPokerHighestEarning(true));
		map.put("roulette_highest_win",""+DataStore.getInstance().getRouletteHighestEarning(true));
		map.put("slots_highest_win",""+DataStore.getInstance().getSlotMachineHighestEarning(true));
		map.put("blackjacks",""+DataStore.getInstance().getBlackjacks(true));
		map.put("blackjack_busts",""+DataStore.getInstance().getBlackjackBusts(true));
		map.put("blackjack_streak",""+DataStore.getInstance().getBlackjackLongestStreak(true));
		map.put("poker_streak",""+DataStore.getInstance().getPokerLongestStreak(true));
		map.put("sit_n_go_won",""+DataStore.getInstance().getSitNGoWon(true));
		map.put("allin_won",""+DataStore.getInstance().getAllinWon(true));
		map.put("royal_flush",""+DataStore.getInstance().getRoyalFlush(true));
		map.put("straight_flush",""+DataStore.getInstance().getStraightFlush(true));
		map.put("four_of_a_kind",""+DataStore.getInstance().getFourOfAKind(true));
		map.put("full_house",""+DataStore.getInstance().getFullHouse(true));
		map.put("flush",""+DataStore.getInstance().getFlush(true));
		map.put("straight",""+DataStore.getInstance().getStraight(true));
		casino.setRequest(map,"casinoupdate.php", new OnResponseListener() {
			
			@Override
			public void onResponse(String response) {
				MyPrint.print(response);
				if(response!=null)
					response.length();
			}
		});
    }
    
    /**
     * Swaps screenToLoad into currentGame's tab slot. currentGame must be in games: otherwise
     * indexOf returns -1 and Vector.set throws. Stats are pushed only when a game tab is left, and
     * disposal comes last, after the slot already holds the new screen, so render never reaches
     * the disposed one.
     */
    public void startGame(MultiScreen currentGame,MultiScreen screenToLoad){
    	//1.enable nextGame
    	screenToLoad.enable();
    	//2.disable currentGame
    	currentGame.disable();
    	//3.Check if is Game
    	if(currentGame.isGame())
    		updateData();
    	//4.change games vector
    	games.set(games.indexOf(currentGame), screenToLoad);
    	//5.dispose current game
    	currentGame.dispose();
    }
    
    @Override
    public void render(float delta) {
    	// Tweens advance once per frame, before any tab draws.
    	CasinoStore.getInstance().getTweenManager().update(delta);
    	int j=0;
    	// In normal view, disabled tabs render first and j ends at the last enabled tab, which
    	// renders after them so it is drawn on top; with no enabled tab, j stays 0.
    	if(!fourScreen){
	        for(int i=0;i<games.size();i++){
	        	if(!games.get(i).isEnable())
	        		games.get(i).render(delta);
	        	else j=i;
	        }
	        games.get(j).render(delta);
    	}else{
    		// Four-view placeholders are drawn first, and the tabs' small views are drawn after
    		// them in reverse order. The full "+" button shows only for the next free slot
    		// (addFourButton2 with two tabs, addFourButton3 with three); the others show just
    		// their background sprite.
    		batch.begin();
    		addFourButton1.draw(batch);
    		if(games.size()==2)
    			addFourButton2.draw(batch);
    		else
    			addFourButton2.getSprite().draw(batch);
    		if(games.size()==3)
    			addFourButton3.draw(batch);
    		else
    			addFourButton3.getSprite().draw(batch);
    		batch.end();
    		for(int i=games.size()-1;i>=0;i--){
	        	games.get(i).renderSmall(delta);
	        }
    	}
    	
        //Draw(s)
        batch.begin();
        
        // The four-view overlay and quadrant sprites are drawn over the small views, before the
        // header.
        if(fourScreen){
        	fourCol.draw(batch);
        	fourButton1.getSprite().draw(batch);
        	fourButton2.getSprite().draw(batch);
        	fourButton3.getSprite().draw(batch);
        	fourButton4.getSprite().draw(batch);
        }
    	header.draw(batch);
    	fourMode.getSprite().draw(batch);
    	
        // Each label sits at x = (s+1)*15 + 2.5*backWidth + 125*s and y = 460-17.5 = 442.5; for
        // example, tab 1 starts 155 units right of 2.5*backWidth. Disabled tabs draw at 0.75 alpha
        // and the enabled one at 0.95.
        for(int s=0; s<games.size(); s++){
        	if(!games.get(s).isEnable())
        		label.setAlpha(0.75f);
        	else
        		label.setAlpha(0.95f);
			label.setPosition((s+1)*15+backButton.getWidth()*2.5f+label.getWidth()*s,
							460f-label.getHeight()/2f);
			// A tab named POKER is cast to PokerCommons, so such a tab must implement it. While
			// the player holds an unfolded hand in a started game, the label shows their cards
			// instead of the name, tinted with the game's colour on their turn (or its own colour
			// when that is null). Drawing through the temp copy leaves the shared label's colour
			// as it is for the next tabs.
			if((gameName=games.get(s).getName()).equals("POKER")){
				Player player=((PokerCommons)games.get(s)).getPlayer();
				Sprite temp=new Sprite(label);
				if(player!=null && !player.folded && ((PokerCommons)games.get(s)).getStartGame()){
					if(((PokerCommons)games.get(s)).isPlayerTurn()){
						Color tempC=temp.getColor();
						Color c=((PokerCommons)games.get(s)).getColor();
						if(c==null)c=tempC;
						temp.setColor(c);
						temp.draw(batch);
						temp.setColor(tempC);
					}else{
						temp.draw(batch);
					}
					drawPlayerCards(player);
				}else{
					temp.draw(batch);
					drawGameName();
				}
			}else{
	            label.draw(batch);
	            drawGameName();	
			}
		}
        // The add button takes the slot after the last tab, shifted 12 left; it is hidden at the
        // cap, and touchUp ignores it then as well.
        if(games.size()<availableGames){
            addButton.setPosition((games.size()+1)*15+backButton.getWidth()*2.5f
    				+label.getWidth()*games.size()-12f,
					460f-label.getHeight()/2f);
        	addButton.draw(batch);
        }

        //Back Button
            backButton.getSprite().draw(batch);

            batch.end();

            //CLICKS
            	handleClicks();

            // Pending balance is offered to the server on each frame while a transaction exists.
            if(moneyToBeUpdated!=null)
            	moneyToBeUpdated.sendRequest(casino,this);
        	casino.hideAds();
       
    }
    
    public void showConnectionError(){
    	for(int i=0; i<games.size();i++)
        	games.get(i).showConnectionError();
    }
    
    public void closeConnectionError(){
    	for(int i=0; i<games.size();i++)
        	games.get(i).closeConnectionError();
    }
    
    /**
     * Draws each card at 0.8 scale (37.6×28.8 for a 47×36 cell), 5 units above the label's bottom.
     * The first card sits 36 left of the label's centre and later ones at the centre: with label x
     * 100 and width 125, card 0 goes at 126.5 and card 1 at 162.5. suit and val are 1-based.
     */
    private void drawPlayerCards(Player player){
		for(int k=0;k<player.cards.size();k++){
    		batch.draw(cardSmall[player.cards.get(k).suit-1][player.cards.get(k).val-1], 
    				label.getX()+label.getWidth()/2+(k>0?0:-36), label.getY()+5,
    				cardSmall[player.cards.get(k).suit-1][player.cards.get(k).val-1].getRegionWidth()*0.8f,
    				cardSmall[player.cards.get(k).suit-1][player.cards.get(k).val-1].getRegionHeight()*0.8f);
    	}
    }
    
    /**
     * Centres gameName on the label's current position with its baseline at 75% of the label
     * height, so it must follow the label's setPosition for the same tab.
     */
    private void drawGameName(){
    	headerFont.draw(batch, gameName, label.getX()+(label.getWidth()/2f)-MFont.getWidth(headerFont, gameName)/2f,
    			label.getY()+label.getHeight()*0.75f);
    }
    
    
    
    /**
     * Runs at most one action per frame, in the order of the else-if chain: add, back, four-view
     * toggle, quadrant picks, then quadrant adds.
     */
    private void handleClicks(){
	        if(addButton.isClicked()){ 
	        	addTab();
	        }
	        else if(backButton.isClicked()){
	        	handleBackButton();
	        }else if(fourMode.isClicked()){
	        	// The assignment toggles the mode, and camera positions are only assigned when
	        	// turning it on, one per tab from its slot index.
	        	if(fourScreen=!fourScreen)
	        		for(int s=0;s<games.size();s++)
	        			games.get(s).setSecondaryCameraPosition(camPos[s]);
	        }else if(fourButton1.isClicked()){
	        	enableTab(0);
	        	fourScreen=false;
	        }else if(fourButton2.isClicked()){
	        	enableTab(1);
	        	fourScreen=false;
	        }else if(fourButton3.isClicked()){
	        	enableTab(2);
	        	fourScreen=false;
	        }else if(fourButton4.isClicked()){
	        	enableTab(3);
	        	fourScreen=false;
	        }else if(addFourButton1.isClicked()){
	        	// addTab appends, so the new tab's index equals the quadrant it was added from;
	        	// fourScreen stays on, and the tab appears in that quadrant.
	        	addTab();	
	        	games.lastElement().setSecondaryCameraPosition(camPos[1]);
	        }else if(addFourButton2.isClicked()){
	        	addTab();
	        	games.lastElement().setSecondaryCameraPosition(camPos[2]);
	        }
	        else if(addFourButton3.isClicked()){
	        	addTab();
	        	games.lastElement().setSecondaryCameraPosition(camPos[3]);
	        }    	      
    }

    /**
     * Leaves four-view first; otherwise the enabled tab opens its exit pop-up. Both the on-screen
     * button and the Back/Escape keys lead here.
     */
    private void handleBackButton(){
    	if(fourScreen){
    		fourScreen=false;
    		return;
    	}
    	for(int ss=0; ss<games.size(); ss++){
        	if(games.get(ss).isEnable())
        		games.get(ss).openExitPop();

        }
    }
    
    private void addTab(){
    	// Does nothing at the cap. Otherwise the new GameChooser becomes the last and only enabled
    	// tab, and earlier tabs are disabled from index size-2 down to 0.
    	if(games.size()==availableGames) return;
    	games.add(new GameChooser(this, casino));
        for(int ss=(games.size()-2); ss>=0; ss--)
        	games.get(ss).disable();

        games.lastElement().enable();
    }

    @Override
    public void dispose() {
        headerFont.dispose();
        addButton.dispose();
        addFourButton1.dispose();
        addFourButton2.dispose();
        addFourButton3.dispose();
    }

    @Override
    public void hide() {
        // No screen comes back once left, so its fonts go; a logout leaves it halfway through its
        // own render, which still draws with them, so they go on the next frame.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        });
    }

    @Override
    public void pause() {
    }

    @Override
    public void resize(int width, int height) {
        
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
    	// Back and Escape act like the on-screen back button and are consumed.
    	if(keycode == Keys.BACK || keycode == Keys.ESCAPE){
    		handleBackButton();
    		return true;
        }
    	return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button){
        // Screen coordinates are unprojected into world space. The back button wins outright, and
        // a tab-label hit switches tabs and stops. fourMode and addButton are only flagged, so the
        // touch goes on into the checks below.
        in.set(screenX,screenY,0);
        camera.unproject(in);
        if(backButton.contains(in)){
            backButton.setClicked();
            return true;
        }
        if(fourMode.contains(in))
	        fourMode.setClicked();
        else if(games.size()<availableGames && addButton.contains(in)){
	        addButton.setClicked();
        }else if(anyTabClicked())
        	return true;
        // Four Mode enabled
        if(fourScreen){
        	if(fourButton1.contains(in))
        		fourButton1.setClicked();
        	else if(games.size()>=2 && fourButton2.contains(in))
        		fourButton2.setClicked();
        	else if(games.size()>=3 && fourButton3.contains(in))
        		fourButton3.setClicked();
        	else if(games.size()==4 && fourButton4.contains(in))
        		fourButton4.setClicked();
        	else if(games.size()==1 && addFourButton1.contains(in))
        		addFourButton1.setClicked();
        	else if(games.size()==2 && addFourButton2.contains(in))
        		addFourButton2.setClicked();
        	else if(games.size()==3 && addFourButton3.contains(in))
        		addFourButton3.setClicked();
        	return true;
        }
        // Enter Current Games
        for(int i=0; i<games.size();i++)
        	games.get(i).touchUp(in);
    	return false;
    }
    
    /**
     * Hit-tests each slot with the label spanning y 440 to 475 (475 minus its 35 height) and the
     * same x formula as render; the first hit enables that tab.
     */
    private boolean anyTabClicked(){
    	for(int s=0; s<games.size(); s++){
			label.setPosition((s+1)*15+backButton.getWidth()*2.5f+label.getWidth()*s,
					475f-label.getHeight());
			if(label.getBoundingRectangle().contains(in.x, in.y)){
				MyPrint.print("Clicked="+s);
				enableTab(s);
				return true;
			}
		}
    	return false;
    }
    
    private void enableTab(int clicked){
    	// Ignores an index with no tab, as from a quadrant button; otherwise only the chosen tab
    	// stays enabled, and four-view closes.
    	if(clicked>=games.size()) return;
    	for(int s=0;s<games.size();s++)
    		if(clicked!=s)
    			games.get(s).disable();

    	games.get(clicked).enable();
		fourScreen=false;
    }
    
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer){
        // The world point is cast to int and passed to every tab; the drag is never consumed.
        in.set(screenX,screenY,0);
        camera.unproject(in);

        for(int ss=0; ss<games.size(); ss++){
        	games.get(ss).touchDragged((int)in.x,(int) in.y, pointer);
        }

        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {    	
    	// In four-view a fling is consumed and ignored. Otherwise a positive velocityX calls
    	// swipeLeft on the enabled tab, and a zero or negative one calls swipeRight.
    	if(fourScreen)
    		return true;
    	
    	if(velocityX>0){
    		for(int ss=0; ss<games.size(); ss++)
            	if(games.get(ss).isEnable())
            		games.get(ss).swipeLeft();
    	}
    	else{
    		for(int ss=0; ss<games.size(); ss++)
            	if(games.get(ss).isEnable())
            		games.get(ss).swipeRight();
    	}
    		
        
        return true;

    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }
  
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

	/**
	 * The last tab is replaced by a fresh GameChooser through startGame rather than removed, so
	 * games never empties here. Otherwise the closed tab is removed and disposed, and its left
	 * neighbour is enabled, or the new first tab when the closed one was first: closing B in
	 * [A,B,C] enables A, and closing A enables B.
	 */
	public void closeTab(MultiScreen gameScreen) {
		if(games.size()==1)
			startGame(gameScreen, new GameChooser(this, casino));
		else{
			int index=games.indexOf(gameScreen);
			games.remove(gameScreen);
			gameScreen.dispose();
			if(index!=0)
				games.get(index-1).enable();
			else
				games.get(0).enable();
		}
	}

	/**
	 * Only with a single tab does this switch to MainScreen and, when online, reset the stored FB
	 * id and UID to "0"; with more tabs, the chooser is asked to show its close-all prompt.
	 */
	public void logout(GameChooser gameChooser) {
		if(games.size()==1){
			casino.setScreen(new MainScreen(casino));
    		if(CasinoStore.getInstance().online){
    			if(!DataStore.getInstance().getFBId().equals("0"))
    				DataStore.getInstance().setFBid("0");
    			DataStore.getInstance().setUID("0");
    		}
		}else
			gameChooser.showToCloseAllTabs();
	}

	public void closeAllTabs() {
		boolean chosen=false;
		// Walks from the end, so removing index i never shifts an index still to be visited.
		// Non-game tabs are removed, and each game tab opens its exit pop-up; the highest-index
		// game tab is enabled and the rest disabled.
		for(int i=games.size()-1;i>=0;i--){
			if(!games.get(i).isGame())
				games.remove(i);
			else{
				games.get(i).openExitPop();
				if(!chosen){
					games.get(i).enable();
					chosen=true;
				}else
				games.get(i).disable();
			}
		}
		
		// With no game tab left, it leaves to MainScreen and resets ids just as logout does.
		if(games.size()==0){
			casino.setScreen(new MainScreen(casino));
    		if(CasinoStore.getInstance().online){
    			if(!DataStore.getInstance().getFBId().equals("0"))
    				DataStore.getInstance().setFBid("0");
    			DataStore.getInstance().setUID("0");
    		}
		}
	}

	public void updateBalance(long amount) {
		// Offline calls are dropped. Online amounts build up in one pending transaction:
		// updateBalance(100) then updateBalance(-30), both before sending, give one transaction
		// created with 100 and then given addAmount(-30).
		if(!CasinoStore.getInstance().online)
			return;
		if(moneyToBeUpdated==null){
			moneyToBeUpdated=new BalanceTransaction(amount);
		}else{
			moneyToBeUpdated.addAmount(amount);
		}
	}

}
