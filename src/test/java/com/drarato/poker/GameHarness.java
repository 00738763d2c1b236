package com.drarato.poker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.drarato.poker.desktop.DesktopLauncher;
import com.drarato.poker.games.Player;
import com.drarato.poker.games.PokerGame;
import com.drarato.poker.screens.GameChooser;
import com.drarato.poker.screens.GameScreen;
import com.drarato.poker.screens.MainScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the real game once per test JVM, as the launcher does, in an LWJGL3 window on its own
 * thread, and runs test code on its render thread.
 */
public final class GameHarness {
	public static Poker game;
	public static DesktopLauncher platform;
	private static Thread thread;

	private GameHarness() {
	}

	/** Starts the game if needed and waits until the main screen is up. */
	public static synchronized void start() {
		if (game != null)
			return;
		platform = new DesktopLauncher();
		game = new Poker(platform, false);
		thread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(800, 480);
			new Lwjgl3Application(game, config);
		}, "game");
		thread.setDaemon(true);
		thread.start();
		waitFor(() -> Gdx.app != null && onGl(() -> game.getScreen() instanceof MainScreen), 60000);
	}

	/** Runs c on the render thread and returns its result, rethrowing what it throws. */
	public static <T> T onGl(Callable<T> c) {
		if (Thread.currentThread() == thread)
			try {
				return c.call();
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(c.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		try {
			return result.get(30, TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void onGl(Runnable r) {
		onGl(() -> {
			r.run();
			return null;
		});
	}

	public static void waitFor(BooleanSupplier cond) {
		waitFor(cond, 60000);
	}

	/** Polls cond (from the test thread) until it holds, failing after ms milliseconds. */
	public static void waitFor(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in " + ms + " ms");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * The offline lobby as MainScreen's OFFLINE entry opens it, without the popups that open by
	 * themselves.
	 */
	public static GameChooser offlineLobby() {
		start();
		return onGl(() -> {
			CasinoStore.getInstance().online = false;
			CasinoStore.getInstance().toShowWelcomePop = false;
			CasinoStore.getInstance().showSpin = false;
			CasinoStore.getInstance().showInAppOffer = false;
			DataStore.getInstance().setReviewAsked();
			GameScreen screen = new GameScreen(game);
			game.setScreen(screen);
			return (GameChooser) screen.games.get(0);
		});
	}

	public static GameChooser offlineLobby(long balance) {
		start();
		onGl(() -> DataStore.getInstance().setAmount(balance, false));
		return offlineLobby();
	}

	/** The lobby's front table for the balance, opened as the table info's PLAY does. */
	public static PokerGame playNowTable(long balance) {
		GameChooser lobby = offlineLobby(balance);
		return onGl(() -> {
			lobby.openTable();
			return (PokerGame) screen().games.get(0);
		});
	}

	/** The player sitting at the seat, or null. */
	public static Player seat(PokerGame table, int seatNo) {
		return onGl(() -> {
			for (Player p : table.getPlayers())
				if (p.seatNo == seatNo)
					return p;
			return null;
		});
	}

	public static GameScreen screen() {
		return (GameScreen) onGl(game::getScreen);
	}

	/** The offline balance. */
	public static long balance() {
		return onGl(() -> DataStore.getInstance().getAmount(false));
	}

	/** A click at world (x, y), through the input processor the game has set, as the window sends it. */
	public static void tap(float x, float y) {
		onGl(() -> {
			Gdx.input.getInputProcessor().touchDown((int) x, (int) (480 - y), 0, 0);
			Gdx.input.getInputProcessor().touchUp((int) x, (int) (480 - y), 0, 0);
		});
	}

	public static void tap(MyButton button) {
		com.badlogic.gdx.math.Rectangle r = onGl(button::getBoundingRectangle);
		tap(r.x + r.width / 2, r.y + r.height / 2);
	}

	public static void drag(float x, float y) {
		onGl(() -> Gdx.input.getInputProcessor().touchDragged((int) x, (int) (480 - y), 0));
	}

	/** The back key, as the window sends Escape. */
	public static void back() {
		onGl(() -> Gdx.input.getInputProcessor().keyUp(Input.Keys.ESCAPE));
	}

	/** The value of a field of o, private ones included, read on the render thread. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		return (T) onGl(() -> {
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(o);
				} catch (NoSuchFieldException e) {
					// declared higher up
				}
			throw new IllegalArgumentException(name);
		});
	}

	/** Waits until the field holds a value, and returns it. */
	public static <T> T waitForField(Object o, String name) {
		waitFor(() -> field(o, name) != null);
		return field(o, name);
	}

	/** Calls o's method of that name and number of arguments, private ones included, on the render thread. */
	public static Object call(Object o, String name, Object... args) {
		return onGl(() -> {
			for (Method m : o.getClass().getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(o, args);
				}
			throw new IllegalArgumentException(name);
		});
	}
}
