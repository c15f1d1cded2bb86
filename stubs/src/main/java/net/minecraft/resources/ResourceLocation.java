// Stand-in for Minecraft's namespaced id, "namespace:path".
package net.minecraft.resources;

public final class ResourceLocation {
	private final String namespace;
	private final String path;

	/**
	 * Accepts any strings, while Minecraft's ResourceLocation rejects characters not allowed in a
	 * namespace or path.
	 */
	private ResourceLocation(final String namespace, final String path) {
		this.namespace = namespace;
		this.path = path;
	}

	public static ResourceLocation fromNamespaceAndPath(final String namespace, final String path) {
		return new ResourceLocation(namespace, path);
	}

	/** "path" alone is in the minecraft namespace. */
	public static ResourceLocation parse(final String id) {
		final int colon = id.indexOf(':');
		return colon < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof ResourceLocation other && toString().equals(other.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
