/*
 * Builds the game without starting a run and follows start-up. The camera must be portrait and be
 * the one ResourceManager holds, and the splash must be current first. After 2.5 seconds of engine
 * time the main menu must have taken the splash's place.
 */
package com.norvino.game.MotoRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norvino.game.MotoRacing.base.BaseScene;
import com.norvino.game.MotoRacing.manager.ResourceManager;
import com.norvino.game.MotoRacing.manager.SceneManager.SceneType;

import org.andengine.engine.camera.BoundCamera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The splash shows, then the main menu is current and the splash is disposed. */
	@Test
	public void startsThroughSplashToMainMenu() {
		GameDriver game = new GameDriver();
		BoundCamera camera = (BoundCamera) game.activity.getEngine().getCamera();
		// A height greater than the width is how the test checks for portrait.
		assertTrue(camera.getHeight() > camera.getWidth());
		assertSame(camera, ResourceManager.getInstance().camera);

		BaseScene splash = game.scene();
		assertEquals(SceneType.SCENE_SPLASH, splash.getSceneType());
		assertSame(splash, game.activity.getEngine().getScene());

		game.idle(2.5);

		BaseScene menu = game.scene();
		assertEquals(SceneType.SCENE_MENU, menu.getSceneType());
		assertSame(menu, game.activity.getEngine().getScene());
		for (String button : new String[] { "Play", "Options", "Help" }) {
			assertNotNull(button, GameDriver.findText(menu, button));
		}
		// Disposed and without a parent: the splash was freed and taken out of the tree, not only
		// replaced as the engine's scene.
		assertTrue(splash.isDisposed());
		assertEquals(null, splash.getParent());
	}
}
