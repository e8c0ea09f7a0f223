package org.andengine.engine.options;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: whether the engine offers sound and
 * music.
 */
public class AudioOptions {
	private boolean mNeedsSound;
	private boolean mNeedsMusic;

	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		mNeedsSound = pNeedsSound;
		return this;
	}

	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		mNeedsMusic = pNeedsMusic;
		return this;
	}

	public boolean needsSound() {
		return mNeedsSound;
	}

	public boolean needsMusic() {
		return mNeedsMusic;
	}
}
