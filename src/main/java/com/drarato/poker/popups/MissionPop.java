/*
 * Shows the current mission in a panel that fades in, followed by its name, details and a progress
 * row. When the weekly challenge set is complete or expired, it overlays a result message with a
 * Start New Challenge button. The constructor builds the sprites (which starts the fade), then the
 * fonts, then runs checkChallenge, which credits any reward to the GameChooser balance once.
 * Render draws the details only after the fade's completion callback sets showDetails. Tapping the
 * button or closing the dialog replaces a finished or expired challenge with a new one.
 */
package com.drarato.poker.popups;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.SpriteAccessor;
import com.drarato.poker.challenges.Challenges;
import com.drarato.poker.challenges.PokerChallenges;
import com.drarato.poker.challenges.WeeklyChallenge;
import com.drarato.poker.screens.GameChooser;

public class MissionPop extends MyDialogBox{

	private Sprite bg,itemBg;
	private BitmapFont titleFont,detailFont,nameFont,progressFont;
	private Sprite progressBar,progressFill;
	private WeeklyChallenge weekChallenge;
	/**
	 * showPop controls only the overlay. challengeCompleted and challengeExpired stay set until
	 * the button is used, so a later cancel still starts a new challenge.
	 */
	private boolean challengeCompleted,showPop,challengeExpired,showDetails;
	private StringBuilder millionRewardTxt = new StringBuilder("Congratulations!!\n You have completed the mission, here is your reward of 250K Chips.");
	private StringBuilder partialMillionRewardTxt = new StringBuilder("This mission is over, you have earned reward chips in this mission.");
	private StringBuilder titleTxt = new StringBuilder("TODAY'S MISSION\nReward 250K Chips");
	private StringBuilder lineTxt = new StringBuilder("|");
	private MyButton startNewButton;
	/**
	 * Chips credited on open: 250000 when all challenges are achieved, 250000 when an expired
	 * challenge was achieved, otherwise 0.
	 */
	private int reward;
	
	public MissionPop(Stage stage, Skin skin, DialogCloseInterface parent, GameChooser screen) {
		super(stage, skin, parent);
		setSprite();
		setFonts();
		checkChallenge(screen);
	}
	
	private void checkChallenge(GameChooser screen){
		
		weekChallenge = new WeeklyChallenge();
		// Completion is checked before expiry, so a set that is both finished and expired is
		// reported as completed. updateBalance is called in every case, with 0 when nothing was
		// earned.
		if(weekChallenge.isAllChallengeAchieved()){
			reward = 250000;
			challengeCompleted = true;
			showPop = true;
		} else{
			if(weekChallenge.isChallengeExpired()){
				if(PokerChallenges.isChallengeAchieved(PokerChallenges.getChallenge())) 
					reward+=250000;
				challengeExpired = true;
				showPop = true;
			}
		}
		
		screen.updateBalance(reward);
	}

	private void setFonts(){
		
		titleFont = setFont(35, Color.GOLDENROD);
		nameFont = setFont(50, Color.WHITE);
		detailFont = setFont(32, Color.GOLDENROD);
		progressFont = setFont(18, Color.GOLDENROD);
		
	}
	
	@Override
	public void disposeFonts() {
		titleFont.dispose();
		nameFont.dispose();
		detailFont.dispose();
		progressFont.dispose();
		startNewButton.dispose();
	}

	@Override
	public void setSprite() {

		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setSize(475, 350);
		bg.setPosition(400-bg.getWidth()/2, 50);
		
		itemBg = atlas.createSprite("button");
		itemBg.setSize(460,35);
		itemBg.setColor(new Color(0,0,0,0.5f));
		
		progressFill = atlas.createSprite("button");
		
		progressBar = atlas.createSprite("button");			
		progressBar.setSize(150, 5);
		
		progressFill.setSize(150, 5);
		progressFill.setColor(Color.GOLD);
		
		startNewButton = new MyButton(atlas.createSprite("bigbutton"), null, "", false, true, false, null, null);
		startNewButton.setText("Start New Challenge", setFont(23, Color.GOLDENROD));
		startNewButton.setSizeAccToText();
		startNewButton.setPosition(400-startNewButton.getWidth()/2,bg.getY()+bg.getHeight()*0.15f);
		
		startAnimation();
	}
	
	private void startAnimation(){
		
		bg.setAlpha(0);
		// Fades the panel from alpha 0 to 1 over a duration of 1 on the shared tween manager. The
		// details stay hidden until the COMPLETE event.
		Timeline timeline = Timeline.createParallel()
				.push(Tween.to(bg, SpriteAccessor.ALPHA, 1).target(1));
		
		timeline.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if(type == TweenCallback.COMPLETE){
					showDetails = true;
				}
			}
		});
	}

	@Override
	public void render(float delta, SpriteBatch batch) {

		batch.begin();
		bg.draw(batch);
		
		showDetails(batch);
		// The result overlay is drawn after the details and repaints bg over them, so while it is
		// up only its message and button show.
		showChallengeEnd(batch);
		
		batch.end();
		
		handleClicks();
	}
	
	private void handleClicks(){
		if(startNewButton.isClicked()){
			// startNewChallenge runs before the flags are cleared, because it acts only while one
			// of them is set. Clearing them also keeps cancel from starting a second challenge.
			startNewChallenge();
			challengeExpired = false;
			challengeCompleted = false;
			showPop = false;
		}
	}
	
	private void startNewChallenge(){
		if(challengeCompleted || challengeExpired)
			weekChallenge.setNewChallenge();
	}

	private void showChallengeEnd(SpriteBatch batch){
		
		if(!challengeCompleted && !challengeExpired)
			return;
		
		showPop(batch);
	}
	
	private void showPop(SpriteBatch batch){
		
		if(!showPop)
			return;
		
		bg.draw(batch);
		
		// replace edits the builder in place. The first frame swaps the word reward for the
		// amount, and later frames find nothing to replace and draw the same text.
		titleFont.draw(batch, (challengeCompleted?millionRewardTxt:partialMillionRewardTxt.replace("reward", ""+reward)), bg.getX()+10, bg.getY()+bg.getHeight()*0.75f, bg.getWidth()-20,Align.center,true);		
		startNewButton.draw(batch);
		
	}
	
	private void showDetails(SpriteBatch batch){
		
		if(!showDetails)
			return;
		
		titleFont.draw(batch, titleTxt, bg.getX(), bg.getY()+bg.getHeight()*0.9f, bg.getWidth(),Align.center,true);
		drawPoker(batch);
	}
	
	private void drawPoker(SpriteBatch batch){
		drawProgress(batch, weekChallenge.getPokerChallenge());
		drawChallengeDetails(batch, weekChallenge.getPokerChallenge());
	}

	private void drawChallengeDetails(SpriteBatch batch, Challenges challenge){
		
		nameFont.draw(batch, challenge.getChallengeName(), bg.getX()+10, bg.getY()+bg.getHeight()*0.6f, bg.getWidth()-20, Align.center, true);
		detailFont.draw(batch, challenge.getChallengeDetails(), bg.getX()+10, bg.getY()+bg.getHeight()*0.4f, bg.getWidth()-20,Align.center,true);
		
	}
	
	private void drawProgress(SpriteBatch batch, Challenges challenge){

		itemBg.setPosition(400-itemBg.getWidth()/2, bg.getY()+5);
		itemBg.draw(batch);
		
		titleFont.draw(batch, lineTxt, bg.getX()+bg.getWidth()*0.4f, itemBg.getY()+itemBg.getHeight()*0.9f);
		progressFont.draw(batch, challenge.getChallengeProgressDetails(), itemBg.getX()+5,itemBg.getY()+itemBg.getHeight()*0.65f,itemBg.getWidth()*0.4f-10, Align.center, true);
	
		float  val = challenge.getChallengeProgress();
		// Progress is capped at 1 so the fill never outgrows the bar. Example: 0.4 gives a 60-unit
		// fill of the 150-unit bar and the label 40%, while 1.3 gives the full 150 and 100%.
		float per = (val>1)?1:challenge.getChallengeProgress();
		
		progressFill.setSize(progressBar.getWidth()*per, progressBar.getHeight());
		progressBar.setPosition(itemBg.getX()+itemBg.getWidth()*0.7f-progressBar.getWidth()/2, itemBg.getY()+itemBg.getHeight()/2-progressBar.getHeight()/2);
		progressFill.setPosition(progressBar.getX(), progressBar.getY());
		
		progressBar.draw(batch);
		progressFill.draw(batch);
		
		progressFont.draw(batch, (int)(per*100)+"%", progressBar.getX()+progressBar.getWidth()+5, itemBg.getY()+itemBg.getHeight()*0.68f);
	}
	
	@Override
	public void cancel() {
		// Closing the dialog also replaces a completed or expired challenge, so dismissing the
		// result has the same effect as the button.
		startNewChallenge();
		super.cancel();
	}
	
	@Override
	public void setPane() {
	}

	public void handleTouch(Vector3 vector) {
		
		// An outside tap first dismisses only the overlay, and a second outside tap closes the
		// dialog.
		if (!bg.getBoundingRectangle().contains(vector.x, vector.y)) {
			if(showPop)
				showPop = false;
			else
				cancel();
		}
		
		// The button counts only while the overlay shows, since it is not drawn otherwise.
		if(startNewButton.contains(vector)){
			if(showPop)
				startNewButton.setClicked();
		}
	}
}
