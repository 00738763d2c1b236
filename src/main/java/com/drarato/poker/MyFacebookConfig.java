/*
 * Supplies the application id for the gdx-facebook configuration.
 */
package com.drarato.poker;

import de.tomgrill.gdxfacebook.core.GDXFacebookConfig;

public class MyFacebookConfig extends GDXFacebookConfig {
    public MyFacebookConfig() {
        APP_ID = "YOUR_FACEBOOK_APP_ID";
    }
}
