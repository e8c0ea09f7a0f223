package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: runs a modifier a number of times, or
 * for ever.
 */
public class LoopEntityModifier implements IEntityModifier {
	private static final int LOOP_CONTINUOUS = -1;
	private final IEntityModifier mModifier;
	private final int mLoopCount;
	private int mLoop;
	private boolean mFinished;

	/**
	 * Unlike AndEngine's LoopEntityModifier, this stub takes no modifier or loop listener, so
	 * nothing is told as the loops start and finish.
	 */
	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		this(pEntityModifier, LOOP_CONTINUOUS);
	}

	public LoopEntityModifier(final IEntityModifier pEntityModifier, final int pLoopCount) {
		mModifier = pEntityModifier;
		mLoopCount = pLoopCount;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		float remaining = pSecondsElapsed;
		do {
			remaining -= mModifier.onUpdate(remaining, pItem);
			if (!mModifier.isFinished()) {
				break;
			}
			if (++mLoop == mLoopCount) {
				mFinished = true;
			} else {
				mModifier.reset();
			}
		} while (!mFinished && remaining > 0);
		return pSecondsElapsed - remaining;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mLoop = 0;
		mFinished = false;
		mModifier.reset();
	}
}
