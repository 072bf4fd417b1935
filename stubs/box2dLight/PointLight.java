/*
 * Stand-in for box2dLight's PointLight (see RayHandler): a Light with a ray count.
 */
package box2dLight;

public class PointLight extends Light {
	public PointLight(RayHandler rayHandler, int rays) {
		super(rayHandler);
	}
}
