package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: a region split into equal tiles; its
 * width and height are a tile's.
 */
public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();

	@Override
	ITiledTextureRegion deepCopy();
}
