/*
 * Callback that hands back a response of any type as an Object.
 */
package com.drarato.poker.interfaces;

public interface MyListener {

    void onResponse(Object response);
}
