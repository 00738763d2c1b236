package com.drarato.poker.animations;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.TimeUtils;
import com.drarato.poker.games.GameView;
import com.drarato.poker.interfaces.PokerCommons;

/**
 * The winner's star. One instance is shared by every table; each new table hands it fresh copies
 * of its sprites. Nothing updates it: the turning and the bursting follow the clock.
 */
public class WinAnimation
{
	private static WinAnimation instance;

	// Stars in the burst around the local player, and how long one burst takes in milliseconds.
	private static final int BURST_STARS = 8;
	private static final long BURST_TIME = 1500;

	private Sprite star, glow;

	private WinAnimation()
	{
	}

	public static WinAnimation getInstance(Sprite star, Sprite glow)
	{
		if(instance==null)
		{
			instance = new WinAnimation();
		}
		instance.star = new Sprite(star);
		instance.glow = new Sprite(glow);
		return instance;
	}

	/**
	 * The glow and a star turning once every 3.6 seconds, centred on x,y.
	 */
	public void drawStar(SpriteBatch batch, float x, float y, float scale)
	{
		glow.setScale(scale);
		glow.setPosition(x-glow.getWidth()/2, y-glow.getHeight()/2);
		glow.draw(batch);

		star.setScale(scale);
		star.setRotation((TimeUtils.millis()%3600)/10f);
		star.setPosition(x-star.getWidth()/2, y-star.getHeight()/2);
		star.draw(batch);
	}

	/**
	 * "You won": stars fly out of the local player's avatar (seat 3), growing and fading, one burst
	 * after another.
	 */
	public void draw(SpriteBatch batch)
	{
		float progress = (TimeUtils.millis()%BURST_TIME)/(float)BURST_TIME;
		float x = GameView.avaPos[PokerCommons.PLAYER_SEAT].x, y = GameView.avaPos[PokerCommons.PLAYER_SEAT].y;
		for(int i=0;i<BURST_STARS;i++)
		{
			float angle = i*360f/BURST_STARS;
			float distance = 40+160*progress;
			star.setScale(0.2f+0.2f*progress);
			star.setRotation(angle+progress*180);
			star.setAlpha(1-progress);
			star.setPosition(x+MathUtils.cosDeg(angle)*distance-star.getWidth()/2, y+MathUtils.sinDeg(angle)*distance-star.getHeight()/2);
			star.draw(batch);
		}
		star.setAlpha(1);
	}
}
