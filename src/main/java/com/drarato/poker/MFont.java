package com.drarato.poker;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * Measures text in a font at the font's current scale.
 */
public class MFont {
	private static final GlyphLayout layout = new GlyphLayout();

	public static float getWidth(BitmapFont font, CharSequence text) {
		layout.setText(font, text);
		return layout.width;
	}

	public static float getHeight(BitmapFont font, CharSequence text) {
		layout.setText(font, text);
		return layout.height;
	}
}
