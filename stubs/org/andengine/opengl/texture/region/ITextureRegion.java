package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: a part of a texture, the size a sprite
 * takes from it.
 */
public interface ITextureRegion {
	float getWidth();

	float getHeight();

	ITextureRegion deepCopy();
}
