/*
 * Draws the table layer of the card games with libGDX: avatars and plates, bet and balance labels,
 * community and hole cards, a countdown arc, the pot total and win banners. Seat-based positions
 * come from parallel Vector2 tables indexed by a player's seatNo, so these tables must keep the
 * same seat order. Every draw method expects a begun SpriteBatch; drawTimer alone ends it and
 * begins it again around a ShapeRenderer pass. Shared sprites such as the plate, wait icon and bet
 * icon are repositioned for each player just before drawing, so one sprite serves every seat in a
 * frame.
 */
package com.drarato.poker.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.MFont;
import com.drarato.poker.MyButton;
import com.drarato.poker.animations.WinAnimation;
import com.drarato.poker.interfaces.PokerCommons;

import java.text.DecimalFormat;
import java.util.Vector;

public class GameView {
	
	private DecimalFormat format;
	//this prints players plates with seats, animates stars, setting profit on winning, set/get fonts.....
	public static Vector2[] avaPos = {new Vector2(585, 395), new Vector2(730, 250), new Vector2(625, 120), new Vector2(380, 75), new Vector2(175, 120), new Vector2(85, 250), new Vector2(215, 395)};
	public Vector2[] giftPos = {new Vector2(600, 410), new Vector2(745, 265), new Vector2(640, 135), new Vector2(290, 100), new Vector2(130, 135), new Vector2(40, 265), new Vector2(170, 410)};
	private Vector2[] betPos = {new Vector2(567.5f, 300), new Vector2(667, 260), new Vector2(648, 190), new Vector2(400, 160), new Vector2(195, 190), new Vector2(190, 260), new Vector2(280, 300)};
	
	private BitmapFont smallFont, balFont, midFont, winFont, tinyFont;

	public WinAnimation winAnimation;
	
	/**
	 * Centres of the five community card slots; drawCardsOnDeck indexes them by list position, so
	 * a sixth card would run past the array.
	 */
	Vector2[] cardPos = {new Vector2(305, 230), new Vector2(355, 230), new Vector2(405, 230), new Vector2(455, 230), new Vector2(505, 230)};
	Vector2[] pCardPos = {new Vector2(537.5f, 285), new Vector2(607, 215), new Vector2(522.5f, 142.5f), new Vector2(425, 60), new Vector2(192.5f, 142.5f), new Vector2(120, 215), new Vector2(190, 285)};
	public Vector2 bjPlayerCardPos = new Vector2(400, 120), bjDealerCardPos = new Vector2(400, 260);
	Vector2 bjSplit1PlayerCardPos = new Vector2(475, 130), bjSplit2PlayerCardPos = new Vector2(325, 130);
	
	/**
	 * Reused by getInKorMorB to avoid allocating, so each call overwrites the previous result.
	 */
	private StringBuilder tempStr = new StringBuilder();
	private int[] leftSlotNumber = {9, 3, 7, 4, 1, 5, 6, 2, 8};
	private int[] rightSlotNumber = {9, 3, 6, 4, 1, 5, 7, 2, 8};
	
	public GameView() {
		setFonts();
	}
	
	private void setFonts() {
		smallFont = setFont(23, Color.GOLD);
		balFont = setFont(22, Color.GOLD);
		midFont = setFont(35, Color.BLACK);
		winFont = set3dFont(90, Color.GOLDENROD);
		tinyFont = setFont(18, Color.WHITE);
	}

	/**
	 * Linear filtering on the glyph texture smooths the text when it is drawn at other than its
	 * native size.
	 */
	public BitmapFont setFont(int fontSize, Color fontColor) {
		BitmapFont font = CasinoStore.getNewFont(fontSize);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		font.setColor(fontColor);
		return font;
	}
	
	public BitmapFont set3dFont(int fontSize, Color fontColor) {
		BitmapFont font = CasinoStore.getWinFont(fontSize);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		font.setColor(fontColor);
		return font;
	}
	
	/**
	 * Only ready players plus PLAYER_SEAT are drawn; PLAYER_SEAT uses scale 1 and other seats 0.6,
	 * and folded avatars get 0.75 alpha. currPlayer is compared with the list index p, not with
	 * seatNo.
	 */
	public void drawPokerPlayers(Vector<Player> players, Sprite playerPlate, Sprite waitIcon, Sprite timerBg, int currPlayer, Color color, MyButton[] controlBtnArr, SpriteBatch spriteBatch) {
		
		for(int p = 0; p < players.size(); p++) {
			if(players.get(p).isReady() || players.get(p).seatNo == PokerCommons.PLAYER_SEAT) {
				Sprite avatar = null;
				Player currPlay = players.get(p);
				float opacity = currPlay.folded ? 0.75f : 1;
				if(currPlay.avatar != null) {
					if(CasinoStore.getInstance().online && players.get(p).seatNo == PokerCommons.PLAYER_SEAT)
						avatar = new Sprite(currPlay.avatar);

					else
						avatar = new Sprite(currPlay.avatar);

					avatar.setAlpha(opacity);
				}
				float scale = currPlay.seatNo == PokerCommons.PLAYER_SEAT ? 1 : 0.6f;
				// Setting gold in the else branch also clears the red tint the shared plate sprite
				// kept from an earlier all-in player.
				if(players.get(p).allIn) playerPlate.setColor(Color.RED.r, Color.RED.g, Color.RED.b, players.get(p).getAlpha());
				else playerPlate.setColor(Color.GOLD);
				
				playerPlate.setScale(scale - 0.04f);
				if(avatar != null) avatar.setScale(scale);
				waitIcon.setScale(scale);
				if(avatar != null) avatar.setPosition(avaPos[currPlay.seatNo].x - avatar.getWidth()/2, avaPos[currPlay.seatNo].y - avatar.getHeight()/2);
				playerPlate.setPosition(avaPos[currPlay.seatNo].x + 1 - playerPlate.getWidth()/2, avaPos[currPlay.seatNo].y - 2 - playerPlate.getHeight()/2);
				waitIcon.setPosition(avaPos[currPlay.seatNo].x + 1 - waitIcon.getWidth()/2, avaPos[currPlay.seatNo].y - 2 - 50);
				
				if(players.get(p).win) {
					// The star is drawn first so the avatar and plate sit on top of it.
					winAnimation.drawStar(spriteBatch, avaPos[currPlay.seatNo].x, avaPos[currPlay.seatNo].y, (players.get(p).seatNo == PokerCommons.PLAYER_SEAT ? 1 : 0.6f));
					if(avatar != null)avatar.draw(spriteBatch);
					playerPlate.draw(spriteBatch);
				} else {
					if(avatar != null)avatar.draw(spriteBatch);
					// The move label shows only for seats other than PLAYER_SEAT that are not the
					// current player and have a non-empty move, wrapped within the wait icon's
					// width.
					if((p != currPlayer && players.get(p).seatNo != PokerCommons.PLAYER_SEAT) && !players.get(p).move.isEmpty()) {
						// show move here
						waitIcon.draw(spriteBatch);
						tinyFont.draw(spriteBatch, players.get(p).move, waitIcon.getX(), waitIcon.getY() + waitIcon.getHeight() * 0.65f, waitIcon.getWidth(), Align.center, true);
					}
					playerPlate.draw(spriteBatch);
				}
			}
		}
	}
	
	/**
	 * Abbreviates with one optional decimal and a B, M or K suffix: 2,340,000 → 2.34 → "2.3M",
	 * 1,500 → "1.5K", 999 → "999". Amounts below 1000, including negatives, are appended
	 * unchanged; the result is the shared tempStr, so draw or copy it before the next call.
	 */
	public StringBuilder getInKorMorB(long balance) {
		tempStr.delete(0, tempStr.length());
		if(format == null) format = new DecimalFormat("#.#");
		if(balance >= 1_000_000_000) {
			tempStr.append(format.format(balance / 1_000_000_000f) + "B");
		} else if(balance >= 1_000_000) {
			tempStr.append(format.format(balance / 1_000_000f) + "M");
		} else if(balance >= 1000) {
			tempStr.append(format.format(balance / 1_000f) + "K");
		} else
			tempStr.append(balance);
		return tempStr;
	}
	
	public void drawBet(Vector<Player> players, Sprite betIcon, Sprite coinIcon, Sprite balanceBg, SpriteBatch spriteBatch) {
		for(int i = 0; i < players.size(); i++) {
			if(players.get(i).onBet > 0) {
				float poleThikness = betIcon.getWidth();
				StringBuilder str = getInKorMorB(players.get(i).onBet);
				// Seats 0 to 2 end the text at betPos.x with the icon 5 px left of the text; other
				// seats put the icon just left of betPos.x and start the text 2 px right of it.
				betIcon.setPosition((players.get(i).seatNo < 3 ? (betPos[players.get(i).seatNo].x - poleThikness - MFont.getWidth(smallFont, str) - 5) : (betPos[players.get(i).seatNo].x - poleThikness)), betPos[players.get(i).seatNo].y - betIcon.getHeight()/2);
				betIcon.draw(spriteBatch);
				smallFont.draw(spriteBatch, str, (players.get(i).seatNo < 3 ? (betPos[players.get(i).seatNo].x - MFont.getWidth(smallFont, str)) : (betPos[players.get(i).seatNo].x + 2)), betPos[players.get(i).seatNo].y + betIcon.getHeight() * 0.4f);
			}
			// The balance box is hidden for all-in players and for folded players, except that
			// PLAYER_SEAT keeps it after folding.
			if(!players.get(i).allIn && (!players.get(i).folded || players.get(i).seatNo == PokerCommons.PLAYER_SEAT)) {
				balanceBg.setPosition(avaPos[players.get(i).seatNo].x - balanceBg.getWidth()/2, avaPos[players.get(i).seatNo].y - 75);
				balanceBg.draw(spriteBatch);
				coinIcon.setPosition(balanceBg.getX() + 4, balanceBg.getY() + balanceBg.getHeight()/2 - coinIcon.getHeight()/2);
				coinIcon.draw(spriteBatch);
				// Both getInKorMorB calls return the same shared builder holding the same text;
				// the label is centred at 60% of the box width, right of the coin icon.
				balFont.draw(spriteBatch, getInKorMorB(players.get(i).getBalance()), balanceBg.getX() + balanceBg.getWidth() * 0.6f - MFont.getWidth(balFont, getInKorMorB(players.get(i).getBalance()))/2, balanceBg.getY() + balanceBg.getHeight() * 0.725f);
			}
		}
	}
	
	/**
	 * cardTex is indexed [suit - 1][val - 1], so suit and val are 1-based; open cards draw at 0.4
	 * scale and winning ones are lifted 10 px.
	 */
	public void drawCardsOnDeck(Vector<Cards> cards, TextureRegion[][] cardTex, Sprite fCard, SpriteBatch spriteBatch) {
		for(int i = 0; i < cards.size(); i++) {
			if(cards.get(i).open) { 										
				spriteBatch.draw(cardTex[cards.get(i).suit - 1][cards.get(i).val - 1], cardPos[i].x - cardTex[0][0].getRegionWidth()/2, cardPos[i].y - cardTex[0][0].getRegionHeight()/2 + (cards.get(i).win ? 10 : 0), cardTex[0][0].getRegionWidth()/2, cardTex[0][0].getRegionHeight()/2, cardTex[0][0].getRegionWidth(), cardTex[0][0].getRegionHeight(), 0.4f, 0.4f, 0);
			} else {
				// A copy per face-down card lets its size, scale and position change without
				// altering fCard; only the x scale follows the card's getScale value.
				Sprite cardS = new Sprite(fCard);
				cardS.setSize(cardS.getWidth() * 0.39375f, cardS.getHeight() * 0.3594f);
				cardS.setOrigin(cardS.getWidth()/2, cardS.getHeight()/2);
				cardS.setScale(cards.get(i).getScale(), 1);
				cardS.setPosition(cardPos[i].x - cardTex[0][0].getRegionWidth()/2 + 33, cardPos[i].y - cardTex[0][0].getRegionHeight()/2 + 51);
				cardS.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				cardS.draw(spriteBatch);
			}
		}
	}
	
	/**
	 * Loops to cardGot, not cards.size(); only the folded PLAYER_SEAT branch skips indexes the
	 * list does not yet hold.
	 */
	public void drawPlayersCards(Vector<Player> players, TextureRegion[][] cardTex, Sprite fCard, SpriteBatch spriteBatch) {
		for(int i = 0; i < players.size(); i++) {
			for(int j = 0; j < players.get(i).cardGot; j++) {
				// The folded PLAYER_SEAT shows only its open cards at 0.6 alpha, then restores
				// alpha 1 so later draws are not faded; other folded seats draw nothing.
				if(players.get(i).folded && players.get(i).seatNo == PokerCommons.PLAYER_SEAT) {
					if(players.get(i).cards.size() <= j) continue;
					if(players.get(i).cards.get(j).open) {
						spriteBatch.setColor(spriteBatch.getColor().r,spriteBatch.getColor().g,spriteBatch.getColor().b,0.6f);
						spriteBatch.draw(cardTex[players.get(i).cards.get(j).suit - 1][players.get(i).cards.get(j).val - 1], j * 40 + pCardPos[players.get(i).seatNo].x, pCardPos[players.get(i).seatNo].y - j * 11, cardTex[0][0].getRegionWidth()/2, cardTex[0][0].getRegionHeight()/2, cardTex[0][0].getRegionWidth() * (players.get(i).seatNo == PokerCommons.PLAYER_SEAT ? 0.45f : 0.35f), cardTex[0][0].getRegionHeight() * (players.get(i).seatNo == PokerCommons.PLAYER_SEAT ? 0.45f : 0.35f), 1, 1, j == 0 ? 8 : -8);
						spriteBatch.setColor(spriteBatch.getColor().r,spriteBatch.getColor().g,spriteBatch.getColor().b,1);
					}
				} else {
					if(players.get(i).folded) continue;
					if(players.get(i).cards.get(j).open) {
						// Open cards fan out: each next card sits 40 px right and 11 px lower, the
						// first rotated +8 degrees and the rest -8; PLAYER_SEAT uses 0.45 of the
						// texture size, others 0.3.
						spriteBatch.draw(cardTex[players.get(i).cards.get(j).suit - 1][players.get(i).cards.get(j).val - 1], j * 40 + pCardPos[players.get(i).seatNo].x, pCardPos[players.get(i).seatNo].y - j * 11, cardTex[0][0].getRegionWidth()/2, cardTex[0][0].getRegionHeight()/2, cardTex[0][0].getRegionWidth() * (players.get(i).seatNo == PokerCommons.PLAYER_SEAT ? 0.45f  : 0.3f), cardTex[0][0].getRegionHeight() * (players.get(i).seatNo == PokerCommons.PLAYER_SEAT ? 0.45f  : 0.3f), 1, 1, j == 0 ? 8 : -8);
					} else {
						Sprite cardS = new Sprite(fCard);
						cardS.setSize(cardS.getWidth() * ((players.get(i).seatNo == PokerCommons.PLAYER_SEAT ? 0.35f  : 0.15f)), cardS.getHeight() * ((players.get(i).seatNo == PokerCommons.PLAYER_SEAT ? 0.35f  : 0.15f)));
						cardS.setOrigin(cardS.getWidth()/2, cardS.getHeight()/2);
						cardS.setScale(players.get(i).cards.get(j).getScale(), 1);
						// Face-down cards step 15 px per card, plus 40 px for seats 0 to 2, 15 px
						// for seats 4 to 6 and none for seat 3; they are 0.35 of fCard at
						// PLAYER_SEAT and 0.15 elsewhere.
						cardS.setPosition(pCardPos[players.get(i).seatNo].x + j * 15 + (players.get(i).seatNo < 3 ? 40 : (players.get(i).seatNo > 3 ? 15 : 0)), pCardPos[players.get(i).seatNo].y);
						cardS.setRotation(j == 0 ? 8 : -8);
						cardS.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
						cardS.draw(spriteBatch);
					}
				}
			}
		}
	}
	
	/**
	 * Expects spriteBatch to be begun. It is ended around the ShapeRenderer pass and begun again
	 * afterwards. Example: countdownTime 10000, timePassed 2500 gives remainedTime 7500, a 270° arc
	 * starting at 90°, and green 0.75.
	 */
	public void drawTimer(SpriteBatch spriteBatch, long countdownTime, long timePassed, int userSeat, PokerCommons poker, OrthographicCamera orthographicCamera) {
		long remainedTime = countdownTime - timePassed;
		float offset = 90;
		float pieSliceSize = (remainedTime/1000f) * 360/(countdownTime/1000f);
		// Once timePassed reaches countdownTime the slice is not positive, so nothing is drawn and
		// the batch is left untouched.
		if(pieSliceSize > 0) {
			spriteBatch.end();
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			CasinoStore instance = CasinoStore.getInstance();
			instance.getShapeRenderer().setProjectionMatrix(orthographicCamera.combined);
			instance.getShapeRenderer().begin(ShapeType.Filled);
			float green = (remainedTime/(float)countdownTime);
			// The warning sound is requested on every frame while under 4000 ms remain at
			// PLAYER_SEAT.
			if(userSeat == PokerCommons.PLAYER_SEAT && remainedTime < 4000) poker.playSound(5);
			poker.setColor(new Color(1 - green, green, 0, 0.99f));
			instance.getShapeRenderer().setColor(1 - green, green, 0, 0.95f);
			// Radius 64 around PLAYER_SEAT's avatar, 37 and one pixel lower around other seats.
			if(userSeat == PokerCommons.PLAYER_SEAT)instance.getShapeRenderer().arc (avaPos[userSeat].x, avaPos[userSeat].y, 64, offset, pieSliceSize, 64);
			else instance.getShapeRenderer().arc (avaPos[userSeat].x, avaPos[userSeat].y - 1, 37, offset, pieSliceSize, 64);
			instance.getShapeRenderer().end();
			spriteBatch.begin();
		}
	}
	
	public void drawTotalBetOnTable(long maxBet, Sprite coinIcon, SpriteBatch spriteBatch) {
		if(maxBet <= 0) return;
		coinIcon.setPosition(365, 280.5f);
		coinIcon.draw(spriteBatch);
		smallFont.draw(spriteBatch, getInKorMorB(maxBet), 410, 303);
	}
	
	/**
	 * Blackjack-style total of open cards: aces count 11 or 1, cards above 10 count 10. Aces are
	 * added last, each taking 11 only if the total plus 11 plus one per remaining ace stays under
	 * 22. Example A, A, 9: sum 9; 9+11+1 = 21 gives 20; 20+11+0 = 31 gives 21.
	 */
	private int getSum(Vector<Cards> cards) {
		int asum = 0, sum = 0;
		for(int i = 0; i < cards.size(); i++)
			if(cards.get(i).open) {
				int val = cards.get(i).val == 1 ? 11 : (cards.get(i).val > 10 ? 10 : cards.get(i).val);
				if(val == 11) asum++;
				else sum += val;
			}
		for(int i = 0; i < asum; i++)
			if(sum + 11 + asum - i - 1 < 22) sum += 11;
			else sum++;
		return sum;
	}
	
	/**
	 * winAnimation stays null until this runs, yet drawStars and drawing a winning player both
	 * call into it.
	 */
	public void setWinAnimation(Sprite tex, Sprite glow) {
		winAnimation = WinAnimation.getInstance(tex, glow);
	}
	
	/**
	 * Without bj, handNo 0 (highest) to 9 (lowest) picks a hand name and other values print an
	 * empty string; with bj it shows the name plus " WINS", or "Player" when pInfo is null,
	 * centred on x = 400.
	 */
	public void drawWinningHand(int handNo, Sprite cardTab, boolean bj, Player pInfo, SpriteBatch spriteBatch) {
		cardTab.draw(spriteBatch);
		
		if(!bj) {
			midFont.draw(spriteBatch, getHandName(handNo), 400 - MFont.getWidth(midFont, getHandName(handNo))/2, (cardTab.getY() + 37.5f));
		} else {
			String name = "Player";
			if(pInfo != null) name = pInfo.name;
			midFont.draw(spriteBatch, name + " WINS", 400 - MFont.getWidth(midFont, name + " WINS")/2, (cardTab.getY() + 37.5f));
		}
	}
	
	public void drawStars(SpriteBatch spriteBatch) {
		winAnimation.draw(spriteBatch);
	}
	
	public void drawProfit(Sprite tab, long profit, SpriteBatch spriteBatch) {
		tab.draw(spriteBatch);
		// The 500-wide wrap box from x = 150 centres the message on x = 400.
		winFont.draw(spriteBatch, "YOU WIN " + profit + " CHIPS", 150, 335, 500, Align.center, true);
	}
	
	public void dispose() {
		smallFont.dispose();
		balFont.dispose();
		midFont.dispose();
		winFont.dispose();
		tinyFont.dispose();
	}

	private String getHandName(int hand_no) {
		String hand_name="";
		switch(hand_no){
			case 0:
				hand_name="ROYAL FLUSH";
				break;
			case 1:
				hand_name="STRAIGHT FLUSH";
				break;
			case 2:
				hand_name="FOUR OF A KIND";
				break;
			case 3:
				hand_name="FULL HOUSE";
				break;
			case 4:
				hand_name="FLUSH";
				break;
			case 5:
				hand_name="STRAIGHT";
				break;
			case 6:
				hand_name="THREE OF A KIND";
				break;
			case 7:
				hand_name="TWO PAIRS";
				break;
			case 8:
				hand_name="PAIR";
				break;
			case 9:
				hand_name="HIGH CARD";
				break;
		}
		return hand_name;
	}
}
