/*
 * Connects sprites to the tween engine. It calls getValues once to read a tween's starting values
 * into the array, and setValues on every step with the interpolated ones. The count returned tells
 * the engine how many array slots the type uses.
 */
package com.drarato.poker;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Lets tweens move sprites: 1 is the position, 3 the scale, 4 the rotation and 5 the alpha.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {
	public static final int POSITION = 1, SCALE = 3, ROTATION = 4, ALPHA = 5;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		switch (tweenType) {
			case POSITION:
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();
				return 2;
			case SCALE:
				returnValues[0] = target.getScaleX();
				returnValues[1] = target.getScaleY();
				return 2;
			case ROTATION:
				returnValues[0] = target.getRotation();
				return 1;
			case ALPHA:
				returnValues[0] = target.getColor().a;
				return 1;
			// An unknown type reports -1 slots, and setValues ignores it.
			default:
				return -1;
		}
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case POSITION:
				target.setPosition(newValues[0], newValues[1]);
				break;
			case SCALE:
				target.setScale(newValues[0], newValues[1]);
				break;
			case ROTATION:
				target.setRotation(newValues[0]);
				break;
			case ALPHA:
				target.setAlpha(newValues[0]);
				break;
		}
	}
}
