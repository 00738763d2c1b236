/*
 * Declares the platform services the game calls into: links and apps, toasts, vibration, banner
 * and video ads, profile pictures, Facebook login and invites, in-app chip and entry purchases,
 * sharing, feedback and device details. Results that arrive later come back through the listener
 * passed to each call, such as InappListener for purchases and WatchVideoListener for videos.
 */
package com.drarato.poker.interfaces;

public interface AndInterface {
    void openApp(String url);
    public void showToast(String string);
    void vibrate();
    boolean isAppInstalled(String name);
    void showAds();
    void showLobbyAds();
    void hideLobbyAds();
    void hideAds();
    void playAd(WatchVideoListener listener);
    void getPicture(String url, MyListener listener);
    void loginFacebook(LoginListener listener);
    boolean canShowVideo();
    void setVideoCallbackListener(WatchVideoListener videoCallbackListener);
    void buy1B(InappListener inappListener);
    void buy5B(InappListener inappListener);
    void buy200M(InappListener inappListener);
    void buy20M(InappListener inappListener);
    void buy2M(InappListener inappListener);
    void buy1M(InappListener inappListener);
    void buySpin(InappListener inappListener);
    void buy1BOffer(InappListener inappListener);
    void buy5BOffer(InappListener inappListener);
    void buy200MOffer(InappListener inappListener);
    void buy20MOffer(InappListener inappListener);
    void buy2MOffer(InappListener inappListener);
    void buy1MOffer(InappListener inappListener);
    void buy200KOffer(InappListener inappListener);
    void buy200K(InappListener inappListener);
    void buy50K(InappListener inappListener);
    void buyMillionaireEntry(InappListener inappListener);
    void buyBillionaireEntry(InappListener inappListener);
    void buyDirectEntryIntoFinals(InappListener inappListener);
    void openApplication(String appname);
    void shareApp();
    void invite(FBInviteListener fbInviteListener);
    /**
     * These device and build details return directly, unlike the listener-based calls above.
     */
    String getMachineId();
    String getGmailIds();
    void takeFeedback();
    int getVersionCode();
    long getCRCCode();

}
