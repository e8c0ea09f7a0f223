package com.norvino.game.MotoRacing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvino.game.MotoRacing.base.BaseScene;
import com.norvino.game.MotoRacing.extra.HUDoptions;
import com.norvino.game.MotoRacing.manager.SceneManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Drives the game as a user does: taps on the activity's view, tilts, keys, and time on the main
 * looper. The game is started once per test class (its managers are singletons).
 */
public class GameDriver {
	public final GameActivity activity;
	private final SensorManager sensorManager;
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	public GameDriver() {
		sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensorManager).addSensor(accelerometer);
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/** The preferences GameOptions keeps; a test fills them before the start as a past run would. */
	public static SharedPreferences savedOptions() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gameOptions", Context.MODE_PRIVATE);
	}

	/** Starts the game, waits out the splash and taps Play: the run's countdown has begun. */
	public static GameDriver startRun() {
		GameDriver game = new GameDriver();
		game.idle(2.5);
		game.tap(findText(game.scene(), "Play"));
		game.idle(0.12);
		return game;
	}

	public void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Lets time pass frame by frame until the condition holds; fails after the given seconds. */
	public void idleUntil(BooleanSupplier condition, double seconds) {
		for (int frame = 0; !condition.getAsBoolean(); frame++) {
			if (frame * 0.016 > seconds) {
				throw new AssertionError("still waiting after " + seconds + " s");
			}
			idle(0.016);
		}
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

	/** Taps the middle of something shown in camera coordinates (menus, HUD, result scene). */
	public void tap(Entity shown) {
		float[] bounds = shown.getSceneBounds();
		tap((bounds[0] + bounds[2]) / 2, (bounds[1] + bounds[3]) / 2);
	}

	/** Tilts the phone: the accelerometer's x reading. */
	public void tilt(float x) {
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { x, 0, 9.8f }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	public HUDoptions hud() {
		return (HUDoptions) activity.getEngine().getCamera().getHUD();
	}

	/** The score the HUD shows: the text under the score label at its left. */
	public int hudScore() {
		for (int i = 0; i < hud().getChildCount(); i++) {
			Entity child = (Entity) hud().getChildByIndex(i);
			if (child instanceof Text && child.getX() == 5) {
				return Integer.parseInt(((Text) child).getText().toString());
			}
		}
		throw new AssertionError("no score on the HUD");
	}

	public AnimatedSprite player() {
		for (int i = 0; i < scene().getChildCount(); i++) {
			Entity child = (Entity) scene().getChildByIndex(i);
			if ("player".equals(child.getUserData())) {
				return (AnimatedSprite) child;
			}
		}
		throw new AssertionError("no player in the scene");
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
