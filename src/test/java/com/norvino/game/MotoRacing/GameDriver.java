package com.norvino.game.MotoRacing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvino.game.MotoRacing.base.BaseScene;
import com.norvino.game.MotoRacing.manager.SceneManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;

/** Drives the game as a user does: taps on the activity's view, keys, and time on the main looper. */
public class GameDriver {
	public final GameActivity activity;

	public GameDriver() {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	public void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	public BaseScene scene() {
		return SceneManager.getInstance().getCurrentScene();
	}

	/** A tap (down, then up) at a point in camera coordinates. */
	public void tap(float cameraX, float cameraY) {
		touch(MotionEvent.ACTION_DOWN, cameraX, cameraY);
		touch(MotionEvent.ACTION_UP, cameraX, cameraY);
	}

	public void touch(int action, float cameraX, float cameraY) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		float x = cameraX * view.getWidth() / 480f;
		float y = cameraY * view.getHeight() / 800f;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the middle of the text on screen; its parents all lie at the camera's origin here. */
	public void tap(Text text) {
		float[] bounds = text.getSceneBounds();
		tap((bounds[0] + bounds[2]) / 2, (bounds[1] + bounds[3]) / 2);
	}

	public void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.05);
	}

	/** The text with these words in the entity tree, or null. */
	public static Text findText(Entity root, String words) {
		if (root instanceof Text && ((Text) root).getText().toString().equals(words)) {
			return (Text) root;
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			Text found = findText((Entity) root.getChildByIndex(i), words);
			if (found != null) {
				return found;
			}
		}
		return root instanceof Scene && ((Scene) root).hasChildScene() ? findText(((Scene) root).getChildScene(), words) : null;
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			Field field = findField(owner.getClass(), name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void setField(Object owner, String name, Object value) {
		try {
			Field field = findField(owner.getClass(), name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
