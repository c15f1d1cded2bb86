// Stand-in for Minecraft's item table: a few vanilla items, with the block items of Blocks.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	/**
	 * A plain Item here; Minecraft's air item is tied to the air block.
	 */
	public static final Item AIR = BuiltInRegistries.ITEM.register("minecraft:air", new Item());
	public static final Item TORCH = block(Blocks.TORCH);
	public static final Item REDSTONE_TORCH = block(Blocks.REDSTONE_TORCH);
	public static final Item GLOWSTONE = block(Blocks.GLOWSTONE);
	public static final Item LANTERN = block(Blocks.LANTERN);
	public static final Item STICK = BuiltInRegistries.ITEM.register("minecraft:stick", new Item());
	public static final Item BLAZE_ROD = BuiltInRegistries.ITEM.register("minecraft:blaze_rod", new Item());
	public static final Item GLOWSTONE_DUST = BuiltInRegistries.ITEM.register("minecraft:glowstone_dust", new Item());
	public static final Item GLOW_INK_SAC = BuiltInRegistries.ITEM.register("minecraft:glow_ink_sac", new Item());

	private Items() {}

	private static Item block(final Block block) {
		return BuiltInRegistries.ITEM.register(BuiltInRegistries.BLOCK.getKey(block).toString(), new BlockItem(block));
	}
}
