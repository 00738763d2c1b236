/*
 * Keeps the player's settings, game statistics, chip balance, account ids, bot records and timers
 * in one libGDX Preferences store named "pf", reached through a single lazily created instance.
 * Many statistics exist twice: the key constant alone holds the offline value, and the same
 * constant with "online" appended holds the online value, so the two modes keep separate counters
 * in one store. Getters return a fixed default when a key is absent, and every write is followed
 * by a flush. Counters are stored as absolute values, so callers read a value, compute the new one
 * and pass it to the matching setter.
 */
package com.drarato.poker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class DataStore {
	/**
	 * Null until the first getInstance call creates it; after that the same object is returned for
	 * the life of the process.
	 */
	private static DataStore instance;
	/**
	 * Fetched once in the constructor; every getter and setter in this class reads or writes
	 * through this one reference.
	 */
	private Preferences pref;
	/**
	 * Key prefixes for per-game statistics; getters and setters add "online" when isPlayingOnline
	 * is true, so ROUL maps to "roul" offline and "roulonline" online.
	 */
	private static final String ROUL = "roul";
	private static final String BG = "bg";
	private static final String POK = "pok";
	private static final String SLOT = "slot";
	private static final String NAME = "name";
	private static final String POIN = "poin";
	private static final String BJW = "bjw";
	private static final String POKW = "pokw";
	private static final String ROULW = "roulw";
	private static final String SLOTW = "slotw";
	private static final String BJE = "bje";
	private static final String POKE = "poke";
	private static final String ROULE = "roule";
	private static final String SLOTE = "slote";
	private static final String ROULHE = "roulhe";
	private static final String SLOTHE = "slothe";
	private static final String POKHE = "pokhe";
	private static final String BJHE = "bjhe";
	private static final String BJBJ = "bjbj";
	private static final String BJBUS = "bjbus";
	private static final String BJS = "bjs";
	private static final String POKS = "poks";
	/**
	 * The balance key is just "b", giving "b" offline and "bonline" online.
	 */
	private static final String BAL = "b";
	private static final String SOUND = "sound";
	private static final String MUSIC = "music";
	private static final String VIBRATION = "vibration";
	private static final String AVATAR_INDEX = "avaind";
	private static final String FBNAME = "FBNAME";
	private static final String MACHINE_ID = "machine";
	private static final String UID = "uid";
	private static final String FBID = "fbid";

	/**
	 * Keys for poker hand counters and all-in and sit-and-go win counts, split by the same online
	 * suffix as the keys above.
	 */
	private static final String FK = "fk";
	private static final String FH = "fh";
	private static final String F = "f";
	private static final String S = "s";
	private static final String SF = "sf";
	private static final String RF = "rf";
	private static final String AIW = "aiw";
	private static final String SNGW = "sngw";
	
	/**
	 * Single key for the spin counter, not split by online mode.
	 */
	private static final String SPINS = "rpms";
	
	private static final String GUEST_NAME = "guest_name";
	
	/**
	 * Holds an absolute time that getMultiplier compares with Timer.getCurrentTime.
	 */
	private static final String MULTIPLIER_TIMEOUT = "mto";
	
	/**
	 * The weekly keys below are never combined with the online suffix, so one value is shared by
	 * offline and online play.
	 */
	private static final String WEEK_CHALLENGE_TIME = "wct";
	private static final String WEEKLY_POKER_WIN_STREAK = "wpws";
	private static final String WEEKLY_POKER_ALLIN_WIN = "wpaw";
	private static final String WEEKLY_POKER_SITNGO_WIN = "wpsw";
	private static final String WEEKLY_POKER_ALLIN_SITNGO_WIN = "wpasw";
	private static final String WEEKLY_POKER_BUST_COUNT = "wpbc";
	private static final String WEEKLY_POKER_ALLIN_EARNING = "wpae";
	private static final String WEEKLY_POKER_EARNING = "wpe";
	private static final String WEEKLY_POKER_CHALLENGE = "wpc";
	
	/**
	 * Gdx.app must already be set by the libGDX backend before the first getInstance call,
	 * otherwise this line throws a NullPointerException.
	 */
	private DataStore() {
		pref = Gdx.app.getPreferences("pf");
	}

	public static DataStore getInstance() {
		if (instance == null)
			instance = new DataStore();
		return instance;
	}
	
	public String getName(boolean isPlayingOnline) {
		// The name uses the shorter suffix "onl" rather than "online", so online mode reads
		// "nameonl"; absent names fall back to "Player".
		return pref.getString(NAME + (isPlayingOnline ? "onl" : ""), "Player");
	}
	
	public void setName(boolean isPlayingOnline, String name) {
		// A null or empty name is ignored and the previous name stays stored, so the name cannot
		// be cleared through this method.
		if (name != null && !name.isEmpty()) {
			pref.putString(NAME + (isPlayingOnline ? "onl" : ""), name);
			pref.flush();
		}
	}
	
	public String getGuestName() {
		return pref.getString(GUEST_NAME, "Guest");
	}
	
	public void setGuestName(String guest) {
		// Same guard as setName: null or empty input leaves the stored guest name unchanged.
		if (guest != null && !guest.isEmpty()) {
			pref.putString(GUEST_NAME, guest);
			pref.flush();
		}
	}
	
	public int getBlackjackPlayed(boolean isPlayingOnline) {
		// Every played, won, streak and hand counter getter returns 0 when its key has never been
		// written.
		return pref.getInteger(BG + (isPlayingOnline ? "online" : ""), 0);
	}

	public int getPokerPlayed(boolean isPlayingOnline) {
		return pref.getInteger(POK + (isPlayingOnline ? "online" : ""), 0);
	}

	public int getRoulettePlayed(boolean isPlayingOnline) {
		return pref.getInteger(ROUL + (isPlayingOnline ? "online" : ""), 0);
	}

	public int getSlotMachinePlayed(boolean isPlayingOnline) {
		return pref.getInteger(SLOT + (isPlayingOnline ? "online" : ""), 0);
	}
	
	public int getBlackjackWon(boolean isPlayingOnline) {
		return pref.getInteger(BJW + (isPlayingOnline ? "online" : ""), 0);
	}

	public int getPokerWon(boolean isPlayingOnline) {
		return pref.getInteger(POKW + (isPlayingOnline ? "online" : ""), 0);
	}

	public int getRouletteWon(boolean isPlayingOnline) {
		return pref.getInteger(ROULW + (isPlayingOnline ? "online" : ""), 0);
	}

	public int getSlotMachineWon(boolean isPlayingOnline) {
		return pref.getInteger(SLOTW + (isPlayingOnline ? "online" : ""), 0);
	}

	/** unlike others this one isn't played but gain amount  >0 > <0  */
	public long getBlackjackEarning(boolean isPlayingOnline) {
		// Stored as a long so the running total can go below zero as well as grow past the int
		// range.
		return pref.getLong(BJE + (isPlayingOnline ? "online" : ""), 0);
	}

	/** unlike others this one isn't played but gain amount  >0 > <0  */
	public long getPokerEarning(boolean isPlayingOnline) {
		return pref.getLong(POKE + (isPlayingOnline ? "online" : ""), 0);
	}

	/** unlike others this one isn't played but gain amount  >0 > <0  */
	public long getRouletteEarning(boolean isPlayingOnline) {
		return pref.getLong(ROULE + (isPlayingOnline ? "online" : ""), 0);
	}

	/** unlike others this one isn't played but gain amount  >0 > <0  */
	public long getSlotMachineEarning(boolean isPlayingOnline) {
		return pref.getLong(SLOTE + (isPlayingOnline ? "online" : ""), 0);
	}

	public long getRouletteHighestEarning(boolean isPlayingOnline) {
		// Highest-earning values are plain stored numbers; nothing here compares a new value with
		// the old one, so the caller decides whether a result beats the record.
		return pref.getLong(ROULHE + (isPlayingOnline ? "online" : ""), 0);
	}

	public long getSlotMachineHighestEarning(boolean isPlayingOnline) {
		return pref.getLong(SLOTHE + (isPlayingOnline ? "online" : ""), 0);
	}

	public long getPokerHighestEarning(boolean isPlayingOnline) {
		return pref.getLong(POKHE + (isPlayingOnline ? "online" : ""), 0);
	}

	public long getBlackjackHighestEarning(boolean isPlayingOnline) {
		return pref.getLong(BJHE + (isPlayingOnline ? "online" : ""), 0);
	}

	public int getBlackjacks(boolean isPlayingOnline) {
		return pref.getInteger(BJBJ + (isPlayingOnline ? "online" : ""), 0);
	}
	
	public int getBlackjackBusts(boolean isPlayingOnline) {
		return pref.getInteger(BJBUS + (isPlayingOnline ? "online" : ""), 0);
	}
	
	public int getBlackjackLongestStreak(boolean isPlayingOnline) {
		return pref.getInteger(BJS + (isPlayingOnline ? "online" : ""), 0);
	}
	
	public int getPokerLongestStreak(boolean isPlayingOnline) {
		return pref.getInteger(POKS + (isPlayingOnline ? "online" : ""), 0);
	}

	public int getSitNGoWon(boolean isPlayingOnline) {
		return pref.getInteger(SNGW + (isPlayingOnline ? "online" : ""), 0);
	}

	public int getAllinWon(boolean isPlayingOnline) {
		return pref.getInteger(AIW + (isPlayingOnline ? "online" : ""), 0);
	}

	public int getRoyalFlush(boolean isPlayingOnline) {
		return pref.getInteger(RF + (isPlayingOnline ? "online" : ""), 0);
	}
	
	public int getStraightFlush(boolean isPlayingOnline) {
		return pref.getInteger(SF + (isPlayingOnline ? "online" : ""), 0);
	}
	
	public int getFourOfAKind(boolean isPlayingOnline) {
		return pref.getInteger(FK + (isPlayingOnline ? "online" : ""), 0);
	}
	
	public int getFullHouse(boolean isPlayingOnline) {
		return pref.getInteger(FH + (isPlayingOnline ? "online" : ""), 0);
	}

	public int getFlush(boolean isPlayingOnline) {
		return pref.getInteger(F + (isPlayingOnline ? "online" : ""), 0);
	}
	
	public int getStraight(boolean isPlayingOnline) {
		return pref.getInteger(S + (isPlayingOnline ? "online" : ""), 0);
	}

	public long getAmount(boolean isPlayingOnline) {
		// With nothing stored, both offline and online balances start at 50000, each independently
		// of the other.
		return pref.getLong(BAL + (isPlayingOnline ? "online" : ""), 50000);
	}

	public void setAmount(long amount, boolean isPlayingOnline) {
		// Logs the mode and amount through MyPrint before the value is written.
		MyPrint.print("DataStore.setAmount()=" + isPlayingOnline + ", "+amount);
		pref.putLong(BAL + (isPlayingOnline ? "online" : ""), amount);
		pref.flush();
	}

	public double getPoints(boolean isPlayingOnline) {
		// Points are kept as a String and parsed on every read; the default "3" yields 3.0, and a
		// stored string that is not a number makes Double.parseDouble throw NumberFormatException
		// here.
		return Double.parseDouble(pref.getString(POIN + (isPlayingOnline ? "online" : ""), "3"));
	}

	public void setPoints(String points, boolean isPlayingOnline) {
		// The string is stored exactly as given, with no check that it parses, so a bad value only
		// fails later in getPoints.
		pref.putString(POIN + (isPlayingOnline ? "online" : ""), points);
		pref.flush();
	}

	public boolean isSound() {
		// Sound, music and vibration default to on and are shared by both play modes.
		return pref.getBoolean(SOUND, true);
	}

	public boolean isMusic() {
		return pref.getBoolean(MUSIC, true);
	}

	public boolean isVibration() {
		return pref.getBoolean(VIBRATION, true);
	}

	public void setSound(boolean isSound) {
		pref.putBoolean(SOUND, isSound);
		pref.flush();
	}

	public void setMusic(boolean isMusic) {
		pref.putBoolean(MUSIC, isMusic);
		pref.flush();
	}

	public void setVibration(boolean isVibration) {
		pref.putBoolean(VIBRATION, isVibration);
		pref.flush();
	}

	public int getSelectedAvatar() {
		return pref.getInteger(AVATAR_INDEX, 0);
	}
	
	public void setSelectedAvatar(int avatarIndex){
		pref.putInteger(AVATAR_INDEX, avatarIndex);
		pref.flush();
	}

	public String getBoughtAvatars(){
		// Bought avatars are one comma-separated string that starts and ends with a comma; with
		// nothing stored it is just ",".
		return pref.getString("avtrs", ",");
	}
	
	public void addAvatars(int avatar){
		String bought = getBoughtAvatars();
		// Appends the index and a trailing comma, so adding 3 then 7 to "," gives ",3,7,"; adding
		// an index already present appends it a second time.
		pref.putString("avtrs", bought + avatar +",");
		pref.flush();
	}
	
	public String getUID() {
		// Absent ids return the string "0" rather than null; the same holds for the Facebook id,
		// Facebook name and machine id below.
		return pref.getString(UID, "0");
	}

	public void setUID(String uid) {
		pref.putString(UID, uid);
		pref.flush();
	}

	public String getFBId() {
		return pref.getString(FBID, "0");
	}

	public void setFBid(String fbid) {
		pref.putString(FBID, fbid);
		pref.flush();
	}
	
	public String getMachineId() {
		return pref.getString(MACHINE_ID, "0");
	}

	public void setMachineId(String machineId) {
		pref.putString(MACHINE_ID, machineId);
		pref.flush();
	}

	public String getFBName() {
		return pref.getString(FBNAME, "0");
	}
	
	public void setFBName(String fbname) {
		pref.putString(FBNAME, fbname);
		pref.flush();
	}

	public void setBlackjackPlayed(int value, boolean isPlayingOnline) {
		pref.putInteger(BG + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}

	public void setPokerPlayed(int value, boolean isPlayingOnline) {
		pref.putInteger(POK + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}
	
	/**
	 * Bot statistics reuse the player key prefixes with the bot's name appended in place of the
	 * online suffix, so a bot named "Bot1" uses "pokBot1".
	 */
	public void setBotPokerPlayed(String name, int value) {
		pref.putInteger(POK + name, value);
		pref.flush();
	}
	
	public int getBotPokerPlayed(String name) {
		return pref.getInteger(POK + name,0);
	}

	public void setRoulettePlayed(int value, boolean isPlayingOnline) {
		pref.putInteger(ROUL + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}

	public void setSlotsPlayed(int value, boolean isPlayingOnline) {
		pref.putInteger(SLOT + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}
	
	public void setBlackjackWon(int value, boolean isPlayingOnline) {
		pref.putInteger(BJW + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}

	public void setPokerWon(int value, boolean isPlayingOnline) {
		pref.putInteger(POKW + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}
	
	public void setBotPokerWon(String name, int value) {
		pref.putInteger(POKW + name, value);
		pref.flush();
	}
	
	public int getBotPokerWon(String name) {
		return pref.getInteger(POKW + name,0);
	}

	public void setRouletteWon(int value, boolean isPlayingOnline) {
		pref.putInteger(ROULW + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}

	public void setSlotsWon(int value, boolean isPlayingOnline) {
		pref.putInteger(SLOTW + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}
	
	/** unlike others this one isn't played but gain amount  >0 > <0  */
	public void setBlackjackEarning(long value, boolean isPlayingOnline) {
		pref.putLong(BJE + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}

	/** unlike others this one isn't played but gain amount  >0 > <0  */
	public void setPokerEarning(long value, boolean isPlayingOnline) {
		pref.putLong(POKE + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}

	/** unlike others this one isn't played but gain amount  >0 > <0  */
	public void setRouletteEarning(long value, boolean isPlayingOnline) {
		pref.putLong(ROULE + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}

	/** unlike others this one isn't played but gain amount  >0 > <0  */
	public void setSlotsEarning(long value, boolean isPlayingOnline) {
		pref.putLong(SLOTE + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}

	public void setBlackjackHighestEarning(long value, boolean isPlayingOnline) {
		pref.putLong(BJHE + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}

	public void setPokerHighestEarning(long value, boolean isPlayingOnline) {
		pref.putLong(POKHE + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}

	public void setRouletteHighestEarning(long value, boolean isPlayingOnline) {
		pref.putLong(ROULHE + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}

	public void setSlotsHighestEarning(long value, boolean isPlayingOnline) {
		pref.putLong(SLOTHE + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}
	
	public void setBlackjacks(int value, boolean isPlayingOnline) {
		pref.putInteger(BJBJ + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}
	
	public void setBlackjackBusts(int value, boolean isPlayingOnline) {
		pref.putInteger(BJBUS + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}
	
	public void setBlackjackLongestStreak(int value, boolean isPlayingOnline) {
		pref.putInteger(BJS + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}
	
	public void setPokerLongestStreak(int value, boolean isPlayingOnline) {
		pref.putInteger(POKS + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}

	public void setSitNGoWon(int value, boolean isPlayingOnline) {
		pref.putInteger(SNGW + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}

	public void setAllinWon(int value, boolean isPlayingOnline) {
		pref.putInteger(AIW + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}

	public void setRoyalFlush(int value, boolean isPlayingOnline) {
		pref.putInteger(RF + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}
	
	public void setStraightFlush(int value, boolean isPlayingOnline) {
		pref.putInteger(SF + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}
	
	public void setFourOfAKind(int value, boolean isPlayingOnline) {
		pref.putInteger(FK + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}
	
	public void setFullHouse(int value, boolean isPlayingOnline) {
		pref.putInteger(FH + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}

	public void setFlush(int value, boolean isPlayingOnline) {
		pref.putInteger(F + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}
	
	public void setStraight(int value, boolean isPlayingOnline) {
		pref.putInteger(S + (isPlayingOnline ? "online" : ""), value);
		pref.flush();
	}
	
	public void increaseSpins() {
		// Read-modify-write on the spin counter: with no value stored getSpins returns 1, so the
		// first increase stores 2.
		pref.putInteger(SPINS, getSpins()+1);
		pref.flush();
	}
	
	public void decreaseSpins() {
		// There is no lower bound, so decreasing from 0 stores -1.
		pref.putInteger(SPINS, getSpins()-1);
		pref.flush();
	}
	
	public int getSpins() {
		return pref.getInteger(SPINS, 1);
	}
	
	public boolean askedForReview() {
		// Becomes true once setReviewAsked runs; no method in this class sets it back to false.
		return pref.getBoolean("review", false);
	}
	
	public void setReviewAsked() {
		pref.putBoolean("review", true);
		pref.flush();
	}
	
	public long getLastPlayed(){
		// Returns the raw stored long, 0 when never set; the meaning of the time base is left to
		// the caller.
		return pref.getLong("time", 0);
	}

	public void setLastPlayed(long time){
		pref.putLong("time", time);
		pref.flush();
	}
	
	public int getBotHighestHand(String name) {
		// Returns 9 for a bot with no stored best hand.
		return pref.getInteger("besthand"+name, 9);
	}
	
	public void setBotHighestHand(String name, int hand) {
		pref.putInteger("besthand"+name, hand);
		pref.flush();
	}
	
	public void increaseBotWinStreak(String name) {
		// Builds on the stored streak, so a bot with no entry goes from 0 to 1; clearBotWinStreak
		// resets it by writing 0.
		pref.putInteger("wins"+name, getBotWinStreak(name) + 1);
		pref.flush();
	}
	
	public void clearBotWinStreak(String name) {
		pref.putInteger("wins"+name, 0);
		pref.flush();
	}
	
	public int getBotWinStreak(String name) {
		return pref.getInteger("wins"+name, 0);
	}
	
	public double getBotPoints(String name) {
		// Same parsing and "3" default as getPoints, keyed by POIN plus the bot name.
		return Double.parseDouble(pref.getString(POIN + name, "3"));
	}

	public void setBotPoints(String points, String name) {
		pref.putString(POIN + name, points);
		pref.flush();
	}
	
	public boolean isFirstRoundWon(long tick, boolean isPlayingOnline) {
		// The tick is part of the key, so tick 42 in online mode reads "firou42online"; each new
		// tick creates its own entry and none are removed here.
		return pref.getBoolean("firou" + tick + (isPlayingOnline ? "online" : ""), false);
	}
	
	public void setFirstRoundWon(long tick, boolean isPlayingOnline, boolean firstRound) {
		pref.putBoolean("firou" + tick + (isPlayingOnline ? "online" : ""), firstRound);
		pref.flush();
	}
	
	public void setForceVersion(int fversion) {
		// Forced and current version numbers are plain integers that default to 0.
		pref.putInteger("fversion", fversion);
		pref.flush();
	}
	
	public int getForceVersion() {
		return pref.getInteger("fversion", 0);
	}
	
	public void setCurretVersion(int cversion) {
		pref.putInteger("cversion", cversion);
		pref.flush();
	}
	
	public int getCurrentVersion() {
		return pref.getInteger("cversion", 0);
	}
	
	public void setRouletteDownload(boolean isDownloaded) {
		// Each game has its own download flag, defaulting to false and settable either way.
		pref.putBoolean("roulettedownload", isDownloaded);
		pref.flush();
	}
	
	public boolean isRouletteDownloaded() {
		return pref.getBoolean("roulettedownload", false);
	}

	public void setBJDownload(boolean isDownloaded) {
		pref.putBoolean("bjdownload", isDownloaded);
		pref.flush();
	}
	
	public boolean isBJDownloaded() {
		return pref.getBoolean("bjdownload", false);
	}

	public void setSlotsDownload(boolean isDownloaded) {
		pref.putBoolean("slotsdownload", isDownloaded);
		pref.flush();
	}
	
	public boolean isSlotsDownloaded() {
		return pref.getBoolean("slotsdownload", false);
	}
	
	public void setMatriDownload(boolean isDownloaded) {
		pref.putBoolean("matridownload", isDownloaded);
		pref.flush();
	}
	
	public boolean isMatriDownloaded() {
		return pref.getBoolean("matridownload", false);
	}
	
	public boolean isRouletteClaimed() {
		// Claimed flags default to false; their setters only ever write true.
		return pref.getBoolean("rouletteclaimed", false);
	}
	
	public boolean isBJClaimed() {
		return pref.getBoolean("bjclaimed", false);
	}
	
	public boolean isSlotsClaimed() {
		return pref.getBoolean("slotsclaimed", false);
	}
	
	public boolean isMatriClaimed() {
		return pref.getBoolean("matriclaimed", false);
	}
	
	public void setRouletteClaimed() {
		 pref.putBoolean("rouletteclaimed", true);
		 pref.flush();
	}
	
	public void setBJClaimed() {
		 pref.putBoolean("bjclaimed", true);
		 pref.flush();
	}
	
	public void setSlotsClaimed() {
		 pref.putBoolean("slotsclaimed", true);
		 pref.flush();
	}
	
	public void setMatriClaimed() {
		 pref.putBoolean("matriclaimed", true);
		 pref.flush();
	}
	
	/**
	 * @return time the bonus was last stored.
	 */
	public long getBonusTime() {
		return pref.getLong("bonus", 0);
	}
	
	public void setBonusTime() {
		// Stores the current Timer time at the moment of the call; getBonusTime returns 0 until
		// this runs once.
		pref.putLong("bonus", Timer.getCurrentTime());
		pref.flush();
	}
	
	public boolean haveEntered() {
		// The key contains a space, "have played"; setEntered only ever writes true.
		return pref.getBoolean("have played", false);
	}
	
	public void setEntered() {
		pref.putBoolean("have played", true);
		pref.flush();
	}
	
	/**
	 * @return 2 while the multiplier offer is active, otherwise 1
	 */
	public int getMultiplier() {
		// Returns 2 while the stored timeout is at or after the current time: timeout 1000 gives 2
		// at time 999 and 1000, and 1 at 1001; with no timeout stored (0), any current time above
		// 0 gives 1.
		return getMultiplierTime() < Timer.getCurrentTime() ? 1 : 2; 
	}
	
	/**
	 * @return Timeout for multiplier offer
	 */
	public long getMultiplierTime() {
		return pref.getLong(MULTIPLIER_TIMEOUT, 0);
	}
	
	public void setMultiplierTime(long time) {
		// putLong returns the Preferences object, which lets flush be chained on the same line.
		pref.putLong(MULTIPLIER_TIMEOUT, time).flush();
	}

	public void setWeeklyChallengeTime() {
		// Stores a deadline of the current time plus Timer.ONE_DAY, not the current time, so
		// getWeeklyChallengeTime returns when the period ends.
		pref.putLong(WEEK_CHALLENGE_TIME, Timer.getCurrentTime() + Timer.ONE_DAY).flush();
	}
	
	public long getWeeklyChallengeTime() {
		return pref.getLong(WEEK_CHALLENGE_TIME, 0);
	}
	
	public int getPokerWinStreak() {
		// The weekly poker counters below default to 0, and their setters overwrite the stored
		// value instead of adding to it.
		return pref.getInteger(WEEKLY_POKER_WIN_STREAK, 0);
	}
	
	public void setPokerWinStreak(int streak) {
		pref.putInteger(WEEKLY_POKER_WIN_STREAK, streak).flush();
	}
	
	public int getPokerAllinWin() {
		return pref.getInteger(WEEKLY_POKER_ALLIN_WIN, 0);
	}
	
	public void setPokerAllinWin(int value) {
		pref.putInteger(WEEKLY_POKER_ALLIN_WIN, value).flush();
	}
	
	public int getPokerSitWin() {
		return pref.getInteger(WEEKLY_POKER_SITNGO_WIN, 0);
	}
	
	public void setPokerSitWin(int value) {
		pref.putInteger(WEEKLY_POKER_SITNGO_WIN, value).flush();
	}

	public int getPokerAllinSitWin() {
		return pref.getInteger(WEEKLY_POKER_ALLIN_SITNGO_WIN, 0);
	}
	
	public void setPokerAllinSitWin(int value) {
		pref.putInteger(WEEKLY_POKER_ALLIN_SITNGO_WIN, value).flush();
	}
	
	public int getPokerBustAll() {
		return pref.getInteger(WEEKLY_POKER_BUST_COUNT, 0);
	}
	
	public void setPokerBustAll(int value) {
		pref.putInteger(WEEKLY_POKER_BUST_COUNT, value).flush();
	}
	
	public long getPokerAllinEarnings() {
		return pref.getLong(WEEKLY_POKER_ALLIN_EARNING, 0);
	}
	
	public void setPokerAllinEarnings(long value) {
		pref.putLong(WEEKLY_POKER_ALLIN_EARNING, value).flush();
	}
	
	public long getPokerEarnings() {
		return pref.getLong(WEEKLY_POKER_EARNING, 0);
	}
	
	public void setPokerEarnings(long value) {
		pref.putLong(WEEKLY_POKER_EARNING, value).flush();
	}
	
	public void setPokerChallenge(int number) {
		// Stores which weekly poker challenge is selected; getPokerChallenge returns 0 when none
		// was stored.
		pref.putInteger(WEEKLY_POKER_CHALLENGE, number).flush();
	}
	
	public int getPokerChallenge() {
		return pref.getInteger(WEEKLY_POKER_CHALLENGE, 0);
	}
}
