/*
 * Runs the title screen of the poker game: it draws the background, logo, scrolling game list and
 * three buttons (online, offline, guest), then drives the chosen login until it can switch to
 * GameScreen. Server responses and the image download never act directly; each sets a boolean
 * flag, and render() polls the flags every frame, running one step per flag, so each step chains
 * into the next. The online chain is register, then the profile picture for a social login, then
 * top players, then the online player list. One shared requestCount limits retries in every step.
 * The loading overlay checks a timer and opens GameScreen once the chain has finished.
 */
package com.drarato.poker.screens;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.poker.CasinoStore;
import com.drarato.poker.DataStore;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.Logs;
import com.drarato.poker.MFont;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyPrint;
import com.drarato.poker.OnlinePlayers;
import com.drarato.poker.Poker;
import com.drarato.poker.SpriteAccessor;
import com.drarato.poker.Timer;
import com.drarato.poker.games.PlayerRanking;
import com.drarato.poker.interfaces.FbBmpData;
import com.drarato.poker.interfaces.LoginListener;
import com.drarato.poker.interfaces.OnResponseListener;
import com.drarato.poker.popups.ConnectionErrorPop;
import com.drarato.poker.popups.UpdatePop;

import java.util.HashMap;

public class MainScreen implements Screen, InputProcessor {
	private Poker casino;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	/**
	 * blurTimer is started in setSprite() and, when it runs out, triggers the fade-in of the logo
	 * and buttons; countTimer sets the pace of the scrolling game list.
	 */
	private Timer blurTimer = new Timer(3, true), countTimer;
	private Sprite bg2, casinoName, loadingSprite, loadingGirl, bg1, bg;
	private BitmapFont bigFont, smallFont;
	private StringBuilder games = new StringBuilder(
			"HOLDEM, SIT AND GO, ALL IN POKER, SKIP POKER, ");
	/**
	 * Start index of the 29-character window drawn from stringBuilder; it wraps modulo
	 * games.length(), so it stays in 0..45 for the 46-character list.
	 */
	private int gamesCount = 0;
	/**
	 * loading shows the overlay, blocks touches and lets drawLoading() switch screens;
	 * registerAgain asks render() to repeat register() with the arguments stored in registerId,
	 * registerName and registerFlag.
	 */
	private boolean loading, registerAgain, registerFlag;
	private Vector3 touchPoint = new Vector3();
	private ConnectionErrorPop connectionPop;
	private UpdatePop updatePop;
	private MyButton onlineButton, offlineButton, guestButton;
	/**
	 * Callback for the social login started by onlineLogin(). On success it stores the id and name
	 * and sets loginOnline, so the next frame runs onlineLogin() again, which now finds an id and
	 * registers. A null id only clears loading, which returns the screen to its buttons.
	 */
	public LoginListener loginListener = new LoginListener() {

		@Override
		public void onLogin(String id, String Name) {
			MyPrint.print("Id->" + id + ", Name->" + Name);
			if (id != null) {
				DataStore.getInstance().setFBid(id);
				DataStore.getInstance().setFBName(Name);
				loginOnline = true;
			} else
				loading = false;
		}
	};
	/**
	 * Paces drawLoading(): the switch to GameScreen is checked only each time this timer runs out,
	 * not on every frame.
	 */
	private Timer loadingTimer = new Timer(3, true);
	/**
	 * One-shot flags set by callbacks and cleared by the method of the same name in render().
	 * openScreen means the login data is ready enough for drawLoading() to leave this screen.
	 */
	protected boolean loginOnline, setOnlinePic, setOnlinePlayers, setTopPlayers, openScreen;
	StringBuilder stringBuilder = new StringBuilder();
	/**
	 * Failed attempts in a row, shared by register, the picture download, top players and online
	 * players, and set back to 0 on each success or new login. A step that fails with the count at
	 * 5 gives up, so each step gets six tries at most: the first plus five retries.
	 */
	private int requestCount;
	/**
	 * Set by callbacks after the last retry fails; render() turns it into a ConnectionErrorPop.
	 */
	private boolean showConnectionError;
	private String registerId, registerName;
	/**
	 * Picture download callback. A null sprite is retried by setting setOnlinePic for the next
	 * frame, until requestCount reaches 5. A sprite is clipped into CasinoStore.onlinePic and
	 * given linear filtering. It then sets openScreen and setTopPlayers, so the ranking fetch
	 * starts only after the picture arrives.
	 */
	private FbBmpData imageListener = new FbBmpData() {

		@Override
		public void onComplete(Sprite sprite) {
			if (sprite == null)
				if (requestCount == 5) {
					showConnectionError = true;
					loading = false;
				} else {
					++requestCount;
					setOnlinePic = true;
				}
			else {
				requestCount = 0;
				CasinoStore.getInstance().onlinePic = CasinoStore.clip(sprite, -1);
				CasinoStore.getInstance().onlinePic.getTexture().setFilter(
						TextureFilter.Linear, TextureFilter.Linear);
				openScreen = true;
				setTopPlayers = true;
				MyPrint.print("------------------->Picture is set");
			}
		}
	};

	/**
	 * Sets up shared camera and batch, registers the Sprite tween accessor that the fades use,
	 * loads sprites and fonts, and takes input. A build below the forced version gets the forced
	 * update popup; a build only below the current version gets the optional one.
	 */
	public MainScreen(Poker casino) {
		Logs.log("MainScreen");
		this.casino = casino;
		camera = CasinoStore.getInstance().getCamera();
		batch = CasinoStore.getInstance().getSpriteBatch();
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		setSprite();
		Logs.log("Force Version " + DataStore.getInstance().getForceVersion());
		setFonts();
		Logs.log("Current Version "
				+ DataStore.getInstance().getCurrentVersion());
		Gdx.input.setInputProcessor(this);
		Logs.log("Actual Version " + casino.getVersionCode());
		if (casino.getVersionCode() < DataStore.getInstance().getForceVersion())
			showUpdatePop(true);
		else if (casino.getVersionCode() < DataStore.getInstance()
				.getCurrentVersion())
			showUpdatePop(false);
		Logs.log("Actual Version " + casino.getVersionCode());
	}

	private void setFonts() {
		bigFont = setFont(65, Color.MAROON);
		smallFont = setFont(18, Color.RED);
	}

	/**
	 * Loads the background layers, logo and buttons and prepares them for the fade-in. bg2 is a
	 * second sprite built from the blurred background and is drawn above the sharp bg, so fading
	 * bg2 out makes the background go from blurred to sharp. The logo and buttons start fully
	 * transparent and appear only through setBlurAnimation().
	 */
	private void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getMainScreen();
		bg1 = atlas.createSprite("mainbgblur");
		bg1.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		TextureAtlas atlas1 = MyAssetManager.getInstance().getGraphics();
		bg = atlas1.createSprite("mainbg");
		bg.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		bg2 = new Sprite(bg1);
		bg2.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		casinoName = atlas1.createSprite("casino name");
		casinoName.getTexture().setFilter(TextureFilter.Linear,
				TextureFilter.Linear);
		casinoName.setPosition(380, 45);
		casinoName.setAlpha(0);
		onlineButton = new MyButton(atlas1.createSprite("online"), null, "",
				true, false, true, Color.GOLD, Color.GREEN);
		offlineButton = new MyButton(atlas1.createSprite("offline"), null, "",
				true, false, true, Color.GOLD, Color.GREEN);
		guestButton = new MyButton(atlas1.createSprite("guest"), null, "",
				true, false, true, Color.GOLD, Color.GREEN);
		// The three buttons are stacked 120 units apart in one column, each centred on its y value
		// (360, 240, 120) using the online button's height.
		onlineButton.setPosition(75, 360 - onlineButton.getHeight() / 2);
		offlineButton.setPosition(75, 240 - onlineButton.getHeight() / 2);
		guestButton.setPosition(75, 120 - onlineButton.getHeight() / 2);
		onlineButton.setText("ONLINE", setFont(30, Color.WHITE));
		offlineButton.setText("OFFLINE", setFont(30, Color.WHITE));
		guestButton.setText("GUEST", setFont(30, Color.WHITE));
		onlineButton.setCustomPosition(110, 46);
		offlineButton.setCustomPosition(110, 46);
		guestButton.setCustomPosition(110, 46);
		onlineButton.setAlpha(0);
		offlineButton.setAlpha(0);
		guestButton.setAlpha(0);
		blurTimer.start();
		loadingSprite = atlas1.createSprite("loading");
		loadingSprite.getTexture().setFilter(TextureFilter.Linear,
				TextureFilter.Linear);
		loadingGirl = atlas1.createSprite("loadinggirl");
		countTimer = new Timer(150, false);
		// the game list is doubled so the scrolling 29-character window never runs past the end
		stringBuilder.append(games).append(games);
	}

	/**
	 * @param size
	 * @param color
	 * @return
	 */
	public BitmapFont setFont(int size, Color color) {
		// Each call makes a new font from CasinoStore with linear filtering, so it scales
		// smoothly, and the given colour. The caller owns the font; bigFont and smallFont are
		// disposed in dispose().
		BitmapFont font = CasinoStore.getNewFont(size);
		font.getRegion()
				.getTexture()
				.setFilter(TextureFilter.Linear,
						TextureFilter.Linear);
		font.setColor(color);
		return font;
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#render(float)
	 */
	@Override
	public void render(float delta) {
		// The tween manager is advanced before drawing, so the fades show their alpha for this
		// frame. Layer order matters: sharp bg sits between the blurred bg1 and the fading bg2.
		// The title and game list appear only once the logo alpha passes 0.75. The logic steps run
		// after batch.end(), so a screen switch in drawLoading() or any popup starts after this
		// frame's drawing.
		CasinoStore.getInstance().getTweenManager().update(delta);
		batch.begin();
		bg1.draw(batch);
		bg.draw(batch);
		bg2.draw(batch);
		casinoName.draw(batch);
		// Worked example: with gamesCount 45 the window is characters 45 to 73 of the doubled
		// 92-character string, so it shows the last space followed by the start of the list again.
		// The text is centred on logo x + 195 by subtracting half its measured width.
		if (casinoName.getColor().a > 0.75f) {
			bigFont.draw(batch, "POKER", casinoName.getX() + 107.5f,
					casinoName.getY() + 210);
			smallFont.draw(
					batch,
					stringBuilder.subSequence(gamesCount, gamesCount + 29),
					casinoName.getX() + 195
							- MFont.getWidth(smallFont, stringBuilder
									.substring(gamesCount, gamesCount + 29))
							/ 2,
					casinoName.getY() + 160);
			increaseCount();
		}
		onlineButton.draw(batch);
		offlineButton.draw(batch);
		guestButton.draw(batch);
		drawLoading();
		batch.end();
		if (updatePop != null)
			updatePop.render(delta, batch);
		if (connectionPop != null)
			connectionPop.render(delta, batch);
		setBlur();
		setOnlinePic();
		handleClicks();
		loginOnline();
		setOnlinePlayers();
		setTopPlayers();
		showConnectionError();
		registerAgainAndAgain();
	}

	/**
	 * Runs a retry of register() that a failed response asked for, on the next frame, with the
	 * stored arguments.
	 */
	private void registerAgainAndAgain() {
		if (!registerAgain)
			return;
		registerAgain = false;
		register(registerId, registerName, registerFlag);
	}

	/**
	 * Fetches the ranking for the lobby unless CasinoStore already holds one. In both cases it
	 * then moves the chain on to setOnlinePlayers.
	 */
	private void setTopPlayers() {
		if (!setTopPlayers)
			return;
		setTopPlayers = false;
		if (CasinoStore.getInstance().rankingArr != null) {
			setOnlinePlayers = true;
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		casino.setRequest(map, "casinogettopplayers.php",
				new OnResponseListener() {

					@Override
					public void onResponse(String string) {
						MyPrint.print("Top Player =" + string);
						// An empty or null reply is retried by raising the flag again for the next
						// frame. The sixth failure in a row ends loading and shows the connection
						// error.
						if (string == null || string.length() == 0) {
							if (requestCount == 5) {
								loading = false;
								showConnectionError = true;
							} else {
								++requestCount;
								setTopPlayers = true;
							}
							return;
						}
						requestCount = 0;
						setOnlinePlayers = true;
						JsonReader jsonReader = new JsonReader();
						JsonValue jsonValue = jsonReader.parse(string);
						// "c" gives the number of entries; a missing "c" makes an empty array.
						// Worked number: p1pw "3" and p1pp "12" give 100 * 3 / 12 = 25 percent for
						// rankingArr[0].
						int count = Integer.parseInt(jsonValue.getString("c",
								"0"));
						CasinoStore.getInstance().rankingArr = new PlayerRanking[count];
						// Ranking keys are numbered from 1 (p1name, p1pw, ...) and stored at index
						// i - 1. Each entry needs a numeric pNpp, since its empty default does not
						// parse. A player with no game played gets 0% instead of a division by zero.
						for (int i = 1; i <= count; i++)
							CasinoStore.getInstance().rankingArr[i - 1] = new PlayerRanking(
									jsonValue.getString("p" + i + "name"),
									100 * (Float.parseFloat(jsonValue
											.getString("p" + i + "pw", "0"))
											/ Math.max(1, Float.parseFloat(jsonValue
													.getString("p" + i + "pp",
															"")))), jsonValue
											.getString("p" + i + "id", ""),
									Double.parseDouble(jsonValue.getString(
											"p" + i + "p", "3")));
						MyPrint.print("->>>>>>>>>>>>>>>>>>>All is Well");
					}
				});
	}

	/**
	 * Only one ConnectionErrorPop exists at a time; its close callback sets the field back to
	 * null, and a new error can then open a new popup.
	 */
	private void showConnectionError() {
		if (!showConnectionError)
			return;
		showConnectionError = false;
		if (connectionPop == null)
			connectionPop = new ConnectionErrorPop(null, null,
					new DialogCloseInterface() {

						@Override
						public void makeItNull() {
							connectionPop = null;
						}
					});
	}

	private void setOnlinePlayerImages() {
		if (!CasinoStore.getInstance().setOnlinePlayerImages)
			return;
		for (int i = 0; i < CasinoStore.getInstance().onlinePlayers.size(); i++) {
			if (CasinoStore.getInstance().onlinePlayers.get(i).imageSet)
				continue;
			if (CasinoStore.getInstance().onlinePlayers.get(i).settingImage)
				return;
			CasinoStore.getInstance().onlinePlayers.get(i).setImage(casino);
			return;
		}
		CasinoStore.getInstance().setOnlinePlayerImages = false;
		MyPrint.print("All Images Set");
	}

	/**
	 * Asks for the large profile picture of the stored social id and reports to imageListener. An
	 * id of "0" means no social login, so nothing is requested.
	 */
	private void setOnlinePic() {
		if (!setOnlinePic)
			return;
		setOnlinePic = false;
		if (!DataStore.getInstance().getFBId().equals("0"))
			casino.downloadSprite(
					"http://graph.facebook.com/"
							+ DataStore.getInstance().getFBId() + "/picture?type=large",
					imageListener);
	}

	/**
	 * While loading is false it only hides ads. While loading, it draws the overlay, shows ads
	 * and, each time loadingTimer runs out, decides whether to leave. The version is checked again
	 * here because register() may have stored a newer forced version from the server; a build
	 * below it gets the forced update popup instead of the game.
	 */
	private void drawLoading() {
		if (!loading) {
			casino.hideAds();
			return;
		}
		loadingSprite.draw(batch);
		loadingGirl.draw(batch);
		if (!loadingTimer.isTimerStarted())
			loadingTimer.start();
		else if (loadingTimer.isTimeOver()) {
			loadingTimer.reset();
			if (casino.getVersionCode() >= DataStore.getInstance()
					.getForceVersion()) {
				// Offline play opens GameScreen at the first timer expiry. Online play waits until
				// openScreen is set and setOnlinePlayerImages has been raised by the player-list
				// step; until then the timer just restarts.
				if (!CasinoStore.getInstance().online) {
					casino.setScreen(new GameScreen(casino));
					dispose();
					loading = false;
				} else if (openScreen
						&& CasinoStore.getInstance().setOnlinePlayerImages) {
					casino.setScreen(new GameScreen(casino));
					dispose();
					loading = false;
				}
			} else {
				showUpdatePop(true);
				loading = false;
			}
		}
		casino.showAds();
	}

	/**
	 * type true shows the forced update and false the optional one. An open popup is kept, so a
	 * second call does not replace it.
	 */
	private void showUpdatePop(boolean type) {
		if (updatePop == null)
			updatePop = new UpdatePop(null, null, new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					updatePop = null;
				}
			}, casino, type);
	}

	/**
	 * Continues the online login on the frame after the login callback has stored an id.
	 */
	private void loginOnline() {
		if (!loginOnline)
			return;
		loginOnline = false;
		onlineLogin();
	}

	/**
	 * Reads the click flags that touchUp() sets, so clicks are handled in render() rather than in
	 * the input callback.
	 */
	private void handleClicks() {
		if (onlineButton.isClicked())
			onlineLogin();
		else if (offlineButton.isClicked()) {
			CasinoStore.getInstance().online = false;
			// The welcome popup is shown only the first time offline play is entered, because
			// setEntered() marks it as seen.
			boolean showWelcomePop = !DataStore.getInstance().haveEntered();
			if (showWelcomePop)
				DataStore.getInstance().setEntered();

			CasinoStore.getInstance().toShowWelcomePop = showWelcomePop;
			loading = true;
		} else if (guestButton.isClicked())
			loginGuest();
	}

	@SuppressWarnings("unused")
	private void getTableDetails() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("table_id", "2");
		casino.setRequest(map, "casino_join_table.php",
				new OnResponseListener() {

					@Override
					public void onResponse(String response) {
						MyPrint.print("Response = " + response);
						JsonReader jsonReader = new JsonReader();
						JsonValue jsonValue = jsonReader.parse(response);
						MyPrint.print("Table Id = "
								+ jsonValue.getString("table_id", "0"));
					}
				});
	}

	@SuppressWarnings("unused")
	private void createTable() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("table_amount", "5000");
		map.put("player_id", "173314");
		map.put("name", "Test Player");
		map.put("balance", "5000");

		casino.setRequest(map, "casino_create_table.php",
				new OnResponseListener() {

					@Override
					public void onResponse(String response) {
						MyPrint.print("Response = " + response);
					}
				});

	}

	/**
	 * Guest login uses the machine id as the account id with flag false. register() then skips the
	 * picture download and goes straight to top players with openScreen set. The machine id is
	 * fetched from the platform only the first time, while the stored value is still "0".
	 */
	private void loginGuest() {
		loading = true;
		requestCount = 0;
		CasinoStore.getInstance().online = true;
		CasinoStore.getInstance().onlinePic = null;
		DataStore.getInstance().setUID("0");
		if (DataStore.getInstance().getMachineId().equals("0")) {
			DataStore.getInstance().setMachineId(casino.getMachineId());
			register(DataStore.getInstance().getMachineId(), "Guest", false);
			DataStore.getInstance().setName(true,
					DataStore.getInstance().getGuestName());
		} else {
			register(DataStore.getInstance().getMachineId(), "Guest", false);
			DataStore.getInstance().setName(true,
					DataStore.getInstance().getGuestName());
		}
	}

	/**
	 * Starts the online chain with uid "0", so the server assigns or looks up the user. With no
	 * stored social id it opens the platform login, and loginListener brings control back here.
	 * Otherwise it registers with flag true and stores a short display name.
	 */
	private void onlineLogin() {
		loading = true;
		requestCount = 0;
		CasinoStore.getInstance().online = true;
		DataStore.getInstance().setUID("0");
		if (DataStore.getInstance().getFBId().equals("0"))
			casino.loginFacebook(loginListener);
		else {
			register(DataStore.getInstance().getFBId(), DataStore
					.getInstance().getFBName(), true);
			String name = DataStore.getInstance().getFBName();
			// Names of 10 characters or fewer are kept. A longer one is cut to its first word,
			// then to 10 characters. For example "Jonathan Smithers" becomes "Jonathan", and
			// "Maximilian-Alexander" becomes "Maximilian". An empty name leaves the stored name
			// unchanged.
			if (name.length() > 0) {
				if (name.length() > 10) {
					if (name.contains(" "))
						name = name.substring(0, name.indexOf(" "));
					if (name.length() > 10)
						name = name.substring(0, 10);
				}
				DataStore.getInstance().setName(
						CasinoStore.getInstance().online, name);
			}
		}
	}

	/**
	 * Posts the id, name, current uid, account emails and build version to the register endpoint.
	 * On success it copies the returned balance, points and per-game statistics into DataStore,
	 * and the version limits, crc and first-time flag into CasinoStore or DataStore. Missing keys
	 * default to "0" or "false".
	 */
	private void register(final String id, final String name,
			final boolean flag) {
		MyPrint.print("Register");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", DataStore.getInstance().getUID());
		map.put("id", id);
		map.put("name", name);
		map.put("gmail", casino.getGmailIds());
		map.put("ver", casino.getVersionCode() + "");
		casino.setRequest(map, "casinoregister.php", new OnResponseListener() {

			@Override
			public void onResponse(String string) {
				MyPrint.print(string);
				// An empty reply is retried through registerAgain(), so the new request is sent
				// from render() on the next frame.
				if (string == null || string.length() == 0) {
					if (requestCount == 5) {
						showConnectionError = true;
						loading = false;
					} else {
						++requestCount;
						registerAgain(id, name, flag);
					}
					return;
				}
				requestCount = 0;
				JsonReader jsonReader = new JsonReader();
				JsonValue jsonValue = jsonReader.parse(string);
				DataStore.getInstance().setUID(jsonValue.getString("uid", "0"));
				DataStore.getInstance().setAmount(
						Long.parseLong(jsonValue.getString("bal", "0")), true);
				DataStore.getInstance().setPoints(
						jsonValue.getString("points", "0"), true);
				DataStore.getInstance().setBlackjackPlayed(
						Integer.parseInt(jsonValue.getString("blackjack_played",
								"0")), true);
				DataStore.getInstance().setPokerPlayed(
						Integer.parseInt(jsonValue
								.getString("poker_played", "0")), true);
				DataStore.getInstance().setRoulettePlayed(
						Integer.parseInt(jsonValue.getString(
								"roulette_played", "0")), true);
				DataStore.getInstance().setSlotsPlayed(
						Integer.parseInt(jsonValue
								.getString("slots_played", "0")), true);
				DataStore.getInstance().setBlackjackWon(
						Integer.parseInt(jsonValue.getString("blackjack_won",
								"0")), true);
				DataStore.getInstance().setPokerWon(
						Integer.parseInt(jsonValue.getString("poker_won", "0")),
						true);
				DataStore.getInstance().setRouletteWon(
						Integer.parseInt(jsonValue
								.getString("roulette_won", "0")), true);
				DataStore.getInstance().setSlotsWon(
						Integer.parseInt(jsonValue.getString("slots_won", "0")),
						true);
				DataStore.getInstance().setBlackjackEarning(
						Long.parseLong(jsonValue.getString(
								"blackjack_total_earning", "0")), true);
				DataStore.getInstance().setPokerEarning(
						Long.parseLong(jsonValue.getString(
								"poker_total_earning", "0")), true);
				DataStore.getInstance().setRouletteEarning(
						Long.parseLong(jsonValue.getString(
								"roulette_total_earning", "0")), true);
				DataStore.getInstance().setSlotsEarning(
						Long.parseLong(jsonValue.getString(
								"slots_total_earning", "0")), true);
				DataStore.getInstance().setBlackjackHighestEarning(
						Long.parseLong(jsonValue.getString(
								"blackjack_highest_win", "0")), true);
				DataStore.getInstance().setPokerHighestEarning(
						Long.parseLong(jsonValue.getString(
								"poker_highest_win", "0")), true);
				DataStore.getInstance().setRouletteHighestEarning(
						Long.parseLong(jsonValue.getString(
								"roulette_highest_win", "0")), true);
				DataStore.getInstance().setSlotsHighestEarning(
						Long.parseLong(jsonValue.getString(
								"slots_highest_win", "0")), true);
				DataStore.getInstance().setBlackjacks(
						Integer.parseInt(jsonValue.getString("blackjacks", "0")),
						true);
				DataStore.getInstance().setBlackjackBusts(
						Integer.parseInt(jsonValue.getString("blackjack_busts",
								"0")), true);
				DataStore.getInstance().setBlackjackLongestStreak(
						Integer.parseInt(jsonValue.getString("blackjack_streak",
								"0")), true);
				DataStore.getInstance().setPokerLongestStreak(
						Integer.parseInt(jsonValue.getString("poker_streak",
								"0")), true);
				DataStore.getInstance().setSitNGoWon(
						Integer.parseInt(jsonValue.getString("sit_n_go_won",
								"0")), true);
				DataStore.getInstance().setAllinWon(
						Integer.parseInt(jsonValue.getString("allin_won", "0")),
						true);
				DataStore.getInstance().setRoyalFlush(
						Integer.parseInt(jsonValue.getString("royal_flush", "0")),
						true);
				DataStore.getInstance().setStraightFlush(
						Integer.parseInt(jsonValue.getString("straight_flush",
								"0")), true);
				DataStore.getInstance().setFourOfAKind(
						Integer.parseInt(jsonValue.getString("four_of_a_kind",
								"0")), true);
				DataStore.getInstance().setFullHouse(
						Integer.parseInt(jsonValue.getString("full_house", "0")),
						true);
				DataStore.getInstance().setFlush(
						Integer.parseInt(jsonValue.getString("flush", "0")),
						true);
				DataStore.getInstance().setStraight(
						Integer.parseInt(jsonValue.getString("straight", "0")),
						true);
				CasinoStore.getInstance().crc = Long.parseLong(jsonValue
						.getString("crc", "0"));
				// These server values replace the version limits that the constructor checked;
				// drawLoading() compares against the new forced version.
				DataStore.getInstance().setCurretVersion(
						Integer.parseInt(jsonValue.getString("cver", "0")));
				DataStore.getInstance().setForceVersion(
						Integer.parseInt(jsonValue.getString("fver", "0")));
				CasinoStore
						.getInstance()
						.toShowWelcomePop = Boolean.parseBoolean(jsonValue
						.getString("ftime", "false"));
				// flag picks the next step. A social login (true) waits for the profile picture,
				// whose callback later sets openScreen and setTopPlayers. A guest (false) skips
				// the picture and is marked ready at once.
				setTopPlayers = !flag;
				setOnlinePic = flag;
				openScreen = !flag;
				MyPrint.print("------------------>All Is Well");
			}
		});
	}

	/**
	 * Stores the arguments because the retry runs later, from registerAgainAndAgain(), and not
	 * inside the response callback.
	 */
	private void registerAgain(String id, String name, boolean flag) {
		registerId = id;
		registerName = name;
		registerFlag = flag;
		registerAgain = true;
	}

	/**
	 * Fetches the list of online players for this uid once; a list already filled in CasinoStore
	 * skips the request. Either way it ends by setting CasinoStore.setOnlinePlayerImages, the
	 * condition that drawLoading() waits for.
	 */
	private void setOnlinePlayers() {
		if (!setOnlinePlayers)
			return;
		setOnlinePlayers = false;
		if (CasinoStore.getInstance().onlinePlayers.size() != 0) {
			CasinoStore.getInstance().setOnlinePlayerImages = true;
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("u", DataStore.getInstance().getUID());
		map.put("e", casino.getGmailIds());
		casino.setRequest(map, "casinogetplayers1.php",
				new OnResponseListener() {

					@Override
					public void onResponse(String string) {
						Logs.log("Online PLayers = " + string);
						if (string == null || string.length() == 0) {
							if (requestCount == 5) {
								loading = false;
								showConnectionError = true;
							} else {
								++requestCount;
								setOnlinePlayers = true;
							}
							return;
						}
						JsonReader jsonReader = new JsonReader();
						JsonValue jsonValue = jsonReader.parse(string);
						int count = Integer.parseInt(jsonValue.getString("c",
								"0"));
						// Player keys here start at index 0 (p0i, p0n, ...), unlike the ranking
						// keys, which start at 1. The single "l" value is passed to every player.
						// Missing names default to "player".
						for (int i = 0; i < count; i++)
							CasinoStore
									.getInstance().onlinePlayers
									.add(new OnlinePlayers(jsonValue
											.getString("p" + i + "i", ""),
											jsonValue.getString("p" + i + "n",
													"player"), jsonValue
													.getString("l", ""),
											jsonValue.getString("p" + i + "p",
													"3"), jsonValue
													.getString("p" + i + "pp",
															"0"), jsonValue
													.getString("p" + i + "pw",
															"0")));
						CasinoStore.getInstance().setOnlinePlayerImages = true;
						MyPrint.print("All is Well");
					}
				});
	}

	@SuppressWarnings("unused")
	private void openScreen() {
	}

	/**
	 * Moves the game list one character each time countTimer runs out. The modulo uses the
	 * undoubled length, so the index wraps from 45 back to 0 and the 29-character window always
	 * fits in the doubled buffer.
	 */
	private void increaseCount() {
		if (!countTimer.isTimerStarted())
			countTimer.start();
		if (countTimer.isTimeOver()) {
			gamesCount = (gamesCount + 1) % games.length();
			countTimer.reset();
		}
	}

	/**
	 * When blurTimer runs out it is reset and both fades start: bg2 fades out after a delay of 1,
	 * while the logo and buttons fade in.
	 */
	private void setBlur() {
		if (blurTimer.isTimeOver()) {
			blurTimer.reset();
			removeBlur();
			setBlurAnimation();
		}
	}

	/**
	 * Fades the logo and all three buttons to full opacity together, over 3 time units each. The
	 * title and game list in render() appear once the logo alpha passes 0.75.
	 */
	private void setBlurAnimation() {
		Timeline.createParallel()
				.push(Tween.to(casinoName, SpriteAccessor.ALPHA, 3).target(1))
				.push(Tween.to(onlineButton.getSprite(), SpriteAccessor.ALPHA, 3).target(1))
				.push(Tween.to(offlineButton.getSprite(), SpriteAccessor.ALPHA, 3).target(1))
				.push(Tween.to(guestButton.getSprite(), SpriteAccessor.ALPHA, 3).target(1))
				.start(CasinoStore.getInstance().getTweenManager());
	}

	/**
	 * Fades the blurred overlay bg2 to transparent over 3 time units after a delay of 1,
	 * uncovering the sharp bg beneath it.
	 */
	private void removeBlur() {
		Timeline.createParallel().push(Tween.to(bg2, SpriteAccessor.ALPHA, 3).target(0)).delay(1)
				.start(CasinoStore.getInstance().getTweenManager());
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#resize(int, int)
	 */
	@Override
	public void resize(int width, int height) {}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#show()
	 */
	@Override
	public void show() {}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#hide()
	 */
	@Override
	public void hide() {
		MyPrint.print("MainScreen.hide()");
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#pause()
	 */
	@Override
	public void pause() {}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#resume()
	 */
	@Override
	public void resume() {}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#dispose()
	 */
	@Override
	public void dispose() {
		// Frees the two title fonts and the three buttons. drawLoading() calls this right after
		// switching to GameScreen.
		bigFont.dispose();
		smallFont.dispose();
		guestButton.dispose();
		offlineButton.dispose();
		onlineButton.dispose();
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#keyDown(int)
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#keyUp(int)
	 */
	@Override
	public boolean keyUp(int keycode) {
		// Back on a device and Escape on desktop both close the app from this screen.
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			Gdx.app.exit();
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#keyTyped(char)
	 */
	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#touchDown(int, int, int, int)
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#touchUp(int, int, int, int)
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Touches are ignored while loading but still reported as handled. Screen coordinates are
		// unprojected through the shared camera into world space before any hit test.
		if (loading)
			return true;
		touchPoint.set(x, y, 0);
		camera.unproject(touchPoint);
		// An open popup takes every touch, and the buttons behind it get none. The connection
		// error popup is checked before the update popup.
		if (connectionPop != null) {
			connectionPop.handleTouch(touchPoint.x, touchPoint.y);
			return true;
		}
		if (updatePop != null) {
			updatePop.handleTouch(touchPoint.x, touchPoint.y);
			return true;
		}
		// Only the first button that contains the point is marked clicked; handleClicks() acts on
		// it during the next render().
		if (onlineButton.contains(touchPoint))
			onlineButton.setClicked();
		else if (offlineButton.contains(touchPoint))
			offlineButton.setClicked();
		else if (guestButton.contains(touchPoint))
			guestButton.setClicked();
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#touchDragged(int, int, int)
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#mouseMoved(int, int)
	 */
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.InputProcessor#scrolled(float, float)
	 */
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
