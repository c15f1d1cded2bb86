// Stand-in for the Accessories API: the accessories an entity has equipped.
package io.wispforest.accessories.api;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import io.wispforest.accessories.api.slot.SlotEntryReference;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class AccessoriesCapability {
	private static final Map<LivingEntity, AccessoriesCapability> CAPABILITIES = new WeakHashMap<>();

	private final List<SlotEntryReference> equipped;

	private AccessoriesCapability(final List<SlotEntryReference> equipped) {
		this.equipped = equipped;
	}

	/**
	 * The Accessories API has no such static setter; here it replaces an entity's whole equipped
	 * list.
	 */
	public static void setEquipped(final LivingEntity entity, final ItemStack... stacks) {
		CAPABILITIES.put(entity, new AccessoriesCapability(Stream.of(stacks).map(SlotEntryReference::new).toList()));
	}

	/** Null for an entity that has no accessories capability. */
	public static AccessoriesCapability get(final LivingEntity entity) {
		return CAPABILITIES.get(entity);
	}

	public List<SlotEntryReference> getAllEquipped() {
		return equipped;
	}
}
