package org.andengine.util.modifier;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: something that changes an item over
 * time and then finishes.
 */
public interface IModifier<T> {
	/** Returns the seconds it used of pSecondsElapsed. */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	void reset();
}
