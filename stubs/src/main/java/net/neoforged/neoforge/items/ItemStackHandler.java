// Stand-in for NeoForge's list-backed item handler.
package net.neoforged.neoforge.items;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
	private final List<ItemStack> stacks;

	/**
	 * Takes any List; NeoForge's takes a NonNullList.
	 */
	public ItemStackHandler(final List<ItemStack> stacks) {
		this.stacks = stacks;
	}

	@Override
	public int getSlots() {
		return stacks.size();
	}

	@Override
	public ItemStack getStackInSlot(final int slot) {
		return stacks.get(slot);
	}
}
