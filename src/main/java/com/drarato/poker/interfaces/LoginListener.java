package com.drarato.poker.interfaces;

public interface LoginListener {

    /**
     * The signed-in user's Facebook id and name; both are null when the sign-in fails.
     */
    void onLogin(String id,String name);

}
