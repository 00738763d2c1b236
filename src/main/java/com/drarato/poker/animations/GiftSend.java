package com.drarato.poker.animations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.drarato.poker.interfaces.PokerCommons;
import com.drarato.poker.sounds.CasinoSound;

import java.util.Vector;

/**
 * One gift flying from seat from to seat to (-1: to every seat but from). The game tweens gift, or
 * one copy per recipient in gifts, to the avatars and hands them to the players. Gifts 13 (shot)
 * and 14 (blast) are not handed out: on landing the game calls animateGift, and this object then
 * shows the hit, clears the hit seats' gifts and removes itself from the game.
 */
public class GiftSend
{
	// How long the bullet hole or the blast stays on screen, in seconds.
	private static final float EFFECT_TIME = 1.5f;

	public Sprite gift;
	public int giftIndex, to, from;
	public boolean animating;
	/**
	 * Landing offset from the avatar centre, indexed by gift: x beside the avatar, y down to the
	 * gift's bottom edge.
	 */
	public Vector2[] posAdj = new Vector2[15];
	public Vector<Sprite> gifts = new Vector<Sprite>();

	private Vector<Sprite> effects = new Vector<Sprite>();
	private float effectTime;
	private boolean hit;

	/**
	 * x,y is the start point, the sender's gift button. The sprite is copied because the game
	 * passes its one shared sprite per gift.
	 */
	public GiftSend(Sprite gift, int giftIndex, int to, int from, float x, float y)
	{
		this.gift = new Sprite(gift);
		this.giftIndex = giftIndex;
		this.to = to;
		this.from = from;
		this.gift.setPosition(x, y);
		// The art gives no per-gift offsets, so every gift lands 15 beside the avatar centre (on
		// the avatar's edge, which keeps seat 1's gift inside the 800 wide table), vertically
		// centred on it.
		for(int i=0;i<posAdj.length;i++)
		{
			posAdj[i] = new Vector2(15, this.gift.getHeight()/2);
		}
	}

	/**
	 * Called when gift 13 or 14 has landed: plays the shot or the blast and puts a bullet hole on
	 * each hit avatar (the gun lands posAdj[13].x left of it) or a blast over each bomb.
	 */
	public void animateGift(Sprite gunEffect, Sprite blastEffect)
	{
		if(to!=-1)
		{
			addEffect(gift, gunEffect, blastEffect);
		}
		else
		{
			for(int i=0;i<gifts.size();i++)
			{
				addEffect(gifts.get(i), gunEffect, blastEffect);
			}
		}

		if(giftIndex==13)
			CasinoSound.getInstance().playPistolShotSound();
		else
			CasinoSound.getInstance().playBlastSound();
	}

	private void addEffect(Sprite landed, Sprite gunEffect, Sprite blastEffect)
	{
		Sprite effect = new Sprite(giftIndex==13 ? gunEffect : blastEffect);
		float cx = (giftIndex==13) ? landed.getX()+landed.getWidth()+posAdj[13].x : landed.getX()+landed.getWidth()/2;
		float cy = landed.getY()+landed.getHeight()/2;
		effect.setPosition(cx-effect.getWidth()/2, cy-effect.getHeight()/2);
		effects.add(effect);
	}

	/**
	 * Draws the flying gift(s). After animateGift the hit seats lose their gifts, the effect runs
	 * for EFFECT_TIME seconds of frame time (the blast grows and both fade), and the animation
	 * then removes itself.
	 */
	public void draw(SpriteBatch batch, PokerCommons poker)
	{
		// The bomb is replaced by its blast; the gun stays while the bullet hole shows.
		if(effects.isEmpty() || giftIndex==13)
		{
			if(to!=-1)
			{
				gift.draw(batch);
			}
			else
			{
				for(int i=0;i<gifts.size();i++)
				{
					gifts.get(i).draw(batch);
				}
			}
		}

		if(effects.isEmpty()) return;

		if(!hit)
		{
			hit = true;
			if(to!=-1)
				poker.unGift(to);
			else
				poker.unGiftAll(from);
		}

		effectTime += Gdx.graphics.getDeltaTime();
		float progress = Math.min(effectTime/EFFECT_TIME, 1);
		for(int i=0;i<effects.size();i++)
		{
			if(giftIndex==14)
				effects.get(i).setScale(0.5f+progress);
			effects.get(i).setAlpha(1-progress);
			effects.get(i).draw(batch);
		}

		if(effectTime>=EFFECT_TIME)
		{
			poker.removeGiftAnimation(this);
		}
	}
}
