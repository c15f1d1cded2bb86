package dev.ukr.ilvcl.dynlights;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import net.irisshaders.iris.Iris;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The host's part in the tests, through the launcher of stubs/: loading, GL context, pack, world, ticks, frames. */
final class Host {
	static final Path PACK = Path.of("stubs/pack");
	static final int MAGIC = 0x494C4C44;

	private Host() {}

	/** Loads the mod in the game dir with these mods loaded, makes a GL context current and puts the stubs' pack in use. */
	static void start(final Path gameDir, final String... mods) throws Exception {
		Main.load(gameDir, mods);
		Main.openWindow();
		Iris.loadPack(PACK);
	}

	/** A pack folder with this shaders.properties and no id maps. */
	static Path pack(final Path dir, final String shadersProperties) throws IOException {
		Files.createDirectories(dir.resolve("shaders"));
		Files.writeString(dir.resolve("shaders/shaders.properties"), shadersProperties);
		return dir;
	}

	/** A new world: the local player at (0, 64, 0), the camera at its eyes, and the entities. */
	static Player world(final Entity... entities) {
		final Minecraft mc = Minecraft.getInstance();
		mc.level = new ClientLevel();
		mc.player = new Player(0, 64, 0);
		mc.level.addEntity(mc.player);
		List.of(entities).forEach(mc.level::addEntity);
		return mc.player;
	}

	static void tick() {
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}

	/** One frame; the light-source buffer as GL holds it after it. */
	static ByteBuffer render() {
		Main.renderFrame(Minecraft.getInstance().player);
		return Main.readLightBuffer();
	}

	static ByteBuffer frame() {
		tick();
		return render();
	}

	/** "level type itemId blockId" of each source up to the header's count, sorted. */
	static List<String> sources(final ByteBuffer b) {
		return IntStream.range(0, b.getInt(4)).map(i -> 16 + 32 * i)
				.mapToObj(o -> (int) b.getFloat(o + 12) + " " + b.getInt(o + 24) + " " + b.getInt(o + 16) + " " + b.getInt(o + 20))
				.sorted().toList();
	}
}
