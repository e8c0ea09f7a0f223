package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: a region of an image's real size at a
 * position in its texture.
 */
public class TextureRegion implements ITextureRegion {
	protected final ITexture mTexture;
	/**
	 * These are whole pixels with no scale or rotation, unlike AndEngine's float region, so
	 * getWidth and getHeight are just the texture size.
	 */
	private int mTextureX;
	private int mTextureY;
	private final int mTextureWidth;
	private final int mTextureHeight;

	public TextureRegion(final ITexture pTexture, final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight) {
		mTexture = pTexture;
		mTextureX = pTextureX;
		mTextureY = pTextureY;
		mTextureWidth = pTextureWidth;
		mTextureHeight = pTextureHeight;
	}

	public int getTextureX() { return mTextureX; }
	public int getTextureY() { return mTextureY; }
	public int getTextureWidth() { return mTextureWidth; }
	public int getTextureHeight() { return mTextureHeight; }
	@Override public float getWidth() { return mTextureWidth; }
	@Override public float getHeight() { return mTextureHeight; }

	public void setTexturePosition(final int pTextureX, final int pTextureY) {
		mTextureX = pTextureX;
		mTextureY = pTextureY;
	}

	@Override
	public TextureRegion deepCopy() {
		return new TextureRegion(mTexture, mTextureX, mTextureY, mTextureWidth, mTextureHeight);
	}
}
