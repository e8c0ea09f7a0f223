package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: opens font assets under its base path
 * at a size. No glyphs are rendered.
 */
public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		final String path = sAssetBasePath + pAssetPath;
		final Typeface typeface = Typeface.createFromAsset(pAssetManager, path);
		try (InputStream in = pAssetManager.open(path)) {
			return new Font(typeface, java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in).deriveFont(pSize));
		} catch (final Exception e) {
			throw new IllegalArgumentException("Failed loading font asset: " + path, e);
		}
	}
}
