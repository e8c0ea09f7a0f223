package com.norvino.game.MotoRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.norvino.game.MotoRacing.base.BaseScene;
import com.norvino.game.MotoRacing.extra.HUDoptions;
import com.norvino.game.MotoRacing.manager.ResourceManager;
import com.norvino.game.MotoRacing.manager.SceneManager.SceneType;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

	private final ResourceManager resources = ResourceManager.getInstance();

	/** The pause menu, and Back during a run. */
	@Test
	public void pauseContinueAndBackToTheMenu() {
		GameDriver.savedOptions().edit().putInt("highScore", 777).commit();
		GameDriver game = GameDriver.startRun();
		BaseScene run = game.scene();
		HUDoptions hud = game.hud();
		// The pause button is attached after the two scores and their labels; it waits for the countdown.
		Entity pauseButton = (Entity) hud.getChildByIndex(4);
		game.tap(pauseButton);
		assertFalse(hud.paused);
		game.idle(3.6);

		// Back stands the game still behind the exit dialog; Back on the dialog plays on.
		game.pressBack();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(resources.normalSound.isPlaying());
		int score = game.hudScore();
		game.idle(1);
		assertEquals(score, game.hudScore());
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		game.idle(0.5);
		assertFalse(dialog.isShowing());
		assertFalse(run.hasChildScene());
		assertTrue(resources.normalSound.isPlaying());
		assertTrue(game.hudScore() > score);
		// A touch outside the dialog lets it go the same way.
		game.pressBack();
		ShadowAlertDialog.getLatestAlertDialog().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		game.idle(0.5);
		assertFalse(run.hasChildScene());
		assertTrue(resources.normalSound.isPlaying());

		// Pause: the menu slides in with the scores, the game stands still; Continue plays on.
		game.tap(pauseButton);
		assertFalse(pauseButton.isVisible());
		assertTrue(hud.paused);
		assertFalse(resources.normalSound.isPlaying());
		score = game.hudScore();
		game.idle(0.4);
		Scene pauseMenu = hud.getChildScene();
		assertNotNull(GameDriver.findText(pauseMenu, "Current score:  " + score));
		assertNotNull(GameDriver.findText(pauseMenu, "Highest score:  777"));
		float playerX = game.player().getX();
		game.idle(1);
		assertEquals(score, game.hudScore());
		assertEquals(playerX, game.player().getX(), 0);
		game.tap(menuItem(pauseMenu, 1));
		assertFalse(hud.hasChildScene());
		assertTrue(pauseButton.isVisible());
		assertFalse(hud.paused);
		assertTrue(resources.normalSound.isPlaying());
		game.idle(0.5);
		assertTrue(game.hudScore() > score);

		// Pause, then Menu: the main menu again, with its resources, answering taps.
		game.tap(pauseButton);
		game.idle(0.4);
		Entity[] contents = new Entity[hud.getChildCount()];
		for (int i = 0; i < contents.length; i++) {
			contents[i] = (Entity) hud.getChildByIndex(i);
		}
		game.tap(menuItem(hud.getChildScene(), 2));
		game.idle(0.1);
		// The old HUD is emptied and its contents disposed.
		assertEquals(0, hud.getChildCount());
		for (Entity content : contents) {
			assertTrue(content.isDisposed());
		}
		BaseScene menu = game.scene();
		assertEquals(SceneType.SCENE_MENU, menu.getSceneType());
		assertTrue(run.isDisposed());
		// The run no longer listens to the accelerometer.
		assertFalse(shadowOf(game.activity.getSystemService(SensorManager.class)).hasListener((SensorEventListener) run));
		assertNotNull(resources.backgroundMenuSceneRegion);
		game.tap(GameDriver.findText(menu, "Options"));
		assertNotNull(GameDriver.findText(menu, "*** Highest score #: 777 ***"));
	}

	private static Entity menuItem(Scene menu, int id) {
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (menu.getChildByIndex(i) instanceof IMenuItem && ((IMenuItem) menu.getChildByIndex(i)).getID() == id) {
				return (Entity) menu.getChildByIndex(i);
			}
		}
		throw new AssertionError("no menu item " + id);
	}
}
