/*
 * Base for a dialog drawn on a scene2d Stage: subclasses supply setPane, render and disposeFonts,
 * store a ScrollPane with addPane(sp) and put it on the stage with addPane(). setMultiplexer sends
 * input to the stage first and then to the screen's own processor. cancel undoes this in order:
 * removes the pane, disposes fonts, restores the saved processor if the multiplexer is active,
 * then calls makeItNull.
 */
package com.drarato.poker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public abstract class MyDialogBox {
	protected Skin skin;
	private DialogCloseInterface cancelInterface;
	protected InputProcessor originalInputProcessor;
	protected ScrollPane pane;
	protected Stage stage;
	private boolean multiplexerSet;
	protected InputMultiplexer multiplexer;
	public MyDialogBox(Stage stage,Skin skin,DialogCloseInterface cancelInterface ){
		this.stage=stage;
		this.skin=skin;
		this.cancelInterface=cancelInterface;
	}
	public Sprite setGraphics(TextureAtlas TA, String graphicsName){
		Sprite sprite = TA.createSprite(graphicsName);
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return sprite;
	}
	/**
	 * Each call makes a new linear-filtered font; freeing it is left to the subclass's
	 * disposeFonts.
	 */
	public BitmapFont setFont(int size, Color c){
		BitmapFont font = CasinoStore.getNewFont(size);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font.setColor(c);
		return font;
	}
	public void addPane(ScrollPane sp){
		pane=sp;
	}
	public void addPane(){
		stage.addActor(pane);
	}
	/**
	 * The multiplexer is kept between calls, so calling this again adds the stage and processor a
	 * second time.
	 */
	public void setMultiplexer(InputProcessor originalInputProcessor){
		this.originalInputProcessor = originalInputProcessor;
		multiplexerSet=true;
		if (multiplexer == null) {
			multiplexer = new InputMultiplexer();
		}
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(originalInputProcessor);
		Gdx.input.setInputProcessor(multiplexer);
	}
	public void removeMultiplexer(){
		multiplexerSet=false;
		Gdx.input.setInputProcessor(originalInputProcessor);
	}
	/**
	 * Reinstalls the multiplexer built by the one-argument overload; before that overload runs it
	 * is null.
	 */
	public void setMultiplexer(){
		multiplexerSet=true;
		Gdx.input.setInputProcessor(multiplexer);
	}
	public void removeMultiplexer(InputProcessor in){//in -> input processor to be switched, not the original input processor in the class
		multiplexerSet=false;
		Gdx.input.setInputProcessor(in);
	}
	public void showCash(){}
	public void showChips(){}
	public void showFreechips(){}
	public void cancel(){
		removePane(pane);
		disposeFonts();
		if(multiplexerSet)
			removeMultiplexer();
		cancelInterface.makeItNull();
	}
	public abstract void render(float delta,SpriteBatch batch);
	/**
	 * Null is ignored; children, actions and listeners are cleared before the pane leaves the
	 * stage.
	 */
	public void removePane(ScrollPane sp){
		if(sp!=null){
			sp.clearChildren();
			sp.clearActions();
			sp.clearListeners();
			sp.remove();
		}
	}
	public abstract void setPane();
	public abstract void disposeFonts();
	public void setSprite(){}
}
