// Stand-in for Minecraft's item frame (type ITEM_FRAME or GLOW_ITEM_FRAME) and the item in it.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public class ItemFrame extends Entity {
	private final ItemStack item;

	public ItemFrame(final EntityType type, final double x, final double y, final double z, final ItemStack item) {
		super(type, x, y, z);
		this.item = item;
	}

	public ItemStack getItem() {
		return item;
	}
}
