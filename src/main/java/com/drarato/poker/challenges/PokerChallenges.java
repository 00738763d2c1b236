package com.drarato.poker.challenges;

import com.drarato.poker.DataStore;

/**
 * The poker challenges, indexed as PokerGame checks them: each index reads the weekly counter
 * that PokerGame keeps for it. 4 and 6 are the earnings kept outside and inside the All In modes.
 * The instance describes the current challenge, the one stored by WeeklyChallenge.
 */
public class PokerChallenges extends Challenges {

	private static final String[] NAMES = {"WIN STREAK", "ALL IN WINS", "SIT N GO WIN", "ALL IN SIT N GO",
			"EARN CHIPS", "BUST THEM ALL", "ALL IN EARNINGS"};
	private static final String[] DETAILS = {"Win 5 hands in a row", "Win 5 hands after going All In",
			"Win a Sit N Go tournament", "Win an All In Sit N Go tournament",
			"Earn 100000 chips at any table except All In", "Bust every opponent at a table",
			"Earn 100000 chips at All In tables"};
	private static final long[] TARGETS = {5, 5, 1, 1, 100000, 1, 100000};

	private static long getValue(int index) {
		DataStore data = DataStore.getInstance();
		switch (index) {
		case 0:
			return data.getPokerWinStreak();
		case 1:
			return data.getPokerAllinWin();
		case 2:
			return data.getPokerSitWin();
		case 3:
			return data.getPokerAllinSitWin();
		case 4:
			return data.getPokerEarnings();
		case 5:
			return data.getPokerBustAll();
		default:
			return data.getPokerAllinEarnings();
		}
	}

	public static boolean isChallengeAchieved(int index) {
		return getValue(index) >= TARGETS[index];
	}

	public static int getChallenge() {
		return DataStore.getInstance().getPokerChallenge();
	}

	@Override
	public CharSequence getChallengeName() {
		return NAMES[getChallenge()];
	}

	@Override
	public CharSequence getChallengeDetails() {
		return DETAILS[getChallenge()];
	}

	@Override
	public CharSequence getChallengeProgressDetails() {
		return getValue(getChallenge()) + "/" + TARGETS[getChallenge()];
	}

	@Override
	public float getChallengeProgress() {
		return (float) getValue(getChallenge()) / TARGETS[getChallenge()];
	}
}
