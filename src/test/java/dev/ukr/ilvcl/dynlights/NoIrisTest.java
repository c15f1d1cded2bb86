/*
 * Checks that with a shader pack in use but Iris not among the loaded mods, ticks and frames still
 * run, but no sources are collected and the light buffer's magic stays unwritten.
 */
package dev.ukr.ilvcl.dynlights;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoIrisTest {
	@Test
	void withoutIrisTheModTicksAndFramesAndWritesNothing(@TempDir final Path gameDir) throws Exception {
		// a pack is in use, but Iris is not among the loaded mods
		Host.start(gameDir, "curios", "accessories");
		Host.world(new LivingEntity(EntityType.BLAZE, 2, 64, 0));
		assertNotEquals(Host.MAGIC, Host.frame().getInt(0));
		assertTrue(SourceCollector.sources().isEmpty());
	}
}
