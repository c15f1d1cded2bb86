package dev.ukr.ilvcl.dynlights;

import java.nio.ByteBuffer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.ModList;

/**
 * Gate + boundary for the Iris integration. {@link IrisImpl} references net.irisshaders classes, so it
 * must never load without Iris present - every entry here checks {@link #IRIS} first and the whole
 * integration degrades to a no-op then. Any unexpected Iris failure disables the bridge for the session
 * instead of surfacing exceptions into the render loop.
 */
final class IrisBridge {
	/** Whether Iris is loaded, per ModList. */
	private static final boolean IRIS = ModList.get().isLoaded("iris");

	private IrisBridge() {}

	/** Iris installed AND a shader pack in use AND our SSBO exists in it. */
	static boolean isActive() {
		// Testing the constant first keeps IrisImpl from ever being loaded when Iris is absent.
		if (!IRIS) return false;
		try {
			return IrisImpl.active();
		} catch (final Throwable t) {
			// Throwable also catches linkage errors from an incompatible Iris. The first one
			// latches IrisImpl's kill switch.
			IrisImpl.fail(t);
			return false;
		}
	}

	/** Iris material-map id for the item, 0 = unknown. */
	static int itemId(final Item item) {
		// A failure and an unmapped item both yield 0.
		if (!IRIS) return 0;
		try {
			return IrisImpl.itemId(item);
		} catch (final Throwable t) {
			IrisImpl.fail(t);
			return 0;
		}
	}

	/** Iris block-property id for the block, 0 = unknown. */
	static int blockId(final Block block) {
		if (!IRIS) return 0;
		try {
			return IrisImpl.blockId(block);
		} catch (final Throwable t) {
			IrisImpl.fail(t);
			return 0;
		}
	}

	/** Upload the packed array into Iris' live light-source SSBO (no-op until resolved). */
	static void upload(final ByteBuffer data) {
		if (!IRIS) return;
		try {
			IrisImpl.upload(data);
		} catch (final Throwable t) {
			IrisImpl.fail(t);
		}
	}
}
