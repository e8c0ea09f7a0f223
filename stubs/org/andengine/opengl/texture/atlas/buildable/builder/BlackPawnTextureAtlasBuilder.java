package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: packs regions, longest side first, into a
 * binary tree of free rectangles inside the atlas's border; each region takes its size plus the
 * spacing and its padding on every side.
 */
public class BlackPawnTextureAtlasBuilder<S extends IBitmapTextureAtlasSource, T extends BitmapTextureAtlas> implements ITextureAtlasBuilder<S, T> {
	private final int mBorder;
	private final int mSpacing;
	private final int mPadding;

	public BlackPawnTextureAtlasBuilder(final int pBorder, final int pSpacing, final int pPadding) {
		mBorder = pBorder;
		mSpacing = pSpacing;
		mPadding = pPadding;
	}

	@Override
	public void build(final T pTextureAtlas, final List<TextureRegion> pTextureRegions) throws TextureAtlasBuilderException {
		final List<TextureRegion> regions = new ArrayList<TextureRegion>(pTextureRegions);
		Collections.sort(regions, new Comparator<TextureRegion>() {
			@Override
			public int compare(final TextureRegion pA, final TextureRegion pB) {
				return Integer.compare(Math.max(pB.getTextureWidth(), pB.getTextureHeight()), Math.max(pA.getTextureWidth(), pA.getTextureHeight()));
			}
		});
		final Node root = new Node(mBorder, mBorder, pTextureAtlas.getWidth() - 2 * mBorder + mSpacing, pTextureAtlas.getHeight() - 2 * mBorder + mSpacing);
		for (final TextureRegion region : regions) {
			final int width = region.getTextureWidth() + 2 * mPadding + mSpacing;
			final int height = region.getTextureHeight() + 2 * mPadding + mSpacing;
			final Node node = root.insert(width, height);
			if (node == null) {
				throw new TextureAtlasBuilderException("Could not place a " + region.getTextureWidth() + "x" + region.getTextureHeight() + " region in the atlas.");
			}
			region.setTexturePosition(node.mX + mPadding, node.mY + mPadding);
		}
	}

	private static class Node {
		private final int mX, mY, mWidth, mHeight;
		private Node mChildA, mChildB;
		private boolean mUsed;

		Node(final int pX, final int pY, final int pWidth, final int pHeight) {
			mX = pX;
			mY = pY;
			mWidth = pWidth;
			mHeight = pHeight;
		}

		/** Returns the node taken for a rectangle of this size, or null when there is no room. */
		Node insert(final int pWidth, final int pHeight) {
			if (mChildA != null) {
				final Node node = mChildA.insert(pWidth, pHeight);
				return node != null ? node : mChildB.insert(pWidth, pHeight);
			}
			if (mUsed || pWidth > mWidth || pHeight > mHeight) {
				return null;
			}
			mUsed = true;
			// The free space right of and below the taken rectangle is split along its longer side.
			if (mWidth - pWidth > mHeight - pHeight) {
				mChildA = new Node(mX + pWidth, mY, mWidth - pWidth, mHeight);
				mChildB = new Node(mX, mY + pHeight, pWidth, mHeight - pHeight);
			} else {
				mChildA = new Node(mX, mY + pHeight, mWidth, mHeight - pHeight);
				mChildB = new Node(mX + pWidth, mY, mWidth - pWidth, pHeight);
			}
			return this;
		}
	}
}
