/*
 * Reports video ad stages: fetch success or failure, start, completion with a skip flag, hide and
 * show.
 */
package com.drarato.poker.interfaces;

public interface WatchVideoListener {
    void onFetchCompleted();
    void onFetchFailed();
    void onVideoStarted();
    void onVideoCompleted(String videoId, boolean skipped);
    void onHide();
    void onShow();



}
