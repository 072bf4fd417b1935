/*
 * Stand-in for the device's EGL (test scope): Robolectric has no EGL, so libGDX's GLES 2 check
 * answers yes, as a device with OpenGL ES 2 would, and libGDX picks its GLSurfaceView20.
 */
package device;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
