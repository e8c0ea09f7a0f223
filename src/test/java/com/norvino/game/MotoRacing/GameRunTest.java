/*
 * Follows one start from the menu into a run. It checks that Play disposes the menu and frees the
 * menu background, then times the countdown on the HUD and checks the score rate. Last come the
 * boost effects while the screen is held and their end on release.
 */
package com.norvino.game.MotoRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.norvino.game.MotoRacing.base.BaseScene;
import com.norvino.game.MotoRacing.extra.HUDoptions;
import com.norvino.game.MotoRacing.manager.ResourceManager;
import com.norvino.game.MotoRacing.manager.SceneManager.SceneType;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRunTest {

	private final ResourceManager resources = ResourceManager.getInstance();

	/** Play, the countdown, the score and the boost. */
	@Test
	public void playCountdownScoreAndBoost() {
		// Saved before the activity starts, as an earlier run would leave it, so the HUD can show
		// it.
		GameDriver.savedOptions().edit().putInt("highScore", 4321).commit();
		GameDriver game = new GameDriver();
		// 2.5 s is past the 2 s splash timer, so the menu is current.
		game.idle(2.5);
		BaseScene menu = game.scene();
		game.tap(GameDriver.findText(menu, "Play"));
		assertFalse(menu.hasChildScene());
		// Tapping Play disposes the menu at once and frees its background region.
		assertTrue(menu.isDisposed());
		assertNull(resources.backgroundMenuSceneRegion);
		game.idle(0.05);
		// 0.05 s after the tap the menu is still the current scene.
		assertSame(menu, game.scene());
		game.idle(0.07);
		// By 0.12 s after the tap the game scene is current and set on the engine.
		assertEquals(SceneType.SCENE_GAME, game.scene().getSceneType());
		assertSame(game.scene(), game.activity.getEngine().getScene());

		// The countdown: four frames over 3.5 s, the sound from the second; then the run starts.
		HUDoptions hud = game.hud();
		// The countdown sprite is the HUD's last child.
		AnimatedSprite countdown = (AnimatedSprite) hud.getChildByIndex(hud.getChildCount() - 1);
		game.idle(0.5);
		// At 0.5 s into the countdown it still shows its first frame, with no sound.
		assertEquals(0, countdown.getCurrentTileIndex());
		assertFalse(resources.countdownSound.isPlaying());
		game.idle(1);
		// At 1.5 s the second frame shows and the countdown sound plays.
		assertEquals(1, countdown.getCurrentTileIndex());
		assertTrue(resources.countdownSound.isPlaying());
		game.idle(1.6);
		// At 3.1 s the last frame shows, but the run has not started and the score is 0.
		assertEquals(3, countdown.getCurrentTileIndex());
		assertFalse(hud.countDownFinished);
		assertFalse(resources.normalSound.isPlaying());
		assertEquals(0, game.hudScore());
		game.idle(0.5);
		// At 3.6 s the countdown is over; its sprite is detached and the engine sound starts.
		assertTrue(hud.countDownFinished);
		assertNull(countdown.getParent());
		assertTrue(resources.normalSound.isPlaying());

		// Ten points a scaled second (0.8 of real time at rest); the high score at the top right.
		int start = game.hudScore();
		game.idle(1);
		// Ten points a scaled second at a time scale of 0.8 gives 8 points a real second, plus or
		// minus 1 for frame timing.
		assertEquals(8, game.hudScore() - start, 1);
		assertNotNull(GameDriver.findText(hud, "4321"));

		// Boost: frames 3-5, fire, fast music, and time running up to 1.35 times as fast.
		AnimatedSprite player = game.player();
		Entity fire = (Entity) player.getChildByIndex(1);
		// Holding the screen boosts until the touch is released.
		game.touch(MotionEvent.ACTION_DOWN, 240, 500);
		game.idle(0.05);
		assertTrue(player.getCurrentTileIndex() >= 3);
		assertTrue(fire.isVisible());
		assertTrue(resources.fastSound.isPlaying());
		assertFalse(resources.normalSound.isPlaying());
		// The half second lets the speed ramp up before the rate is measured.
		game.idle(0.5);
		start = game.hudScore();
		game.idle(1);
		// At full boost the rate is 10 times 1.35, which is 13.5 points a second, within 1.
		assertEquals(13.5, game.hudScore() - start, 1);
		game.touch(MotionEvent.ACTION_UP, 240, 500);
		game.idle(0.05);
		// Releasing the touch returns to frames 0-2, hides the fire and swaps the fast sound back
		// for the normal one.
		assertTrue(player.getCurrentTileIndex() <= 2);
		assertFalse(fire.isVisible());
		assertFalse(resources.fastSound.isPlaying());
		assertTrue(resources.normalSound.isPlaying());
	}
}
