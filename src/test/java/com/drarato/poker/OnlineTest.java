/*
 * Drives the online flows through the real game: guest and Facebook sign-in, balance sync,
 * connection failures, update prompts and the ranking list. Each flow runs against a local
 * GameServer that the game reaches through the JVM's HTTP proxy properties. Each test builds a
 * fresh main screen, taps a button and waits for the screen or field it expects. The harness game
 * and the DataStore and CasinoStore singletons are shared by every test, so values such as the uid
 * and the balance carry over from one test to the next.
 */
package com.drarato.poker;

import static com.drarato.poker.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.drarato.poker.desktop.DesktopLauncher;
import com.drarato.poker.games.Player;
import com.drarato.poker.games.PlayerRanking;
import com.drarato.poker.games.PokerGame;
import com.drarato.poker.screens.GameChooser;
import com.drarato.poker.screens.GameScreen;
import com.drarato.poker.screens.MainScreen;

import gameserver.GameServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The online jobs, played through the real game against the game server stand-in. */
public class OnlineTest {
	/** World y of the main screen's ONLINE and GUEST buttons. */
	private static final int ONLINE = 360, GUEST = 120;
	/**
	 * Shared by all tests; one test stops it and starts it again.
	 */
	private static GameServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		// The second and third arguments are the versions that the update tests raise above
		// VERSION_CODE; the last lists the players that the lobby and ranking tests look for.
		server = new GameServer(0, 0, 0, "Ava Stone,Ben Carter");
		server.start();
		GameHarness.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// These are JVM-wide properties, so clearing them keeps later test classes from using the
		// stopped server or the fake Facebook account.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("facebook.user.id");
		System.clearProperty("facebook.user.name");
	}

	/** The game reaches the stand-in through the JVM's proxy setting, as the start command sets it. */
	@Before
	public void reachServer() {
		// The proxy is set again before each test because some tests point it at another server or
		// at a closed port.
		proxy(server.getPort());
		GameHarness.onGl(() -> {
			// The stored versions persist between main screens, as the current-version test shows,
			// so they are reset to keep an earlier update prompt from blocking the sign-in.
			DataStore.getInstance().setForceVersion(0);
			DataStore.getInstance().setCurretVersion(0);
		});
	}

	@Test
	public void guestRegistersAndOpensTheLobby() {
		mainScreen();
		tap(GUEST);
		GameHarness.waitFor(OnlineTest::inLobby, 20000);
		String uid = DataStore.getInstance().getUID();
		long balance = DataStore.getInstance().getAmount(true);
		// The server keys a guest's record by the machine id.
		assertEquals("Guest", server.player(DataStore.getInstance().getMachineId()).get("name"));
		assertEquals(server.player(DataStore.getInstance().getMachineId()).get("uid"), uid);
		assertEquals(server.player(DataStore.getInstance().getMachineId()).get("bal"), "" + balance);
		assertFalse(CasinoStore.getInstance().onlinePlayers.isEmpty());

		// A second guest entry must reuse the stored uid and balance and must not show the welcome
		// popup again.
		mainScreen();
		tap(GUEST);
		GameHarness.waitFor(OnlineTest::inLobby, 20000);
		assertEquals(uid, DataStore.getInstance().getUID());
		assertEquals(balance, DataStore.getInstance().getAmount(true));
		assertFalse(CasinoStore.getInstance().toShowWelcomePop);
	}

	@Test
	public void onlineSignsInThroughFacebook() {
		System.setProperty("facebook.user.id", "fb4711");
		System.setProperty("facebook.user.name", "Bartholomew Quill");
		GameHarness.onGl(() -> DataStore.getInstance().setFBid("0"));
		mainScreen();
		tap(ONLINE);
		GameHarness.waitFor(OnlineTest::inLobby, 20000);
		assertEquals("Bartholomew Quill", server.player("fb4711").get("name"));
		assertEquals(server.player("fb4711").get("uid"), DataStore.getInstance().getUID());
		// The stored display name keeps only the first 10 characters of the Facebook name.
		assertEquals("Bartholome", DataStore.getInstance().getName(true));
		assertNotNull(CasinoStore.getInstance().onlinePic);
	}

	@Test
	public void balanceUpdatesReachTheServerAndComeBackAtLogin() {
		mainScreen();
		tap(GUEST);
		GameHarness.waitFor(OnlineTest::inLobby, 20000);
		String machine = DataStore.getInstance().getMachineId();
		long start = balance(machine);
		GameScreen screen = (GameScreen) GameHarness.game.getScreen();
		GameChooser lobby = (GameChooser) screen.games.get(0);
		// Adds 2500 locally; the wait passes once the server's record shows the same sum.
		GameHarness.onGl(() -> lobby.updateBalance(2500));
		GameHarness.waitFor(() -> balance(machine) == start + 2500, 10000);
		// Opening the table takes the buy-in, so the server balance must fall below the updated
		// value.
		GameHarness.onGl(lobby::openTable);
		GameHarness.waitFor(() -> balance(machine) < start + 2500, 10000);
		assertEquals(DataStore.getInstance().getAmount(true), balance(machine));

		// After openTable the table has replaced the lobby at index 0.
		PokerGame table = (PokerGame) screen.games.get(0);
		List<String> names = new ArrayList<>();
		for (Player player : table.players)
			names.add(player.name);
		assertTrue(names.toString(), names.contains("Ava Stone") || names.contains("Ben Carter"));
		// Leaving gives back the seat's chips, less any blind already posted, and sends the profile.
		long left = GameHarness.onGl(() -> {
			table.exitToLobby();
			return DataStore.getInstance().getAmount(true);
		});
		assertTrue(left > start + 2500 - 25000);
		GameHarness.waitFor(() -> balance(machine) == left, 10000);

		// Zeroes the local balance, so the value checked after the next login can only have come
		// from the server.
		GameHarness.onGl(() -> DataStore.getInstance().setAmount(0, true));
		mainScreen();
		tap(GUEST);
		GameHarness.waitFor(OnlineTest::inLobby, 20000);
		assertEquals(left, DataStore.getInstance().getAmount(true));
	}

	@Test
	public void guestWithTheServerDownEndsInTheConnectionError() throws IOException {
		int closed;
		// The socket is closed at once, so nothing listens on that port and every request fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		proxy(closed);
		MainScreen screen = mainScreen();
		tap(GUEST);
		GameHarness.waitFor(() -> field(screen, "connectionPop") != null, 20000);
		// The main screen makes five attempts before it shows the error and stops loading.
		assertEquals(5, (int) field(screen, "requestCount"));
		assertEquals(false, field(screen, "loading"));
		assertSame(screen, GameHarness.game.getScreen());
	}

	@Test
	public void failedBalanceUpdateShowsTheConnectionErrorUntilItGetsThrough() throws IOException {
		mainScreen();
		tap(GUEST);
		GameHarness.waitFor(OnlineTest::inLobby, 20000);
		String machine = DataStore.getInstance().getMachineId();
		long start = balance(machine);
		GameChooser lobby = (GameChooser) ((GameScreen) GameHarness.game.getScreen()).games.get(0);
		server.stop();
		try {
			GameHarness.onGl(() -> lobby.updateBalance(2500));
			GameHarness.waitFor(() -> field(lobby, "connectionPop") != null, 10000);
		} finally {
			// Restarts the server even if the wait fails, because the later tests need it.
			server.start();
		}
		// The popup closes once a retry gets through, and the server then holds the full update.
		GameHarness.waitFor(() -> field(lobby, "connectionPop") == null, 10000);
		assertEquals(start + 2500, balance(machine));
	}

	@Test
	public void forcedUpdateKeepsTheLobbyShut() throws IOException {
		// A forced version one above the game's VERSION_CODE.
		GameServer newer = new GameServer(0, 0, DesktopLauncher.VERSION_CODE + 1, "");
		newer.start();
		try {
			proxy(newer.getPort());
			MainScreen screen = mainScreen();
			tap(GUEST);
			GameHarness.waitFor(() -> field(screen, "updatePop") != null, 20000);
			// A tap at the bottom edge, outside the popup, must not close a forced update.
			tap(5);
			assertNotNull(field(screen, "updatePop"));
			assertEquals(false, field(screen, "loading"));
			assertSame(screen, GameHarness.game.getScreen());
		} finally {
			newer.stop();
		}
	}

	@Test
	public void currentVersionAboveTheGameOffersAnUpdateThatCloses() throws IOException {
		// Only the current version is raised, so the sign-in still reaches the lobby.
		GameServer newer = new GameServer(0, DesktopLauncher.VERSION_CODE + 1, 0, "");
		newer.start();
		try {
			proxy(newer.getPort());
			mainScreen();
		tap(GUEST);
			GameHarness.waitFor(OnlineTest::inLobby, 20000);
		} finally {
			newer.stop();
		}
		// The newer version was remembered, so the next main screen offers the update even though
		// that server is stopped.
		MainScreen screen = mainScreen();
		assertNotNull(field(screen, "updatePop"));
		tap(5);
		assertNull(field(screen, "updatePop"));
	}

	@Test
	public void rankingListsTheServersPlayers() {
		mainScreen();
		tap(GUEST);
		GameHarness.waitFor(OnlineTest::inLobby, 20000);
		List<String> names = new ArrayList<>();
		for (PlayerRanking player : CasinoStore.getInstance().rankingArr)
			names.add(player.name);
		assertTrue(names.toString(), names.containsAll(List.of("Ava Stone", "Ben Carter")));
		// Avatars arrive after the list itself, so the test waits for the first one.
		GameHarness.waitFor(() -> CasinoStore.getInstance().rankingArr[0].avatar != null, 10000);
	}

	private static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	/** The main screen, as logging out shows it. */
	private static MainScreen mainScreen() {
		return GameHarness.onGl(() -> {
			// A new screen each time, so fields such as connectionPop and requestCount start
			// fresh.
			MainScreen screen = new MainScreen(GameHarness.game);
			GameHarness.game.setScreen(screen);
			return screen;
		});
	}

	/** A tap at the buttons' left part, at world height y. */
	private static void tap(int y) {
		// x 100 lies on the buttons' left part for both ONLINE and GUEST.
		GameHarness.tap(100, y);
	}

	private static boolean inLobby() {
		return GameHarness.onGl(() -> GameHarness.game.getScreen() instanceof GameScreen);
	}

	private static long balance(String id) {
		return Long.parseLong(server.player(id).get("bal"));
	}
}
