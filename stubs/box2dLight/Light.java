/*
 * Stand-in for box2dLight's Light (see RayHandler): a light keeps its colour, distance, x-ray flag and
 * the body it follows, and remove() takes it off its handler. It casts no rays.
 */
package box2dLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.Body;

public abstract class Light {
	protected RayHandler rayHandler;
	protected final Color color = new Color();
	protected float distance;
	protected boolean xray;
	protected Body body;

	public Light(RayHandler rayHandler) {
		this.rayHandler = rayHandler;
		rayHandler.lightList.add(this);
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color newColor) {
		color.set(newColor);
	}

	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}

	public void setDistance(float dist) {
		distance = dist;
	}

	public void setXray(boolean xray) {
		this.xray = xray;
	}

	public void attachToBody(Body body, float offsetX, float offsetY) {
		this.body = body;
	}

	public void remove() {
		rayHandler.lightList.removeValue(this, true);
	}
}
