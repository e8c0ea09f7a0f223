/*
 * Plays a run untouched until a car crashes into the bike, then checks the crash effects and the
 * hand-over to the result scene. It checks the vibration, the sounds, the saved scores and the
 * timing before and after the switch to the finish scene.
 */
package com.norvino.game.MotoRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import com.norvino.game.MotoRacing.base.BaseScene;
import com.norvino.game.MotoRacing.extra.GameOptions;
import com.norvino.game.MotoRacing.extra.TempStore;
import com.norvino.game.MotoRacing.manager.ResourceManager;
import com.norvino.game.MotoRacing.manager.SceneManager.SceneType;

import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarCrashTest {

	/** A car hits the bike; the run finishes and the result scene follows. */
	@Test
	public void hittingACarFinishesTheRun() {
		GameDriver game = GameDriver.startRun();
		ResourceManager resources = ResourceManager.getInstance();
		BaseScene run = game.scene();
		AnimatedSprite player = game.player();
		// Cars come in three lanes; a bike left in the middle meets one in the middle lane.
		game.idleUntil(() -> resources.crashSound.isPlaying(), 120);
		// The crash asks the vibrator for 100 ms.
		assertEquals(100, shadowOf(game.activity.getSystemService(Vibrator.class)).getMilliseconds());
		assertTrue(resources.normalSound.isPlaying());

		// 0.3 s after the crash the bike is lying at 70 degrees and the results are saved.
		game.idle(0.3);
		assertEquals(70, player.getRotation(), 0);
		assertFalse(resources.normalSound.isPlaying());
		TempStore store = TempStore.getInstance();
		float score = GameDriver.<Float>field(run, "score");
		// Saved values are ten times the raw counters; a score of 12.34 is stored as 123.4.
		assertEquals(score * 10, store.getLastScore(), 0);
		assertEquals(GameDriver.<Float>field(run, "playTimeCounter") * 10, store.getLastPlayTime(), 0);
		// The high score is truncated, so 123.4 becomes 123; preferences start empty, so any
		// positive score beats the default 0.
		assertEquals((int) (score * 10), GameOptions.getInstance().getHighScorePrefs());
		// The run scene stays current for a while after the crash.
		assertSame(run, game.scene());

		// After 1.3 s more the finish scene has replaced the run, and the run is disposed.
		game.idle(1.3);
		assertEquals(SceneType.SCENE_FINISH, game.scene().getSceneType());
		assertTrue(run.isDisposed());
	}
}
