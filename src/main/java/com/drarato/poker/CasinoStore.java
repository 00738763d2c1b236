package com.drarato.poker;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.drarato.poker.games.PlayerRanking;

import java.util.Vector;

/**
 * Lazily created singleton holding what every screen shares: the 800x480 camera, the batch, shape
 * renderer, stage and tween manager drawn with it, the fonts and avatars, and the session state of
 * the login (online flag, server ranking and players, CRC).
 */
public class CasinoStore {
	/** Names of the offline bots, one per avatar of getAllAvatar and in the same order. */
	public static String[] avatarNames = {"MARCUS", "SOPHIA", "LIAM", "OLIVIA", "NOAH", "EMMA", "LUCAS",
			"MIA", "ETHAN", "ZOE", "OSCAR", "LILY", "HUGO", "NORA", "FELIX", "CLARA", "VICTOR", "IRIS",
			"LEON", "ALMA", "DIEGO"};
	private static CasinoStore instance;
	private static FreeTypeFontGenerator fontGenerator, winFontGenerator;

	public boolean online, toShowWelcomePop, setOnlinePlayerImages;
	// The free spin and the day's offer open once per session.
	public boolean showSpin = true, showInAppOffer = true;
	/** The CRC the server expects; -1 until it has been fetched. */
	public long crc = -1;
	public Sprite onlinePic;
	public PlayerRanking[] rankingArr;
	public Vector<OnlinePlayers> onlinePlayers = new Vector<OnlinePlayers>();

	private final OrthographicCamera camera;
	private final SpriteBatch batch;
	private final ShapeRenderer shapeRenderer;
	private final Stage stage;
	private final TweenManager tweenManager = new TweenManager();
	private Vector<Sprite> avatars;

	private CasinoStore() {
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 800, 480);
		batch = new SpriteBatch();
		batch.setProjectionMatrix(camera.combined);
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setProjectionMatrix(camera.combined);
		stage = new Stage(new StretchViewport(800, 480));
	}

	public static CasinoStore getInstance() {
		if (instance == null)
			instance = new CasinoStore();
		return instance;
	}

	/** Every call builds a new font drawn at size pixels, which the caller owns. */
	public static BitmapFont getNewFont(int size) {
		if (fontGenerator == null)
			fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DejaVuSans.ttf"));
		return generate(fontGenerator, size);
	}

	/** Like getNewFont, in the bold face used for the winning texts. */
	public static BitmapFont getWinFont(int size) {
		if (winFontGenerator == null)
			winFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DejaVuSans-Bold.ttf"));
		return generate(winFontGenerator, size);
	}

	private static BitmapFont generate(FreeTypeFontGenerator generator, int size) {
		// Large sizes need a bigger page so that the whole font stays on the one region callers filter.
		FreeTypeFontGenerator.setMaxTextureSize(2048);
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = size;
		parameter.minFilter = Texture.TextureFilter.Linear;
		parameter.magFilter = Texture.TextureFilter.Linear;
		return generator.generateFont(parameter);
	}

	/**
	 * Cuts a downloaded picture to a round avatar: the largest centred circle of the picture when
	 * radius is -1, else a circle of that radius.
	 */
	public static Sprite clip(Sprite src, int radius) {
		TextureData data = src.getTexture().getTextureData();
		if (!data.isPrepared())
			data.prepare();
		Pixmap in = data.consumePixmap();
		int side = Math.min(src.getRegionWidth(), src.getRegionHeight());
		int r = radius == -1 ? side / 2 : Math.min(radius, side / 2);
		int x0 = src.getRegionX() + src.getRegionWidth() / 2 - r, y0 = src.getRegionY() + src.getRegionHeight() / 2 - r;
		Pixmap out = new Pixmap(2 * r, 2 * r, Pixmap.Format.RGBA8888);
		out.setBlending(Pixmap.Blending.None);
		for (int y = 0; y < 2 * r; y++)
			for (int x = 0; x < 2 * r; x++) {
				float dx = x + 0.5f - r, dy = y + 0.5f - r;
				out.drawPixel(x, y, dx * dx + dy * dy <= r * r ? in.getPixel(x0 + x, y0 + y) : 0);
			}
		if (data.disposePixmap())
			in.dispose();
		Sprite sprite = new Sprite(new Texture(out));
		out.dispose();
		return sprite;
	}

	public TweenManager getTweenManager() {
		return tweenManager;
	}

	public SpriteBatch getSpriteBatch() {
		return batch;
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public ShapeRenderer getShapeRenderer() {
		return shapeRenderer;
	}

	public Stage getStage() {
		return stage;
	}

	/**
	 * The avatars in the order of avatarNames, built from the atlas on the first call; later calls
	 * may pass null.
	 */
	public Vector<Sprite> getAllAvatar(TextureAtlas atlas) {
		if (avatars == null) {
			avatars = new Vector<Sprite>();
			for (int i = 0; i < avatarNames.length; i++)
				avatars.add(atlas.createSprite("avatar", i + 1));
		}
		return avatars;
	}
}
