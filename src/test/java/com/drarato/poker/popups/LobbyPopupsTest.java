/*
 * Exercises the lobby's popups on one running game shared by all tests. Each test seeds DataStore
 * or the "pf" preferences on the GL thread and opens an offline lobby with a balance. It then taps
 * screen points or MyButton fields read by reflection, and waits for popup fields to be set or
 * cleared. Results are read from stored balances and flags, the screen's tabs and the popups'
 * fields. The friends test also signs in through GDXFacebook, configured by system properties, and
 * routes picture requests through a local HTTP proxy. Shared stored data means each test sets what
 * it relies on before opening its lobby.
 */
package com.drarato.poker.popups;

import static com.drarato.poker.GameHarness.field;
import static com.drarato.poker.GameHarness.offlineLobby;
import static com.drarato.poker.GameHarness.onGl;
import static com.drarato.poker.GameHarness.screen;
import static com.drarato.poker.GameHarness.tap;
import static com.drarato.poker.GameHarness.waitFor;
import static com.drarato.poker.GameHarness.waitForField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DataStore;
import com.drarato.poker.GameHarness;
import com.drarato.poker.MyButton;
import com.drarato.poker.OnlinePlayers;
import com.drarato.poker.games.PlayerRanking;
import com.drarato.poker.games.PokerGame;
import com.drarato.poker.screens.GameChooser;
import com.drarato.poker.screens.GameScreen;
import com.drarato.poker.screens.MainScreen;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import de.tomgrill.gdxfacebook.core.GDXFacebook;

/**
 * The lobby's popups, driven as a player does: the offline lobby, taps through GameScreen's input
 * handling, and the game's own render loop acting on them.
 */
public class LobbyPopupsTest {
	/** Generous: the waits end as soon as the game gets there, and a loaded machine is slow. */
	private static final long WAIT = 20000;

	/**
	 * One game is started for the whole class; every test runs against it.
	 */
	@BeforeClass
	public static void startGame() {
		GameHarness.start();
	}

	@Test
	public void tableInfoShowsTheBlindsAndPlayOpensTheTable() {
		offlineLobby(50_000);
		tap(400, 125); // PLAY NOW
		// Waits until the classic tables show and the button animation has ended, so the next tap
		// hits a settled table.
		waitFor(() -> onGl(() -> (Boolean) field(lobbyTab(), "showClassic") && !(Boolean) field(lobbyTab(), "buttonAnimation")), WAIT);
		tap(400, 100); // the front table, MOSCOW at 25K for this balance
		TableInfoPop pop = (TableInfoPop) waitForField(lobbyTab(), "tableInfo");
		// For the 25,000 table the expected blinds are 500 and 1,000, a fiftieth and a
		// twenty-fifth of the buy-in.
		assertEquals(500L, (long) field(pop, "smallBlind"));
		assertEquals(1000L, (long) field(pop, "bigBlind"));
		tap((MyButton) field(pop, "play"));
		waitFor(() -> onGl(() -> screen().games.get(0) instanceof PokerGame), WAIT);
		// The buy-in leaves the stored balance: 50,000 − 25,000 = 25,000.
		assertEquals(25_000, DataStore.getInstance().getAmount(false));
	}

	@Test
	public void stepUpOpensTheNextTableFreeAfterTheVideo() {
		GameChooser lobby = offlineLobby(30_000);
		tap((MyButton) field(lobby, "stepUp"));
		StepUpPop pop = (StepUpPop) waitForField(lobby, "stepUpPop");
		// The watch tap leads to the video callback, which is posted to the GL thread, so the
		// table is awaited rather than asserted at once.
		tap((MyButton) field(pop, "watch"));
		waitFor(() -> onGl(() -> screen().games.get(0) instanceof PokerGame), WAIT);
		PokerGame table = (PokerGame) onGl(() -> screen().games.get(0));
		// SINGAPORE, the first table above 30K; the player sits down with the whole balance.
		assertEquals(100_000L, (long) field(table, "tableAmount"));
		assertEquals(0, DataStore.getInstance().getAmount(false));
	}

	@Test
	public void settingsSwitchesAreStored() {
		// All three switches start on, so one tap each turns them off; a second tap on music turns
		// it back on.
		onGl(() -> {
			DataStore.getInstance().setSound(true);
			DataStore.getInstance().setMusic(true);
			DataStore.getInstance().setVibration(true);
		});
		GameChooser lobby = offlineLobby(50_000);
		tap((MyButton) field(lobby, "settings"));
		Settings pop = (Settings) waitForField(lobby, "settingsPop");
		tap((MyButton) field(pop, "sound"));
		tap((MyButton) field(pop, "music"));
		tap((MyButton) field(pop, "vibration"));
		// Polled, since the taps take effect in the game's own frames.
		waitFor(() -> !DataStore.getInstance().isSound() && !DataStore.getInstance().isMusic()
				&& !DataStore.getInstance().isVibration(), WAIT);
		tap((MyButton) field(pop, "music"));
		waitFor(() -> DataStore.getInstance().isMusic(), WAIT);
	}

	@Test
	public void logoutAsksToCloseTabsThenReturnsToTheMainScreen() {
		offlineLobby(50_000);
		// A second tab is added, so logout from it must first ask to close tabs and stay on
		// GameScreen.
		tap((MyButton) field(screen(), "addButton"));
		waitFor(() -> onGl(() -> screen().games.size() == 2), WAIT);
		GameChooser second = (GameChooser) onGl(() -> screen().games.get(1));
		tap((MyButton) field(second, "settings"));
		tap((MyButton) field(waitForField(second, "settingsPop"), "logout"));
		waitForField(second, "closeTabsPop");
		assertTrue(onGl(() -> GameHarness.game.getScreen() instanceof GameScreen));

		// A fresh offline lobby is expected to have one tab, so logout from it goes straight to
		// MainScreen.
		GameChooser single = offlineLobby(50_000);
		tap((MyButton) field(single, "settings"));
		tap((MyButton) field(waitForField(single, "settingsPop"), "logout"));
		waitFor(() -> onGl(() -> GameHarness.game.getScreen() instanceof MainScreen), WAIT);
	}

	@Test
	public void rankingListsBotsAndPlayerBestWinFirst() {
		// Every bot is zeroed so only ZOE and LIAM have games. The expected order is by win rate:
		// LIAM 3/4 = 0.75, Player 1/2 = 0.5, ZOE 1/10 = 0.1.
		onGl(() -> {
			for (String bot : CasinoStore.avatarNames) {
				DataStore.getInstance().setBotPokerPlayed(bot, 0);
				DataStore.getInstance().setBotPokerWon(bot, 0);
			}
			DataStore.getInstance().setBotPokerPlayed("ZOE", 10);
			DataStore.getInstance().setBotPokerWon("ZOE", 1);
			DataStore.getInstance().setBotPokerPlayed("LIAM", 4);
			DataStore.getInstance().setBotPokerWon("LIAM", 3);
			DataStore.getInstance().setBotPoints("20", "LIAM");
			DataStore.getInstance().setPokerPlayed(2, false);
			DataStore.getInstance().setPokerWon(1, false);
		});
		GameChooser lobby = offlineLobby(50_000);
		tap((MyButton) field(lobby, "rankingFrame"));
		RankingPop pop = (RankingPop) waitForField(lobby, "rankingPop");
		List<Object> rows = onGl(() -> {
			Table table = (Table) ((ScrollPane) field(pop, "pane")).getActor();
			List<Object> list = new Vector<>();
			for (Actor row : table.getChildren()) list.add(row);
			return list;
		});
		// One row per bot name plus one for the player.
		assertEquals(CasinoStore.avatarNames.length + 1, rows.size());
		assertEquals("LIAM", ((PlayerRanking) field(rows.get(0), "row")).name);
		assertEquals("Player", ((PlayerRanking) field(rows.get(1), "row")).name);
		assertEquals("ZOE", ((PlayerRanking) field(rows.get(2), "row")).name);
		// 20 points is past the thresholds 10 and 15: level 2, shown as 3.
		assertEquals("Lvl 3", field(rows.get(0), "level"));
	}

	@Test
	public void friendsNeedASignInThenShowWithTheirPictures() throws Exception {
		// The game's private Facebook instance, signed out before and after so the sign-in state
		// does not leak between tests.
		GDXFacebook facebook = (GDXFacebook) field(GameHarness.game, "gdxFacebook");
		onGl(facebook::signOut);
		GameChooser lobby = offlineLobby(50_000);
		tap((MyButton) field(lobby, "friends"));
		FriendsPop pop = (FriendsPop) waitForField(lobby, "friendsPop");
		// Without a sign-in the popup's login flag stays false.
		assertFalse((Boolean) field(pop, "login"));
		onGl(() -> pop.cancel());

		// Copy-on-write, since the server's handler thread adds URLs while the test thread reads
		// them.
		List<String> asked = new CopyOnWriteArrayList<>();
		HttpServer pictures = pictureServer(asked);
		// Read by GDXFacebook: the user's id and name, and the friends as id:name pairs.
		System.setProperty("facebook.user.id", "100");
		System.setProperty("facebook.user.name", "Tester");
		System.setProperty("facebook.friends", "201:Ann,202:Bob");
		// The standard proxy properties send plain HTTP connections to the local server, so
		// picture downloads never reach the network.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + pictures.getAddress().getPort());
		try {
			AtomicBoolean signedIn = new AtomicBoolean();
			// The sign-in callback gets a non-null id on success.
			onGl(() -> GameHarness.game.loginFacebook((id, name) -> signedIn.set(id != null)));
			waitFor(signedIn::get, WAIT);
			// A new lobby, so the friends popup opens with the signed-in state.
			lobby = offlineLobby(50_000);
			tap((MyButton) field(lobby, "friends"));
			FriendsPop signed = (FriendsPop) waitForField(lobby, "friendsPop");
			waitFor(() -> onGl(() -> (Boolean) field(signed, "listSet")), WAIT);
			@SuppressWarnings("unchecked")
			Vector<OnlinePlayers> friends = (Vector<OnlinePlayers>) field(signed, "friends");
			assertEquals("Ann", friends.get(0).name);
			assertEquals("Bob", friends.get(1).name);
			// Pictures arrive after the list is set, so both avatars are awaited separately.
			waitFor(() -> friends.get(0).avatar != null && friends.get(1).avatar != null, WAIT);
			// Through a proxy the request line carries the absolute URL, built here from friend id
			// 201.
			assertTrue(asked.contains("http://graph.facebook.com/201/picture?type=normal"));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			pictures.stop(0);
			onGl(facebook::signOut);
		}
	}

	@Test
	public void bonusPaysOnceThenShowsTheTimeLeft() {
		// A stored bonus time of 0 makes the bonus due on the first tap.
		onGl(() -> Gdx.app.getPreferences("pf").putLong("bonus", 0).flush());
		GameChooser lobby = offlineLobby(50_000);
		tap((MyButton) field(lobby, "bonus"));
		BonusOffer paid = (BonusOffer) waitForField(lobby, "bonusOffer");
		assertFalse((Boolean) field(paid, "timer"));
		// The payout is added once: 50,000 + 2,500 = 52,500.
		assertEquals(52_500, DataStore.getInstance().getAmount(false));
		tap((MyButton) field(paid, "ok"));
		waitFor(() -> onGl(() -> field(lobby, "bonusOffer") == null), WAIT);

		tap((MyButton) field(lobby, "bonus"));
		BonusOffer timer = (BonusOffer) waitForField(lobby, "bonusOffer");
		assertTrue((Boolean) field(timer, "timer"));
		assertTrue(onGl(timer::getTimeLeft).startsWith("02:2"));
		// The second tap only shows the timer; the balance is not paid again.
		assertEquals(52_500, DataStore.getInstance().getAmount(false));
	}

	/**
	 * Reads tab 0 on each call, because opening a table replaces that entry.
	 */
	private static GameChooser lobbyTab() {
		return (GameChooser) screen().games.get(0);
	}

	/** Answers every request through it as a proxy with a small picture, noting the URL asked. */
	private static HttpServer pictureServer(List<String> asked) throws Exception {
		// The 8×8 PNG is encoded once, and the same bytes answer every request.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		byte[] body = png.toByteArray();
		// Port 0 lets the system choose a free port, which is read back through getAddress for the
		// proxy setting.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
