/*
 * Shows a welcome popup announcing the starting chips, with one button that closes it. handleTouch
 * marks the button clicked or closes the popup on a touch outside the background, and render draws
 * it and then acts on the click.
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

public class WelcomePop extends MyDialogBox {
    private Sprite bg;
    private BitmapFont font, bigFont;
    private MyButton letsPlay;

    public WelcomePop(Stage s, Skin sk, DialogCloseInterface d){
        super(s, sk, d);
        setSprite();
        setFonts();
    }

    private void setFonts() {
        bigFont = setFont(55, Color.ORANGE);
        font = setFont(35, Color.GOLD);
    }

    @Override
    public void disposeFonts() {
        bigFont.dispose();
        font.dispose();
    }

    @Override
    public void setPane() {}

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("welcomepop");
        // Tints the background sprite gold.
        bg.setColor(Color.GOLD);
        bg.setPosition(400 - bg.getWidth() / 2, 240 - bg.getHeight() / 2);

        letsPlay = new MyButton(atlas.createSprite("bigbutton"), null,"", true,
                false, true, Color.GOLD, Color.GREEN);
        letsPlay.setText("Lets Play", setFont(35, Color.WHITE));
        letsPlay.setSizeAccToText();
        // Centres the button on x = 400 near the bottom of the screen at y = 50.
        letsPlay.setPosition(400 - letsPlay.getWidth() / 2, 50);
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        // The heading's top sits at 94% of the background height and the chips line at 22.5%, both
        // centred and wrapped over the full background width.
        bigFont.draw(batch, "WELCOME", bg.getX(), bg.getY() + bg.getHeight() * 0.94f, bg.getWidth(), Align.center, true);
        font.draw(batch, "HERE, 50,000 WELCOME CHIPS", bg.getX(), bg.getY() + bg.getHeight() * 0.225f, bg.getWidth(), Align.center, true);
        letsPlay.draw(batch);
        batch.end();

        handleClicks();
    }

    private void handleClicks() {
        if(letsPlay.isClicked()) cancel();
    }

    public void handleTouch(Vector3 pos) {
        // The button is checked first, so a touch on it counts even where it lies outside the
        // background; any other touch outside the background closes the popup.
        if(letsPlay.contains(pos)) letsPlay.setClicked();
        else if(!bg.getBoundingRectangle().contains(pos.x, pos.y)) cancel();
    }
}
