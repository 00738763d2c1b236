/*
 * Callback that receives a list of online players as friends.
 */
package com.drarato.poker.interfaces;

import com.drarato.poker.OnlinePlayers;

import java.util.Vector;

public interface FriendsListener {
    void setFriends(Vector<OnlinePlayers> friends);
}
