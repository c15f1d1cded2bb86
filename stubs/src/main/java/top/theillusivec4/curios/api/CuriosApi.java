// Stand-in for the Curios API: the curios each entity has equipped.
package top.theillusivec4.curios.api;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
	private static final Map<LivingEntity, List<ItemStack>> EQUIPPED = new WeakHashMap<>();

	private CuriosApi() {}

	public static void setEquipped(final LivingEntity entity, final ItemStack... stacks) {
		EQUIPPED.put(entity, List.of(stacks));
	}

	/** Empty for an entity that has no curios inventory. */
	public static Optional<ICuriosItemHandler> getCuriosInventory(final LivingEntity entity) {
		return Optional.ofNullable(EQUIPPED.get(entity)).map(stacks -> () -> new ItemStackHandler(stacks));
	}
}
