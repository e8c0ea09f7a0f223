package org.andengine.audio;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: the state of a sound or music: playing,
 * paused, volume, looping and released. There is no sound device, so nothing is heard and playing
 * lasts until paused or stopped. Using a released one throws, as the engine does.
 */
public abstract class BaseAudioEntity {
	private boolean mPlaying;
	private boolean mLooping;
	private boolean mReleased;
	private float mVolume = 1;

	public boolean isPlaying() {
		return mPlaying;
	}

	public void play() {
		setPlaying(true);
	}

	public void resume() {
		setPlaying(true);
	}

	public void pause() {
		setPlaying(false);
	}

	public void stop() {
		setPlaying(false);
	}

	private void setPlaying(final boolean pPlaying) {
		if (mReleased) {
			throw new IllegalStateException("This audio entity has been released.");
		}
		mPlaying = pPlaying;
	}

	public void setVolume(final float pVolume) {
		mVolume = pVolume;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}

	public void release() {
		mPlaying = false;
		mReleased = true;
	}
}
