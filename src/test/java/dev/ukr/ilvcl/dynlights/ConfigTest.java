/*
 * Starts the mod once in a temporary game dir with Iris loaded and checks its JSON config file. It
 * covers the defaults written on first launch and how an edited file's values are clamped or
 * replace the defaults. It also checks that a bad value or a file that is not JSON leaves the
 * loaded settings as they were.
 */
package dev.ukr.ilvcl.dynlights;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
	@TempDir
	static Path gameDir;
	private static String firstWritten;

	@BeforeAll
	static void start() throws Exception {
		Host.start(gameDir, "iris");
		// Read right after start, before either test overwrites the file, so the defaults check
		// does not depend on test order.
		firstWritten = Files.readString(gameDir.resolve("config/ilvcl_dynlights.json"));
	}

	/** Writes the file with ' for " and loads it as the mod does, returning what was logged. */
	private static String load(final String json) throws IOException {
		Files.writeString(gameDir.resolve("config/ilvcl_dynlights.json"), json.replace('\'', '"'));
		final PrintStream err = System.err;
		final ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Config.load reports problems on System.err; it is captured here and put back in finally
		// even if loading throws.
		System.setErr(new PrintStream(log, true));
		try {
			Config.load();
		} finally {
			System.setErr(err);
		}
		return log.toString();
	}

	@Test
	void firstLaunchWritesTheDefaultsAndAnEditedFileApplies() throws IOException {
		final JsonObject written = JsonParser.parseString(firstWritten).getAsJsonObject();
		assertEquals(128, written.get("maxDistance").getAsInt());
		assertEquals(15, written.get("fireLevel").getAsInt());
		assertEquals(14, written.getAsJsonObject("items").get("minecraft:glow_berries").getAsInt());
		assertEquals(10, written.getAsJsonObject("entities").get("minecraft:blaze").getAsInt());
		assertTrue(written.getAsJsonArray("waterSensitive").toString().contains("minecraft:torch"));

		// Values are clamped: maxDistance 1000 becomes 512 and 4 becomes 16, fireLevel 40 becomes
		// 15 and -3 becomes 0. A map given in the file replaces the default one (items is just the
		// stick), while a map left out keeps its earlier contents (the blaze stays 10).
		load("{'maxDistance': 1000, 'fireLevel': 40, 'skipOwnHeld': false, 'items': {'minecraft:stick': 3}, 'waterSensitive': []}");
		assertEquals(512, Config.maxDistance);
		assertEquals(15, Config.fireLevel);
		assertFalse(Config.skipOwnHeld);
		assertEquals(Map.of("minecraft:stick", 3), Config.items);
		assertEquals(10, Config.entities.get("minecraft:blaze"));
		assertTrue(Config.waterSensitive.isEmpty());

		load("{'maxDistance': 4, 'fireLevel': -3}");
		assertEquals(16, Config.maxDistance);
		assertEquals(0, Config.fireLevel);
	}

	@Test
	void aBadMapKeepsItsContentsAndAFileThatIsNotJsonChangesNothing() throws IOException {
		final List<Object> before = List.of(Config.maxDistance, Config.fireLevel, Config.skipOwnHeld, Map.copyOf(Config.items),
				Map.copyOf(Config.entities));
		// A non-number value in items logs a WARN and leaves the items map as it was before the
		// load.
		assertTrue(load("{'items': {'minecraft:stick': 'bright'}}").contains("WARN"));
		assertEquals(before.get(3), Config.items);

		// Text that is not JSON is reported as "could not read" and none of the five settings
		// changes.
		assertTrue(load("this is not json").contains("could not read"));
		assertEquals(before, List.of(Config.maxDistance, Config.fireLevel, Config.skipOwnHeld, Map.copyOf(Config.items),
				Map.copyOf(Config.entities)));
	}
}
