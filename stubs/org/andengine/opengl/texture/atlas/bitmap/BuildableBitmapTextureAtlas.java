package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: an atlas whose regions are placed by a
 * builder when it is built.
 */
public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
	private final List<TextureRegion> mTextureRegionsToPlace = new ArrayList<TextureRegion>();

	public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pTextureManager, pWidth, pHeight, pTextureOptions);
	}

	void addTextureRegion(final TextureRegion pTextureRegion) {
		mTextureRegionsToPlace.add(pTextureRegion);
	}

	/**
	 * Only the regions' positions are set; unlike AndEngine, no bitmaps are kept to be drawn into
	 * the texture when it loads.
	 */
	public BuildableBitmapTextureAtlas build(final ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pTextureAtlasBuilder) throws TextureAtlasBuilderException {
		pTextureAtlasBuilder.build(this, mTextureRegionsToPlace);
		mTextureRegionsToPlace.clear();
		return this;
	}
}
