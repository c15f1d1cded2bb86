/*
 * Holds the mod's tunables as shared static state: distance and fire settings plus item, entity
 * and water-sensitivity tables that LightRules and IlvclDynLights read. The static initializer
 * fills in defaults, then load() either writes them to config/ilvcl_dynlights.json on first launch
 * or overrides only the keys present in that file. Numbers are clamped when read, and each map or
 * set is replaced wholesale rather than merged with the defaults.
 */
package dev.ukr.ilvcl.dynlights;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * JSON config (config/ilvcl_dynlights.json). Maps registry ids to a 0..15 light level. Items that are
 * block-items fall back to the block's own light level. Per-item water sensitivity for torch-like sources.
 */
public final class Config {
	private static final Logger LOGGER = LogUtils.getLogger();
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/** Max light-source reach in blocks; sources farther than this are skipped. */
	public static volatile int maxDistance = 128;
	/** Level granted to burning entities. */
	public static volatile int fireLevel = 15;
	/** Skip the local player's own held light. */
	public static volatile boolean skipOwnHeld = true;

	/**
	 * Registry id to light level for held items. Values are not clamped here; LightRules treats a
	 * level of 0 or below as no light and caps it at 15.
	 */
	public static final Map<String, Integer> items = new LinkedHashMap<>();
	/**
	 * Registry id to light level for entities; LightRules.entityLevel clamps each value into 0..15
	 * on lookup.
	 */
	public static final Map<String, Integer> entities = new LinkedHashMap<>();
	/**
	 * Ids whose item light drops to 0 while the holder is in or under water; only item lookups
	 * consult it.
	 */
	public static final Set<String> waterSensitive = new HashSet<>();

	static {
		// Defaults. Levels follow Minecraft's own 0..15 light-level scale.
		items.put("minecraft:blaze_powder",    10);
		items.put("minecraft:blaze_rod",       10);
		items.put("minecraft:fire_charge",     10);
		items.put("minecraft:glow_berries",    14);
		items.put("minecraft:glow_ink_sac",    12);
		items.put("minecraft:glowstone_dust",  10);
		items.put("minecraft:lava_bucket",     15);
		items.put("minecraft:nether_star",     8);
		items.put("minecraft:prismarine_crystals", 10);
		items.put("minecraft:spectral_arrow",  8);

		entities.put("minecraft:allay",        8);
		entities.put("minecraft:blaze",        10);
		entities.put("minecraft:dragon_fireball", 14);
		entities.put("minecraft:fireball",     14);
		entities.put("minecraft:glow_item_frame", 12);
		entities.put("minecraft:glow_squid",   12);
		entities.put("minecraft:magma_cube",   12);
		entities.put("minecraft:small_fireball", 12);
		entities.put("minecraft:spectral_arrow", 8);
		entities.put("minecraft:wither_skull", 12);

		// torch-like items extinguish in water
		for (final String s : new String[] {
				"minecraft:torch", "minecraft:soul_torch", "minecraft:redstone_torch",
				"minecraft:campfire", "minecraft:soul_campfire", "minecraft:fire_charge",
				"minecraft:lava_bucket", "minecraft:blaze_rod", "minecraft:blaze_powder" })
			waterSensitive.add(s);
	}

	private Config() {}

	/**
	 * Called once from the mod constructor, so the defaults above are already in place before the
	 * file can override them.
	 */
	public static void load() {
		final Path path = FMLPaths.CONFIGDIR.get().resolve("ilvcl_dynlights.json");
		if (!Files.exists(path)) {
			// The file is created from the current defaults and not read back, so the first launch
			// runs purely on defaults.
			save(path); // emit the defaults on first launch
			return;
		}
		try (final Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
			final JsonObject root = GSON.fromJson(r, JsonObject.class);
			// Gson returns null for an empty file, which leaves every default untouched.
			if (root == null) return;
			// Out-of-range values are clamped rather than rejected, e.g. 1000 becomes 512 and 4
			// becomes 16.
			if (root.has("maxDistance")) maxDistance = Math.max(16, Math.min(512, root.get("maxDistance").getAsInt()));
			if (root.has("fireLevel")) fireLevel = Math.max(0, Math.min(15, root.get("fireLevel").getAsInt()));
			if (root.has("skipOwnHeld")) skipOwnHeld = root.get("skipOwnHeld").getAsBoolean();
			readMap(root, "items", items);
			readMap(root, "entities", entities);
			// A listed array replaces the defaults entirely, so an empty array makes no item
			// water-sensitive.
			if (root.has("waterSensitive")) {
				waterSensitive.clear();
				root.getAsJsonArray("waterSensitive").forEach(el -> waterSensitive.add(el.getAsString()));
			}
		} catch (final Exception e) {
			// keep defaults; never throw out of mod init
			LOGGER.warn("ILV-CL Dynamic Lights: could not read {} (using defaults): {}", path, e.toString());
		}
	}

	/**
	 * Entries are parsed into a temporary map first, so a non-numeric value throws before the
	 * target is cleared and the old contents survive. Fields assigned earlier in load() stay
	 * changed.
	 */
	private static void readMap(final JsonObject root, final String key, final Map<String, Integer> into) {
		if (!root.has(key)) return;
		final Map<String, Integer> read = new LinkedHashMap<>();
		for (final Map.Entry<String, JsonElement> e : root.getAsJsonObject(key).entrySet())
			read.put(e.getKey(), e.getValue().getAsInt());
		into.clear();
		into.putAll(read);
	}

	private static void save(final Path path) {
		final Map<String, Object> out = new LinkedHashMap<>();
		// _comment is ignored by load()
		out.put("_comment", "Vanilla light levels 0-15 (-1 = never emits). "
				+ "Items that are blocks use their block's light unless listed here. Restart the game after editing.");
		out.put("maxDistance", maxDistance);
		out.put("fireLevel", fireLevel);
		out.put("skipOwnHeld", skipOwnHeld);
		// Copying into a HashMap means the file lists entries in hash order, not the insertion
		// order of the defaults.
		out.put("items", new HashMap<>(items));
		out.put("entities", new HashMap<>(entities));
		// The set is written as a JSON array in unspecified order, matching the array form that
		// load() reads.
		out.put("waterSensitive", waterSensitive);
		try (final Writer w = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
			GSON.toJson(out, w);
		} catch (final IOException e) {
			LOGGER.warn("ILV-CL Dynamic Lights: could not write default config {}: {}", path, e.toString());
		}
	}
}
