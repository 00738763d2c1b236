/*
 * Sends one JSON object as an HTTP POST to a fixed game server, with the path chosen per instance,
 * and passes the response to the caller's listener.
 */
package com.drarato.poker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import org.json.JSONObject;

public class PostJsonDesk {
    static final String ipAddress = "gameserver.example";
    private String page;

    public PostJsonDesk (String page){
        this.page = page;
    }

    /**
     * The serialized object is sent both as the body and in a "json" header; with a 5000 ms
     * timeout, the listener runs on libGDX's network thread.
     */
    public void execute(JSONObject jsonObject, Net.HttpResponseListener listener){
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
        httpRequest.setUrl("http://" + ipAddress + "/"+page);

        //Setup the connection for timeout.
        httpRequest.setTimeOut(5000);

        httpRequest.setHeader("char-set", "UTF-8");

        httpRequest.setHeader("json", jsonObject.toString());
        //Set up the JSON Data.
        httpRequest.setContent(jsonObject.toString());

        Gdx.net.sendHttpRequest(httpRequest, listener);
    }
}
