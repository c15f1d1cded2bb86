// Stand-in for Minecraft's vector.
package net.minecraft.world.phys;

/**
 * Lacks Minecraft's Vec3 arithmetic methods.
 */
public class Vec3 {
	public static final Vec3 ZERO = new Vec3(0, 0, 0);

	public final double x;
	public final double y;
	public final double z;

	public Vec3(final double x, final double y, final double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
