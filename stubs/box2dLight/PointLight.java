/*
 * Stand-in for box2dLight's PointLight (see RayHandler): a Light; the ray count is taken and unused, as
 * no rays are cast.
 */
package box2dLight;

public class PointLight extends Light {
	public PointLight(RayHandler rayHandler, int rays) {
		super(rayHandler);
	}
}
