package com.drarato.poker.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MFont;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.OnlinePlayers;
import com.drarato.poker.Poker;
import com.drarato.poker.interfaces.FriendsListener;
import com.drarato.poker.screens.GameChooser;

import java.util.Vector;

/**
 * The player's Facebook friends with their pictures, and an invite button. Without a Facebook
 * sign-in it only says so.
 */
public class FriendsPop extends MyDialogBox {

	private Sprite bg, line;
	private BitmapFont bigFont, font;
	private MyButton invite;
	private final Poker casino;
	private final boolean login;
	/**
	 * Set by the friends request, possibly off the render thread; render() builds the list from
	 * it.
	 */
	private Vector<OnlinePlayers> friends;
	private boolean listSet;

	private FriendsListener friendsListener = new FriendsListener() {
		@Override
		public void setFriends(Vector<OnlinePlayers> friends) {
			FriendsPop.this.friends = friends;
		}
	};

	public FriendsPop(Stage stage, Skin skin, DialogCloseInterface dci, Poker casino, GameChooser screen) {
		super(stage, skin, dci);
		this.casino = casino;
		login = casino.isFacebookLogin();
		setFonts();
		setSprite();
		if (login) casino.getGameFriends(friendsListener);
	}

	private void setFonts() {
		bigFont = setFont(45, Color.GOLD);
		font = setFont(30, Color.WHITE);
	}

	@Override
	public void disposeFonts() {
		bigFont.dispose();
		font.dispose();
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setBounds(50, 10, 700, 420);
		line = atlas.createSprite("button");
		line.setSize(bg.getWidth() - 50, 70);
		line.setColor(0, 0, 0, 0.25f);
		invite = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		invite.setText("INVITE FRIENDS", setFont(30, Color.WHITE));
		invite.setSizeAccToText();
		invite.setPosition(400 - invite.getWidth() / 2, bg.getY() + 15);
	}

	/**
	 * Each friend's picture is asked for once, as the list is built; until it arrives the row
	 * shows the first avatar.
	 */
	@Override
	public void setPane() {
		Table table = new Table();
		pane = new ScrollPane(table);
		for (int i = 0; i < friends.size(); i++) {
			friends.get(i).setImage(casino);
			table.add(new FriendImage(friends.get(i))).size(line.getWidth(), line.getHeight()).padTop(5);
			table.row();
		}
		// Between the title and the invite button.
		pane.setBounds(bg.getX() + 20, invite.getY() + invite.getHeight() + 10, bg.getWidth() - 40,
				bg.getY() + bg.getHeight() - 75 - (invite.getY() + invite.getHeight() + 10));
		addPane();
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		if (!listSet && friends != null) {
			listSet = true;
			setPane();
		}
		batch.begin();
		bg.draw(batch);
		bigFont.draw(batch, "FRIENDS", bg.getX(), bg.getY() + bg.getHeight() - 20, bg.getWidth(), Align.center, false);
		if (!login) {
			font.draw(batch, "Login with Facebook to see your friends here.", bg.getX() + bg.getWidth() * 0.075f,
					bg.getY() + bg.getHeight() * 0.6f, bg.getWidth() * 0.85f, Align.center, true);
		} else {
			if (friends != null && friends.isEmpty()) {
				font.draw(batch, "None of your friends is here yet.", bg.getX() + bg.getWidth() * 0.075f,
						bg.getY() + bg.getHeight() * 0.6f, bg.getWidth() * 0.85f, Align.center, true);
			}
			invite.draw(batch);
		}
		batch.end();
		stage.act(delta);
		stage.draw();
		if (invite.isClicked()) casino.invite(null);
	}

	/**
	 * A touch outside the panel closes it; the list itself scrolls on the stage.
	 */
	public void handleTouch(Vector3 v) {
		if (!bg.getBoundingRectangle().contains(v.x, v.y)) cancel();
		else if (login && invite.contains(v)) invite.setClicked();
	}

	/**
	 * One friend: picture and name.
	 */
	class FriendImage extends Image {
		private final OnlinePlayers friend;

		FriendImage(OnlinePlayers friend) {
			this.friend = friend;
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// line is shared by every row, so it is moved to this row before each draw.
			line.setPosition(getX(), getY());
			line.draw(batch);
			Sprite avatar = friend.avatar != null ? friend.avatar : CasinoStore.getInstance().getAllAvatar(null).get(0);
			batch.draw(avatar, getX() + 10, getY() + 5, getHeight() - 10, getHeight() - 10);
			font.draw(batch, friend.name, getX() + 90, getY() + getHeight() / 2 + MFont.getHeight(font, friend.name) / 2);
		}
	}
}
