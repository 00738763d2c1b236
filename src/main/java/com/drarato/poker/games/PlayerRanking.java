/*
 * Holds one leaderboard entry: name, win percentage as a one-decimal string, and points. The
 * offline constructor takes a rank index; the online one stores a link that setAvatar uses to
 * request a picture, whose listener stores a clipped 120×120 avatar.
 */
package com.drarato.poker.games;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.MyPrint;
import com.drarato.poker.Poker;
import com.drarato.poker.interfaces.FbBmpData;

public class PlayerRanking {

	private boolean settingImage;
	public Sprite avatar;
	public final String name;
	public final float winPercentage;
	public final double points;
	public String winPer;
	public int index;
	public final boolean online;
	private String link;

	public PlayerRanking(String name, float winPercentage, int index, double points) {
		this.name = name;
		this.winPercentage = winPercentage;
		this.winPer = winPercentage + "";
		// Truncates rather than rounds: 57.86 → "57.86" → "57.8".
		this.winPer = winPer.substring(0, winPer.indexOf(".") + 2);
		this.index = index;
		this.points = points;
		online = false;
	}

	public PlayerRanking(String name, float winPercentage, String link, double points) {

		// Trailing words are dropped while the name exceeds 13 characters, then any remainder is
		// cut: "Alpha Beta Gamma Delta" → "Alpha Beta".
		if(name.length() > 13) {
			if(name.contains(" ")) {
				while(name.contains(" ") && name.length() > 13) {
					name = name.substring(0, name.lastIndexOf(" "));
				}
			}

			if(name.length() > 13) name = name.substring(0, 13);
		}
		this.name = name;
		this.winPercentage = winPercentage;
		this.winPer = winPercentage + "";
		this.winPer = winPer.substring(0, winPer.indexOf(".") + 2);
		this.link = link;
		this.points = points;
		online = true;
	}

	private FbBmpData imageListener = new FbBmpData() { 
		
		@Override
		public void onComplete(Sprite sprite) {
			try{
				if(sprite != null) {
					Sprite pp = CasinoStore.clip(sprite, - 1);
					pp.setSize(120, 120);
					pp.setOrigin(pp.getWidth()/2, pp.getHeight()/2);
					avatar = pp;
					MyPrint.print("---->>>>>>>>>>>>>>>>>>" + pp + "<<<<<<<<<<<<<<<<-----");
				} else MyPrint.print("--------------------->>>>>>>>>>>>>>>>>>NULL<<<<<<<<<<<<<<<<---------------------");
			} catch (Exception e) {
			}
		}
	};
	
	public void setAvatar(Poker poker) {
		// settingImage is never cleared, so only the first call sends a request; a null or failed
		// result leaves avatar unchanged.
		if(settingImage) return;
		settingImage = true;
		poker.getImage(imageListener, "http://graph.facebook.com/" + link + "/picture?type=normal");
	}
}
