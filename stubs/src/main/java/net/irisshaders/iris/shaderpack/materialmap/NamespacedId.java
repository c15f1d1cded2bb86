// Stand-in for Iris' namespaced id.
package net.irisshaders.iris.shaderpack.materialmap;

public record NamespacedId(String namespace, String name) {
	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}
}
