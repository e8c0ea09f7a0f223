package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: the visible part of the scene, whose
 * centre can follow a chase entity, and its HUD.
 */
public class Camera {
	private float mXMin, mYMin;
	private final float mWidth, mHeight;
	private IEntity mChaseEntity;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mXMin = pX;
		mYMin = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getXMin() { return mXMin; }
	public float getYMin() { return mYMin; }
	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }

	public void setCenter(final float pCenterX, final float pCenterY) {
		mXMin = pCenterX - mWidth / 2;
		mYMin = pCenterY - mHeight / 2;
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
		mChaseEntity = pChaseEntity;
	}

	public HUD getHUD() {
		return mHUD;
	}

	/**
	 * AndEngine's setHUD also hands the HUD this camera; this stub only stores it.
	 */
	public void setHUD(final HUD pHUD) {
		mHUD = pHUD;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if (mHUD != null) {
			mHUD.onUpdate(pSecondsElapsed);
		}
		if (mChaseEntity != null) {
			// Unlike AndEngine, the chase entity must be an Entity here.
			final Entity chase = (Entity) mChaseEntity;
			final float[] centre = chase.convertLocalToSceneCoordinates(chase.getWidth() / 2, chase.getHeight() / 2);
			setCenter(centre[0], centre[1]);
		}
	}
}
