// Stand-in for Minecraft's enderman: the block it carries, if any.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EnderMan extends LivingEntity {
	private BlockState carried;

	/**
	 * Takes a position, not Minecraft's entity type and level.
	 */
	public EnderMan(final double x, final double y, final double z) {
		super(EntityType.ENDERMAN, x, y, z);
	}

	public BlockState getCarriedBlock() {
		return carried;
	}

	public void setCarriedBlock(final BlockState state) {
		carried = state;
	}
}
