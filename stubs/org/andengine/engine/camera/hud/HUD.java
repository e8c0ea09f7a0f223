package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: the camera's overlay scene, with no
 * background of its own.
 */
public class HUD extends CameraScene {

	public HUD() {
		setBackgroundEnabled(false);
	}
}
