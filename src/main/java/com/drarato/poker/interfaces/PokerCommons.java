/*
 * Exposes a poker table's state and actions to other components: hands, players, the amount to
 * bet, chat, sounds, gift animations, the draw colour and turn state.
 */
package com.drarato.poker.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.drarato.poker.animations.GiftSend;
import com.drarato.poker.games.GameHands;
import com.drarato.poker.games.Player;

import java.util.Vector;

public interface PokerCommons {
    /**
     * Interface constants are implicitly public static final, so every implementor shares this
     * seat index.
     */
    int PLAYER_SEAT=3;
    GameHands[] getPokerHands();
    void updateBalance(long balance);
    void playSound(final int type);
    GameHands[] getFakeHands();
    boolean getStartGame();
    Vector<Player> getPlayers();
    long getToBet();
    void addChat(String msg,int seatNo);
    Player getPlayer();
    boolean getWinsByFold();
    void unGiftAll(int seatNo);
    void unGift(int seatNo);
    void addGiftAnimation(GiftSend giftSend);
    Color getColor();
    void setColor(Color color);
    void removeGiftAnimation(GiftSend giftSend);
    boolean someOneSaidPlayFast(int seatNo);
    void openNoChipPopForGift();
    boolean isPlayerTurn();
}
