/*
 * Stand-in for the device (test scope). Robolectric runs MainActivity but has no GPU and no GL
 * thread: this gives libGDX a GL20 that accepts every call and does the GL thread's part (the
 * surface changed at 480x800, which runs the game's create, then one onDrawFrame a frame with
 * Robolectric's clock moved on 17 ms). Touches reach the game as MotionEvents on libGDX's view,
 * the Back key through MainActivity.onKeyDown, and the media player is told that the sound assets
 * play for an hour.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.dravenor.piratepearlsfree.MainActivity;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

public class Device {
	public static final int WIDTH = 480, HEIGHT = 800;

	public final MainActivity activity;
	private final AndroidGraphics graphics;
	private final GL10 surfaceGl;
	private long downTime;

	/** Starts MainActivity on a new device. */
	public static Device start() {
		return new Device();
	}

	private Device() {
		String arch = System.getProperty("os.arch");
		Assume.assumeTrue("libGDX 0.9.9 has native libraries for x86-64 only, not for " + arch,
				arch.equals("amd64") || arch.equals("x86_64"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		InvocationHandler handler = new GlHandler();
		GL20 gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, handler);
		surfaceGl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, handler);
		try {
			// What AndroidGraphics.setupGL does once the EGL surface exists.
			for (String name : new String[] {"gl", "gl20"}) {
				Field field = AndroidGraphics.class.getDeclaredField(name);
				field.setAccessible(true);
				field.set(graphics, gl20);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		Gdx.gl = gl20;
		Gdx.gl20 = gl20;
		graphics.onSurfaceChanged(surfaceGl, WIDTH, HEIGHT);
	}

	public void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
		graphics.onDrawFrame(surfaceGl);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) frame();
	}

	public void down(float x, float y) {
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void move(float x, float y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void up(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A finger down, a frame, the finger up and a frame. */
	public void tap(float x, float y) {
		down(x, y);
		frame();
		up(x, y);
		frame();
	}

	public void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame();
	}

	private void touch(int action, float x, float y) {
		View view = graphics.getView();
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Accepts every GL call: names for what is created, success for compile and link, zero else. */
	private static class GlHandler implements InvocationHandler {
		private int names = 1;

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			String name = method.getName();
			if (method.getDeclaringClass() == Object.class) {
				return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "GL stand-in";
			}
			if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return names++;
			if (name.equals("glGetString")) return "GL stand-in";
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			} else if (name.startsWith("glGen") && args.length == 2 && args[1] instanceof IntBuffer) {
				IntBuffer buffer = (IntBuffer) args[1];
				for (int i = 0; i < (Integer) args[0]; i++) buffer.put(buffer.position() + i, names++);
			}
			Class<?> type = method.getReturnType();
			if (type == int.class) return 0;
			if (type == boolean.class) return false;
			if (type == float.class) return 0f;
			return null;
		}
	}
}
