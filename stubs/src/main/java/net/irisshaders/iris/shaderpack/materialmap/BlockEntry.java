// Stand-in for Iris' block entry: a block id with the property values a state must have.
package net.irisshaders.iris.shaderpack.materialmap;

import java.util.LinkedHashMap;
import java.util.Map;

public record BlockEntry(NamespacedId id, Map<String, String> propertyPredicates) {
	/** "name", "ns:name" or either followed by ":prop=value" parts; the namespace defaults to minecraft. */
	public static BlockEntry parse(final String entry) {
		final String[] parts = entry.split(":");
		final boolean namespaced = parts.length > 1 && !parts[1].contains("=");
		final Map<String, String> predicates = new LinkedHashMap<>();
		for (int i = namespaced ? 2 : 1; i < parts.length; i++) {
			final String[] kv = parts[i].split("=", 2);
			predicates.put(kv[0], kv[1]);
		}
		return new BlockEntry(namespaced ? new NamespacedId(parts[0], parts[1]) : new NamespacedId("minecraft", parts[0]), predicates);
	}
}
