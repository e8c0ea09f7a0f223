package org.andengine.engine.handler.timer;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: told when a TimerHandler's time passed.
 */
public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
