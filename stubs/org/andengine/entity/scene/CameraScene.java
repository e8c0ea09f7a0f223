package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: a scene laid out in camera
 * coordinates. The engine hands the camera's HUD its touches in camera coordinates.
 */
public class CameraScene extends Scene {

	public CameraScene() {
	}

	public CameraScene(final Camera pCamera) {
	}
}
