// Stand-in for Minecraft's dropped item.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public class ItemEntity extends Entity {
	private final ItemStack item;

	/**
	 * Takes no Level argument, unlike Minecraft's constructor.
	 */
	public ItemEntity(final double x, final double y, final double z, final ItemStack item) {
		super(EntityType.ITEM, x, y, z);
		this.item = item;
	}

	public ItemStack getItem() {
		return item;
	}
}
