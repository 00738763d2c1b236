/*
 * A reward notice with two buttons, driven in two steps: handleTouch sets a button's click flag,
 * and the following render acts on it through handleClicks. The chip total is not stored here but
 * worked out from friendsInvited each time the text is drawn. A tap outside the scaled background
 * closes the notice.
 */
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
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;

/**
 * Shows the chips got for the invitations just sent; FreeChips has already credited them.
 * INVITE MORE asks FreeChips to invite again.
 */
public class InviteRewardPop extends MyDialogBox {
	private Sprite bg;
	private BitmapFont font;
	private MyButton inviteMore, okButton;
	private final FreeChips freeChips;
	/**
	 * Number of friends in the invitation just sent; it sets both the wording and the chip total
	 * shown.
	 */
	private final int friendsInvited;

	public InviteRewardPop(Stage stage, Skin skin, DialogCloseInterface dci, FreeChips freeChips, int friendsInvited) {
		super(stage, skin, dci);
		this.freeChips = freeChips;
		this.friendsInvited = friendsInvited;
		setSprite();
		setFonts();
	}

	private void setFonts() {
		font = setFont(35, Color.WHITE);
	}

	@Override
	public void disposeFonts() {
		font.dispose();
		inviteMore.dispose();
		okButton.dispose();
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

		inviteMore = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		inviteMore.setText("INVITE MORE", setFont(30, Color.GOLD));
		inviteMore.setSizeAccToText();
		inviteMore.setPosition(275 - inviteMore.getWidth() / 2, 100);

		okButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		okButton.setText("    OK    ", setFont(30, Color.GOLD));
		okButton.setSizeAccToText();
		okButton.setPosition(525 - okButton.getWidth() / 2, 100);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		// The total is 500 per friend in int arithmetic, so 3 friends reads "YOU INVITED 3 FRIENDS
		// AND GOT 1500 CHIPS", and exactly 1 gives the singular FRIEND. The text wraps inside 85%
		// of the panel width, starting 7.5% in.
		font.draw(batch, "CONGRATULATIONS! YOU INVITED " + friendsInvited + (friendsInvited == 1 ? " FRIEND" : " FRIENDS")
				+ " AND GOT " + friendsInvited * 500 + " CHIPS. INVITE MORE FRIENDS TO GET 500 CHIPS FOR EACH ONE.",
				bg.getX() + bg.getWidth() * 0.075f, bg.getY() + bg.getHeight() * 0.825f, bg.getWidth() * 0.85f, Align.center, true);
		inviteMore.draw(batch);
		okButton.draw(batch);
		batch.end();

		handleClicks();
	}

	private void handleClicks() {
		// INVITE MORE calls FreeChips before the cancel, while OK only closes the panel.
		if (inviteMore.isClicked()) {
			freeChips.inviteAgain();
			cancel();
		} else if (okButton.isClicked()) cancel();
	}

	public void handleTouch(Vector3 pos) {
		// The else-if chain marks at most one button per touch, and a tap inside the panel but off
		// both buttons does nothing.
		if (!bg.getBoundingRectangle().contains(pos.x, pos.y)) cancel();
		else if (inviteMore.contains(pos)) inviteMore.setClicked();
		else if (okButton.contains(pos)) okButton.setClicked();
	}
}
