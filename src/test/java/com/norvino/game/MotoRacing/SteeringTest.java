package com.norvino.game.MotoRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Vibrator;

import com.norvino.game.MotoRacing.manager.ResourceManager;
import com.norvino.game.MotoRacing.manager.SceneManager.SceneType;

import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SteeringTest {

	/** Tilting steers; the track's limits hold for 3 units of play time, then crash. */
	@Test
	public void tiltSteersAndLeavingTheTrackCrashes() {
		GameDriver game = GameDriver.startRun();
		game.idle(3.6);
		AnimatedSprite player = game.player();
		assertEquals(360, player.getX(), 0);

		game.tilt(5);
		game.idle(0.5);
		assertEquals(200, player.getX(), 0);
		game.tilt(-5);
		game.idle(0.5);
		assertEquals(520, player.getX(), 0);
		game.idle(1);
		assertEquals(520, player.getX(), 0);
		assertFalse(ResourceManager.getInstance().crashSound.isPlaying());

		// Past 3 units of play time the same push leaves the track.
		game.idle(1.5);
		assertTrue(ResourceManager.getInstance().crashSound.isPlaying());
		assertEquals(100, shadowOf(game.activity.getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(90, player.getRotation(), 0);

		// Once the run has finished, Back waits for the result scene, which follows.
		game.idleUntil(() -> game.scene().hasChildScene(), 1);
		game.pressBack();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		game.idleUntil(() -> game.scene().getSceneType() == SceneType.SCENE_FINISH, 2);

		// On the result, Back asks; OK mutes the game and finishes it.
		game.pressBack();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		game.idle(0.1);
		assertTrue(game.activity.isFinishing());
		assertEquals(0, game.activity.getSoundManager().getMasterVolume(), 0);
		assertEquals(0, game.activity.getMusicManager().getMasterVolume(), 0);
	}
}
