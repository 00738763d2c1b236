package com.drarato.poker.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.Poker;
import com.drarato.poker.games.PlayerRanking;

/**
 * Top players: a scrolling list of the lobby's ranking rows, in the order given (best win %
 * first). Each row shows the place, avatar, name, win % and the level from the points.
 */
public class RankingPop extends MyDialogBox {

	private Sprite bg, line;
	private BitmapFont bigFont, font;
	private final PlayerRanking[] ranking;

	public RankingPop(Stage stage, Skin skin, DialogCloseInterface dci, PlayerRanking[] ranking, Poker casino) {
		super(stage, skin, dci);
		this.ranking = ranking;
		// Online avatars come from the server's picture links and arrive later; offline rows use
		// the bots' own avatars.
		for (int i = 0; i < ranking.length; i++) {
			if (ranking[i].online) ranking[i].setAvatar(casino);
		}
		// Fonts and sprites must exist before setPane: rows are sized from line and drawn with
		// the fonts.
		setFonts();
		setSprite();
		setPane();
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
	}

	@Override
	public void setPane() {
		Table table = new Table();
		pane = new ScrollPane(table);
		for (int i = 0; i < ranking.length; i++) {
			table.add(new RankingImage(i)).size(line.getWidth(), line.getHeight()).padTop(5);
			table.row();
		}
		// The list fills the panel under the title.
		pane.setBounds(bg.getX() + 20, bg.getY() + 15, bg.getWidth() - 40, bg.getHeight() - 85);
		addPane();
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		bigFont.draw(batch, "TOP PLAYERS", bg.getX(), bg.getY() + bg.getHeight() - 20, bg.getWidth(), Align.center, false);
		batch.end();
		stage.act(delta);
		stage.draw();
	}

	/**
	 * A touch outside the panel closes it; scrolling inside is left to the stage.
	 */
	public void handleTouch(float x, float y) {
		if (!bg.getBoundingRectangle().contains(x, y)) cancel();
	}

	/**
	 * One row: place, avatar, name, win % and level.
	 */
	class RankingImage extends Image {
		private final PlayerRanking row;
		private final String place, level;

		RankingImage(int index) {
			row = ranking[index];
			place = (index + 1) + ".";
			level = "Lvl " + (ProfilePop.getLevel(row.points) + 1);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// line is shared by every row, so it is moved to this row before each draw.
			line.setPosition(getX(), getY());
			line.draw(batch);
			float textY = getY() + getHeight() / 2 + MFont.getHeight(font, row.name) / 2;
			font.draw(batch, place, getX() + 10, textY);
			Sprite avatar = row.online ? row.avatar : CasinoStore.getInstance().getAllAvatar(null).get(row.index);
			if (avatar != null) batch.draw(avatar, getX() + 60, getY() + 5, getHeight() - 10, getHeight() - 10);
			font.draw(batch, row.name, getX() + 140, textY);
			font.setColor(Color.GOLD);
			font.draw(batch, "Win " + row.winPer + "%", getX() + getWidth() * 0.55f, textY);
			font.draw(batch, level, getX() + getWidth() - 10 - MFont.getWidth(font, level), textY);
			font.setColor(Color.WHITE);
		}
	}
}
