/*
 * Callback that hands back a response as a String.
 */
package com.drarato.poker.interfaces;

public interface OnResponseListener {

    void onResponse(String response);
}
