package org.andengine.entity.text;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: text sized by its font, one line per
 * '\n', whose character capacity is fixed when it is built.
 */
public class Text extends Shape {
	private final Font mFont;
	private final int mCharactersMaximum;
	private CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		setText(pText);
		setScaleCenter(mWidth / 2, mHeight / 2);
	}

	public CharSequence getText() {
		return mText;
	}

	public void setText(final CharSequence pText) throws OutOfCharactersException {
		final String[] lines = pText.toString().split("\n", -1);
		final int characters = pText.length() - (lines.length - 1);
		if (characters > mCharactersMaximum) {
			throw new OutOfCharactersException("Characters: maximum: '" + mCharactersMaximum + "' required: '" + characters + "'.");
		}
		mText = pText;
		float width = 0;
		for (final String line : lines) {
			width = Math.max(width, mFont.measureText(line));
		}
		mWidth = width;
		mHeight = lines.length * mFont.getLineHeight();
	}

	public static class OutOfCharactersException extends RuntimeException {
		public OutOfCharactersException(final String pMessage) {
			super(pMessage);
		}
	}
}
