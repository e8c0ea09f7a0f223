package com.norvino.game.MotoRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MotionEvent;

import com.norvino.game.MotoRacing.base.BaseScene;
import com.norvino.game.MotoRacing.extra.GameOptions;
import com.norvino.game.MotoRacing.manager.ResourceManager;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CoinsWallsTest {

	private final ResourceManager resources = ResourceManager.getInstance();
	private GameDriver game;

	/** Coins add points, walls make the bike jump, higher while boosting; then exit. */
	@Test
	public void coinsCountAndWallsMakeTheBikeJump() {
		game = GameDriver.startRun();
		BaseScene run = game.scene();
		// An extra life, so that a car in the way does not end the run.
		GameDriver.setField(run, "lifeCount", 1);
		AnimatedSprite player = game.player();
		game.idle(3.6);

		// A wall: a jump of 100 px, with the jump sound; no steering while airborne.
		float lowest = jump(player);
		assertEquals(570, lowest, 2);
		assertEquals(670, player.getY(), 0);

		// Boosting, the next wall sends the bike 300 px up; lifted mid-air, the boost lasts to landing.
		game.touch(MotionEvent.ACTION_DOWN, 240, 500);
		Entity fire = (Entity) player.getChildByIndex(1);
		game.idleUntil(() -> player.getY() < 670, 60);
		game.touch(MotionEvent.ACTION_UP, 240, 500);
		assertTrue(fire.isVisible());
		lowest = jump(player);
		assertEquals(370, lowest, 2);
		assertFalse(fire.isVisible());

		// A coin reaching the bike: +10 points, one coin, hidden and removed, the coin sound.
		float coins = GameDriver.<Float>field(run, "bonusCount");
		int[] before = new int[1];
		game.idleUntil(() -> {
			boolean collected = GameDriver.<Float>field(run, "bonusCount") > coins;
			before[0] = collected ? before[0] : game.hudScore();
			return collected;
		}, 120);
		assertEquals(coins + 1, GameDriver.<Float>field(run, "bonusCount"), 0);
		Entity coin = collectedCoin(run);
		assertTrue(resources.coinPickSound.isPlaying());
		game.idle(0.05);
		assertTrue(game.hudScore() - before[0] >= 10);
		assertNull(coin.getParent());
		assertTrue(coin.isDisposed());

		// In the game, Back, then OK saves the higher score, mutes the game and finishes it.
		game.pressBack();
		int score = (int) (GameDriver.<Float>field(run, "score") * 10);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		game.idle(0.1);
		assertTrue(game.activity.isFinishing());
		assertEquals(score, GameOptions.getInstance().getHighScorePrefs());
		assertEquals(0, game.activity.getSoundManager().getMasterVolume(), 0);
		assertEquals(0, game.activity.getMusicManager().getMasterVolume(), 0);
	}

	/** Waits for the next jump, steering all the while, and gives the highest point reached. */
	private float jump(AnimatedSprite player) {
		game.idleUntil(() -> player.getY() < 670, 60);
		assertTrue(resources.jumpSound.isPlaying());
		float x = player.getX();
		float[] lowest = { player.getY() };
		game.tilt(5);
		game.idleUntil(() -> {
			lowest[0] = Math.min(lowest[0], player.getY());
			assertEquals(x, player.getX(), 0);
			return !(Boolean) GameDriver.field(game.scene(), "jumping");
		}, 5);
		game.tilt(0);
		return lowest[0];
	}

	private static Entity collectedCoin(BaseScene run) {
		for (int i = 0; i < run.getChildCount(); i++) {
			Entity child = (Entity) run.getChildByIndex(i);
			if ("coin".equals(child.getUserData()) && !child.isVisible()) {
				return child;
			}
		}
		return null;
	}
}
