package dev.ukr.ilvcl.dynlights;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-side dynamic-lighting bridge. Each frame (AFTER_SKY), gather held-item/entity light near the
 * camera, pack it into a fixed-size array and hand it to the shader pack's light-source SSBO via IrisBridge.
 */
@Mod(value = "ilvcl_dynlights", dist = Dist.CLIENT)
public final class IlvclDynLights {
	// 16-byte header, then one 32-byte element per source.
	private static final int MAGIC = 0x494C4C44; // ASCII "ILLD"
	private static final int HEADER = 16;
	private static final int STRIDE = 32;
	// header plus 256 sources = 8208 bytes, the size the pack's SSBO must have
	private static final int MAX_SOURCES = 256;
	private static ByteBuffer buffer; // allocated on first Iris frame
	private static int frame;

	public IlvclDynLights() {
		Config.load();
		NeoForge.EVENT_BUS.addListener(IlvclDynLights::onClientTick);
		NeoForge.EVENT_BUS.addListener(IlvclDynLights::onRenderStage);
		NeoForge.EVENT_BUS.addListener(IlvclDynLights::onLogout);
	}

	private static void onClientTick(final ClientTickEvent.Post event) {
		SourceCollector.tick(Minecraft.getInstance());
	}

	/** Drop collected sources when leaving the world. */
	private static void onLogout(final ClientPlayerNetworkEvent.LoggingOut event) {
		SourceCollector.clear();
	}

	private static void onRenderStage(final RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
		if (!IrisBridge.isActive()) return;

		final Vec3 camera = event.getCamera().getPosition();
		SourceCollector.setCamera(camera);
		// Used to interpolate between the previous and current tick positions, so lights move
		// smoothly between 20 Hz ticks.
		final float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);

		// allocated lazily: sessions without an active Iris pack never need it
		if (buffer == null) buffer = ByteBuffer.allocateDirect(HEADER + STRIDE * MAX_SOURCES).order(ByteOrder.nativeOrder());
		final ByteBuffer b = buffer;
		b.clear();
		// Header ints are magic, source count at byte offset 4, frame counter, and a reserved
		// zero.
		b.putInt(MAGIC).putInt(0).putInt(++frame).putInt(0); // count back-patched

		int count = 0;
		// Squared to avoid a sqrt per source; 128 gives 16384.
		final double maxSq = (double) Config.maxDistance * Config.maxDistance;
		final List<SourceCollector.Source> sources = SourceCollector.sources();
		// Sources beyond 256 are dropped in collection order.
		for (int i = 0; i < sources.size() && count < MAX_SOURCES; i++) {
			final SourceCollector.Source s = sources.get(i);
			final Entity e = s.entity;
			// The entity may have been removed since the last tick collected it.
			if (e.isRemoved()) continue;
			final double x = Mth.lerp(partial, e.xo, e.getX()) - camera.x;
			// s.height scales the bounding-box height, e.g. 0.5 on a 1.8-block entity puts the
			// light 0.9 above the feet.
			final double y = Mth.lerp(partial, e.yo, e.getY()) + e.getBbHeight() * s.height - camera.y;
			final double z = Mth.lerp(partial, e.zo, e.getZ()) - camera.z;
			if (x * x + y * y + z * z > maxSq) continue;
			// Camera-relative positions keep float precision far from the world origin.
			b.putFloat((float) x).putFloat((float) y).putFloat((float) z).putFloat(s.level);
			// Second 16 bytes hold item id, block id, type, and padding up to the 32-byte stride.
			b.putInt(s.itemId).putInt(s.blockId).putInt(s.type).putInt(0);
			count++;
		}
		b.putInt(4, count);
		// Always uploads the full size. Slots past count keep whatever earlier frames wrote, so
		// readers must stop at the header count.
		b.position(0).limit(HEADER + STRIDE * MAX_SOURCES);
		IrisBridge.upload(b);
	}
}
