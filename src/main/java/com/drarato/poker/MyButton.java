/*
 * A sprite-based button with an optional text label whose click is reported only after a short
 * press animation. setClicked marks it pressed and starts clickTimer; while pressed, getSprite
 * (called by draw each frame) shows the pressed look, and once clickTimer runs out it clears the
 * press, sets makeAction, starts actionTimer and restores the resting look. getAction, or
 * isClicked, then returns true once after actionTimer runs out. The press only advances while draw
 * or getSprite is being called.
 */
package com.drarato.poker;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.drarato.poker.sounds.CasinoSound;

import java.util.Vector;

public class MyButton {
	/**
	 * Runs from the end of the press animation until getAction reports the click; clickTimer, set
	 * in the constructors, decides how long the pressed look lasts.
	 */
	private Timer actionTimer = new Timer(100, false);
	/**
	 * scaleFactor and alfaFactor are the resting scale and alpha that setDefaultSprite restores
	 * and that the pressed look multiplies by 0.9 and 0.5; customWidth and customHeight are text
	 * offsets from the lower-left corner.
	 */
	private float scaleFactor = 1, customHeight, customWidth;
	/**
	 * clicked means the press animation is running; makeAction means a finished click is waiting
	 * for getAction.
	 */
	private boolean alpha, makeAction, scale, clicked, colorChange, customPosition, cHeight;
	private BitmapFont font;
	private StringBuilder text = new StringBuilder();
	public float alfaFactor = 1;
	private Color fontColor, focusColor;
	private Timer clickTimer;
	private Sprite nonFocusSprite, focusSprite;
	private Rectangle rect = new Rectangle();
	/**
	 * Each given sprite is copied, so moving the button leaves the caller's sprites alone, but the
	 * copies share textures and the linear filter lands on those shared textures. Centered origins
	 * make the pressed scale shrink around the middle. Null sprites are accepted here, though
	 * setBounds, getX, draw and several other methods use nonFocusSprite unchecked.
	 */
	public MyButton(Sprite nonFocusSprite, Sprite focusSprite, String buttonText, boolean fade, boolean scale, boolean colorChange, Color fontColor, Color focusColor) {
		if (nonFocusSprite != null) {
			this.nonFocusSprite = new Sprite(nonFocusSprite);
			this.nonFocusSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			this.nonFocusSprite.setOrigin(this.nonFocusSprite.getWidth() / 2, this.nonFocusSprite.getHeight() / 2);
		}
		if (focusSprite != null) {
			this.focusSprite = new Sprite(focusSprite);
			this.focusSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			this.focusSprite.setOrigin(this.focusSprite.getWidth() / 2, this.focusSprite.getHeight() / 2);
		}
		this.alpha = fade;
		this.scale = scale;
		this.colorChange = colorChange;
		this.fontColor = fontColor;
		this.focusColor = focusColor;
		clickTimer = new Timer(250,false);
	}
	/**
	 * Copies only the sprites and the fade and scale flags; text, font, colors and colorChange
	 * stay unset, so setText with a font is needed before draw.
	 */
	public MyButton(MyButton button) {
		if (button.nonFocusSprite != null) {
			nonFocusSprite = new Sprite(button.nonFocusSprite);
			nonFocusSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		if (button.focusSprite != null) {
			focusSprite = new Sprite(button.focusSprite);
			focusSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		alpha = button.alpha;
		scale = button.scale;
		clickTimer = new Timer(250,false);
	}
	public void setClickTime(int t){
		clickTimer.changeTimeLimit(t, false);
	}
	public void setActionTime(int t){
		actionTimer.changeTimeLimit(t, false);
	}
	public void setPosition(float x, float y) {
		if (nonFocusSprite != null)
			nonFocusSprite.setPosition(x, y);
		if (focusSprite != null)
			focusSprite.setPosition(x, y);
	}
	/**
	 * Needs nonFocusSprite; focusSprite is kept at the same bounds so the pressed image lines up.
	 */
	public void setBounds(float x, float y, float width, float height) {
		nonFocusSprite.setBounds(x, y, width, height);
		if (focusSprite != null) {
			focusSprite.setBounds(x, y, width, height);
		}
	}
	public void setX(float x) {
		nonFocusSprite.setX(x);
		if (focusSprite != null) {
			focusSprite.setX(x);
		}
	}
	public void setY(float y) {
		nonFocusSprite.setY(y);
		if (focusSprite != null) {
			focusSprite.setY(y);
		}
	}
	public float getX() {
		return nonFocusSprite.getX();
	}
	public float getY() {
		return nonFocusSprite.getY();
	}
	public float getWidth() {
		return nonFocusSprite.getWidth();
	}
	public float getHeight() {
		if (nonFocusSprite != null) {
			return nonFocusSprite.getHeight();
		} else if (focusSprite != null) {
			return focusSprite.getHeight();
		} else {
			return 0;
		}
	}
	/**
	 * While clicked, scale wins over fade when both are on, and colorChange also applies
	 * focusColor to the font. The scale and alpha changes land on nonFocusSprite, which is not the
	 * one returned while focusSprite exists, though draw still copies them to the font next frame.
	 */
	public Sprite getSprite() {
		if (clicked) {
			if(scale) {
				nonFocusSprite.setScale(scaleFactor * 0.9f);
				if(font!=null)
					font.getData().setScale(scaleFactor * 0.9f);
			} else if (alpha) {
				nonFocusSprite.setAlpha(alfaFactor * 0.5f);
				if(font!=null)
					font.setColor(font.getColor().r,font.getColor().g,font.getColor().b,0.5f);
			}
			if (colorChange) {
				if(font!=null)
					font.setColor(focusColor);
			}
			// This frame still returns the pressed sprite, but the state is reset so the next
			// frame shows the resting button while actionTimer counts down.
			if (clickTimer.isTimeOver()) {
				clickTimer.reset();
				clicked = false;
				makeAction = true;
				actionTimer.start();
				setDefaultSprite();
			}
			if (focusSprite != null)
				return focusSprite;
			return nonFocusSprite;
		}
		return nonFocusSprite;
	}
	/**
	 * Nothing is restored when nonFocusSprite is null; the font gets fontColor back only with
	 * colorChange, otherwise just full opacity.
	 */
	private void setDefaultSprite() {
		if (nonFocusSprite != null) {
			nonFocusSprite.setScale(scaleFactor);
			nonFocusSprite.setAlpha(alfaFactor);
			if(font!=null)
			{
				if(colorChange)
					font.setColor(fontColor);
				else
					font.setColor(font.getColor().r,font.getColor().g,font.getColor().b,1f);
				font.getData().setScale(scaleFactor);
			}
		}
	}
	/**
	 * Requires a font from setText(text, font). Font scale and alpha are copied from the resting
	 * sprite before getSprite may override them, so the label follows the button's scale and fade.
	 */
	public void draw(SpriteBatch spriteBatch) {
		font.getData().setScale(nonFocusSprite.getScaleX());
		font.setColor(font.getColor().r,font.getColor().g,font.getColor().b,nonFocusSprite.getColor().a);
		Sprite sprite = getSprite();
		sprite.draw(spriteBatch);
		// With setCustomHeight the label is centered horizontally at customHeight above the
		// bottom; otherwise it is centered on the button, e.g. a 200-wide button at x 100 with
		// 60-wide text draws at 100 + 100 - 30 = 170. Text is split at its first newline, each
		// half centered, the first half a full-text half-height above the middle, both 3 units
		// lower.
		if(customPosition){
			if(cHeight)
				font.draw(spriteBatch, text, getX() + getWidth() / 2 - MFont.getWidth(font, text)/2, getY()+customHeight);
			else
				font.draw(spriteBatch, text, getX() + customWidth, getY()+customHeight);
		}
		else
		if(text.indexOf("\n")==-1)
		font.draw(spriteBatch, text, getX() + getWidth() / 2 - MFont.getWidth(font, text)/2, getY() + getHeight() / 2 + MFont.getHeight(font, text)/2);
		else {
			// two-line text: each line centered separately
			font.draw(spriteBatch, text.subSequence(0, text.indexOf("\n")), getX() + getWidth() / 2 - MFont.getWidth(font, text.subSequence(0, text.indexOf("\n")))/2, getY() + getHeight() / 2 + MFont.getHeight(font, text)/2-3);
			font.draw(spriteBatch, text.subSequence(text.indexOf("\n")+1,text.length()), getX() + getWidth() / 2 - MFont.getWidth(font, text.subSequence(text.indexOf("\n")+1,text.length()))/2, getY() + getHeight() / 2-3);
		}
	}
	/**
	 * s, font and ar are read by the same index, so font and ar need at least s.size() entries.
	 */
	public void drawCustomText(Batch spriteBatch, Vector<String> s, Vector<BitmapFont> font, Vector<Float> ar) {
		MyPrint.print(s.size());
		for (int i = 0; i < s.size(); i++) {
			font.get(i).getData().setScale(nonFocusSprite.getScaleX());
			font.get(i).setColor(font.get(i).getColor().r,font.get(i).getColor().g,font.get(i).getColor().b,nonFocusSprite.getColor().a);
			// Entry 4 wraps inside a box 80% of the button width starting 10% in, and its ar value
			// is an absolute y rather than an offset from getY().
			if(i==4)
				font.get(i).draw(spriteBatch, s.get(i), getX() + getWidth()*0.1f, ar.get(i), getWidth()*0.8f,Align.center,true);
			else
				font.get(i).draw(spriteBatch, s.get(i), getX() + getWidth() / 2 - MFont.getWidth(font.get(i), s.get(i))/2, getY()+ar.get(i));
		}
	}
	/**
	 * Returns true at most once per press: when actionTimer is over and makeAction is set, the
	 * flag is cleared; when it is over with nothing pending, the timer is reset instead.
	 */
	public boolean getAction() {
		if (actionTimer.isTimeOver()) {
			if (makeAction) {
				makeAction = false;
				return true;
			} else {
				actionTimer.reset();
			}
		}
		return false;
	}
	public Rectangle getBoundingRectangle() {
		if (nonFocusSprite != null) {
			return nonFocusSprite.getBoundingRectangle();
		} else if (focusSprite != null) {
			return focusSprite.getBoundingRectangle();
		} else {
			return null;
		}
	}
	/**
	 * Uses only the resting sprite's bounds, which follow its current scale, so a shrunken pressed
	 * button has a smaller hit area.
	 */
	public boolean contains(Vector3 p){
		if (nonFocusSprite.getBoundingRectangle().contains(p.x,p.y))
			return true;
		return false;
	}
	/**
	 * Ignored while an action is pending or a press is running, so repeated taps cannot queue a
	 * second action or replay the sound.
	 */
	public void setClicked() {
		if (makeAction) {
		} else if (!clicked) {
			clicked = true;
			clickTimer.start();
			CasinoSound.getInstance().playButtonSound();
		}
	}
	public void setColor(Color c) {
		nonFocusSprite.setColor(c);
	}
	/**
	 * Changes only the current scale; setDefaultSprite later restores scaleFactor, which
	 * setScaleFactor also updates.
	 */
	public void setScale(float f) {
		nonFocusSprite.setScale(f);
	}
	public void setScaleFactor(float f) {
		nonFocusSprite.setScale(f);
		scaleFactor = f;
	}
	public float getScale(){
		return nonFocusSprite.getScaleX();
	}
	public float getAlpha(){
		return nonFocusSprite.getColor().a;
	}
	public void setAlpha(float alpha) {
		nonFocusSprite.setAlpha(alpha);
	}
	public void setText(String text,BitmapFont font) {
		this.font=font;
		setText(text);
	}
	/**
	 * 1.5 times the text width and 2.5 times its height, so 40 by 10 text gives a 60 by 25 button;
	 * the font must be set first.
	 */
	public void setSizeAccToText(){
		setSize(MFont.getWidth(font, text)*1.5f, MFont.getHeight(font, text)*2.5f);
	}
	public void setSize(float w, float h) {
		nonFocusSprite.setSize(w, h);
		nonFocusSprite.setOrigin(nonFocusSprite.getWidth() / 2, nonFocusSprite.getHeight() / 2);
		if (focusSprite != null) {
			focusSprite.setSize(w, h);
			focusSprite.setOrigin(focusSprite.getWidth() / 2, focusSprite.getHeight() / 2);
		}
	}
	public void setText(String text) {
		this.text.delete(0, this.text.length());
		this.text.append(text);
	}
	/**
	 * Same as getAction, so it consumes the pending action.
	 */
	public boolean isClicked() {
		return getAction();
	}
	public void setCustomPosition(float w, float h){
		customPosition=true;
		customWidth=w;
		customHeight=h;
	}
	public void setCustomOff(){
		customPosition=false;
	}
	public BitmapFont getFont(){
		return font;
	}
	public StringBuilder getText() {
		return text;
	}
	public void setAlphaFactor(float a) {
		alfaFactor = a;
	}
	public void rotate(float f){
		nonFocusSprite.rotate(f);
	}
	public void setCustomHeight(int h){
		customPosition=true;
		cHeight=true;
		customHeight=h;
	}
	/**
	 * Cancels a running press and any pending action and restores the resting look at once.
	 */
	public void setUnclicked() {
		makeAction=false;
		actionTimer.reset();
		clickTimer.reset();
		clicked=false;
		setDefaultSprite();
	}
	/**
	 * Disposes the font given to setText; draw needs a new font afterwards.
	 */
	public void dispose(){
		if(font!=null){
			font.dispose();
			font=null;
		}
	}
}
