package com.drarato.poker.popups;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DataStore;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.Poker;
import com.drarato.poker.SpriteAccessor;
import com.drarato.poker.interfaces.InappListener;
import com.drarato.poker.interfaces.OnResponseListener;
import com.drarato.poker.screens.GameChooser;

import java.util.HashMap;

/**
 * The free spin wheel. A spin uses one of DataStore's spins, turns the wheel to a random segment
 * and pays that segment's chips through the lobby; with no spin left the button buys one instead.
 */
public class FreeSpinPop extends MyDialogBox implements InappListener {

	/**
	 * The wheel's segments in chips, 60 degrees each, clockwise from the one that starts under the
	 * pointer.
	 */
	private static final int[] REWARDS = {1000, 2000, 5000, 10000, 20000, 50000};

	private Sprite bg, wheel, pointer;
	private BitmapFont titleFont, font;
	private MyButton spinButton;
	private final Poker casino;
	private final GameChooser screen;
	private boolean spinning, stopped, buy, showVideo;
	private int segment = -1;

	public FreeSpinPop(Stage stage, Skin skin, DialogCloseInterface dci, Poker casino, GameChooser screen) {
		super(stage, skin, dci);
		this.casino = casino;
		this.screen = screen;
		setSprite();
		setFonts();
	}

	private void setFonts() {
		titleFont = setFont(45, Color.GOLD);
		font = setFont(28, Color.WHITE);
	}

	@Override
	public void disposeFonts() {
		titleFont.dispose();
		font.dispose();
		spinButton.dispose();
	}

	@Override
	public void setPane() {
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setScale(0.9f);
		bg.setPosition(400 - bg.getWidth() / 2, 240 - bg.getHeight() / 2);

		wheel = atlas.createSprite("Spin Wheel");
		wheel.setSize(250, 250);
		wheel.setOrigin(125, 125);
		wheel.setPosition(140, 80);

		// The pointer marks the segment at the top of the wheel.
		pointer = atlas.createSprite("button");
		pointer.setSize(16, 40);
		pointer.setColor(Color.RED);
		pointer.setPosition(wheel.getX() + 125 - 8, wheel.getY() + 250 - 20);

		spinButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		spinButton.setText("BUY SPIN", setFont(30, Color.GOLD));
		spinButton.setSizeAccToText();
		spinButton.setPosition(550 - spinButton.getWidth() / 2, 90);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		// A finished spin pays here, on the render pass after the wheel has stopped.
		if (stopped) {
			stopped = false;
			spinning = false;
			screen.updateBalance(REWARDS[segment]);
		}
		int spins = DataStore.getInstance().getSpins();

		batch.begin();
		bg.draw(batch);
		titleFont.draw(batch, "FREE SPIN", bg.getX(), 430, bg.getWidth(), Align.center, false);
		wheel.draw(batch);
		pointer.draw(batch);
		String msg;
		if (spinning)
			msg = "GOOD LUCK!";
		else if (segment != -1)
			msg = "YOU WON " + screen.getInKorMorB(REWARDS[segment]) + " CHIPS!";
		else
			msg = "SPIN THE WHEEL AND WIN UP TO " + screen.getInKorMorB(REWARDS[REWARDS.length - 1]) + " CHIPS";
		font.draw(batch, msg, 420, 340, 260, Align.center, true);
		if (!spinning) {
			font.draw(batch, spins > 0 ? "SPINS LEFT: " + spins : "NO SPINS LEFT", 420, 200, 260, Align.center, true);
			spinButton.setText(spins > 0 ? "SPIN" : "BUY SPIN");
			spinButton.draw(batch);
		}
		batch.end();

		handleClicks();
		if (buy) {
			buy = false;
			casino.buySpin(this);
		}
		if (showVideo) {
			showVideo = false;
			casino.playAd(null);
		}
	}

	private void handleClicks() {
		if (spinButton.isClicked()) {
			if (DataStore.getInstance().getSpins() > 0)
				spin();
			else
				checkCRC();
		}
	}

	/**
	 * Uses the spin at once and turns the wheel five times plus the way to a random segment; the
	 * chips are paid when the wheel stops.
	 */
	private void spin() {
		spinning = true;
		DataStore.getInstance().decreaseSpins();
		segment = MathUtils.random(REWARDS.length - 1);
		float target = (float) Math.floor(wheel.getRotation() / 360f) * 360f - 5 * 360f + segment * 60f;
		Tween.to(wheel, SpriteAccessor.ROTATION, 4f).target(target).ease(Quad.OUT).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE)
					stopped = true;
			}
		}).start(CasinoStore.getInstance().getTweenManager());
	}

	/**
	 * As in the other shops: a spin is bought only when the server CRC equals the game's, else an ad
	 * is played. -1 means the CRC has not been fetched yet.
	 */
	private void checkCRC() {
		if (CasinoStore.getInstance().crc == -1) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ver", casino.getVersionCode() + "");
			casino.setRequest(map, "casinoVersion.php", new OnResponseListener() {
				@Override
				public void onResponse(String result) {
					if (result == null || result.length() == 0)
						return;
					JsonValue value = new JsonReader().parse(result);
					CasinoStore.getInstance().crc = Long.parseLong(value.getString("crc", "0"));
					DataStore.getInstance().setCurretVersion(Integer.parseInt(value.getString("cver", "0")));
					DataStore.getInstance().setForceVersion(Integer.parseInt(value.getString("fver", "0")));
					if (CasinoStore.getInstance().crc == casino.getCRCCode())
						buy = true;
					else
						showVideo = true;
				}
			});
		} else if (CasinoStore.getInstance().crc == casino.getCRCCode())
			buy = true;
		else
			showVideo = true;
	}

	/**
	 * Touches and back are ignored while the wheel turns.
	 */
	public void handleTouch(Vector3 v) {
		if (spinning)
			return;
		if (!bg.getBoundingRectangle().contains(v.x, v.y))
			cancel();
		else if (spinButton.contains(v))
			spinButton.setClicked();
	}

	public void handleExit() {
		if (!spinning)
			cancel();
	}

	@Override
	public void onSpinPurchased() {
		DataStore.getInstance().increaseSpins();
	}

	@Override
	public void onChipsPurchased(long amount) {
	}
}
