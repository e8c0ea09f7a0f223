package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: places an atlas's regions, or fails
 * when they do not fit.
 */
public interface ITextureAtlasBuilder<S, T> {
	void build(T pTextureAtlas, List<TextureRegion> pTextureRegions) throws TextureAtlasBuilderException;

	class TextureAtlasBuilderException extends Exception {
		public TextureAtlasBuilderException(final String pMessage) {
			super(pMessage);
		}
	}
}
