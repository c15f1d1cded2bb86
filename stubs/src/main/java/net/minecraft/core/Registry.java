// Stand-in for Minecraft's registries: the id each registered value was given.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
	private final Map<T, ResourceLocation> keys = new HashMap<>();

	public <V extends T> V register(final String id, final V value) {
		keys.put(value, ResourceLocation.parse(id));
		return value;
	}

	public ResourceLocation getKey(final T value) {
		return keys.get(value);
	}
}
