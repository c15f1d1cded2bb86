package dev.ukr.ilvcl.dynlights;

import com.mojang.logging.LogUtils;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.slot.SlotEntryReference;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

/** Best-effort scan of Wisp Forest Accessories equipped slots, isolated from the main classloading path. */
final class AccessoriesCompat {
	private static final Logger LOGGER = LogUtils.getLogger();

	private static boolean accessoriesFailed;

	private AccessoriesCompat() {}

	/**
	 * Returns the equipped stack with the highest light level, keeping the first one found on
	 * ties. Returns EMPTY when nothing emits, the capability is absent, or a previous lookup
	 * failed.
	 */
	static ItemStack best(final LivingEntity e) {
		if (accessoriesFailed) return ItemStack.EMPTY;

		try {
			ItemStack best = ItemStack.EMPTY;
			// Starting at 0 means stacks at level 0 can never win.
			int bestLvl = 0;

			final AccessoriesCapability cap = AccessoriesCapability.get(e);
			if (cap != null) {
				for (final SlotEntryReference ref : cap.getAllEquipped()) {
					final ItemStack s = ref.stack();
					final int l = LightRules.itemLevel(s, e);
					if (l > bestLvl) {
						bestLvl = l;
						best = s;
					}
				}
			}

			return best;
		} catch (final Throwable t) {
			// covers LinkageError too (Throwable, not Exception) so a half-loaded Accessories API
			// can never crash the client tick; the failure is latched once and logged.
			accessoriesFailed = true;
			LOGGER.warn("ILV-CL Dynamic Lights: Accessories lookup failed, disabling it", t);
			return ItemStack.EMPTY;
		}
	}
}
