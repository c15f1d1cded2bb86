package dev.ukr.ilvcl.dynlights;

import com.mojang.logging.LogUtils;

import it.unimi.dsi.fastutil.objects.Object2IntFunction;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.gl.buffer.ShaderStorageBuffer;
import net.irisshaders.iris.pipeline.WorldRenderingPipeline;
import net.irisshaders.iris.shaderpack.IdMap;
import net.irisshaders.iris.shaderpack.ShaderPack;
import net.irisshaders.iris.shaderpack.materialmap.BlockEntry;
import net.irisshaders.iris.shaderpack.materialmap.NamespacedId;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL15C;
import org.lwjgl.opengl.GL31C;
import org.slf4j.Logger;

/**
 * The Iris-touching half of the integration. Only ever called while Iris is installed (IrisBridge gates
 * every entry), so all net.irisshaders references stay within this class.
 *
 * The target SSBO is the buffer at index 7 of the pipeline's shader storage buffer holder, found by
 * reflection. Item ids come from the pack's item id map; block ids replay the pack's property predicates
 * against the block's default state.
 */
final class IrisImpl {
	private static final Logger LOGGER = LogUtils.getLogger();

	/** Index of the light-source SSBO in the pack's shader storage buffers. */
	static final int SSBO_INDEX = 7;
	/** Required byte size of the light-source SSBO: 16-byte header plus 256 entries of 32 bytes. */
	static final long SSBO_SIZE = 8208L;

	private static final int COPY_READ = GL31C.GL_COPY_READ_BUFFER;
	private static final int COPY_WRITE = GL31C.GL_COPY_WRITE_BUFFER;

	private IrisImpl() {}

	/** A block-property id together with its state predicates. */
	private record Candidate(int id, Map<String, String> predicates) { }

	// Kill switch: set on the first unexpected failure, read from the render thread
	private static boolean failed;

	/**
	 * Only the first failure is logged; later calls stay silent.
	 */
	static void fail(final Throwable t) {
		if (!failed) {
			failed = true;
			LOGGER.error("ILV-CL Dynamic Lights: Iris integration failed, the bridge is disabled for this session", t);
		}
	}

	// Resolution cache: identity-checked against Iris' pipeline instance, so a rebuilt pipeline
	// re-resolves automatically. retry: while a pack is rendering but lacks our SSBO, retry every 120 frames.
	private static WorldRenderingPipeline lastPipeline;
	/**
	 * -1 means unresolved. Only a value above 0 is treated as a resolved GL buffer name.
	 */
	private static int dstId = -1;
	private static int retry;
	private static int uploads;
	private static int staging;

	// Id maps of the current pack, rebuilt whenever the pack changes.
	private static ShaderPack lastPack;
	private static Object2IntFunction<NamespacedId> itemMap;
	private static final Map<ResourceLocation, List<Candidate>> BLOCKS = new HashMap<>();
	private static final Map<Item, Integer> ITEM_CACHE = new HashMap<>();
	private static final Map<Block, Integer> BLOCK_CACHE = new HashMap<>();

	/** Refresh the resolution; true while Iris renders with a pack that carries our SSBO. */
	static boolean active() throws ReflectiveOperationException {
		if (failed) return false;
		// Cheap shader-in-use check before touching the pipeline.
		if (!Iris.isPackInUseQuick()) return false;

		final WorldRenderingPipeline pipeline = Iris.getPipelineManager().getPipelineNullable();
		if (pipeline == null) return false;

		// Reference comparison: a new pipeline instance forces a fresh resolve and resets the
		// retry counter.
		if (pipeline != lastPipeline) {
			lastPipeline = pipeline;
			dstId = -1;
			retry = 0;
			resolve(pipeline);
		} else if (dstId <= 0 && ++retry % 120 == 0) {
			resolve(pipeline);
		}
		// Id maps are only built once the SSBO is found.
		if (dstId > 0) ensureMaps();
		return dstId > 0;
	}

	private static void resolve(final WorldRenderingPipeline pipeline) throws ReflectiveOperationException {
		// Reset first, so every early return below leaves the bridge inactive.
		dstId = -1;
		// pin the implementation by name; other pipelines carry no shader storage buffers
		if (!pipeline.getClass().getName().equals("net.irisshaders.iris.pipeline.IrisRenderingPipeline")) return;

		// getDeclaredField sees only fields declared on this exact class. A missing field throws,
		// and IrisBridge then disables the bridge.
		final Field holderField = pipeline.getClass().getDeclaredField("shaderStorageBufferHolder");
		holderField.setAccessible(true);
		final Object holder = holderField.get(pipeline);
		if (holder == null) return;

		final Field buffersField = holder.getClass().getDeclaredField("buffers");
		buffersField.setAccessible(true);
		final Object[] buffers = (Object[]) buffersField.get(holder);
		if (buffers == null || buffers.length <= SSBO_INDEX || buffers[SSBO_INDEX] == null) return;

		final ShaderStorageBuffer buffer = (ShaderStorageBuffer) buffers[SSBO_INDEX];
		// any other size is not our layout, and the full-size copy would overrun it
		if (buffer.getSize() != SSBO_SIZE) return;

		dstId = buffer.getId();
		LOGGER.info("ILV-CL Dynamic Lights: shader pack exposes the light-source SSBO (GL buffer {}), bridge active", dstId);
	}

	/** Rebuild the id caches from the active pack's IdMap (once per pack). */
	private static void ensureMaps() {
		final ShaderPack p = Iris.getCurrentPack().orElse(null);
		// Reference comparison: the same pack skips the rebuild, and a null pack only clears the
		// caches.
		if (p == lastPack) return;
		lastPack = p;
		ITEM_CACHE.clear();
		BLOCK_CACHE.clear();
		BLOCKS.clear();
		itemMap = null;
		if (p == null) return;

		final IdMap ids = p.getIdMap();
		itemMap = ids.getItemIdMap();
		ids.getBlockProperties().forEach((id, entries) -> {
			for (final BlockEntry e : entries) {
				final NamespacedId bid = e.id();
				final ResourceLocation rl = ResourceLocation.fromNamespaceAndPath(bid.getNamespace(), bid.getName());
				// A block can collect candidates from several ids. Their order here decides which
				// one blockId picks.
				BLOCKS.computeIfAbsent(rl, k -> new ArrayList<>()).add(new Candidate(id.intValue(), e.propertyPredicates()));
			}
		});
	}

	/** 0 = item not mapped by the pack. */
	static int itemId(final Item item) {
		final Integer cached = ITEM_CACHE.get(item);
		if (cached != null) return cached;
		int v = 0;
		if (itemMap != null) {
			final ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
			final int got = itemMap.getInt(new NamespacedId(key.getNamespace(), key.getPath()));
			// Zero or negative results, including the map's default for unknown keys, are stored
			// as 0.
			if (got > 0) v = got;
		}
		// Misses are cached too, so each item is looked up once per pack.
		ITEM_CACHE.put(item, v);
		return v;
	}

	/** First candidate whose predicates match the default state wins. */
	static int blockId(final Block block) {
		final Integer cached = BLOCK_CACHE.get(block);
		if (cached != null) return cached;
		int v = 0;
		final List<Candidate> list = BLOCKS.get(BuiltInRegistries.BLOCK.getKey(block));
		if (list != null) {
			// Only the default state is tested, so a predicate on a property like lit matches only
			// if the default value satisfies it.
			final BlockState state = block.defaultBlockState();
			for (final Candidate c : list) {
				if (matches(state, c.predicates())) { v = c.id(); break; }
			}
		}
		BLOCK_CACHE.put(block, v);
		return v;
	}

	/** Compares property values by their names. */
	private static boolean matches(final BlockState state, final Map<String, String> predicates) {
		for (final Map.Entry<String, String> e : predicates.entrySet()) {
			// An empty predicate map matches any state.
			boolean ok = false;
			for (final Property<?> prop : state.getProperties()) { // unique names within a block
				if (prop.getName().equals(e.getKey())) {
					ok = valueName(state, prop).equals(e.getValue());
					break;
				}
			}
			if (!ok) return false; // unknown predicate property never matches
		}
		return true;
	}

	private static <T extends Comparable<T>> String valueName(final BlockState state, final Property<T> prop) {
		return prop.getName(state.getValue(prop));
	}

	/** Stage the data in a buffer of our own, then copy it into the pack's SSBO. */
	static void upload(final ByteBuffer data) {
		if (failed || dstId <= 0) return;
		// The staging buffer is created once and reused. glBufferData resizes it to
		// data.remaining() bytes on every call.
		if (staging == 0) staging = GL15C.glGenBuffers();
		// The copy targets leave the pack's own buffer bindings untouched.
		GL15C.glBindBuffer(COPY_READ, staging);
		GL15C.glBufferData(COPY_READ, data, GL15C.GL_STREAM_DRAW);
		GL15C.glBindBuffer(COPY_WRITE, dstId);
		// Copying data.remaining() bytes is within bounds only because resolve accepted just an
		// SSBO of exactly SSBO_SIZE and the caller sends that many.
		GL31C.glCopyBufferSubData(COPY_READ, COPY_WRITE, 0L, 0L, data.remaining());
		// Unbind both targets so later GL code does not inherit these bindings.
		GL15C.glBindBuffer(COPY_READ, 0);
		GL15C.glBindBuffer(COPY_WRITE, 0);
		if (uploads < 3) { // first frames only - cheap liveness signal without per-frame GL error polls
			uploads++;
			// glGetError also reports errors left pending by other code, and any such error
			// disables the bridge.
			final int err = GL11C.glGetError();
			if (err != GL11C.GL_NO_ERROR) {
				failed = true;
				LOGGER.error("ILV-CL Dynamic Lights: GL error 0x{} while updating the SSBO, bridge disabled",
						Integer.toHexString(err));
			}
		}
	}
}
