// Stand-in for Minecraft's entity types: a few vanilla ones with their ids and heights.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;

public final class EntityType {
	public static final EntityType PLAYER = new EntityType("player", 1.8f);
	public static final EntityType ZOMBIE = new EntityType("zombie", 1.95f);
	public static final EntityType BLAZE = new EntityType("blaze", 1.8f);
	public static final EntityType CREEPER = new EntityType("creeper", 1.7f);
	public static final EntityType ENDERMAN = new EntityType("enderman", 2.9f);
	public static final EntityType GLOW_SQUID = new EntityType("glow_squid", 0.8f);
	public static final EntityType TNT = new EntityType("tnt", 0.98f);
	public static final EntityType ITEM = new EntityType("item", 0.25f);
	public static final EntityType ITEM_FRAME = new EntityType("item_frame", 0.5f);
	public static final EntityType GLOW_ITEM_FRAME = new EntityType("glow_item_frame", 0.5f);
	public static final EntityType SPECTRAL_ARROW = new EntityType("spectral_arrow", 0.5f);
	public static final EntityType WITHER_SKULL = new EntityType("wither_skull", 0.3125f);

	private final ResourceLocation key;
	private final float height;

	private EntityType(final String path, final float height) {
		this.key = ResourceLocation.fromNamespaceAndPath("minecraft", path);
		this.height = height;
	}

	/**
	 * Reads a field set at construction, while Minecraft looks the type up in its entity type
	 * registry.
	 */
	public static ResourceLocation getKey(final EntityType type) {
		return type.key;
	}

	public float getHeight() {
		return height;
	}
}
