// Stand-in for Minecraft's block-state property: a name, and a name for each value.
package net.minecraft.world.level.block.state.properties;

public class Property<T extends Comparable<T>> {
	private final String name;

	public Property(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getName(final T value) {
		return value.toString();
	}
}
