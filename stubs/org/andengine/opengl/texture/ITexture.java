package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: a texture that is loaded or not. No
 * GL texture is made.
 */
public interface ITexture {
	void load();

	void unload();

	boolean isLoadedToHardware();
}
