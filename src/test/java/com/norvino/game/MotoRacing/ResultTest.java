package com.norvino.game.MotoRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.norvino.game.MotoRacing.base.BaseScene;
import com.norvino.game.MotoRacing.extra.TempStore;
import com.norvino.game.MotoRacing.manager.SceneManager.SceneType;

import java.text.DecimalFormat;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

	private GameDriver game;

	/** The result, Back, Retry and Menu. */
	@Test
	public void resultShowsTheRunThenRetryAndMenuWork() {
		game = GameDriver.startRun();
		BaseScene result = crash();
		TempStore store = TempStore.getInstance();
		int score = (int) store.getLastScore();
		float distance = store.getLastScore() / 80;
		float time = store.getLastPlayTime() / 1.5f;
		DecimalFormat df = new DecimalFormat("#.##");
		for (String line : new String[] { "Game Over", "Your Score #: " + score, "Top Score #: " + score,
				"Distance #: " + df.format(distance) + " Km", "Time #: " + df.format(time) + " sec",
				"Speed #: " + df.format(distance / (time / 3600)) + " Km/h", "Coin Collected #: 0x10" }) {
			assertNotNull(line, GameDriver.findText(result, line));
		}

		// Back shows the exit dialog and holds the buttons; Back on the dialog frees them.
		game.pressBack();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		game.tap(button(result, 35));
		game.idle(0.2);
		assertEquals(result, game.scene());
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		game.idle(0.05);
		assertFalse(result.hasChildScene());
		// A touch outside the dialog lets it go the same way.
		game.pressBack();
		ShadowAlertDialog.getLatestAlertDialog().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		game.idle(0.05);
		assertFalse(result.hasChildScene());

		// Retry: a new run that plays like the first and shows the new high score.
		game.tap(button(result, 35));
		assertEquals(0, store.getLastScore(), 0);
		game.idle(0.12);
		assertEquals(SceneType.SCENE_GAME, game.scene().getSceneType());
		assertNotNull(GameDriver.findText(game.hud(), String.valueOf(score)));
		result = crash();

		// Menu: the main menu, whose options page shows the highest score.
		int best = Math.max(score, (int) store.getLastScore());
		game.tap(button(result, 480 - 35 - 160));
		assertEquals(0, store.getLastScore(), 0);
		game.idle(0.1);
		BaseScene menu = game.scene();
		assertEquals(SceneType.SCENE_MENU, menu.getSceneType());
		game.tap(GameDriver.findText(menu, "Options"));
		assertNotNull(GameDriver.findText(menu, "*** Highest score #: " + best + " ***"));
	}

	/** Plays through the countdown, then steers off the road: the result scene follows. */
	private BaseScene crash() {
		game.idle(3.6);
		assertTrue(game.hud().countDownFinished);
		game.tilt(-10);
		game.idleUntil(() -> game.scene().getSceneType() == SceneType.SCENE_FINISH, 10);
		game.tilt(0);
		return game.scene();
	}

	/** Retry and Menu are the sprites at the bottom, 35 px in from either side. */
	private static Entity button(BaseScene result, float x) {
		for (int i = 0; i < result.getChildCount(); i++) {
			Entity child = (Entity) result.getChildByIndex(i);
			if (child.getX() == x && child.getY() == 800 - 120) {
				return child;
			}
		}
		throw new AssertionError("no button at " + x);
	}
}
