package org.andengine.engine.options;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: the orientation the game asks for.
 */
public enum ScreenOrientation {
	PORTRAIT_FIXED
}
