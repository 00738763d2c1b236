package com.drarato.poker.interfaces;

public interface LoginListener {

    /**
     * Expiry arrives as a String, not a number, so parse it before comparing times.
     */
    void onLogin(String token,String expiry);

}
