/*
 * main sets up a fixed-size window and runs Poker with this launcher as its platform interface. It
 * also swaps the default input so that text prompts appear as Swing dialogs. The other methods
 * answer the game's platform calls: a stored machine id, a version number and a class checksum,
 * link openers, and video ads passed on to DesktopAds. Every purchase goes to DesktopBilling with
 * its product label. Vibration, sharing, banner ads, picture loading and login do nothing here.
 */
package com.drarato.poker.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.drarato.poker.Poker;
import com.drarato.poker.interfaces.AndInterface;
import com.drarato.poker.interfaces.FBInviteListener;
import com.drarato.poker.interfaces.InappListener;
import com.drarato.poker.interfaces.LoginListener;
import com.drarato.poker.interfaces.MyListener;
import com.drarato.poker.interfaces.WatchVideoListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.zip.CRC32;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the game in an 800x480 window and gives it the desktop's platform services. Ads and
 * billing are handed on to their stand-ins; the Facebook calls are made by Poker itself.
 */
public class DesktopLauncher implements AndInterface {
	public static final int VERSION_CODE = 1;
	private final DesktopAds ads = new DesktopAds();
	private final DesktopBilling billing = new DesktopBilling();

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Poker");
		config.setWindowedMode(800, 480);
		config.setResizable(false);
		// Overriding createInput in an anonymous subclass makes every text prompt the game opens
		// go through the dialog below.
		new Lwjgl3Application(new Poker(new DesktopLauncher(), false), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					/** Asks with a Swing dialog off the render thread, and answers on it. */
					@Override
					public void getTextInput(TextInputListener listener, String title, String text, String hint) {
						// showInputDialog blocks until it is closed, and Swing must run on its own
						// event thread, so the dialog is queued there. The answer is then posted
						// back so the listener runs with the game's code.
						SwingUtilities.invokeLater(() -> {
							Object answer = JOptionPane.showInputDialog(null, title, title, JOptionPane.QUESTION_MESSAGE, null, null, text);
							Gdx.app.postRunnable(() -> {
								// A closed or cancelled dialog yields null, which becomes
								// canceled().
								if (answer == null)
									listener.canceled();
								else
									listener.input((String) answer);
							});
						});
					}
				};
			}
		};
	}

	/** A random id made on the first run and kept in the desktop's preferences. */
	@Override
	public String getMachineId() {
		// The id is kept under the key "machine" in the preferences named "desktop". Flushing
		// writes it at once, so later runs return the same id.
		Preferences prefs = Gdx.app.getPreferences("desktop");
		if (!prefs.contains("machine")) {
			prefs.putString("machine", UUID.randomUUID().toString());
			prefs.flush();
		}
		return prefs.getString("machine");
	}

	@Override
	public String getGmailIds() {
		return "";
	}

	@Override
	public int getVersionCode() {
		return VERSION_CODE;
	}

	/** The CRC32 of the game's main class as built. */
	@Override
	public long getCRCCode() {
		// Sums the bytes of the Poker class file found beside the class on the classpath, so a
		// rebuild that changes that class changes the value. A failed read throws
		// IllegalStateException.
		CRC32 crc = new CRC32();
		try (InputStream in = Poker.class.getResourceAsStream("Poker.class")) {
			crc.update(in.readAllBytes());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return crc.getValue();
	}

	@Override
	public void showToast(String string) {
		// Toasts are printed to standard output.
		System.out.println(string);
	}

	@Override
	public void openApp(String url) {
		// Both openers hand their argument to the system's URI handler, so it must be a full URI.
		Gdx.net.openURI(url);
	}

	@Override
	public void openApplication(String appname) {
		Gdx.net.openURI(appname);
	}

	@Override
	public boolean isAppInstalled(String name) {
		return false;
	}

	@Override
	public void vibrate() {
	}

	@Override
	public void shareApp() {
	}

	@Override
	public void takeFeedback() {
		// Opens the default mail client with no recipient and the subject filled in.
		Gdx.net.openURI("mailto:?subject=Poker%20feedback");
	}

	@Override
	public void showAds() {
	}

	@Override
	public void hideAds() {
	}

	@Override
	public void showLobbyAds() {
	}

	@Override
	public void hideLobbyAds() {
	}

	@Override
	public boolean canShowVideo() {
		return ads.canShowVideo();
	}

	@Override
	public void playAd(WatchVideoListener listener) {
		ads.playAd(listener);
	}

	@Override
	public void setVideoCallbackListener(WatchVideoListener videoCallbackListener) {
	}

	@Override
	public void getPicture(String url, MyListener listener) {
	}

	// Poker signs in and invites through gdx-facebook itself.
	@Override
	public void loginFacebook(LoginListener listener) {
	}

	@Override
	public void invite(FBInviteListener fbInviteListener) {
	}

	@Override
	public void buy50K(InappListener l) {
		// Every product, including the spin and the tournament entries, goes to the one billing
		// object with the caller's listener. The offer variants differ from the packs only by the
		// " offer" suffix on the label.
		billing.buy("50K", l);
	}

	@Override
	public void buy200K(InappListener l) {
		billing.buy("200K", l);
	}

	@Override
	public void buy1M(InappListener l) {
		billing.buy("1M", l);
	}

	@Override
	public void buy2M(InappListener l) {
		billing.buy("2M", l);
	}

	@Override
	public void buy20M(InappListener l) {
		billing.buy("20M", l);
	}

	@Override
	public void buy200M(InappListener l) {
		billing.buy("200M", l);
	}

	@Override
	public void buy1B(InappListener l) {
		billing.buy("1B", l);
	}

	@Override
	public void buy5B(InappListener l) {
		billing.buy("5B", l);
	}

	@Override
	public void buy200KOffer(InappListener l) {
		billing.buy("200K offer", l);
	}

	@Override
	public void buy1MOffer(InappListener l) {
		billing.buy("1M offer", l);
	}

	@Override
	public void buy2MOffer(InappListener l) {
		billing.buy("2M offer", l);
	}

	@Override
	public void buy20MOffer(InappListener l) {
		billing.buy("20M offer", l);
	}

	@Override
	public void buy200MOffer(InappListener l) {
		billing.buy("200M offer", l);
	}

	@Override
	public void buy1BOffer(InappListener l) {
		billing.buy("1B offer", l);
	}

	@Override
	public void buy5BOffer(InappListener l) {
		billing.buy("5B offer", l);
	}

	@Override
	public void buySpin(InappListener l) {
		billing.buy("spin", l);
	}

	@Override
	public void buyMillionaireEntry(InappListener l) {
		billing.buy("Millionaire entry", l);
	}

	@Override
	public void buyBillionaireEntry(InappListener l) {
		billing.buy("Billionaire entry", l);
	}

	@Override
	public void buyDirectEntryIntoFinals(InappListener l) {
		billing.buy("direct entry into finals", l);
	}
}
