// Stand-in for NeoForge's item handler: numbered slots of item stacks.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable {
	int getSlots();

	ItemStack getStackInSlot(int slot);
}
