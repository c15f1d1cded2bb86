// Stand-in for NeoForge's mod list: the mod ids the host says are loaded.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ModList {
	private static final ModList INSTANCE = new ModList();

	private final Set<String> loaded = new HashSet<>();

	public static ModList get() {
		return INSTANCE;
	}

	public void setLoaded(final String... modIds) {
		loaded.addAll(List.of(modIds));
	}

	public boolean isLoaded(final String modId) {
		return loaded.contains(modId);
	}
}
