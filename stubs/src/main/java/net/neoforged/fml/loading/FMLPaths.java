// Stand-in for NeoForge's paths: the game dir and its config folder, created as the loader does.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
	GAMEDIR(""), CONFIGDIR("config");

	private final String relative;
	private Path path;

	FMLPaths(final String relative) {
		this.relative = relative;
	}

	public static void loadAbsolutePaths(final Path gameDir) {
		for (final FMLPaths p : values()) {
			p.path = gameDir.toAbsolutePath().resolve(p.relative);
			try {
				Files.createDirectories(p.path);
			} catch (final IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public Path get() {
		return path;
	}
}
