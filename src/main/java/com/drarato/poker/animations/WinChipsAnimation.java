package com.drarato.poker.animations;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.drarato.poker.games.ThrowAnimation;

/**
 * The winner's chips: the chip sprites of a ThrowAnimation for one seat, which the game tweens from
 * the pot to the seat and removes when the tween ends.
 */
public class WinChipsAnimation extends ThrowAnimation
{
	public WinChipsAnimation(Sprite chips[], int seatNo)
	{
		super(chips, seatNo);
	}
}
