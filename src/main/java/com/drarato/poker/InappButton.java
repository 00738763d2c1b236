package com.drarato.poker;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A shop tile: the background is the button, with the chip picture and its shadow in the middle,
 * the chip amount on a strip at the top and the price on a button at the bottom. On offer it shows
 * the offer badge and the offer price.
 */
public class InappButton extends MyButton {
	public boolean isOnOffer;
	private final Sprite button, strip, shadow, chips;
	private Sprite offer;
	private String chipsText = "", price = "";
	private BitmapFont chipsFont, priceFont;

	public InappButton(Sprite bg, Sprite button, Sprite strip, Sprite shadow, Sprite chips, String text, boolean fade, boolean scale) {
		super(bg, null, text, fade, scale, false, null, null);
		this.button = button;
		this.strip = strip;
		this.shadow = shadow;
		this.chips = chips;
	}

	/** Resizes the tile to the given fractions of its size; the parts follow it. */
	public void setPercentageSize(float w, float h) {
		setSize(getWidth() * w, getHeight() * h);
	}

	public void setText(String chipsText, String price, BitmapFont chipsFont, BitmapFont priceFont) {
		this.chipsText = chipsText;
		this.price = price;
		this.chipsFont = chipsFont;
		this.priceFont = priceFont;
	}

	public void setOffer(Sprite offer, String offerPrice) {
		isOnOffer = true;
		this.offer = offer;
		price = offerPrice;
	}

	@Override
	public void draw(SpriteBatch batch) {
		// getSprite also plays out the press, as in MyButton.
		Sprite bg = getSprite();
		bg.draw(batch);
		float x = getX(), y = getY(), w = getWidth(), h = getHeight(), a = bg.getColor().a;
		place(shadow, x + w * 0.15f, y + h * 0.25f, w * 0.7f, h * 0.15f, a).draw(batch);
		place(chips, x + w * 0.2f, y + h * 0.3f, w * 0.6f, h * 0.42f, a).draw(batch);
		place(strip, x, y + h * 0.78f, w, h * 0.17f, a).draw(batch);
		place(button, x + w * 0.15f, y + h * 0.05f, w * 0.7f, h * 0.2f, a).draw(batch);
		text(batch, chipsFont, chipsText, y + h * 0.865f, a);
		text(batch, priceFont, price, y + h * 0.15f, a);
		if (offer != null)
			place(offer, x + w * 0.68f, y + h * 0.45f, w * 0.3f, w * 0.3f, a).draw(batch);
	}

	private Sprite place(Sprite s, float x, float y, float w, float h, float alpha) {
		s.setBounds(x, y, w, h);
		s.setAlpha(alpha);
		return s;
	}

	private void text(SpriteBatch batch, BitmapFont font, String s, float centreY, float alpha) {
		Color c = font.getColor();
		font.setColor(c.r, c.g, c.b, alpha);
		font.draw(batch, s, getX() + getWidth() / 2 - MFont.getWidth(font, s) / 2, centreY + MFont.getHeight(font, s) / 2);
	}
}
