package com.drarato.poker.challenges;

/**
 * A challenge as MissionPop shows it: a name, what to do, a short progress text and the fraction
 * done, which may go above 1.
 */
public abstract class Challenges {
	public abstract CharSequence getChallengeName();
	public abstract CharSequence getChallengeDetails();
	public abstract CharSequence getChallengeProgressDetails();
	public abstract float getChallengeProgress();
}
