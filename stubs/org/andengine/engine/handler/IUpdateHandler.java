package org.andengine.engine.handler;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: called on every update with the
 * seconds passed.
 */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
