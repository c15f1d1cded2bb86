// Stand-in for Minecraft's player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
	/**
	 * Position only, unlike Minecraft's constructor.
	 */
	public Player(final double x, final double y, final double z) {
		super(EntityType.PLAYER, x, y, z);
	}
}
