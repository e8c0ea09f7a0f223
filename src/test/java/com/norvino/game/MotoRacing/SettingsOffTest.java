/*
 * Stores sound, music and vibration as off, then starts a run. It plays through the countdown,
 * gives one short touch and steers off the road until the result scene appears. It then checks
 * that none of the five sounds is playing and that the vibrator never ran.
 */
package com.norvino.game.MotoRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;
import android.view.MotionEvent;

import com.norvino.game.MotoRacing.manager.ResourceManager;
import com.norvino.game.MotoRacing.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsOffTest {

	/** With sound, music and vibration saved as off, a run makes no sound and no buzz. */
	@Test
	public void savedSettingsAreObeyedInARun() {
		// The options are committed before startRun, so they are already stored when the run
		// begins.
		GameDriver.savedOptions().edit()
				.putBoolean("sound", false).putBoolean("music", false).putBoolean("vibration", false).commit();
		GameDriver game = GameDriver.startRun();
		ResourceManager resources = ResourceManager.getInstance();
		game.idle(3.6);
		assertTrue(game.hud().countDownFinished);
		game.touch(MotionEvent.ACTION_DOWN, 240, 500);
		game.idle(0.1);
		game.touch(MotionEvent.ACTION_UP, 240, 500);
		game.tilt(-10);
		game.idleUntil(() -> game.scene().getSceneType() == SceneType.SCENE_FINISH, 10);

		assertFalse(resources.menuClickSound.isPlaying());
		assertFalse(resources.countdownSound.isPlaying());
		assertFalse(resources.normalSound.isPlaying());
		assertFalse(resources.fastSound.isPlaying());
		assertFalse(resources.crashSound.isPlaying());
		// Zero means no vibration was asked for at all; SteeringTest reads 100 for the same kind
		// of crash without these options saved.
		assertEquals(0, shadowOf(game.activity.getSystemService(Vibrator.class)).getMilliseconds());
	}
}
