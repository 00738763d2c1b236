/*
 * Shows a blurred background while assets load, then switches once to MainScreen. The constructor
 * queues the main screen assets, creates the sound singleton and takes the shared sprite batch.
 * Each render draws the background, requests the full graphics atlas once, and checks whether the
 * asset manager reports everything loaded.
 */
package com.drarato.poker.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.Poker;
import com.drarato.poker.sounds.CasinoSound;

public class LoadingScreen implements Screen {
	private Poker game;
	private SpriteBatch batch;
	private Sprite bg;
	private boolean changeScreen;
	private boolean graphicsLoaded;

	public LoadingScreen(Poker game) {
		this.game = game;
		// Queued before setSprite, which reads the main screen atlas from the same manager.
		MyAssetManager.getInstance().load(MyAssetManager.MAIN_SCREEN);
		// Called only for its side effect: the first call builds the singleton and loads every
		// sound and music file.
		CasinoSound.getInstance();
		setSprite();
		batch = CasinoStore.getInstance().getSpriteBatch();
	}

	private void setSprite() {

		bg = MyAssetManager.getInstance().getMainScreen()
				.createSprite("mainbgblur");
		bg.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	@Override
	public void show() {

	}

	@Override
	public void render(float delta) {

		batch.begin();
		bg.draw(batch);
		batch.end();
		// The flag limits the atlas request to one; postRunnable defers it to a later frame, so
		// this frame's background is drawn first.
		if (!graphicsLoaded) {
			graphicsLoaded = true;
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					MyAssetManager.getInstance().load(
							"graphics/allgraphics.atlas");
				}
			});

		}
		// changeScreen guards against creating a second MainScreen if render runs again after the
		// switch.
		if (MyAssetManager.getInstance().isLoaded() && !changeScreen) {
			changeScreen = true;
			game.setScreen(new MainScreen(game));
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}

}
