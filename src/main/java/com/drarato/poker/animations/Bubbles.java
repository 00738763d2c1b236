package com.drarato.poker.animations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

/**
 * One bubble floating up the lobby: a faint core (a) inside a fainter halo (b). It starts at a
 * random place, size and speed, and comes back in from the bottom at a new x when it leaves the
 * top. Nothing updates it, so it moves by the frame time when drawn.
 */
public class Bubbles
{
	private Sprite core, halo;
	private float x, y, size, speed;

	/**
	 * The lobby passes the same two sprites to every bubble, so each bubble keeps copies.
	 */
	public Bubbles(Sprite a, Sprite b)
	{
		core = new Sprite(a);
		halo = new Sprite(b);
		size = MathUtils.random(20f, 80f);
		speed = MathUtils.random(15f, 45f);
		x = MathUtils.random(0f, 800-size);
		y = MathUtils.random(0f, 480f);
		core.setSize(size, size);
		halo.setSize(size*1.4f, size*1.4f);
	}

	public void draw(SpriteBatch batch)
	{
		y += speed*Gdx.graphics.getDeltaTime();
		if(y>480)
		{
			y = -size*1.4f;
			x = MathUtils.random(0f, 800-size);
		}
		halo.setPosition(x-size*0.2f, y-size*0.2f);
		halo.draw(batch);
		core.setPosition(x, y);
		core.draw(batch);
	}
}
