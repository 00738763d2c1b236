/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.drarato.poker.pokerserver;

public class MultiPlayers {

}
