// Stand-in for Minecraft's math helpers.
package net.minecraft.util;

public final class Mth {
	private Mth() {}

	public static double lerp(final double delta, final double start, final double end) {
		return start + delta * (end - start);
	}
}
