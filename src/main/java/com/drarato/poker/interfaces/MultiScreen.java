/*
 * Contract for a screen shown as a tab among several. It renders at full or small size, takes key,
 * touch, mouse and scroll input, opens popups, reports balance and connection state, and can be
 * enabled or disabled. It extends VideoListener and redeclares startVideo.
 */
package com.drarato.poker.interfaces;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public interface MultiScreen extends VideoListener {
    void openExitPop();
    void openConfirmationPop(boolean closeTab);
    void showConnectionError();
    void closeConnectionError();
    void enable();
    void disable();
    boolean isEnable();
    void closeTab();
    void updateBalance(long balance);
    String getName();
    void setSecondaryCameraPosition(Vector2 position);
    void startFirstRound();
    void startFinalRound();
    void exitToLobby();
    void swipeLeft();
    void swipeRight();
    void openBuyChips();
    void openFreeChips();
    boolean isGame();
    void render(float delta);
    void dispose();
    void renderSmall(float delta);
    boolean keyDown(int keycode);
    boolean keyUp(int keycode);
    boolean keyTyped(char character);
    boolean touchDown(int screenX, int screenY, int pointer, int button);
    /**
     * touchUp takes a Vector3 point, unlike the raw screen coordinates the other touch methods
     * take.
     */
    boolean touchUp(Vector3 touchPoint);
    boolean touchDragged(int screenX, int screenY, int pointer);
    boolean mouseMoved(int screenX, int screenY);
    boolean scrolled(int amount);
    @Override
    void startVideo();
}
