/*
 * Declares a single callback for starting a video.
 */
package com.drarato.poker.interfaces;

public interface VideoInfoInterface {

    void startVideo();

}
