/*
 * Shows another seated player's profile as a popup: their avatar moves from the seat position into
 * the popup's frame while growing, and the popup then shows name, level bar and three stat rows
 * (win percentage, win streak, highest hand). All values are passed to the constructor and stored
 * before setSprite, which lays out the sprites, derives the level text and starts the tween.
 * render draws only the moving picture until its scale equals the 1.65 target, then the
 * background, picture and details. A touch outside the background closes the popup, and setPane
 * adds no scroll pane.
 */
package com.drarato.poker.popups;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MFont;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.SpriteAccessor;
import com.drarato.poker.games.GameView;

public class ProfilePop extends MyDialogBox {

    private Sprite frame, bg, line, line1, lvlBar, lvlFill, pic;
    private BitmapFont tinyFont, smallFont, bigFont, midFont;
    private final Sprite avatar;
    private final double points;
    private final String name, winPercentage;
    /**
     * highestHand is a hand type from 0 (royal flush) to 9 (high card), and seatNo indexes
     * GameView.avaPos for the animation's start point.
     */
    private final int highestHand, winStreak, seatNo;
    /**
     * Set by getLvlWidth during setSprite and drawn by drawPop.
     */
    private String level;

    public ProfilePop(Stage stage, Skin skin, DialogCloseInterface dialogBox, double points, Sprite avatar, String name, int highestHand,
                      int winStreak, String winPercentage, int seatNo) {
        super(stage, skin, dialogBox);
        this.points = points;
        this.avatar = avatar;
        this.name = name;
        this.highestHand = highestHand;
        this.winStreak = winStreak;
        this.winPercentage = winPercentage;
        this.seatNo = seatNo;
        setSprite();
        setFonts();
    }

    private void setFonts() {
        bigFont = setFont(35, Color.WHITE);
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

        bg = ta.createSprite("pop");
        bg.setSize(bg.getWidth() * 0.9f, bg.getHeight() * 0.9f);
        bg.setPosition(400 - bg.getWidth() / 2f, 240 - bg.getHeight() / 2f);

        if (avatar != null) {
            pic = new Sprite(avatar);
            // Starts as a 72 × 72 picture centred on the seat's avatar position.
            pic.setBounds(GameView.avaPos[seatNo].x - 36, GameView.avaPos[seatNo].y - 36, 72, 72);
        }

        frame = ta.createSprite("frame");
        frame.setColor(Color.GOLD);
        frame.setBounds(bg.getX() + 89.5f, bg.getY() + bg.getHeight() - 102.5f, 72, 72);
        // Scaled by 1.8 to enclose the picture, which grows to 1.65 times its size.
        frame.setScale(1.8f);

        lvlBar = ta.createSprite("button");
        lvlBar.setBounds(340, 290, 250, 20);

        lvlFill = ta.createSprite("button");

        // getLvlWidth also sets the level field, so it must run before anything draws.
        lvlFill.setSize(getLvlWidth(), 14);
        lvlFill.setPosition(lvlBar.getX(), lvlBar.getY() + 3);
        lvlFill.setColor(Color.RED);

        line = ta.createSprite("button");
        // The divider spans the background less 15 px on each side.
        line.setBounds(bg.getX() + 15, 240, bg.getWidth()-30, 5);
        line.setColor(Color.BLACK);

        line1 = ta.createSprite("button");
        line1.setSize(bg.getWidth()-30, 40);
        line1.setColor(new Color(0, 0, 0, 0.25f));

        startAnimation();
    }

    /**
     * For example, 16 points gives level 2 and the label "Lvl 3"; pre is 10 and next is 22.5, so
     * the width is (6 / 12.5) × 250 = 120.
     */
    private float getLvlWidth() {
        int level = getLevel(points);
        this.level = "Lvl " + (level + 1);
        double pre = getPointsForPreviousLevel(level);
        double next = getPointsForNextLevel(points);

        return (float) (((points - pre) / (next - pre)) * 250);
    }

    @Override
    public void setPane() {

    }

    /**
     * Both tweens run together for 0.5 s on the shared tween manager, moving the picture into the
     * frame and scaling it to 1.65.
     */
    private void startAnimation() {
        Timeline.createParallel().push(Tween.to(pic, SpriteAccessor.POSITION, 0.5f)
                .target(bg.getX() + 74, bg.getY() + bg.getHeight() - 115))
                .push(Tween.to(pic, SpriteAccessor.SCALE, 0.5f)
                        .target(1.65f, 1.65f)).start(CasinoStore.getInstance().getTweenManager());
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();

        if (pic != null) {
            // Until the scale reaches the tween's 1.65 target, only the moving picture is drawn,
            // with no background.
            if (pic.getScaleX() == 1.65f) {
                bg.draw(batch);
            }

            pic.draw(batch);

            if (pic.getScaleX() == 1.65f) {
                drawPop(batch);
            }
        } else {
            bg.draw(batch);
            drawPop(batch);
        }

        batch.end();
    }

    private void drawPop(SpriteBatch batch) {
        frame.draw(batch);//frame

        bigFont.draw(batch, name, frame.getX() + frame.getWidth() + 20,
                frame.getY() + frame.getHeight() * 0.9f);//name

        lvlBar.draw(batch);
        lvlFill.draw(batch);

        // Right-aligned to x = 593, just past the level bar's right end at 590.
        smallFont.draw(batch, level, 593 - MFont.getWidth(smallFont, level), 335);

        line.draw(batch);

        // Three rows, 50 px apart, starting 50 px below the divider; text sits at 75% of the 40 px
        // row height, labels on the left and values right-aligned 5 px from the edge.
        for (int i = 0; i < 3; i++) {
            line1.setPosition(line.getX(), line.getY() - 50 - i*50);
            line1.draw(batch);

            midFont.draw(batch, getLabel(i),
                    line1.getX()+5,
                    line1.getY() + line1.getHeight() * 0.75f);

            midFont.draw(batch, getAnswer(i),
                    line1.getX() + line1.getWidth() - 5 - MFont.getWidth(midFont, getAnswer(i)),
                    line1.getY() + line1.getHeight() * 0.75f);
        }

    }

    private String getAnswer(int index) {
        switch (index) {
            case 0:
                return winPercentage+"%";

            case 1:
                return winStreak + "";

            case 2:
                return getHandName(highestHand);
        }
        return null;
    }

    /**
     * Touches inside the background are ignored; any touch outside closes the popup.
     */
    public void handleTouch(float x, float y) {
        if (!bg.getBoundingRectangle().contains(x, y)) {
            cancel();
        }
    }

    /**
     * Unknown hand types give an empty string.
     */
    private String getHandName(int handType) {
        switch (handType) {
            case 0:
                return "ROYAL FLUSH";
            case 1:
                return "STRAIGHT FLUSH";
            case 2:
                return "FOUR OF A KIND";
            case 3:
                return "FULL HOUSE";
            case 4:
                return "FLUSH";
            case 5:
                return "STRAIGHT";
            case 6:
                return "THREE OF A KIND";
            case 7:
                return "TWO PAIRS";
            case 8:
                return "PAIR";
            case 9:
                return "HIGH CARD";
        }
        return "";
    }

    private String getLabel(int index) {
        switch (index) {
            case 0:
                return "Winning Percentage";

            case 1:
                return "Win Streak";

            case 2:
                return "Highest Hand";
        }
        return null;
    }

    /**
     * Static, so other classes in the package can get a level without an instance; thresholds
     * start at 10 and grow by 1.5, e.g. 12 points gives 1 and 15 gives 2.
     */
    static int getLevel(double points) {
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
     * Returns the first threshold above the points, e.g. 12 → 15; past all 130 it returns 10 ×
     * 1.5^130.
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
     * Returns 0 for levels 0 and 1, and 10 × 1.5^(level − 2) otherwise: 10 for level 2 and 15 for
     * level 3.
     */
    private double getPointsForPreviousLevel(int level) {
        if (level == 0 || level == 1) {
            return 0;
        }

        int c = 1;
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
}
