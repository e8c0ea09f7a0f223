package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: a scene's background colour. Nothing is
 * drawn, so onDraw does nothing.
 */
public class Background {
	private final Color mColor;

	public Background(final Color pColor) {
		mColor = pColor;
	}

	public Background(final float pRed, final float pGreen, final float pBlue) {
		this(new Color(pRed, pGreen, pBlue));
	}

	public void onUpdate(final float pSecondsElapsed) {
	}

	public void onDraw(final GLState pGLState, final Camera pCamera) {
	}
}
