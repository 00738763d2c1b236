package com.drarato.poker.games;

import com.drarato.poker.Timer;

/**
 * One playing card: suit 1 to 4, value 1 to 13 with the ace as 1. A value of 20 is an ace counted
 * high, found only in a player's best five. Nothing updates a card from outside, so the turn face
 * up runs on its own timer: open() starts it, getScale() falls from 1 to 0 and then sets open.
 */
public class Cards
{
	private static final int	FLIP_TIME	= 300;
	public int					suit, val;
	public boolean				open, win;
	private final Timer			flipTimer	= new Timer(FLIP_TIME, false);

	public Cards(int suit, int val)
	{
		this.suit = suit;
		this.val = val;
	}

	/**
	 * Starts the turn. A card already open or already turning is not affected.
	 */
	public void open()
	{
		flipTimer.start();
	}

	/**
	 * Width scale of the closed card: 1 until open() is called, then down to 0, when the card
	 * becomes open.
	 */
	public float getScale()
	{
		if (!flipTimer.isTimerStarted())
			return 1;
		if (flipTimer.isTimeOver())
		{
			open = true;
			return 0;
		}
		return 1 - flipTimer.getTimeInMillis() / (float) FLIP_TIME;
	}
}
