package org.andengine.engine.camera;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: a camera that could be kept within
 * bounds; none are set by the game, so it moves as a plain camera.
 */
public class BoundCamera extends Camera {

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
