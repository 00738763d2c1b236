/*
 * Profile of another player built from server strings: the constructor normalizes id and name,
 * puts the id into the avatar link and fills points, win percentage, streak and best hand, partly
 * at random. setImage asks Poker to fetch the avatar asynchronously and setImageSettings stores
 * it, tracked by settingImage and imageSet. use rate-limits reuse of the entry through timer.
 */
package com.drarato.poker;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.drarato.poker.interfaces.FbBmpData;
import com.drarato.poker.interfaces.OnResponseListener;

public class OnlinePlayers {
	public boolean isUsed, imageSet, settingImage;
	public String id, name, winPercentage;
	public double points;
	public int won, played,winStreak,highestHand;
	public long balance;
	public Sprite avatar;
	private final String link;
	public Timer timer = new Timer(600, true);
	public OnlinePlayers(String id, String name, String link, String oP, String totalPlayed, String totalWon) {
		this.id = id;
		// Keeps the second comma-separated part of the id.
		if (this.id.contains(",")) {
			this.id = this.id.split(",")[1];
		}
		// Trailing words are dropped until 15 characters or fewer remain, then the rest is cut at
		// 15: "Alexander James Robertson" becomes "Alexander James".
		if (name.length() > 15) {
			if (name.contains(" ")) {
				while (name.contains(" ") && name.length() > 15) {
					name = name.substring(0, name.lastIndexOf(" "));
				}
			}
			if (name.length() > 15) {
				name = name.substring(0, 15);
			}
		}
		this.name = name;
		// the link template carries a placeholder for the player id
		this.link = link.replace("MARCUS", this.id);
		points = Double.parseDouble(oP);
		// Points below 50 become a random value from 50 to 549.
		if (points < 50) {
			points = MathUtils.random.nextInt(500) + 50;
		}
		// Integer.parseInt throws NumberFormatException on non-numeric counts.
		played = Integer.parseInt(totalPlayed);
		won = Integer.parseInt(totalWon);
		// A random value from 0 to just under 30, kept to one decimal digit: 12 + 0.4567 gives
		// "12.4567", then "12.4".
		winPercentage = MathUtils.random.nextInt(30) + MathUtils.random.nextFloat() + "";
		if (winPercentage.substring(winPercentage.indexOf("."), winPercentage.length()).length() > 2) {
			winPercentage = winPercentage.substring(0, winPercentage.indexOf(".") + 2);
		}
		winStreak=MathUtils.random.nextInt(5);
		highestHand=MathUtils.random.nextInt(8);
	}
	private FbBmpData imageListener = new FbBmpData() {
		@Override
		public void onComplete(Sprite sprite) {
			setImageSettings(sprite);
		}
	};
	/**
	 * Exceptions are discarded; one thrown before the end leaves settingImage set.
	 */
	private void setImageSettings(Sprite sprite) {
		try {
			if (sprite != null) {
				sprite = CasinoStore.clip(sprite, -1);
				sprite.setSize(120, 120);
				sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
				avatar = sprite;
				MyPrint.print("---->>>>>>>>>>>>>>>>>>" + sprite + "<<<<<<<<<<<<<<<<-----");
				imageSet = true;
			} else {
				MyPrint.print("--------------------->>>>>>>>>>>>>>>>>>NULL<<<<<<<<<<<<<<<<---------------------");
			}
			settingImage = false;
		} catch (Exception e) {
		}
	}
	public void setImage(Poker poker) {
		if(id==null)
			return;
		MyPrint.print("Setting Image " + id);
		settingImage = true;
		poker.getImage(imageListener, link);
	}
	public void setImage(final Poker poker, final OnResponseListener listener) {
		if(id==null)
			return;
		MyPrint.print("Setting Image " + id);
		settingImage = true;
		poker.getImage(new FbBmpData() {
			@Override
			public void onComplete(Sprite sprite) {
				setImageSettings(sprite);
				listener.onResponse(null);
			}
		}, link);
	}
	public boolean canReuse(){
		return timer.isTimeOver();
	}
	public void reuse(){
		timer.reset();
		timer.start();
	}
	public void startUse(){
		timer.start();
		isUsed=true;
	}
	/**
	 * The first call starts the timer and returns true; later calls return true only once the
	 * timer is over, restarting it.
	 */
	public boolean use(){
		if(isUsed){
			if (canReuse()) {
				reuse();
				return true;
			}
		} else {
			startUse();
			return true;
		}
		return false;
	}
}
