/*
 * A parallax background that scrolls vertically by itself: each update adds speed times elapsed
 * seconds to the Y value.
 */
package com.norvino.game.MotoRacing.extra;

/**
 * A ParallaxBackground2D whose vertical parallax value grows by changePerSec every second.
 */
public class AutoVerticalParallaxBackground extends ParallaxBackground2D {

	private final float parallaxChangePerSecond;

	public AutoVerticalParallaxBackground(float pRed, float pGreen, float pBlue, float pParallaxChangePerSecond) {
		super(pRed, pGreen, pBlue);
		parallaxChangePerSecond = pParallaxChangePerSecond;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		// The value grows without bound, and the parent's draw wraps it per sprite; at 150 per
		// second and 60 fps each frame adds 2.5.
		parallaxValueY += parallaxChangePerSecond * pSecondsElapsed;
	}
}
