// Stand-in for Minecraft's block: its light as a function of its state, and its default state.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
	public final ToIntFunction<BlockState> lightEmission;
	private final BlockState defaultState;

	public Block(final ToIntFunction<BlockState> lightEmission, final Map<Property<?>, Comparable<?>> defaults) {
		this.lightEmission = lightEmission;
		this.defaultState = new BlockState(this, defaults);
	}

	public final BlockState defaultBlockState() {
		return defaultState;
	}
}
