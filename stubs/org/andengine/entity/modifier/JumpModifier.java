package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: moves an entity from one point to
 * another while it hops pJumpCount times, each up by pJumpHeight and back.
 */
public class JumpModifier extends EntityModifier {
	private final float mFromX, mToX, mFromY, mToY, mJumpHeight;
	private final int mJumpCount;

	public JumpModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final float pJumpHeight, final int pJumpCount, final IEntityModifierListener pListener) {
		super(pDuration, pListener);
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
		mJumpHeight = pJumpHeight;
		mJumpCount = pJumpCount;
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pPercentage) {
		final float hop = (pPercentage * mJumpCount) % 1;
		final float lift = pPercentage >= 1 ? 0 : 4 * mJumpHeight * hop * (1 - hop);
		pEntity.setPosition(between(mFromX, mToX, pPercentage), between(mFromY, mToY, pPercentage) - lift);
	}
}
