// Stand-in for Minecraft's entity: its type, position this tick and last tick, and the states the mod reads.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public class Entity {
	private final EntityType type;
	public double xo;
	public double yo;
	public double zo;
	private double x;
	private double y;
	private double z;
	private boolean removed;
	private int remainingFireTicks;
	public boolean wasTouchingWater;
	public boolean wasEyeInWater;

	public Entity(final EntityType type, final double x, final double y, final double z) {
		this.type = type;
		setPos(x, y, z);
		setOldPosAndRot();
	}

	public EntityType getType() {
		return type;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getBbHeight() {
		return type.getHeight();
	}

	public void setPos(final double x, final double y, final double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Done for every entity at the start of a tick, before it moves. */
	public void setOldPosAndRot() {
		xo = x;
		yo = y;
		zo = z;
	}

	public double distanceToSqr(final Vec3 v) {
		final double dx = x - v.x, dy = y - v.y, dz = z - v.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public void discard() {
		removed = true;
	}

	public boolean isRemoved() {
		return removed;
	}

	public boolean isInWater() {
		return wasTouchingWater;
	}

	public boolean isUnderWater() {
		return wasEyeInWater;
	}

	public void setRemainingFireTicks(final int ticks) {
		remainingFireTicks = ticks;
	}

	public boolean isOnFire() {
		return remainingFireTicks > 0;
	}
}
