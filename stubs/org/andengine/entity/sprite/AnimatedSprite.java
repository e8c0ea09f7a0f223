package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: a tiled sprite that steps through its
 * frames by their durations, looping or once, telling its listener.
 */
public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private int mCurrentTileIndex;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private boolean mLoop;
	private IAnimationListener mListener;
	private boolean mAnimationRunning;
	private boolean mStartedFired;
	private float mProgress;
	private int mCurrentFrame;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public void animate(final long pFrameDuration) {
		final long[] durations = new long[mTileCount];
		Arrays.fill(durations, pFrameDuration);
		animate(durations);
	}

	public void animate(final long[] pFrameDurations) {
		animate(pFrameDurations, true);
	}

	public void animate(final long[] pFrameDurations, final boolean pLoop) {
		animate(pFrameDurations, pLoop, null);
	}

	public void animate(final long[] pFrameDurations, final boolean pLoop, final IAnimationListener pAnimationListener) {
		animate(pFrameDurations, 0, pLoop, pAnimationListener);
	}

	/**
	 * pLastTileIndex is ignored: the run starts at pFirstTileIndex and has one frame per duration,
	 * whereas AndEngine takes the tiles from first to last.
	 */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		animate(pFrameDurations, pFirstTileIndex, pLoop, null);
	}

	private void animate(final long[] pFrameDurations, final int pFirstTileIndex, final boolean pLoop, final IAnimationListener pAnimationListener) {
		mFrameDurations = pFrameDurations;
		mFirstTileIndex = pFirstTileIndex;
		mLoop = pLoop;
		mListener = pAnimationListener;
		mProgress = 0;
		mCurrentFrame = 0;
		mCurrentTileIndex = pFirstTileIndex;
		mStartedFired = false;
		mAnimationRunning = true;
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mAnimationRunning) {
			if (!mStartedFired) {
				mStartedFired = true;
				if (mListener != null) {
					mListener.onAnimationStarted(this, mLoop ? -1 : 0);
				}
			}
			long total = 0;
			for (final long duration : mFrameDurations) {
				total += duration;
			}
			mProgress += pSecondsElapsed * 1000;
			final boolean finished = !mLoop && mProgress >= total;
			long time = finished ? total - 1 : (long) mProgress % Math.max(total, 1);
			int frame = 0;
			while (frame < mFrameDurations.length - 1 && time >= mFrameDurations[frame]) {
				time -= mFrameDurations[frame++];
			}
			if (frame != mCurrentFrame) {
				final int oldFrame = mCurrentFrame;
				mCurrentFrame = frame;
				mCurrentTileIndex = mFirstTileIndex + frame;
				if (mListener != null) {
					mListener.onAnimationFrameChanged(this, oldFrame, frame);
				}
			}
			if (finished) {
				mAnimationRunning = false;
				if (mListener != null) {
					mListener.onAnimationFinished(this);
				}
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		/**
		 * Never called by this stub, while AndEngine's AnimatedSprite calls it whenever a loop
		 * ends.
		 */
		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
