package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.Shape;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: a camera scene of menu items whose
 * listener is told when a touch is lifted over an item.
 */
public class MenuScene extends CameraScene {
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(final Camera pCamera) {
		super(pCamera);
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		attachChild((Shape) pMenuItem);
		registerTouchArea((Shape) pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	@Override
	protected boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Shape pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Down and move touches are swallowed without the onSelected/onUnselected calls
		// AndEngine's MenuScene makes on its items.
		if (!pSceneTouchEvent.isActionUp()) {
			return true;
		}
		return mOnMenuItemClickListener != null && mOnMenuItemClickListener.onMenuItemClicked(this, (IMenuItem) pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
