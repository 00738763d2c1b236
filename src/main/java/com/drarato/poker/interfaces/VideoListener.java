/*
 * Lets a caller start a video and first ask whether an ad can be shown.
 */
package com.drarato.poker.interfaces;

public interface VideoListener {
    void startVideo();
    boolean canShowAd();

}
