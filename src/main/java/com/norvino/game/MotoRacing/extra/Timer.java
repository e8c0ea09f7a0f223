/*
 * Calls the callback once whenever the frame time summed across updates reaches the interval.
 */
package com.norvino.game.MotoRacing.extra;

import org.andengine.engine.handler.IUpdateHandler;

public class Timer implements IUpdateHandler {
	private float mInterval;
	private float mSecondsElapsed;
	private ITimerCallback mCallback;

	public Timer(float pInterval, ITimerCallback pCallback) {
		mInterval = pInterval;
		mCallback = pCallback;
	}

	public void setInterval(float pInterval) {
		mInterval = pInterval;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mSecondsElapsed += pSecondsElapsed;
		if(mSecondsElapsed >= mInterval) {
			// Subtracting keeps the overshoot: with a 1 s interval, a total of 1.02 s leaves 0.02
			// s toward the next tick; at most one tick fires per update.
			mSecondsElapsed -= mInterval;
			mCallback.onTick();
		}
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
	}

	public interface ITimerCallback {
		public void onTick();
	}
}
