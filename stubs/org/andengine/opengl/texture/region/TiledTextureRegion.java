package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: a region split into columns x rows
 * equal tiles.
 */
public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
	/**
	 * Unlike AndEngine, there are no per-tile regions and no current tile index, so all tiles
	 * share one size.
	 */
	private final int mColumns;
	private final int mRows;

	public TiledTextureRegion(final ITexture pTexture, final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight, final int pColumns, final int pRows) {
		super(pTexture, pTextureX, pTextureY, pTextureWidth, pTextureHeight);
		mColumns = pColumns;
		mRows = pRows;
	}

	@Override public int getTileCount() { return mColumns * mRows; }
	@Override public float getWidth() { return getTextureWidth() / mColumns; }
	@Override public float getHeight() { return getTextureHeight() / mRows; }

	@Override
	public TiledTextureRegion deepCopy() {
		return new TiledTextureRegion(mTexture, getTextureX(), getTextureY(), getTextureWidth(), getTextureHeight(), mColumns, mRows);
	}
}
