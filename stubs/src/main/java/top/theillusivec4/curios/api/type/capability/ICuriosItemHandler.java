// Stand-in for the Curios inventory of an entity.
package top.theillusivec4.curios.api.type.capability;

import net.neoforged.neoforge.items.IItemHandlerModifiable;

public interface ICuriosItemHandler {
	IItemHandlerModifiable getEquippedCurios();
}
