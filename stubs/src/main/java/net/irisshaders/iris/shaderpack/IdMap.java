// Stand-in for Iris' id map: item.<id>=ns:name ... and block.<id>=ns:name[:prop=value...] ...
package net.irisshaders.iris.shaderpack;

import it.unimi.dsi.fastutil.objects.Object2IntFunction;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.BiConsumer;

import net.irisshaders.iris.shaderpack.materialmap.BlockEntry;
import net.irisshaders.iris.shaderpack.materialmap.NamespacedId;

public final class IdMap {
	private final Object2IntOpenHashMap<NamespacedId> items = new Object2IntOpenHashMap<>();
	private final Map<Integer, List<BlockEntry>> blocks = new TreeMap<>();

	IdMap(final Path shaders) throws IOException {
		read(shaders.resolve("item.properties"), "item.", (id, value) -> {
			for (final String entry : value.trim().split("\\s+")) items.put(BlockEntry.parse(entry).id(), id.intValue());
		});
		read(shaders.resolve("block.properties"), "block.", (id, value) -> {
			for (final String entry : value.trim().split("\\s+")) blocks.computeIfAbsent(id, k -> new ArrayList<>()).add(BlockEntry.parse(entry));
		});
	}

	/** Hands each "prefix<number>" key of the file, if it exists, with its value on. */
	static void read(final Path file, final String prefix, final BiConsumer<Integer, String> into) throws IOException {
		if (!Files.exists(file)) return;
		final Properties props = new Properties();
		// Reads the file as plain java.util.Properties; Iris runs pack property files through its
		// preprocessor first, so #if lines and macros are not handled here.
		try (Reader r = Files.newBufferedReader(file)) {
			props.load(r);
		}
		for (final String key : props.stringPropertyNames()) {
			if (key.startsWith(prefix)) into.accept(Integer.parseInt(key.substring(prefix.length())), props.getProperty(key));
		}
	}

	public Object2IntFunction<NamespacedId> getItemIdMap() {
		return items;
	}

	public Map<Integer, List<BlockEntry>> getBlockProperties() {
		return blocks;
	}
}
