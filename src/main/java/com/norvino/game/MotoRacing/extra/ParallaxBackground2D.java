package com.norvino.game.MotoRacing.extra;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;

/**
 * A background of one colour over which sprites scroll: each entity is drawn offset by the
 * parallax value times its factor, and repeated along the axes marked to repeat.
 */
public class ParallaxBackground2D extends Background {

	private final ArrayList<ParallaxBackground2dEntity> parallaxEntities = new ArrayList<ParallaxBackground2dEntity>();
	protected float parallaxValueX;
	protected float parallaxValueY;

	public ParallaxBackground2D(float pRed, float pGreen, float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	public void attachParallaxEntity(ParallaxBackground2dEntity pParallaxEntity) {
		parallaxEntities.add(pParallaxEntity);
	}

	@Override
	public void onDraw(GLState pGLState, Camera pCamera) {
		super.onDraw(pGLState, pCamera);
		for (ParallaxBackground2dEntity parallaxEntity : parallaxEntities) {
			parallaxEntity.onDraw(pGLState, pCamera, parallaxValueX, parallaxValueY);
		}
	}

	public static class ParallaxBackground2dEntity {
		private final float factorX;
		private final float factorY;
		private final Sprite sprite;
		private final boolean repeatX;
		private final boolean repeatY;

		public ParallaxBackground2dEntity(float pFactorX, float pFactorY, Sprite pSprite, boolean pRepeatX, boolean pRepeatY) {
			factorX = pFactorX;
			factorY = pFactorY;
			sprite = pSprite;
			repeatX = pRepeatX;
			repeatY = pRepeatY;
		}

		/**
		 * A repeated axis starts at the offset wrapped to one sprite length before the camera's
		 * edge and repeats until the camera is covered.
		 */
		public void onDraw(GLState pGLState, Camera pCamera, float pParallaxValueX, float pParallaxValueY) {
			float startX = start(pParallaxValueX * factorX, sprite.getWidth(), repeatX);
			float startY = start(pParallaxValueY * factorY, sprite.getHeight(), repeatY);
			float x = startX;
			do {
				float y = startY;
				do {
					sprite.setPosition(x, y);
					sprite.onDraw(pGLState, pCamera);
					y += sprite.getHeight();
				} while (repeatY && y < pCamera.getHeight());
				x += sprite.getWidth();
			} while (repeatX && x < pCamera.getWidth());
		}

		private static float start(float offset, float length, boolean repeat) {
			if (!repeat) {
				return offset;
			}
			float wrapped = offset % length;
			return wrapped > 0 ? wrapped - length : wrapped;
		}
	}
}
