package org.andengine.opengl.font;

import android.graphics.Typeface;

import java.awt.font.FontRenderContext;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: a typeface at a size that measures
 * text. Robolectric's Paint gives every character a width of 1, so the same font file is measured
 * with the JVM's own font code.
 */
public class Font {
	private static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, true, true);

	private final Typeface mTypeface;
	private final java.awt.Font mMetricsFont;

	Font(final Typeface pTypeface, final java.awt.Font pMetricsFont) {
		mTypeface = pTypeface;
		mMetricsFont = pMetricsFont;
	}

	/** There is no texture to render glyphs into. */
	public void load() {
	}

	public float getLineHeight() {
		return mMetricsFont.getLineMetrics("X", RENDER_CONTEXT).getHeight();
	}

	public float measureText(final String pText) {
		return (float) mMetricsFont.getStringBounds(pText, RENDER_CONTEXT).getWidth();
	}
}
