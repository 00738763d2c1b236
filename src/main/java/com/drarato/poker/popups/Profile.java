/*
 * Shows the local player's profile dialog: the avatar in a gold frame, an editable name, the chip
 * balance, a level label with a red progress bar, and a scrolling list of thirteen stat rows read
 * from DataStore for the current online or offline mode. The constructor builds sprites first,
 * then fonts, then the scroll pane, because the rows are sized from the line1 strip made in
 * setSprite. handleTouch only marks the frame or edit button as clicked, and render polls them
 * after drawing. While the avatar picker is open it receives touches and back presses; its close
 * callback clears the avatars field, shows the pane again and rebuilds the picture.
 */
package com.drarato.poker.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DataStore;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MFont;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.MyPrint;
import com.drarato.poker.screens.GameChooser;
import com.drarato.poker.screens.GameScreen;

import java.text.DecimalFormat;

public class Profile extends MyDialogBox {

    private final GameChooser mainPop;
    private final GameScreen screen;
    private BitmapFont tinyFont, smallFont, bigFont, midFont;
    /**
     * pic holds the online photo, drawn over profilePic with the same bounds; the frame is drawn
     * over both.
     */
    private Sprite bg, profilePic, line, line1, lvlBar, lvlFill, balance, pic;
    /**
     * Created on first use by getInKorMorB and reused afterwards.
     */
    private DecimalFormat format;
    /**
     * Holds the formatted balance; render reuses it while it is non-empty, and any call to
     * getInKorMorB overwrites it.
     */
    private StringBuilder tempStr = new StringBuilder();

    /**
     * Row labels for the stat list; index i here matches case i in getAnswer.
     */
    private StringBuilder[] achievements = {new StringBuilder("GAMES PLAYED"), new StringBuilder("POKER WON"),
            new StringBuilder("POKER TOTAL EARNING"), new StringBuilder("POKER HIGHEST EARNING"),
            new StringBuilder("POKER LONGEST WIN STREAK"), new StringBuilder("SIT N GO WON"), new StringBuilder("ALL IN WON"),
            new StringBuilder("ROYAL FLUSH"), new StringBuilder("STRAIGHT FLUSH"), new StringBuilder("FOUR OF A KIND"), new StringBuilder("FULL HOUSE"),
            new StringBuilder("FLUSH"),new StringBuilder("STRAIGHT")};

    private MyButton picFrame, editButton;
    /**
     * Cached level label, built once by getLevel(), so it stays fixed for the life of this dialog.
     */
    private String level;
    /**
     * Non-null only while the avatar picker is open; render, handleTouch and onBackPress all
     * branch on it.
     */
    private AllAvatars avatars;

    public Profile(Stage stage, Skin skin, DialogCloseInterface dci, GameScreen screen, GameChooser mainPop) {
        super(stage, skin, dci);
        this.mainPop = mainPop;
        this.screen=screen;
        // setSprite must run before setPane, which sizes each row from line1.
        setSprite();
        setFonts();
        setPane();
    }

    private void setFonts() {
        bigFont = setFont(75, Color.WHITE);
        midFont = setFont(35, Color.WHITE);
        smallFont = setFont(25, Color.GOLD);
        tinyFont = setFont(20, Color.GOLD);
    }

    @Override
    public void disposeFonts() {
        bigFont.dispose();
        midFont.dispose();
        smallFont.dispose();
        tinyFont.dispose();
    }

    @Override
    public void setSprite() {
        TextureAtlas ta = MyAssetManager.getInstance().getGraphics();
        bg = ta.createSprite("sbg");

        picFrame = new MyButton(ta.createSprite("frame"), null, "", true, false, false, null, null);
        picFrame.setSize(picFrame.getWidth() * 0.9f, picFrame.getHeight() * 0.9f);
        picFrame.setPosition(55, 455 - picFrame.getHeight() * 1.24f);
        picFrame.setColor(Color.GOLD);


        // The picture is inset 3% on each side of the frame: x = frameX + w/2 − 0.47w = frameX +
        // 0.03w, with 94% of the frame's size.
        profilePic = new Sprite(CasinoStore.getInstance().getAllAvatar(ta).get(DataStore.getInstance().getSelectedAvatar()));
        profilePic.setBounds(picFrame.getX() + picFrame.getWidth() / 2f - picFrame.getWidth() * 0.47f
                , picFrame.getY() + picFrame.getHeight() / 2f - picFrame.getHeight() * 0.47f,
                picFrame.getWidth() * 0.94f, picFrame.getHeight() * 0.94f);

        line = ta.createSprite("button");
        line.setBounds(50, 275, 700, 5);
        line.setColor(Color.BLACK);

        line1 = ta.createSprite("button");
        line1.setBounds(50, 220, 700, 50);
        line1.setColor(new Color(0, 0, 0, 0.25f));

        lvlBar = ta.createSprite("button");
        lvlBar.setBounds(217, 290, 250, 20);

        lvlFill = ta.createSprite("button");
        // The fill starts at the bar's left edge, 3 px above its bottom, and is 6 px shorter than
        // the 20 px bar, so the grey bar shows around it.
        lvlFill.setSize(getLvlWidth(), 14);
        lvlFill.setPosition(lvlBar.getX(), lvlBar.getY() + 3);
        lvlFill.setColor(Color.RED);

        balance = ta.createSprite("chipsBar");
        balance.setPosition(625, 325);

        editButton = new MyButton(ta.createSprite("edit"), null, "", false, true, false, null, null);
        editButton.setSize(editButton.getWidth() * 0.9f, editButton.getHeight() * 0.9f);

    }

    /**
     * Width of the red fill in pixels, scaled to the 250 px level bar. For example, 12 points is
     * level 1, previous 10 and next 15, so the width is 2/5 × 250 = 100.
     */
    private float getLvlWidth() {
        // The level's starting threshold and the next threshold are both derived from the same
        // stored points, so the fraction below stays between 0 and 1 for levels up to 130.
        double preLevel = getPointsForPreviousLevel(getLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online)));
        double nextLevel = getPointsForNextLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online));
        double points = DataStore.getInstance().getPoints(CasinoStore.getInstance().online) - preLevel;
        nextLevel -= preLevel;
        MyPrint.print("Points=" + points + ", total=" + nextLevel);
        return (float) ((points / nextLevel) * 250);
    }

    @Override
    public void setPane() {
        Table table = new Table();

        pane = new ScrollPane(table);

        for (int i = 0; i < achievements.length; i++) {
            AchivementImage image = new AchivementImage(i);
            // Each row is a 700 × 50 cell with 5 px above it; the same line1 sprite is
            // repositioned and drawn for every row.
            table.add(image).size(line1.getWidth(), line1.getHeight()).padTop(5);
            table.row();
        }

        // The pane fills the area below the black line at y = 275, so rows scroll under the
        // header.
        pane.setBounds(25, 0, 750, 275);

        addPane();
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();

        bg.draw(batch);

        profilePic.draw(batch);

        // The online photo may arrive after the dialog opens, so it is checked every frame and
        // wrapped in a sprite only once.
        if (pic == null && CasinoStore.getInstance().online && CasinoStore.getInstance().onlinePic != null) {
            pic = new Sprite(CasinoStore.getInstance().onlinePic);
            pic.setBounds(profilePic.getX(), profilePic.getY(), profilePic.getWidth(), profilePic.getHeight());
        }

        if (pic != null) {
            pic.draw(batch);
        }

        picFrame.getSprite().draw(batch);//frame

        bigFont.draw(batch, DataStore.getInstance().getName(CasinoStore.getInstance().online),
                picFrame.getX() + picFrame.getWidth() + 20, picFrame.getY() + picFrame.getHeight() * 0.9f);//name

        // Repositioned every frame from the current name's width, so the button follows the name
        // after it is edited.
        editButton.setPosition(picFrame.getX() + picFrame.getWidth() + 40 + MFont.getWidth(bigFont, DataStore.getInstance().getName(CasinoStore.getInstance().online)),
                picFrame.getY() + picFrame.getHeight() * 0.9f - editButton.getHeight());
        editButton.getSprite().draw(batch);

        balance.draw(batch);//balance

        // The balance is centred on the chips bar; getBalance formats it only while tempStr is
        // empty.
        tinyFont.draw(batch, getBalance(), balance.getX() + balance.getWidth() / 2f - MFont.getWidth(tinyFont, getBalance()) / 2f, balance.getY() + 27);

        // Right-aligned to x = 470, just past the level bar's right end at 467.
        smallFont.draw(batch, getLevel(), 470 - MFont.getWidth(smallFont, getLevel()), 335);

        line.draw(batch);
        lvlBar.draw(batch);
        lvlFill.draw(batch);

        // The batch is ended before the stage draws, so the header is flushed beneath the scroll
        // pane's rows.
        batch.end();

        stage.act(delta);
        stage.draw();

        // The picker is drawn after the stage, so it covers the profile and its list.
        if (avatars != null) {
            avatars.render(delta, batch);
        }

        // Clicks are handled after drawing; the frame wins if both buttons were marked.
        handleClicks();
    }

    private void handleClicks() {
        if (picFrame.isClicked()) {
            openAvatars();
        } else if (editButton.isClicked()) {
            getName();
        }
    }

    /**
     * Opens the platform text prompt prefilled with the current name; cancelling changes nothing.
     */
    private void getName() {
        // Empty input is ignored. Names over 10 characters are first cut at the first space, then
        // cut to 10, e.g. "ABCDEFGHIJKL M" becomes "ABCDEFGHIJ"; a leading space is not a cut, so
        // the name never becomes empty. Names of 10 or fewer characters keep their spaces.
        Gdx.input.getTextInput(new Input.TextInputListener() {

            @Override
            public void input(String text) {
                if (text.length() > 0) {
                    if (text.length() > 10) {
                        if (text.indexOf(" ") > 0) {
                            text = text.substring(0, text.indexOf(" "));
                        }
                        if (text.length() > 10) {
                            text = text.substring(0, 10);
                        }
                    }
                    // If the current name is still the guest name, the guest name is renamed too,
                    // so the two stay equal.
                    if (DataStore.getInstance().getName(CasinoStore.getInstance().online).equals(DataStore.getInstance().getGuestName())) {
                        DataStore.getInstance().setGuestName(text);
                    }
                    DataStore.getInstance().setName(CasinoStore.getInstance().online, text);
                }
            }

            @Override
            public void canceled() {

            }
        }, "Enter Name", DataStore.getInstance().getName(CasinoStore.getInstance().online), "");
    }

    /**
     * Only one picker is created at a time; the pane is hidden so the stage does not draw rows
     * over it.
     */
    private void openAvatars() {
        if (avatars == null) {
            avatars = new AllAvatars(stage, null, new DialogCloseInterface() {

                @Override
                public void makeItNull() {
                    avatars = null;
                    pane.setVisible(true);
                    // Recreates the picture from the currently selected avatar, placed with the
                    // same 94% inset as in setSprite.
                    if (!profilePic.equals(CasinoStore.getInstance().getAllAvatar(null).get(DataStore.getInstance().getSelectedAvatar()))) {
                        profilePic = new Sprite(CasinoStore.getInstance().getAllAvatar(null).get(DataStore.getInstance().getSelectedAvatar()));
                        profilePic.setBounds(picFrame.getX() + picFrame.getWidth() / 2f - picFrame.getWidth() * 0.47f
                                , picFrame.getY() + picFrame.getHeight() / 2f - picFrame.getHeight() * 0.47f,
                                picFrame.getWidth() * 0.94f, picFrame.getHeight() * 0.94f);
                    }
                }
            }, screen, mainPop);
            pane.setVisible(false);
        }
    }

    /**
     * Displayed levels start at 1: 0 points gives level 0 and the label "Lvl 1"; 12 points gives
     * "Lvl 2".
     */
    private String getLevel() {
        if (level == null) {
            level = "Lvl " + (getLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online)) + 1);
        }
        return level;
    }

    private StringBuilder getBalance() {
        return tempStr.length() == 0 ? getInKorMorB(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)) : tempStr;
    }

    /**
     * Abbreviates chip counts with one optional decimal, e.g. 1,234,567 → 1.234567 → "1.2M", 1500
     * → "1.5K", 1,000,000,000 → "1B" and 999 → "999".
     */
    public StringBuilder getInKorMorB(long value) {
        // Clears the shared builder first, so the result replaces any earlier text.
        tempStr.delete(0, tempStr.length());
        if (format == null) {
            format = new DecimalFormat("#.#");
        }
        if (value >= 1000000000) {
            tempStr.append( format.format(value / 1000000000f) + "B");
        } else if (value >= 1000000) {
            tempStr.append( format.format(value / 1000000f) + "M");
        } else if (value >= 1000) {
            tempStr.append( format.format(value / 1000f) + "K");
        } else {
            tempStr.append(value);
        }
        return tempStr;
    }

    /**
     * Returns the stat for one list row as text, read for the current online or offline mode.
     */
    public String getAnswer(int index) {
        switch (index) {
            case 0:
                return "" + DataStore.getInstance().getPokerPlayed(CasinoStore.getInstance().online);

            case 1:
                return "" + DataStore.getInstance().getPokerWon(CasinoStore.getInstance().online);

            case 2:
                return "" + DataStore.getInstance().getPokerEarning(CasinoStore.getInstance().online);

            case 3:
                return "" + DataStore.getInstance().getPokerHighestEarning(CasinoStore.getInstance().online);

            case 4:
                return "" + DataStore.getInstance().getPokerLongestStreak(CasinoStore.getInstance().online);

            case 5:
                return "" + DataStore.getInstance().getSitNGoWon(CasinoStore.getInstance().online);

            case 6:
                return "" + DataStore.getInstance().getAllinWon(CasinoStore.getInstance().online);

            case 7:
                return "" + DataStore.getInstance().getRoyalFlush(CasinoStore.getInstance().online);

            case 8:
                return "" + DataStore.getInstance().getStraightFlush(CasinoStore.getInstance().online);

            case 9:
                return "" + DataStore.getInstance().getFourOfAKind(CasinoStore.getInstance().online);

            case 10:
                return "" + DataStore.getInstance().getFullHouse(CasinoStore.getInstance().online);

            case 11:
                return "" + DataStore.getInstance().getFlush(CasinoStore.getInstance().online);

            case 12:
                return "" + DataStore.getInstance().getStraight(CasinoStore.getInstance().online);
        }
        // Indices outside 0–12 give null.
        return null;
    }

    /**
     * While the picker is open, every touch goes to it and none reach this dialog's buttons.
     */
    public void handleTouch(Vector3 v) {
        if (avatars != null) {
            avatars.handleTouch(v);
            return;
        }

        if (picFrame.contains(v)) {
            picFrame.setClicked();
        } else if (editButton.contains(v)) {
            editButton.setClicked();
        }
    }

    /**
     * Back closes the avatar picker first; only with no picker open does it close the profile.
     */
    public void onBackPress() {
        if (avatars != null) {
            avatars.cancel();
        } else {
            cancel();
        }
    }

    /**
     * Counts the thresholds 10, 15, 22.5, … (each 1.5 times the last) that are at or below the
     * points, up to 130. For example, 10 points gives 1, since 10 > 10 is false and 15 > 10 is
     * true.
     */
    private int getLevel(double points) {
        double xp = 10;
        for (int i = 1; i <= 130; i++) {
            if (xp > points) {
                return i - 1;
            }
            xp *= 1.5;
        }
        return 130;
    }

    /**
     * Returns the first threshold above the points, e.g. 12 → 15 and 0 → 10; past all 130 it
     * returns 10 × 1.5^130.
     */
    private double getPointsForNextLevel(double points) {
        double xp = 10;
        for (int i = 1; i <= 130; i++) {
            if (xp > points) {
                return xp;
            }
            xp *= 1.5;
        }
        return xp;
    }

    /**
     * The threshold that starts the level: level 0 gives 0, level 1 gives 10 and level 2 gives 15.
     * Each further level multiplies by 1.5.
     */
    private double getPointsForPreviousLevel(int level) {
        if (level == 0) {
            return 0;
        }

        int c = 0;
        double xp = 10;
        while (c <= 130) {
            c++;
            if (c == level) {
                return xp;
            }
            xp *= 1.5;
        }
        return xp;
    }

    /**
     * A row of the stat list with no drawable of its own; its draw paints the shared strip, the
     * label on the left and the value right-aligned 10 px from the right edge.
     */
    public class AchivementImage extends Image {
        private String answer;
        private int index;

        public AchivementImage(int index) {
            this.index = index;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            line1.setPosition(getX(), getY());
            line1.draw(batch);

            midFont.draw(batch, achievements[index], getX() + 10, getY() + 36);// name

            // midFont is shared by labels and values, so it turns gold only for the value and goes
            // back to white for the next row's label.
            midFont.setColor(Color.GOLD);

            // The value is read once, on the row's first draw, and cached.
            if (answer == null) {
                answer = getAnswer(index);
            }
            midFont.draw(batch, answer, getX() + getWidth() - MFont.getWidth(midFont, answer) - 10, getY() + 36);
            midFont.setColor(Color.WHITE);
        }
    }
}
