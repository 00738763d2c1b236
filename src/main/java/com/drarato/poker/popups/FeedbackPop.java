/*
 * Shows a wrapped message over two buttons: the first runs act() and then closes the popup, LATER
 * only closes it, and a touch outside closes it too. The public constructor fills in the feedback
 * message and the SEND label, while the protected one takes any message and label, so a subclass
 * can change both and override act(). handleTouch only flags a button, and render acts on it after
 * drawing.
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
import com.drarato.poker.screens.GameChooser;

/**
 * Asks a player who does not like the game what to improve; SEND opens the feedback flow.
 * ReviewPop asks the same way with its own text and action.
 */
public class FeedbackPop extends MyDialogBox {
	private Sprite bg;
	private BitmapFont font;
	private MyButton sendButton, laterButton;
	private final String message, label;
	/**
	 * Protected so that a subclass's act() can call the lobby screen.
	 */
	protected final GameChooser screen;

	public FeedbackPop(Stage stage, Skin skin, DialogCloseInterface dci, GameChooser screen) {
		this(stage, skin, dci, screen, "SORRY TO HEAR THAT! PLEASE SEND US YOUR FEEDBACK SO WE CAN MAKE THE GAME BETTER.", "  SEND  ");
	}

	protected FeedbackPop(Stage stage, Skin skin, DialogCloseInterface dci, GameChooser screen, String message, String label) {
		super(stage, skin, dci);
		this.screen = screen;
		this.message = message;
		// message and label must be set before setSprite, which reads label for the first button's
		// text.
		this.label = label;
		setSprite();
		setFonts();
	}

	/** What the first button does. */
	protected void act() {
		screen.takeFeedback();
	}

	private void setFonts() {
		font = setFont(35, Color.WHITE);
	}

	@Override
	public void disposeFonts() {
		font.dispose();
		sendButton.dispose();
		laterButton.dispose();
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

		sendButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		// The first button is sized to its label, padding spaces included, and LATER copies that
		// size, so a longer label widens both buttons.
		sendButton.setText(label, setFont(30, Color.GOLD));
		sendButton.setSizeAccToText();
		sendButton.setPosition(275 - sendButton.getWidth() / 2, 100);

		laterButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		laterButton.setSize(sendButton.getWidth(), sendButton.getHeight());
		laterButton.setText("LATER", setFont(30, Color.GOLD));
		laterButton.setPosition(525 - laterButton.getWidth() / 2, 100);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		// The message wraps in a box 85% of the panel wide and 7.5% in from its left edge, with
		// its top line at 80% of the height.
		font.draw(batch, message, bg.getX() + bg.getWidth() * 0.075f,
				bg.getY() + bg.getHeight() * 0.8f, bg.getWidth() * 0.85f, Align.center, true);
		sendButton.draw(batch);
		laterButton.draw(batch);
		batch.end();

		handleClicks();
	}

	private void handleClicks() {
		if (sendButton.isClicked()) {
			// act() runs before cancel(), on the frame after the touch that flagged the button.
			act();
			cancel();
		} else if (laterButton.isClicked()) {
			cancel();
		}
	}

	public void handleTouch(Vector3 pos) {
		if (!bg.getBoundingRectangle().contains(pos.x, pos.y)) cancel();
		else if (sendButton.contains(pos)) sendButton.setClicked();
		else if (laterButton.contains(pos)) laterButton.setClicked();
	}
}
