package com.drarato.poker;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Singleton that loads the game's two texture atlases: the small main-screen one and the one with
 * every other graphic.
 */
public class MyAssetManager {
	public static final String MAIN_SCREEN = "graphics/mainscreen.atlas";
	private static final String GRAPHICS = "graphics/allgraphics.atlas";
	private static MyAssetManager instance;
	private final AssetManager manager = new AssetManager();

	public static MyAssetManager getInstance() {
		if (instance == null)
			instance = new MyAssetManager();
		return instance;
	}

	/** Loads the atlas at once, so it can be used as soon as this returns. */
	public void load(String atlasPath) {
		manager.load(atlasPath, TextureAtlas.class);
		manager.finishLoadingAsset(atlasPath);
	}

	/** Stays false until the graphics atlas has been loaded. */
	public boolean isLoaded() {
		return manager.isLoaded(GRAPHICS);
	}

	public TextureAtlas getMainScreen() {
		return manager.get(MAIN_SCREEN, TextureAtlas.class);
	}

	public TextureAtlas getGraphics() {
		return manager.get(GRAPHICS, TextureAtlas.class);
	}

	public void dispose() {
		manager.dispose();
		instance = null;
	}
}
