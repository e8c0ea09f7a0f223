package org.andengine.opengl.util;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: there is no GL, so its calls do nothing.
 */
public class GLState {
	public void enableDither() {
	}
}
