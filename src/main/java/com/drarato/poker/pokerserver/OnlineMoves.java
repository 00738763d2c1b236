/*
 * Holds one player's move name, bet and balance, set once through the constructor and kept in
 * private fields with no accessors.
 */
package com.drarato.poker.pokerserver;

public class OnlineMoves {

    private String playerMove;
    private long playerBet;
    private long playerBalance;

    public OnlineMoves(String playerMove, long playerBet, long playerBalance){
        this.playerMove = playerMove;
        this.playerBet = playerBet;
        this.playerBalance = playerBalance;
    }

}
