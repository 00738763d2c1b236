package com.drarato.poker.animations;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.drarato.poker.GameHarness;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.games.Player;
import com.drarato.poker.games.PokerGame;

import org.junit.BeforeClass;
import org.junit.Test;

/** The shot (gift 13) and the blast (gift 14): they clear the hit seats' gifts and go away. */
public class GiftSendTest {
	@BeforeClass
	public static void start() {
		GameHarness.start();
	}

	/** Opens a table as the lobby does, gives every player a gift and sends gift index from seat 3. */
	private PokerGame sendAtGiftedTable(int index, int to) {
		PokerGame game = GameHarness.playNowTable(50000);
		return GameHarness.onGl(() -> {
			Sprite held = MyAssetManager.getInstance().getGraphics().createSprite("gift1");
			for (Player p : game.getPlayers())
				p.gift = new Sprite(held);
			// As GiftPop sends one: from seat 3's gift button, GameView.giftPos[3].
			Sprite gift = MyAssetManager.getInstance().getGraphics().createSprite("gift" + (index + 1));
			game.addGiftAnimation(new GiftSend(gift, index, to, 3, 290, 100));
			return game;
		});
	}

	@Test
	public void theShotClearsTheHitSeatsGiftAndEnds() {
		PokerGame game = sendAtGiftedTable(13, 1);
		GameHarness.waitFor(() -> GameHarness.onGl(() -> game.giftAnimation.isEmpty()), 8000);
		assertNull(GameHarness.seat(game, 1).gift);
		assertNotNull(GameHarness.seat(game, 2).gift);
	}

	@Test
	public void theBlastToAllClearsEveryGiftButTheSendersAndEnds() {
		PokerGame game = sendAtGiftedTable(14, -1);
		GameHarness.waitFor(() -> GameHarness.onGl(() -> game.giftAnimation.isEmpty()), 8000);
		for (Player p : GameHarness.onGl(() -> game.getPlayers()))
			if (p.seatNo == 3)
				assertNotNull(p.gift);
			else
				assertNull(p.gift);
	}
}
