/*
 * Enumerates the named poker game modes; the constants carry no data or behaviour.
 */
package com.drarato.poker.games;

public enum PokerMode {

    Holdem,Sit_N_Go,All_In,Normal,Skip_Poker,All_In_Sit_N_Go,Millionaire,Billionaire,TEXAS_HOLDEM,Knock_Out,All_In_Holdem;

}
