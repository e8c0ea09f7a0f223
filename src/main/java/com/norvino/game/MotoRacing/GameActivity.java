/*
 * Starts the game: it sets up a fixed portrait engine with sound and music, then shows the splash
 * scene for two seconds of engine time. After that it loads the fonts, the menu resources and the
 * game resources, and builds the menu scene. onCreateResources must give the engine, activity,
 * camera and vertex buffer manager to ResourceManager first, because every scene copies them from
 * there when it is built. Back never takes its default action: each Back press goes to whichever
 * scene SceneManager holds as current.
 */
package com.norvino.game.MotoRacing;

import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.norvino.game.MotoRacing.manager.ResourceManager;
import com.norvino.game.MotoRacing.manager.SceneManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The start: a portrait 480x800 camera, the splash scene while the fonts and the menu and game
 * resources load, then the main menu.
 */
public class GameActivity extends BaseGameActivity {

	/**
	 * The camera's world size; input and layout work in this 480x800 space, and
	 * FillResolutionPolicy stretches it over the whole surface, whatever the screen's aspect
	 * ratio.
	 */
	private static final float CAMERA_WIDTH = 480;
	private static final float CAMERA_HEIGHT = 800;
	/**
	 * Seconds of engine time before loading starts; the splash stays up through the loading as
	 * well, since that runs in the timer callback.
	 */
	private static final float SPLASH_SECONDS = 2f;

	public Vibrator vibrator;
	public DisplayMetrics displayMetrics;
	private BoundCamera camera;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Created here because onCreateResources hands this same camera to ResourceManager, which
		// runs after this method.
		camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The first argument asks for full screen.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
		// AndEngine only creates its sound and music managers when these options ask for them.
		engineOptions.getAudioOptions().setNeedsSound(true).setNeedsMusic(true);
		return engineOptions;
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		displayMetrics = getResources().getDisplayMetrics();
		// SceneManager reads the engine from ResourceManager once, so this runs before it is touched.
		ResourceManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
		// Nothing heavy loads here; the real loading waits for the splash timer.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
		// Counts the splash time on the update thread, so the splash scene is drawn while it runs.
		mEngine.registerUpdateHandler(new TimerHandler(SPLASH_SECONDS, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Unregistering keeps the finished handler out of the update loop.
				mEngine.unregisterUpdateHandler(pTimerHandler);
				// Fonts first, then the menu and game resources; createMenuScene comes last
				// because it uses them.
				ResourceManager.getInstance().loadFontResources();
				ResourceManager.getInstance().loadMenuSceneResources();
				ResourceManager.getInstance().loadGameSceneResources();
				SceneManager.getInstance().createMenuScene();
			}
		}));
		// Reported at once, so the engine starts drawing the splash while the timer counts.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Back goes to the current scene, which asks before the game exits.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
			// Returning true consumes Back, so the activity does not finish on its own; the scene
			// decides.
			return true;
		}
		// Every other key gets the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
