package dev.ukr.ilvcl.dynlights;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** Item/entity light-level lookups against the config maps. 0 = no emission, otherwise 1..15. */
final class LightRules {
	private LightRules() {}

	/** Light level a held item emits, or 0. Block-items fall back to their block's own emission. */
	static int itemLevel(final ItemStack stack, final Entity holder) {
		if (stack.isEmpty()) return 0;
		final Item item = stack.getItem();
		final ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
		final String key = id.toString();

		int level;
		// A configured entry overrides the block's own emission, so listing a block-item at 0 or
		// -1 silences it.
		final Integer configured = Config.items.get(key);
		if (configured != null) {
			level = configured;
		} else if (item instanceof BlockItem blockItem) {
			level = blockItem.getBlock().defaultBlockState().getLightEmission();
		} else {
			return 0;
		}
		if (level <= 0) return 0;

		// water-sensitive items go out in water
		if (holder != null && Config.waterSensitive.contains(key) && (holder.isInWater() || holder.isUnderWater()))
			return 0;

		// Caps oversized config values, e.g. 20 becomes 15.
		return Math.min(level, 15);
	}

	/** The block behind a held item (block-items only), for the Iris block-property id lookup. */
	static Block blockOf(final ItemStack stack) {
		// Returns null for non-block items.
		return stack.getItem() instanceof BlockItem bi ? bi.getBlock() : null;
	}

	/** Light level emitted by an entity, or 0. */
	static int entityLevel(final Entity e) {
		final Integer v = Config.entities.get(EntityType.getKey(e.getType()).toString());
		// Clamped to 0..15, so negative configured values emit nothing.
		return v == null ? 0 : Math.min(Math.max(v, 0), 15);
	}
}
