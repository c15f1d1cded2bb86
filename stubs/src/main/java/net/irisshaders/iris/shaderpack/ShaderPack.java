// Stand-in for an Iris shader pack, read from a folder: shaders/shaders.properties declares the
// buffers (bufferObject.<index>=<bytes>), shaders/item.properties and block.properties the id map.
package net.irisshaders.iris.shaderpack;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

public final class ShaderPack {
	private final Map<Integer, Long> bufferObjects = new TreeMap<>();
	private final IdMap idMap;

	public ShaderPack(final Path folder) throws IOException {
		final Path shaders = folder.resolve("shaders");
		IdMap.read(shaders.resolve("shaders.properties"), "bufferObject.",
				(index, value) -> bufferObjects.put(index, Long.parseLong(value.trim())));
		idMap = new IdMap(shaders);
	}

	public Map<Integer, Long> getBufferObjects() {
		return bufferObjects;
	}

	public IdMap getIdMap() {
		return idMap;
	}
}
