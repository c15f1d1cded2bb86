// Stand-in for Minecraft's primed TNT: its fuse in ticks, 80 when lit.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class PrimedTnt extends Entity {
	private int fuse = 80;

	public PrimedTnt(final double x, final double y, final double z) {
		super(EntityType.TNT, x, y, z);
	}

	public int getFuse() {
		return fuse;
	}

	public void setFuse(final int fuse) {
		this.fuse = fuse;
	}
}
