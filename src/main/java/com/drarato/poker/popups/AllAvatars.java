package com.drarato.poker.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DataStore;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.screens.GameChooser;
import com.drarato.poker.screens.GameScreen;

import java.util.Vector;

/**
 * The avatar picker opened from Profile: every avatar of getAllAvatar in a 7 x 3 grid. A free or
 * bought avatar is taken with one tap; any other is first marked and then bought with chips.
 */
public class AllAvatars extends MyDialogBox {

	/** The first avatars are free; each of the others costs PRICE chips once. */
	private static final int FREE_AVATARS = 6;
	private static final long PRICE = 25000;

	private final GameChooser mainPop;
	private Sprite bg, mark;
	private MyButton[] avatars;
	private MyButton buyButton;
	private BitmapFont titleFont, font, priceFont;
	private String price;
	/** The priced avatar marked for buying, -1 when none. */
	private int chosen = -1;
	private boolean notEnoughChips;

	public AllAvatars(Stage stage, Skin skin, DialogCloseInterface dci, GameScreen gameScreen, GameChooser screen) {
		super(stage, skin, dci);
		this.mainPop = screen;
		price = screen.getInKorMorB(PRICE).toString();
		setSprite();
		setFonts();
	}

	private void setFonts() {
		titleFont = setFont(40, Color.GOLD);
		font = setFont(28, Color.WHITE);
		priceFont = setFont(20, Color.GOLD);
	}

	@Override
	public void disposeFonts() {
		titleFont.dispose();
		font.dispose();
		priceFont.dispose();
		buyButton.dispose();
	}

	@Override
	public void setPane() {
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		// Kept below the tab header, which covers the top 40 units.
		bg.setSize(740, 420);
		bg.setPosition(400 - bg.getWidth() / 2, 220 - bg.getHeight() / 2);

		mark = atlas.createSprite("button");
		mark.setSize(88, 88);

		Vector<Sprite> all = CasinoStore.getInstance().getAllAvatar(null);
		avatars = new MyButton[all.size()];
		for (int i = 0; i < avatars.length; i++) {
			avatars[i] = new MyButton(all.get(i), null, "", false, true, false, null, null);
			avatars[i].setSize(76, 76);
			// Seven to a row, 100 apart, and rows 100 apart from the top.
			avatars[i].setPosition(400 + (i % 7 - 3) * 100 - 38, 305 - (i / 7) * 100);
		}

		buyButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		buyButton.setText("  BUY  ", setFont(30, Color.GOLD));
		buyButton.setSizeAccToText();
		buyButton.setPosition(640 - buyButton.getWidth() / 2, 15);
	}

	private boolean isBought(int index) {
		return index < FREE_AVATARS || DataStore.getInstance().getBoughtAvatars().contains("," + index + ",");
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		titleFont.draw(batch, "CHOOSE YOUR AVATAR", bg.getX(), bg.getY() + bg.getHeight() - 8, bg.getWidth(), Align.center, false);
		for (int i = 0; i < avatars.length; i++) {
			// Gold marks the avatar in use, green the one about to be bought.
			if (i == DataStore.getInstance().getSelectedAvatar() || i == chosen) {
				mark.setColor(i == chosen ? Color.GREEN : Color.GOLD);
				mark.setPosition(avatars[i].getX() - 6, avatars[i].getY() - 6);
				mark.draw(batch);
			}
			avatars[i].getSprite().draw(batch);
			if (!isBought(i))
				priceFont.draw(batch, price, avatars[i].getX(), avatars[i].getY() - 4, 76, Align.center, false);
		}
		if (chosen != -1) {
			font.draw(batch, notEnoughChips ? "NOT ENOUGH CHIPS TO BUY THIS AVATAR" : "BUY THIS AVATAR FOR " + price + " CHIPS?",
					60, 62, 480, Align.center, true);
			buyButton.draw(batch);
		} else
			font.draw(batch, "TAP AN AVATAR TO USE IT", 60, 55, 680, Align.center, true);
		batch.end();

		handleClicks();
	}

	private void handleClicks() {
		for (int i = 0; i < avatars.length; i++) {
			if (avatars[i].isClicked()) {
				if (isBought(i)) {
					DataStore.getInstance().setSelectedAvatar(i);
					cancel();
					return;
				}
				chosen = i;
				notEnoughChips = false;
			}
		}
		if (buyButton.isClicked())
			buy();
	}

	/**
	 * Buys the marked avatar if the balance covers the price, and puts it in use.
	 */
	private void buy() {
		boolean online = CasinoStore.getInstance().online;
		if (DataStore.getInstance().getAmount(online) < PRICE) {
			notEnoughChips = true;
			return;
		}
		mainPop.updateBalance(-PRICE);
		DataStore.getInstance().addAvatars(chosen);
		DataStore.getInstance().setSelectedAvatar(chosen);
		// The profile shows the balance it formatted last, so it is given the new one.
		mainPop.profile.getInKorMorB(DataStore.getInstance().getAmount(online));
		cancel();
	}

	/**
	 * A touch outside the panel closes the picker; BUY is only there while an avatar is marked.
	 */
	public void handleTouch(Vector3 v) {
		if (!bg.getBoundingRectangle().contains(v.x, v.y)) {
			cancel();
			return;
		}
		if (chosen != -1 && buyButton.contains(v)) {
			buyButton.setClicked();
			return;
		}
		for (int i = 0; i < avatars.length; i++) {
			if (avatars[i].contains(v)) {
				avatars[i].setClicked();
				return;
			}
		}
	}
}
