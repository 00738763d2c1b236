/*
 * Callback that receives a finished picture as a Sprite.
 */
package com.drarato.poker.interfaces;

import com.badlogic.gdx.graphics.g2d.Sprite;

public interface FbBmpData {
    void onComplete(Sprite pic);
}
