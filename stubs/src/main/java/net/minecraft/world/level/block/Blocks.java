// Stand-in for Minecraft's block table: a few vanilla blocks with their light levels.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.properties.Property;

public final class Blocks {
	/**
	 * Minecraft keeps this in BlockStateProperties as a BooleanProperty, not here.
	 */
	public static final Property<Boolean> LIT = new Property<>("lit");

	public static final Block TORCH = BuiltInRegistries.BLOCK.register("minecraft:torch", new Block(s -> 14, Map.of()));
	public static final Block REDSTONE_TORCH = BuiltInRegistries.BLOCK.register("minecraft:redstone_torch",
			new Block(s -> s.getValue(LIT) ? 7 : 0, Map.of(LIT, true)));
	public static final Block GLOWSTONE = BuiltInRegistries.BLOCK.register("minecraft:glowstone", new Block(s -> 15, Map.of()));
	public static final Block LANTERN = BuiltInRegistries.BLOCK.register("minecraft:lantern", new Block(s -> 15, Map.of()));

	private Blocks() {}
}
