package com.drarato.poker.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.drarato.poker.CasinoStore;
import com.drarato.poker.GameHarness;
import com.drarato.poker.interfaces.PokerCommons;

import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Ranks hands the way PokerGame.makeGameOver does: Player.computeResult fills one GameHands
 * bucket per category, a bucket of more than one is ranked by GameHands.sort.
 */
public class HandRankingTest
{
	private final GameHands[]	hands	= new GameHands[11];
	private final PokerCommons	game	= (PokerCommons) Proxy.newProxyInstance(PokerCommons.class.getClassLoader(),
			new Class<?>[] { PokerCommons.class }, (proxy, method, args) -> hands);
	private Vector<Player>		players;

	@BeforeClass
	public static void startGame()
	{
		GameHarness.start();
		GameHarness.onGl(() -> CasinoStore.getInstance().online = false);
	}

	/** "As 10h 2c": value A, 2-10, J, Q, K, then suit s, h, d, c (1 to 4). */
	private static Vector<Cards> cards(String text)
	{
		final Vector<Cards> cards = new Vector<Cards>();
		for (String c : text.split(" "))
			cards.add(new Cards("shdc".indexOf(c.charAt(c.length() - 1)) + 1,
					"A23456789TJQK".indexOf(c.startsWith("10") ? 'T' : c.charAt(0)) + 1));
		return cards;
	}

	/** Each player's hole cards go with the board of the same position (the last board is reused). */
	private int[] rank(String[] boards, String... holes)
	{
		return GameHarness.onGl(() -> {
			for (int i = 0; i < hands.length; i++)
				hands[i] = new GameHands();
			players = new Vector<Player>();
			for (int i = 0; i < holes.length; i++)
			{
				players.add(new Player(5000, false, null, game));
				players.get(i).cards = cards(holes[i]);
				players.get(i).computeResult(cards(boards[Math.min(i, boards.length - 1)]), game, i);
			}
			int no = 0;
			final int[] ranks = new int[holes.length];
			for (int i = 0; i < hands.length; i++)
				if (hands[i].getSize() > 1)
					no = hands[i].sort(players, cards(boards[0]), i, no);
				else if (hands[i].getSize() > 0)
					players.get(hands[i].indexes.get(0)).rank = ++no;
			for (int i = 0; i < ranks.length; i++)
				ranks[i] = players.get(i).rank;
			return ranks;
		});
	}

	@Test
	public void tenCategoriesRankInOrder()
	{
		final String[] boards = { "As Ks Qs 2d 7c", "9h 8h 7h 2d Kc", "Kh Kd Kc 2d 7s", "Qh Qd Qc 2d 7s", "2h 5h 9h Jd 7c",
				"5d 6c 7s Jh Kd", "Jh Jd 3s 9c 2d", "9s 9d 3s 3c Kd", "8s 8d 3h Jc Kd", "Ah 9d 3s 5c Kd" };
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 },
				rank(boards, "Js 10s", "6h 5h", "Ks 2c", "3c 3h", "Kh 3h", "8s 9d", "Jc 5s", "2c 4d", "2c 4h", "Jd 7c"));
	}

	@Test
	public void kickersDecideWithinACategory()
	{
		// Pair of kings: the ace kicker, then the second kicker, decide.
		assertArrayEquals(new int[] { 3, 1, 2 }, rank(new String[] { "Kh Kd 9c 5s 2h" }, "Qd 10c", "As 3d", "Qs Jd"));
		// Kings and fives beat queens and eights, whatever their card total.
		assertArrayEquals(new int[] { 2, 1 }, rank(new String[] { "Kh 5d Qc 2s 8h" }, "Qd 8c", "Ks 5c"));
		// Ace-high flush beats king-high flush; ace-high straight beats king-high straight.
		assertArrayEquals(new int[] { 2, 1 }, rank(new String[] { "2h 5h 9h Jd Kh" }, "Qh 3c", "Ah 3d"));
		assertArrayEquals(new int[] { 2, 1 }, rank(new String[] { "10d Jc Qs Kh 2d" }, "9c 3c", "Ah 3d"));
	}

	@Test
	public void wheelIsTheLowestStraight()
	{
		// A-2-3-4-5 counts its ace low: it loses to 2-6 and still beats three of a kind.
		assertArrayEquals(new int[] { 2, 1, 3 }, rank(new String[] { "3h 4d 5c 9s Kh" }, "Ah 2d", "6s 2c", "9d 9c"));
	}

	@Test
	public void tiedHandsBothRankOne()
	{
		// Kings and nines with an ace kicker twice, a queen kicker below them.
		assertArrayEquals(new int[] { 1, 2, 1 }, rank(new String[] { "Kh Kd 9c 9s 2h" }, "Ac 3d", "Qs Jd", "Ad 4c"));
		// Kings full of aces twice, although the first also holds the queen pair.
		assertArrayEquals(new int[] { 1, 1 }, rank(new String[] { "Ks Kd Ah Ad Qh" }, "Kh Qc", "Kc 2d"));
	}

	@Test
	public void pokerFixesCountsTenToAceAsAStraight()
	{
		assertEquals(5, PokerFixes.computeResult(cards("10d Jc Qs"), cards("Kh Ad")));
	}

	@Test
	public void compareHandsKeepsTheOrderUnlessTheSecondIsBetter()
	{
		// Both straights, the first ace high (its high ace is built by Player as value 20).
		rank(new String[] { "10d Jc Qs Kh 2d" }, "Ah 3d", "9c 3c", "As 4c");
		assertEquals(GameHands.Decision.NO_CHANGE, GameHands.compareHands(players.get(0), players.get(1), 4));
		assertEquals(GameHands.Decision.SWAP, GameHands.compareHands(players.get(1), players.get(0), 4));
		assertEquals(GameHands.Decision.NO_CHANGE, GameHands.compareHands(players.get(2), players.get(0), 4));
	}
}
