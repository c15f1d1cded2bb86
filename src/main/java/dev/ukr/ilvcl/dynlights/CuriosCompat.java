package dev.ukr.ilvcl.dynlights;

import com.mojang.logging.LogUtils;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

import org.slf4j.Logger;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Best-effort scan of Curios equipped slots. Runs in its own class so the CuriosApi linkage stays out of
 * the main path, and any failure disables it for the session.
 */
final class CuriosCompat {
	private static final Logger LOGGER = LogUtils.getLogger();

	private static boolean curiosFailed;

	private CuriosCompat() {}

	/**
	 * Returns the equipped curio with the highest light level, keeping the first one found on
	 * ties. Returns EMPTY when there is no inventory, nothing emits, or a previous lookup failed.
	 */
	static ItemStack best(final LivingEntity e) {
		if (curiosFailed) return ItemStack.EMPTY;

		try {
			ItemStack best = ItemStack.EMPTY;
			int bestLvl = 0;

			final Optional<ICuriosItemHandler> inv = CuriosApi.getCuriosInventory(e);
			if (inv.isPresent()) {
				// all equipped curios as one flat handler
				final IItemHandlerModifiable handler = inv.get().getEquippedCurios();
				// Empty slots need no check, because itemLevel returns 0 for them and 0 never
				// beats bestLvl.
				for (int i = 0; i < handler.getSlots(); i++) {
					final ItemStack s = handler.getStackInSlot(i);
					final int l = LightRules.itemLevel(s, e);
					if (l > bestLvl) {
						bestLvl = l;
						best = s;
					}
				}
			}

			return best;
		} catch (final Throwable t) {
			// Throwable, not Exception: a NoClassDefFoundError is a LinkageError and must equally degrade
			// gracefully instead of crashing the client tick. Latched once, logged once, kept non-fatal.
			curiosFailed = true;
			LOGGER.warn("ILV-CL Dynamic Lights: Curios lookup failed, disabling it", t);
			return ItemStack.EMPTY;
		}
	}
}
