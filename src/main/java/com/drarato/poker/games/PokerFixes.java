/*
 * Ranks the best poker hand from the community cards plus the first two cards of och, returning 0
 * for the strongest through 9 for the weakest. computeResult runs the hand tests strongest first
 * and stops at the first match, so each test only has to detect its own pattern. Every test builds
 * its own copy of the cards sorted by value, with ace as 1. It then uses shared helpers that find
 * repeated values, runs of consecutive values or five cards of one suit.
 */
package com.drarato.poker.games;

import java.util.Vector;

public class PokerFixes {

	/**
	 * Order matters: a full house also passes the triple and pair tests, and a straight flush also
	 * passes the flush and straight tests.
	 */
	public static int computeResult(Vector<Cards> cardsInMiddle, Vector<Cards> och) {
		if(royalFlush(cardsInMiddle,och))
		{
			return 0; //royal flush
		}
		else if(straightFlush(cardsInMiddle,och))
		{
			return 1;
		}
		else if(fourOfAKind(cardsInMiddle,och))
		{
			return 2;
		}
		else if(fullHouse(cardsInMiddle,och))
		{
			return 3;
		}
		else if(flush(cardsInMiddle,och))
		{
			return 4;
		}
		else if(straight(cardsInMiddle,och))
		{
			return 5;
		}
		else if(threeOfAKind(cardsInMiddle,och))
		{
			return 6;
		}
		else if(twoPair(cardsInMiddle,och))
		{
			return 7;
		}
		else if(pair(cardsInMiddle,och))
		{
			return 8;
		}
		return 9; //high card
	}

	private static boolean pair(Vector<Cards> cardsInMiddle, Vector<Cards> och) {
		Cards[] cards=getAllCardsIntoOrder(cardsInMiddle,och);
		int occur=getNumWhichHaveOccurence(cards, 2,-1);
		if(occur!=-1)
		{
			return true;
		}
		return false;
	}

	/**
	 * Excluding the first value forces a second, different pair.
	 */
	private static boolean twoPair(Vector<Cards> cardsInMiddle, Vector<Cards> och) {
		Cards[] cards=getAllCardsIntoOrder(cardsInMiddle,och);
		int occur1=getNumWhichHaveOccurence(cards, 2,-1);
		if(occur1!=-1)
		{
			int occur2=getNumWhichHaveOccurence(cards, 2,occur1);
			if(occur2!=-1)
			{
				return true;
			}
		}
		return false;
	}

	private static boolean threeOfAKind(Vector<Cards> cardsInMiddle, Vector<Cards> och) {
		Cards[] cards=getAllCardsIntoOrder(cardsInMiddle,och);
		int occur=getNumWhichHaveOccurence(cards, 3,-1);
		if(occur!=-1)
		{
			return true;
		}
		return false;
	}

	private static boolean straight(Vector<Cards> cardsInMiddle, Vector<Cards> och) {
		Cards[] cards=getAllCardsIntoOrder(cardsInMiddle,och);
		// The ace also counts high, above the king: ten to ace is a straight too.
		if(containAnyFiveInOrder(cards) || arrayContains(cards,new int[]{10,11,12,13,1}))
		{
			return true; //straight;
		}
		return false;
	}

	private static boolean flush(Vector<Cards> cardsInMiddle, Vector<Cards> och) {
		Cards[] cards=getAllCardsIntoOrder(cardsInMiddle,och);
		int suit=gotFiveOfSameSuit(cards);
		if(suit!=-1)
		{
			return true;
		}
		return false;
	}

	/**
	 * For values 2,5,5,9,9,9,13 the triple is 9, then 5 is found with 9 excluded.
	 */
	private static boolean fullHouse(Vector<Cards> cardsInMiddle, Vector<Cards> och) {
		Cards[] cards=getAllCardsIntoOrder(cardsInMiddle,och);
		int occur=getNumWhichHaveOccurence(cards, 3,-1);
		if(occur!=-1)
		{
			int occur2=getNumWhichHaveOccurence(cards,2, occur);
			if(occur2!=-1)
			{
				return true;
			}
		}
		return false;
	}

	private static boolean fourOfAKind(Vector<Cards> cardsInMiddle, Vector<Cards> och) {
		Cards[] cards=getAllCardsIntoOrder(cardsInMiddle,och);
		int occur=getNumWhichHaveOccurence(cards, 4,-1);
		if(occur!=-1)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns the largest value seen at least the given number of times, skipping exclude, or -1
	 * if there is none. Scanning down the ascending array, the first card with enough equal cards
	 * below it has that value. Since the test is "at least", a search for 2 also finds a triple.
	 */
	private static int getNumWhichHaveOccurence(Cards[] cards, int times, int exclude) {
		for(int i=cards.length-1;i>=0;i--)
		{
			if(cards[i].val!=exclude)
			{
				int occurence=1;
				for(int j=i-1;j>=0;j--)
				{
					if(cards[j].val==cards[i].val)
					{
						occurence++;
					}
					if(occurence>=times)
					{
						return cards[i].val;
					}
				}
			}
		}
		return -1;
	}

	private static boolean straightFlush(Vector<Cards> cardsInMiddle, Vector<Cards> och) {
		Cards[] cards=getAllCardsIntoOrder(cardsInMiddle,och);
		int suit=gotFiveOfSameSuit(cards);
		if(suit!=-1)
		{
			Cards sameSuitCards[]=getAllCardsOfSameSuit(cards,suit);
			if(containAnyFiveInOrder(sameSuitCards))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * From each card at index 4 or above, walks down counting steps of exactly one, skipping
	 * repeats and stopping at any gap. For 2,3,3,4,5,6,9 the walk from 9 fails, but the walk from
	 * 6 counts 6,5,4,3,2. Fewer than five cards never enter the loop.
	 */
	private static boolean containAnyFiveInOrder(Cards[] cards) {
		for(int i=cards.length-1;i>3;i--)
		{
			int occureOfStraight=1;
			for(int j=i;j>0;j--)
			{
				if(cards[j].val==cards[j-1].val+1)
				{
					occureOfStraight++;
					if(occureOfStraight==5)
					{
						return true;
					}
				}
				else if(cards[j].val==cards[j-1].val)
				{
					continue;
				}
				else
				{
					break;
				}
			}
		}
		return false;
	}
	/**
	 * Hand cards are copied into new objects and community cards are added by reference; sorting
	 * this new array leaves the caller's vectors in their order. och must hold at least two cards.
	 */
	private static Cards[] getAllCardsIntoOrder(Vector<Cards> cardsInMiddle,Vector<Cards> och)
	{
		Cards allCards[]=new Cards[cardsInMiddle.size()+2];
		allCards[0]=new Cards(och.get(0).suit,och.get(0).val);
		allCards[1]=new Cards(och.get(1).suit,och.get(1).val);
		for(int i=0;i<cardsInMiddle.size();i++)
		{
			allCards[i+2]=cardsInMiddle.get(i);
		}
		return insertionSort(allCards);
	}
	/**
	 * Sorts ascending in place; only a strictly smaller value moves left, so ties keep their
	 * order.
	 */
	private static Cards[] insertionSort(Cards cards[])
	{
		for(int p=1;p<cards.length;p++)
		{
			Cards tmp;
			if(cards[p].val<cards[p-1].val)
			{
				for (int j = p	; j > 0; j--) {
					if (cards[j].val < cards[j - 1].val) {
						tmp = cards[j - 1];
						cards[j - 1] = cards[j];
						cards[j] = tmp;
					} else {
						break;
					}
				}
			}
		}
		
		return cards;
	}


	private static boolean royalFlush(Vector<Cards> cardsInMiddle,Vector<Cards> och)
	{
		Cards allCards[]=getAllCardsIntoOrder(cardsInMiddle,och);
		if(arrayContains(allCards,new int[]{1}))
		{
			
			int suit=gotFiveOfSameSuit(allCards);
			if(suit!=-1)
			{
				Cards sameSuitCards[]=getAllCardsOfSameSuit(allCards,suit);
				if(gotAto10Straight(sameSuitCards))
				{
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * The suited cards stay sorted, so the ace (1) must be first and the king (13) last, with 10,
	 * 11 and 12 also present.
	 */
	private static boolean gotAto10Straight(Cards[] sameSuitCards) {
		if(sameSuitCards[0].val==1&&sameSuitCards[sameSuitCards.length-1].val==13)
		{
			if(arrayContains(sameSuitCards,new int[]{10,11,12}))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Each wanted value counts once, at its first match; the result is true only when all were
	 * found.
	 */
	private static boolean arrayContains(Cards[] cards,int nums[])
	{
		int contains=0;
		for(int i=0;i<nums.length;i++)
		{
			for(int j=0; j<cards.length; j++)
			{
				if(cards[j].val==nums[i])
				{
					contains++;
					break;
				}
			}
		}
		if(contains==nums.length)
		{
			return true;
		}
		return false;
	}
	/**
	 * Suits are numbered 1 to 4; returns the first suit with five or more cards, else -1.
	 */
	private static int gotFiveOfSameSuit(Cards[] cards)
	{
		for(int i=1;i<=4;i++)
		{
			int sameSuitCount=0;
			for(int j=0;j<cards.length;j++)
			{
				if(cards[j].suit==i)
				{
					sameSuitCount++;
				}
			}
			if(sameSuitCount>=5)
			{
				return i;
			}
		}
		return -1;
	}
	private static Cards[] getAllCardsOfSameSuit(Cards[] cards, int suit)
	{
		Vector<Cards> gotCards=new Vector<>();
		
		for(int i=0;i<cards.length;i++)
		{
			if(cards[i].suit==suit)
			{
				gotCards.add(cards[i]);
			}
		}
		Cards[] cardsArray=new Cards[gotCards.size()];
		for(int i=0;i<cardsArray.length;i++)
		{
			cardsArray[i]=gotCards.get(i);
		}
		return cardsArray;
	}
}
