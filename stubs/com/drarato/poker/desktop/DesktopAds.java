/*
 * Stand-in for the rewarded-video ad service, which a desktop cannot have: every video is
 * reported as watched to the end, and banners are not shown.
 */
package com.drarato.poker.desktop;

import com.badlogic.gdx.Gdx;
import com.drarato.poker.interfaces.WatchVideoListener;

public class DesktopAds {
	public boolean canShowVideo() {
		return true;
	}

	public void playAd(final WatchVideoListener listener) {
		System.out.println("Ads stand-in: video watched");
		if (listener == null)
			return;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				listener.onVideoCompleted("video", false);
			}
		});
	}
}
