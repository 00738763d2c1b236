/*
 * Shows a popup after a rewarded video that either offers another video through yes and no buttons
 * or says no more videos are available, depending on the listener. handleTouch maps a touch to a
 * button click or to closing the popup, and render draws the popup and then acts on any clicked
 * button. Choosing yes asks the listener to start a video and then closes the popup.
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
import com.drarato.poker.interfaces.VideoListener;

public class VideoRewardPop extends MyDialogBox{
    private Sprite bg;
    private BitmapFont font;
    private MyButton yesButton;
    private MyButton noButton;

    /**
     * Decides both which message is drawn and whether the buttons exist for touches, and receives
     * the request to start another video.
     */
    private final VideoListener screen;

    public VideoRewardPop(Stage s, Skin sk, DialogCloseInterface dci, VideoListener screen){
        super(s, sk, dci);
        this.screen = screen;
        // setSprite builds its own button label fonts through setFont, while setFonts only makes
        // the body text font.
        setSprite();
        setFonts();
    }

    private void setFonts() {
        font = setFont(30, Color.WHITE);
    }

    @Override
    public void disposeFonts() {
        font.dispose();
    }

    @Override
    public void setPane() {
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("pop");
        bg.setScale(0.90f);
        // Centres the unscaled sprite on the point (400, 240); a 600x300 sprite lands at (100,
        // 90).
        bg.setPosition(400 - bg.getWidth() / 2, 240 - bg.getHeight() / 2);

        yesButton = new MyButton(atlas.createSprite("bigbutton"), null,
                "", true, false, true, Color.GOLD, Color.GREEN);
        yesButton.setText("  YES  ", setFont(30, Color.GOLD));
        yesButton.setSizeAccToText();
        // The yes and no buttons sit 125 units left and right of the x = 400 centre line, both
        // with their bottom at y = 100.
        yesButton.setPosition(275 - yesButton.getWidth() / 2, 100);

        noButton = new MyButton(atlas.createSprite("bigbutton"), null,
                "", true, false, true, Color.GOLD, Color.GREEN);
        // The no button copies the yes button's measured size so both match even though "NO" is
        // shorter text.
        noButton.setSize(yesButton.getWidth(), yesButton.getHeight());
        noButton.setText("NO", setFont(30, Color.GOLD));
        noButton.setPosition(525 - noButton.getWidth() / 2, 100);
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        // The text box starts 7.5% in from the left and is 85% wide, leaving equal margins; a
        // 600-wide sprite gives a 45 offset and a 510 wrap width.
        if(screen.canShowAd()){
            font.draw(batch, "CONGRATULATIONS! YOU GET 5K CHIPS FOR WATCHING THIS VIDEO. WOULD YOU LIKE TO " +
                            "EARN ANOTHER 5K CHIPS?", bg.getX() + bg.getWidth() * 0.075f, bg.getY() + bg.getHeight() * 0.825f, bg.getWidth() * 0.85f,
                    Align.center, true);
            yesButton.draw(batch);
            noButton.draw(batch);
        }else{
            font.draw(batch, "CONGRATULATIONS! YOU GET 5K CHIPS FOR WATCHING THIS VIDEO. MORE VIDEO " +
                            "ARE NOT AVAILABLE RIGHT NOW, COME BACK LATER TO EARN MORE CHIPS.", bg.getX() + bg.getWidth() * 0.075f, bg.getY() + bg.getHeight() * 0.825f, bg.getWidth() * 0.85f,
                    Align.center, true);
        }
        batch.end();

        // Runs after drawing, so a click set by handleTouch is acted on in the following render
        // call.
        handleClicks();
    }

    private void handleClicks() {
        if(yesButton.isClicked()){
            screen.startVideo();
            cancel();
        }else if(noButton.isClicked()) cancel();
    }

    public void handleTouch(Vector3 pos) {
        // The bounding rectangle includes the 0.90 scale, and buttons react only when an ad can be
        // shown, which matches when they are drawn.
        if(!bg.getBoundingRectangle().contains(pos.x, pos.y)) cancel();
        else if(screen.canShowAd() && yesButton.contains(pos)) yesButton.setClicked();
        else if(screen.canShowAd() && noButton.contains(pos)) noButton.setClicked();
    }
}
