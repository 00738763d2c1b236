/*
 * Acts as both the libGDX game entry point and the platform bridge: most AndInterface calls (ads,
 * purchases, toasts, device info) go straight to the wrapped platform object, while Facebook
 * login, friend lookup and invites are handled here through gdx-facebook. create() must run first,
 * because it installs the Facebook client and fills the read permissions the Facebook methods use,
 * and it applies the daily free-spin rule. Login is a chain: read-permission sign-in, then a graph
 * request for the user's own profile, then one onLogin call. Image downloads and JSON posts report
 * back asynchronously through callbacks.
 */
package com.drarato.poker;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.poker.interfaces.AndInterface;
import com.drarato.poker.interfaces.FBInviteListener;
import com.drarato.poker.interfaces.FbBmpData;
import com.drarato.poker.interfaces.FriendsListener;
import com.drarato.poker.interfaces.InappListener;
import com.drarato.poker.interfaces.LoginListener;
import com.drarato.poker.interfaces.MyListener;
import com.drarato.poker.interfaces.OnResponseListener;
import com.drarato.poker.interfaces.WatchVideoListener;
import com.drarato.poker.screens.LoadingScreen;

import de.tomgrill.gdxfacebook.core.GDXFacebook;
import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.GDXFacebookGameRequest;
import de.tomgrill.gdxfacebook.core.GDXFacebookGraphRequest;
import de.tomgrill.gdxfacebook.core.GDXFacebookSystem;
import de.tomgrill.gdxfacebook.core.GameRequestResult;
import de.tomgrill.gdxfacebook.core.JsonResult;
import de.tomgrill.gdxfacebook.core.SignInMode;
import de.tomgrill.gdxfacebook.core.SignInResult;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AndInterface itself so screens can hold one object for both game control and platform
 * services.
 */
public class Poker extends Game implements AndInterface{
    public boolean isAndroidDevice;
    /**
     * Platform-side implementation; the overridden calls other than loginFacebook, invite and
     * getPicture are forwarded to it unchanged.
     */
    private AndInterface game;
    public Poker(AndInterface game, boolean isAndroidDevice) {
        this.game = game;
        this.isAndroidDevice = isAndroidDevice;
    }

    @Override
    public void dispose() {
        super.dispose();
        MyAssetManager.getInstance().dispose();
    }

    @Override
    public void create() {
        // Catching BACK keeps the Android back key from closing the app, so screens can handle it
        // themselves.
        Gdx.input.setCatchKey(Input.Keys.BACK,true);
        // The Sprite accessor is registered before the loading screen is created, so any tween
        // that screen starts on a Sprite can find it.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        setScreen(new LoadingScreen(this));

        permissionsRead.add("email");
        permissionsRead.add("public_profile");

        permissionsPublish.add("publish_actions");

        gdxFacebook = GDXFacebookSystem.install(new MyFacebookConfig());

        // Daily spin rule: a spin is added only when more than a day has passed since the stored
        // last-played time and the player has none left. For example, last played 25 hours ago
        // with 0 spins leads to increaseSpins(); 25 hours ago with 2 spins adds nothing.
        long current = Timer.getCurrentTime();
        if(current - DataStore.getInstance().getLastPlayed()> Timer.ONE_DAY && DataStore.getInstance().getSpins()<=0){
            DataStore.getInstance().increaseSpins();
        }

        // The timestamp is refreshed only while spins remain, so a player with zero spins keeps
        // the older time and the one-day wait still counts from it.
        if (DataStore.getInstance().getSpins() > 0)
            DataStore.getInstance().setLastPlayed(Timer.getCurrentTime());
    }

    /**
     * Same as downloadSprite with the arguments in the other order.
     */
    public void getImage(FbBmpData fbBmpData,String url) {
        downloadSprite(url,fbBmpData);
    }

    /**
     * Fetches an image and turns it into a Sprite. A 301 or 302 is followed once to its Location
     * header; a second redirect is treated like any other non-OK status. On success the decoding
     * is posted to the render thread, because Pixmap and Texture creation needs the GL context, so
     * the callback gets the Sprite there. On failure, cancel or a bad status the callback gets
     * null directly on the network thread. A null or empty url returns at once without calling the
     * callback.
     */
    public void downloadSprite(String url, final FbBmpData onDownloaded){
        if(url==null || url.length()==0)   return;
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        request.setUrl(url);
        request.setContent(null);

        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                int statusCode = httpResponse.getStatus().getStatusCode();
                if(statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY){
                    String location = httpResponse.getHeader("Location");
                    Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
                    request.setUrl(location);
                    request.setContent(null);

                    Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            int statusCode = httpResponse.getStatus().getStatusCode();
                            if(statusCode == HttpStatus.SC_OK){
                                // Bytes are read here on the network thread; only the image work
                                // below is moved to the render thread.
                                final byte[] rawImageBytes = httpResponse.getResult();
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        int len = rawImageBytes.length;
                                        // The bytes are the encoded image file, which Pixmap
                                        // decodes in full from offset 0.
                                        Pixmap pxmp = new Pixmap(rawImageBytes, 0, len);
                                        Texture tex = new Texture(pxmp);
                                        Sprite sprite = new Sprite(tex);
                                        if(onDownloaded!=null)
                                            onDownloaded.onComplete(sprite);
                                    }
                                });
                            }else if(onDownloaded!=null)
                                onDownloaded.onComplete(null);
                        }

                        @Override
                        public void failed(Throwable t) {
                            MyPrint.print("Failed to perform the HTTP Request: " + t.getMessage());
                            if(onDownloaded!=null)
                                onDownloaded.onComplete(null);
                        }

                        @Override
                        public void cancelled() {
                            MyPrint.print("HTTP request cancelled");
                            if(onDownloaded!=null)
                                onDownloaded.onComplete(null);
                        }
                    });
                }else if(statusCode == HttpStatus.SC_OK){
                    final byte[] rawImageBytes = httpResponse.getResult();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            int len = rawImageBytes.length;
                            Pixmap pxmp = new Pixmap(rawImageBytes, 0, len);
                            Texture tex = new Texture(pxmp);
                            Sprite sprite = new Sprite(tex);
                            if(onDownloaded!=null)
                                onDownloaded.onComplete(sprite);
                        }
                    });
                }else{
                    MyPrint.print("An error ocurred since statusCode is not OK");
                    if(onDownloaded!=null)
                        onDownloaded.onComplete(null);
                }
            }

            @Override
            public void failed(Throwable t) {
                MyPrint.print("Failed to perform the HTTP Request: " + t.getMessage());
                if(onDownloaded!=null)
                    onDownloaded.onComplete(null);
            }

            @Override
            public void cancelled() {
                MyPrint.print("HTTP request cancelled");
                if(onDownloaded!=null)
                    onDownloaded.onComplete(null);
            }
        });
    }


    /**
     * Package-private and null until create() installs it; every Facebook method below
     * dereferences it.
     */
    GDXFacebook gdxFacebook;
    /**
     * Read by the login callbacks when they fire, not when sign-in starts, so a second
     * loginFacebook before the first finishes sends both results to the newer listener.
     */
    private LoginListener loginListener;
    /**
     * Only stored; the graph callback uses the method's final parameter of the same name, which
     * shadows this field.
     */
    private FriendsListener friendsListener;
    private FBInviteListener inviteListener;
    /**
     * Filled in create(); loginWithReadPermissions passes it to the read sign-in.
     */
    private Array<String> permissionsRead = new Array<String>();
    private Array<String> permissionsPublish = new Array<String>();

    /**
     * Posts the map as one JSON object to the server page named by type. The listener gets the
     * response body for any HTTP status, including error codes, and null on transport failure or
     * cancel; it runs on the network thread.
     */
    public void setRequest(HashMap<String, String> map, String type,
                              final OnResponseListener responseListener) {
        PostJsonDesk postJsonDesk = new PostJsonDesk(type);
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = map.keySet();
        // The loop sits inside the try, so a JSONException stops copying and the remaining keys
        // are left out, yet the request is still sent with what was copied. HashMap order decides
        // which keys those are.
        try {
            for (String key: keys) {
                jsonObject.put(key, map.get(key));
                MyPrint.print("Key="+key+"     Value"+map.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJsonDesk.execute(jsonObject, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                System.out.println("Poker.setRequest(...).new HttpResponseListener() {...}.handleHttpResponse()");
                // The body is passed on without checking the status code; callers must tell
                // success from error by the content.
                responseListener.onResponse(httpResponse.getResultAsString());
            }

            @Override
            public void failed(Throwable t) {
                System.out.println("Poker.setRequest(...).new HttpResponseListener() {...}.failed()");
                responseListener.onResponse(null);
            }

            @Override
            public void cancelled() {
                System.out.println("Poker.setRequest(...).new HttpResponseListener() {...}.cancelled()");
                responseListener.onResponse(null);
            }
        });

    }

    @Override
    public void showLobbyAds() {
        game.showLobbyAds();
    }

    @Override
    public void hideLobbyAds() {
        game.hideLobbyAds();
    }


    @Override
    public void showToast(String text) {
        game.showToast(text);
    }

    @Override
    public void loginFacebook(LoginListener loginListener) {
        this.loginListener=loginListener;
        loginWithReadPermissions();
    }

    private void loginWithReadPermissions() {
        // Only the read sign-in is done here; on success the profile lookup in gainMoreUserInfo
        // supplies the values passed to onLogin.
        gdxFacebook.signIn(SignInMode.READ, permissionsRead, new GDXFacebookCallback<SignInResult>() {

            @Override
            public void onSuccess(SignInResult data) {
                MyPrint.print("SIGN IN (read permissions): User signed in successfully.");

                gainMoreUserInfo();


            }

            @Override
            public void onCancel() {
                // A user cancel reports failure but does not sign out, unlike the two failure
                // paths below.
                MyPrint.print("SIGN IN (read permissions): User canceled login process");
                if(loginListener!=null)
                    loginListener.onLogin(null,null);
            }

            @Override
            public void onFail(Throwable t) {
                MyPrint.print("SIGN IN (read permissions): Technical error occured:");
                if(loginListener!=null)
                    loginListener.onLogin(null,null);
                // Signing out after a failure clears any partial session, so the next login starts
                // fresh.
                logout();
                t.printStackTrace();
            }

            @Override
            public void onError(GDXFacebookError error) {
                MyPrint.print("SIGN IN (read permissions): Error login: " + error.getErrorMessage());
                if(loginListener!=null)
                    loginListener.onLogin(null,null);
                logout();
            }
        });
    }

    /**
     * Loads the signed-in user's friends from the "me/friends" graph node. The listener gets a
     * Vector of OnlinePlayers on success and an empty Vector on error, fail or cancel, never null.
     */
    public void getGameFriends(final FriendsListener friendsListener) {
        this.friendsListener=friendsListener;
        GDXFacebookGraphRequest request = new GDXFacebookGraphRequest().setNode("me/friends").useCurrentAccessToken();
        gdxFacebook.graph(request, new GDXFacebookCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult jsonResult) {

                // The root's first child is taken as the array of friend objects, and each element
                // supplies one player.
                JsonValue jsonUserList = jsonResult.getJsonValue().child();
                JsonValue.JsonIterator jsonIterator = jsonUserList.iterator();
                Vector<OnlinePlayers> players = new Vector<>();
                try {
                    while (jsonIterator.hasNext()) {
                        JsonValue jsonValue = jsonIterator.next();
                        // Missing fields default to an empty string rather than failing the whole
                        // list.
                        String id = jsonValue.getString("id", "");
                        String name = jsonValue.getString("name", "");
                        MyPrint.print("-------------------->"+id+", "+name);
                        // Only id and name come from the response; the picture address and the
                        // three "0" values are fixed for every friend.
                        players.add(new OnlinePlayers(id, name, "http://graph.facebook.com/MARCUS/picture?type=normal", "0", "0", "0"));
                    }
                }catch (Exception e){

                    MyPrint.print(e.getMessage());
                }
                MyPrint.print("Ends Here");
                if(friendsListener != null)
                    friendsListener.setFriends(players);
            }

            @Override
            public void onError(GDXFacebookError error) {
                MyPrint.print("On Error---->"+error.getErrorMessage());
                if(friendsListener != null)
                    friendsListener.setFriends(new Vector<OnlinePlayers>());
            }

            @Override
            public void onFail(Throwable t) {
                MyPrint.print("On Fail---->");
                if(friendsListener != null)
                    friendsListener.setFriends(new Vector<OnlinePlayers>());
            }

            @Override
            public void onCancel() {
                MyPrint.print("On Cancel---->");
                if(friendsListener != null)
                    friendsListener.setFriends(new Vector<OnlinePlayers>());
            }
        });

    }

    /**
     * Second login step: reads the user's own profile from the "me" node and reports its id and
     * name to the current loginListener.
     */
    private void gainMoreUserInfo() {
        final String PATH = "me";
        GDXFacebookGraphRequest request = new GDXFacebookGraphRequest().setNode(PATH).useCurrentAccessToken();

        gdxFacebook.newGraphRequest(request, new GDXFacebookCallback<JsonResult>() {

            @Override
            public void onSuccess(JsonResult jsonResult) {
                JsonValue jsonValue = jsonResult.getJsonValue();

                // Both reads have no default, so the response must contain name and id.
                String name = jsonValue.getString("name");
                String id = jsonValue.getString("id");
                if(loginListener!=null)
                    loginListener.onLogin(id,name);

            }

            @Override
            public void onCancel() {
                // Every non-success outcome of this request ends the chain with (null, null).
                if(loginListener!=null)
                    loginListener.onLogin(null,null);
            }

            @Override
            public void onFail(Throwable t) {
                if(loginListener!=null)
                    loginListener.onLogin(null,null);
            }

            @Override
            public void onError(GDXFacebookError error) {
                if(loginListener!=null)
                    loginListener.onLogin(null,null);
            }

        });
    }

    private void logout() {
        gdxFacebook.signOut();
    }


    @Override
    public String getGmailIds() {
        return game.getGmailIds();
    }

    @Override
    public String getMachineId() {
        return game.getMachineId();
    }


    @Override
    public void setVideoCallbackListener(WatchVideoListener listener) {
        game.setVideoCallbackListener(listener);
    }

    @Override
    public void playAd(WatchVideoListener listener) {
        game.playAd(listener);
    }

    @Override
    public void invite(final FBInviteListener inviteListener) {
        // Sends a Facebook game request with a fixed message. Only success reaches the listener,
        // with the number of recipients; cancel, fail and error leave it uncalled, and error only
        // logs its message.
        this.inviteListener = inviteListener;
        String message = "come play with me";
        GDXFacebookGameRequest request = new GDXFacebookGameRequest();
        request.setMessage(message);
        gdxFacebook.gameRequest(request, new GDXFacebookCallback<GameRequestResult>() {

            @Override
            public void onSuccess(GameRequestResult result) {
                if(inviteListener!=null)
                    inviteListener.numOfInvitationSent(result.getRecipients().size);
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onFail(Throwable t) {
            }

            @Override
            public void onError(GDXFacebookError error) {
                MyPrint.print(error.getErrorMessage());
            }
        });
    }



    @Override
    public boolean canShowVideo() {
        return game.canShowVideo();
    }

    @Override
    public void getPicture(String url, MyListener listener) {

    }


    @Override
    public void buySpin(InappListener listener) {
        game.buySpin(listener);
    }

    @Override
    public void buy50K(InappListener listener) {
        game.buy50K(listener);
    }

    @Override
    public void buy200K(InappListener listener) {
        game.buy200K(listener);
    }

    @Override
    public void buy1M(InappListener listener) {
        game.buy1M(listener);
    }

    @Override
    public void buy2M(InappListener listener) {
        game.buy2M(listener);
    }

    @Override
    public void buy20M(InappListener listener) {
        game.buy20M(listener);
    }

    @Override
    public void buy200M(InappListener listener) {
        game.buy200M(listener);
    }

    @Override
    public void buy1B(InappListener listener) {
        game.buy1B(listener);
    }

    @Override
    public void buy5B(InappListener listener) {
        game.buy5B(listener);
    }

    @Override
    public void takeFeedback() {
        game.takeFeedback();
    }

    @Override
    public void shareApp() {
        game.shareApp();
    }

    @Override
    public void openApp(String url) {
        game.openApp(url);
    }

    @Override
    public void vibrate() {
        game.vibrate();
    }

    @Override
    public int getVersionCode() {
        return game.getVersionCode();
    }

    @Override
    public long getCRCCode() {
        return game.getCRCCode();
    }

    @Override
    public void buyMillionaireEntry(InappListener listener) {
        game.buyMillionaireEntry(listener);
    }

    @Override
    public void buyBillionaireEntry(InappListener listener) {
        game.buyBillionaireEntry(listener);
    }

    @Override
    public void buyDirectEntryIntoFinals(InappListener listener) {
        game.buyDirectEntryIntoFinals(listener);
    }

    @Override
    public boolean isAppInstalled(String uri) {
        return game.isAppInstalled(uri);
    }

    @Override
    public void openApplication(String uri) {
        game.openApplication(uri);
    }

    /**
     * Valid only after create(), since gdxFacebook is null before then.
     */
    public boolean isFacebookLogin() {
        return gdxFacebook.isSignedIn();
    }

    @Override
    public void showAds() {
        game.showAds();
    }

    @Override
    public void hideAds() {
        game.hideAds();
    }

    @Override
    public void buy200KOffer(InappListener listener) {
        game.buy200KOffer(listener);
    }

    @Override
    public void buy1MOffer(InappListener listener) {
        game.buy1MOffer(listener);
    }

    @Override
    public void buy2MOffer(InappListener listener) {
        game.buy2MOffer(listener);
    }

    @Override
    public void buy20MOffer(InappListener listener) {
        game.buy20MOffer(listener);
    }

    @Override
    public void buy200MOffer(InappListener listener) {
        game.buy200MOffer(listener);
    }

    @Override
    public void buy1BOffer(InappListener listener) {
        game.buy1BOffer(listener);
    }

    @Override
    public void buy5BOffer(InappListener listener) {
        game.buy5BOffer(listener);
    }
}
