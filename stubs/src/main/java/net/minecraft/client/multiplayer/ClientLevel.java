// Stand-in for Minecraft's client world: the entities it renders.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class ClientLevel {
	private final List<Entity> entities = new ArrayList<>();

	public void addEntity(final Entity entity) {
		entities.add(entity);
	}

	public Iterable<Entity> entitiesForRendering() {
		return entities;
	}
}
