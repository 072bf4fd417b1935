/*
 * Stand-in for box2dLight's RayHandler (box2dlights on Maven Central starts at 1.2, built for libGDX 1.0,
 * and cannot link with 0.9.9). It keeps the lights made on it and their world; it casts no rays, and
 * update() and render() draw nothing.
 */
package box2dLight;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public class RayHandler {
	final World world;
	final Array<Light> lightList = new Array<Light>();

	public RayHandler(World world) {
		this.world = world;
	}

	public void setCulling(boolean culling) {
	}

	public void setShadows(boolean shadows) {
	}

	public void setAmbientLight(float r, float g, float b, float a) {
	}

	public void setCombinedMatrix(Matrix4 combined) {
	}

	public void setCombinedMatrix(Matrix4 combined, float x, float y, float viewPortWidth, float viewPortHeight) {
	}

	public void update() {
	}

	public void render() {
	}

	public void dispose() {
		lightList.clear();
	}
}
