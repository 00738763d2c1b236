package com.drarato.poker.games;

import java.util.Vector;

/**
 * One bucket per hand category (0 royal flush ... 9 high card) holding the indexes of the players
 * whose hand falls in it. sort ranks them within the category.
 */
public class GameHands
{
	public enum Decision
	{
		SWAP, NO_CHANGE
	}

	public Vector<Integer>	indexes	= new Vector<Integer>();

	public void add(int playerIndex)
	{
		indexes.add(playerIndex);
	}

	public void clear()
	{
		indexes.clear();
	}

	public int getSize()
	{
		return indexes.size();
	}

	/**
	 * Orders the bucket best first and gives its players the ranks after no. Tied hands share a
	 * rank, which splits the pot. Each hand is read again from the hole cards and the board,
	 * because a player's fiveCards can miss the ace pair of a full house. Returns the last rank
	 * given.
	 */
	public int sort(Vector<Player> players, Vector<Cards> communityCards, int handIndex, int no)
	{
		final long[] score = new long[indexes.size()];
		for (int i = 0; i < score.length; i++)
		{
			final Vector<Cards> all = new Vector<Cards>(players.get(indexes.get(i)).cards);
			all.addAll(communityCards);
			score[i] = score(all);
		}
		// Insertion sort, highest score first; each index moves with its score.
		for (int i = 1; i < score.length; i++)
			for (int j = i; j > 0 && score[j] > score[j - 1]; j--)
			{
				final long temp = score[j];
				score[j] = score[j - 1];
				score[j - 1] = temp;
				indexes.set(j, indexes.set(j - 1, indexes.get(j)));
			}
		for (int i = 0; i < score.length; i++)
		{
			if (i == 0 || score[i] < score[i - 1])
				no++;
			players.get(indexes.get(i)).rank = no;
		}
		return no;
	}

	/**
	 * NO_CHANGE when the first player's best five is at least as good as the second's, ties
	 * included, SWAP when the second is better. Only the cards are read, so hand may come on
	 * either scale.
	 */
	public static Decision compareHands(Player first, Player second, int hand)
	{
		return (score(first.fiveCards) >= score(second.fiveCards) ? Decision.NO_CHANGE : Decision.SWAP);
	}

	/**
	 * The best five of the cards as one number, higher for a better hand: the category, then the
	 * values in base 15, most copies first and the higher value first among equal copies. An ace
	 * (1, or 20 when counted high) is 14, and 1 in A-2-3-4-5.
	 */
	private static long score(Vector<Cards> cards)
	{
		long best = -1;
		for (int mask = 0; mask < 1 << cards.size(); mask++)
		{
			if (Integer.bitCount(mask) != 5)
				continue;
			final int[] count = new int[15];
			int suits = 0;
			for (int i = 0; i < cards.size(); i++)
				if ((mask >> i & 1) == 1)
				{
					count[(cards.get(i).val == 1 || cards.get(i).val == 20) ? 14 : cards.get(i).val]++;
					suits |= 1 << cards.get(i).suit;
				}
			best = Math.max(best, scoreFive(count, Integer.bitCount(suits) == 1));
		}
		return best;
	}

	private static long scoreFive(int[] count, boolean flush)
	{
		if (count[14] == 1 && count[2] == 1 && count[3] == 1 && count[4] == 1 && count[5] == 1)
		{
			count[14] = 0;
			count[1] = 1;
		}
		long values = 0;
		int most = 0, kinds = 0, run = 0;
		boolean straight = false;
		for (int copies = 4; copies > 0; copies--)
			for (int v = 14; v > 0; v--)
				if (count[v] == copies)
				{
					values = values * 15 + v;
					most = Math.max(most, copies);
					kinds++;
				}
		for (int v = 1; v < 15; v++)
		{
			run = (count[v] == 1 ? run + 1 : 0);
			straight |= (run == 5);
		}
		final int category = (straight && flush ? 8 : most == 4 ? 7 : most == 3 && kinds == 2 ? 6 : flush ? 5 : straight ? 4
				: most == 3 ? 3 : kinds == 3 ? 2 : most == 2 ? 1 : 0);
		return category * 759375L + values;
	}
}
