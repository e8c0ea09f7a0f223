/*
 * Keeps one shared instance that switches the engine between screens and tracks which one is
 * showing. Each screen-changing method first disposes the scenes it is leaving, then builds the
 * next scene and hands it to setScene(BaseScene). After start-up, only that method changes
 * currentScene and currentSceneType. The game and menu loads defer building the new scene to a
 * one-shot engine timer, while the result screen is built at once. The splash scene must be
 * created before createMenuScene, which disposes it.
 */
package com.norvino.game.MotoRacing.manager;

import com.norvino.game.MotoRacing.base.BaseScene;
import com.norvino.game.MotoRacing.scene.GameScene;
import com.norvino.game.MotoRacing.scene.MainMenuScene;
import com.norvino.game.MotoRacing.scene.ResultScene;
import com.norvino.game.MotoRacing.scene.SplashScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

public class SceneManager {
	
	
	//add game scene title names here
	public enum SceneType {
		SCENE_SPLASH,
		SCENE_MENU,
		SCENE_LOADING,
		SCENE_GAME,
		SCENE_SETTING,
		SCENE_FINISH,
		SCENE_HIGHSCORE,
		SCENE_HELP,
		SCENE_RATE,
		SCENE_ABOUT

	}
	
	private static final SceneManager INSTANCE = new SceneManager();
	private SceneType currentSceneType = SceneType.SCENE_SPLASH;
	private BaseScene currentScene;
	/**
	 * Read once when INSTANCE is built at class load, so ResourceManager's engine must already be
	 * set before getInstance is first called.
	 */
	private Engine engine = ResourceManager.getInstance().engine;
	
	
	//add game scenes title here
	private BaseScene splashScene;
	private BaseScene menuScene;
	private BaseScene gameScene;
	private BaseScene loadingScene;
	private BaseScene settingScene;
	private BaseScene resultScene;
	private BaseScene highscoreScene;
	private BaseScene helpScene;
	private BaseScene rateScene;
	private BaseScene aboutScene;

	/**
	 * Shows the scene on the engine and records it with the type the scene reports, so
	 * getCurrentSceneType matches the scene last passed in.
	 */
	public void setScene(BaseScene scene) {
		
		engine.setScene(scene);
		currentScene = scene;
		currentSceneType = scene.getSceneType();
	}
	
	/**
	 * Maps a type to its stored scene field and shows it through setScene(BaseScene); the field
	 * must already hold a built scene for that type.
	 */
	public void setScene (SceneType sceneType) {
		switch (sceneType) {
		
		//add set scene here...
		case SCENE_SPLASH:
			setScene(splashScene);
			break;
		case SCENE_MENU: 
			setScene(menuScene);
			break;
		case SCENE_LOADING: 
			setScene(loadingScene);
			break;
		case SCENE_GAME:
			setScene(gameScene);
			break;
		case SCENE_SETTING: 
			setScene(settingScene);
			break;
		case SCENE_FINISH:
			setScene (resultScene);
			break;
		case SCENE_HIGHSCORE:
			setScene (highscoreScene);
			break;
		case SCENE_HELP: 
			setScene(helpScene);
			break;
		case SCENE_RATE:
			setScene(rateScene);
			break;
		case SCENE_ABOUT: 
			setScene(aboutScene);
			break;
		default:
			break;
		}
		
	}
	
	public static SceneManager getInstance() {
		return INSTANCE;
	}
	
	public SceneType getCurrentSceneType () {
		return currentSceneType;
	}
	
	public BaseScene getCurrentScene () {
		return currentScene;
	}
	
	public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		
	
		ResourceManager.getInstance().loadSplashSceneResources();
		splashScene = new SplashScene();
		// currentSceneType is left alone here because its initial value is already SCENE_SPLASH.
		currentScene = splashScene;
		// Handing the scene to the engine's creation callback is what makes it the first scene
		// shown.
		pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
		
	}
	
	public void disposeSplashScene() {
		//unload splash screen resources
		ResourceManager.getInstance().unloadSplashSceneResources();
		// Must run only once after createSplashScene, since splashScene is cleared to null
		// afterwards.
		splashScene.disposeScene();
		splashScene=null;
		
	}
	
	
	public void createMenuScene () {
		
		menuScene = new MainMenuScene();
		// The menu is shown before the splash is disposed, so the engine always has a scene to
		// draw.
		SceneManager.getInstance().setScene(menuScene);
		disposeSplashScene();
		
	
	}

	
	public void loadGameScene (final Engine mEngine) {
						
		
		if (resultScene != null) {
			ResourceManager.getInstance().unloadResultSceneResources();
			resultScene.disposeScene();
			resultScene = null;
		}
		if (menuScene != null) {
			ResourceManager.getInstance().unloadMenuSceneResources();
			menuScene.disposeScene();
			menuScene = null;
		}
						
		// The timer unregisters itself on its first firing, so the game scene is built exactly
		// once, about 0.1 seconds later on the engine's update thread.
		mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() 
		{
		            public void onTimePassed(TimerHandler pTimerHandler) 
		            {
		            	mEngine.unregisterUpdateHandler(pTimerHandler);
		            	gameScene = new GameScene();
		            	setScene(gameScene);
		            }
		}));
		      
	}
	
	public void loadMenuScene (final Engine mEngine) {
		
		
		if (gameScene != null) {
			gameScene.disposeScene();
			gameScene = null;
		}
		if (resultScene != null) {
			ResourceManager.getInstance().unloadResultSceneResources();
			resultScene.disposeScene();
			resultScene = null;
		}
		
		mEngine.registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() 
		{
		            public void onTimePassed(TimerHandler pTimerHandler) 
		            {
		            	mEngine.unregisterUpdateHandler(pTimerHandler);
		                // Menu resources are loaded again here because loadGameScene unloads them
		                // when it leaves the menu.
		                ResourceManager.getInstance().loadMenuSceneResources();
		            	menuScene = new MainMenuScene();
		            	setScene(menuScene);
		            }
		}));
		
	}
	
	public void loadResultScene (Engine mEngine) {
		
		if (gameScene != null) {
			gameScene.disposeScene();
			gameScene = null;
		}
		// Built synchronously, unlike the game and menu scenes; these resources are unloaded again
		// when loadGameScene or loadMenuScene leaves the result screen.
		ResourceManager.getInstance().loadResultSceneResources();
		resultScene = new ResultScene ();
		setScene(resultScene);		
	}

}
