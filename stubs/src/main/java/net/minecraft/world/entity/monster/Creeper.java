// Stand-in for Minecraft's creeper: its swell count, which explodes at 30.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class Creeper extends LivingEntity {
	private int oldSwell;
	private int swell;

	public Creeper(final double x, final double y, final double z) {
		super(EntityType.CREEPER, x, y, z);
	}

	/** One tick's change of the swell count. */
	public void setSwell(final int swell) {
		oldSwell = this.swell;
		this.swell = swell;
	}

	public float getSwelling(final float partialTick) {
		return (oldSwell + (swell - oldSwell) * partialTick) / 28f;
	}
}
