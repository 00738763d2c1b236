package com.drarato.poker.challenges;

import com.badlogic.gdx.math.MathUtils;
import com.drarato.poker.DataStore;
import com.drarato.poker.Timer;

/**
 * The current mission, kept in DataStore: the poker challenge index and its deadline. Only the
 * poker challenge exists, so all challenges are achieved when it is.
 */
public class WeeklyChallenge {

	/**
	 * The challenges a new mission picks from. 3 is left out: no lobby table plays All In Sit N Go,
	 * so its counter never moves.
	 */
	private static final int[] PICKS = {0, 1, 2, 4, 5, 6};
	private PokerChallenges pokerChallenge = new PokerChallenges();

	/**
	 * Picks a random challenge, gives it one day from now and starts every weekly counter from 0.
	 */
	public void setNewChallenge() {
		DataStore data = DataStore.getInstance();
		data.setPokerChallenge(PICKS[MathUtils.random.nextInt(PICKS.length)]);
		data.setWeeklyChallengeTime();
		data.setPokerWinStreak(0);
		data.setPokerAllinWin(0);
		data.setPokerSitWin(0);
		data.setPokerAllinSitWin(0);
		data.setPokerBustAll(0);
		data.setPokerEarnings(0);
		data.setPokerAllinEarnings(0);
	}

	public boolean isChallengeExpired() {
		return Timer.getCurrentTime() > DataStore.getInstance().getWeeklyChallengeTime();
	}

	public boolean isAllChallengeAchieved() {
		return PokerChallenges.isChallengeAchieved(PokerChallenges.getChallenge());
	}

	public Challenges getPokerChallenge() {
		return pokerChallenge;
	}
}
