/*
 * Displays a single splash image centred on a black background and ignores the back key while it
 * is shown. disposeScene detaches the sprite and the scene on the update thread and disposes both.
 */
package com.norvino.game.MotoRacing.scene;

import com.norvino.game.MotoRacing.base.BaseScene;
import com.norvino.game.MotoRacing.manager.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public class SplashScene extends BaseScene {

	private SplashScene self;
	private Sprite splash;
	
	@Override
	public void createScene() {
		self = this;
		setBackground(new Background(Color.BLACK));
		splash = new Sprite(0, 0, resourceManager.splashRegion, resourceManager.vertexBufferObjectManager) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Dithering is switched on in every draw pass of this sprite to soften colour
				// banding in the splash image.
				pGLState.enableDither();
			}
		};
		
		splash.setScale(1f);
		// Centring uses the sprite's own size and the camera's size.
		splash.setPosition(camera.getWidth()/2-splash.getWidth()/2,
				camera.getHeight()/2-splash.getHeight()/2);
		attachChild(splash);
	}

	@Override
	public void onBackKeyPressed() {
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_SPLASH;
	}

	@Override
	public void disposeScene() {
		// Detaching runs on the update thread, while both dispose calls happen immediately on the
		// calling thread.
		gameActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {				
				splash.detachSelf();
				self.detachSelf();		
			}
		});			
		splash.dispose();
		self.dispose();
	}
}
