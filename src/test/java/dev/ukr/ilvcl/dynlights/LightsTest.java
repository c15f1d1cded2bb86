/*
 * Drives the mod through the stub host with Iris, Curios and Accessories loaded and checks the
 * light-source buffer it writes to GL. Each test builds a fresh world with Host.world and runs
 * Host.frame, a client tick followed by every render stage. It then compares Host.sources, sorted
 * "level type itemId blockId" strings, with the expected list. Several tests change the static
 * Config maps or flags and restore them in finally, because all tests of the class share one
 * loaded mod and one game dir.
 */
package dev.ukr.ilvcl.dynlights;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.wispforest.accessories.api.AccessoriesCapability;
import net.irisshaders.iris.Iris;
import net.minecraft.client.Camera;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import top.theillusivec4.curios.api.CuriosApi;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LightsTest {
	@TempDir
	static Path gameDir;

	@BeforeAll
	static void start() throws Exception {
		Host.start(gameDir, "iris", "curios", "accessories");
	}

	/**
	 * Dropped stacks sit at y 64 and z 3, so only x varies; the local player stands at the origin.
	 */
	private static ItemEntity dropped(final Item item, final double x) {
		return new ItemEntity(x, 64, 3, new ItemStack(item));
	}

	private static <T extends Entity> T wet(final T e) {
		e.wasTouchingWater = true;
		return e;
	}

	@Test
	void collectsEachKindOfSourceEveryTick() {
		final Player other = new Player(2, 64, 0);
		other.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
		other.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.TORCH));
		other.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.GLOWSTONE));
		final LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, -2, 64, 0);
		zombie.setRemainingFireTicks(40);
		final Creeper swelling = new Creeper(4, 64, 0);
		swelling.setSwell(1);
		final EnderMan enderman = new EnderMan(-4, 64, 0);
		enderman.setCarriedBlock(Blocks.GLOWSTONE.defaultBlockState());
		final PrimedTnt tnt = new PrimedTnt(0, 64, 6);
		final Player self = Host.world(other, zombie, swelling, new Creeper(5, 64, 0), enderman, tnt,
				new LivingEntity(EntityType.BLAZE, 6, 64, 0), dropped(Items.BLAZE_ROD, 1), dropped(Items.GLOWSTONE, 2),
				new ItemFrame(EntityType.GLOW_ITEM_FRAME, 0, 65, -2, new ItemStack(Items.STICK)),
				new ItemFrame(EntityType.ITEM_FRAME, 0, 65, -3, new ItemStack(Items.LANTERN)),
				wet(new LivingEntity(EntityType.SPECTRAL_ARROW, 1, 64, 1)), wet(new LivingEntity(EntityType.WITHER_SKULL, 1, 64, 2)),
				wet(dropped(Items.BLAZE_ROD, 3)));
		self.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.LANTERN));

		// Fourteen other entities give twelve entries, so at least two of them yield no source.
		// The local player's held lantern is left out while skipOwnHeld is true.
		assertEquals(List.of("10 2 0 0", "10 5 0 0", "12 0 0 0", "12 6 0 0", "14 0 1001 2004", "14 5 0 0", "15 0 0 2001",
				"15 0 1001 2004", "15 1 1002 2001", "15 3 1002 2001", "15 4 0 0", "15 5 0 0"), Host.sources(Host.frame()));

		// A fuse of 75 turns the TNT's "14 5 0 0" into "8 5 0 0" on the next frame. With
		// skipOwnHeld off, the player's lantern adds a second "15 0 1001 2004".
		tnt.setFuse(75);
		Config.skipOwnHeld = false;
		try {
			final List<String> next = Host.sources(Host.frame());
			assertTrue(next.contains("8 5 0 0") && !next.contains("14 5 0 0"), next::toString);
			assertEquals(2, Collections.frequency(next, "15 0 1001 2004"), next::toString);
		} finally {
			// Restored even when an assertion fails, since Config is static and shared by the
			// tests that follow.
			Config.skipOwnHeld = true;
		}
	}

	@Test
	void keepsTheHighestScoresBeyondTheCap() {
		final List<Entity> many = new ArrayList<>();
		// 300 blazes on a 10 by 30 grid plus 5 glowstone drops at x 60 to 64 make 305 candidates
		// against a cap of 256.
		for (int i = 0; i < 300; i++) many.add(new LivingEntity(EntityType.BLAZE, i % 10, 64, i / 10));
		for (int i = 0; i < 5; i++) many.add(dropped(Items.GLOWSTONE, 60 + i));
		Host.world(many.toArray(Entity[]::new));

		final List<String> kept = Host.sources(Host.frame());
		// All five level-15 glowstone drops are kept though they lie farther away than every
		// blaze, so the cut is not by distance alone.
		assertEquals(256, kept.size());
		assertEquals(5, Collections.frequency(kept, "15 3 1002 2001"));
	}

	@Test
	void uploadsAtAfterSkyOnlyCameraRelativeAndInterpolated() {
		final LivingEntity moving = new LivingEntity(EntityType.BLAZE, 3, 64, 0);
		final LivingEntity removed = new LivingEntity(EntityType.BLAZE, -3, 64, 0);
		final LivingEntity leaving = new LivingEntity(EntityType.BLAZE, 0, 64, 100);
		final Player self = Host.world(moving, removed, leaving);
		final ByteBuffer first = Host.frame();
		assertEquals(Host.MAGIC, first.getInt(0));
		// The header holds the magic at byte 0, the source count at byte 4 and a frame counter at
		// byte 8; entries start at byte 16, 32 bytes each.
		assertEquals(3, first.getInt(4));

		// After the tick the old positions are saved, then one blaze moves, one moves to z 300 and
		// one is discarded, so the next frame has to interpolate between ticks.
		Host.tick();
		List.of(moving, removed, leaving).forEach(Entity::setOldPosAndRot);
		moving.setPos(5, 65, 0);
		leaving.setPos(0, 64, 300);
		removed.discard();
		// Only the AFTER_LEVEL stage is posted here, and the frame counter at byte 8 does not
		// change, so this stage uploads nothing.
		NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL,
				new Camera(new Vec3(self.getX(), self.getY() + 1.62, self.getZ())), t -> 0.5f));
		assertEquals(first.getInt(8), Main.readLightBuffer().getInt(8));

		final ByteBuffer b = Host.render();
		// A full frame bumps the counter by one and uploads only the moving blaze, relative to the
		// camera at the eyes. Its x is (3 + 5) / 2 - 0 = 4, its y is (64 + 65) / 2 + 1.8 * 0.5 -
		// (64 + 1.62) = -0.22 and its z is 0.
		assertEquals(first.getInt(8) + 1, b.getInt(8));
		assertEquals(1, b.getInt(4));
		assertEquals(4f, b.getFloat(16), 1e-4);
		assertEquals(64.5 + 1.8 * 0.5 - 65.62, b.getFloat(20), 1e-4);
		assertEquals(0f, b.getFloat(24), 1e-4);
	}

	@Test
	void findsTheBufferOnlyInAPackThatDeclaresItAtTheRightSize(@TempDir final Path packs) throws IOException {
		final Player self = Host.world(new LivingEntity(EntityType.BLAZE, 2, 64, 0));
		// The first case has no pack at all, the second declares 8208 bytes (16-byte header plus
		// 256 entries of 32) at index 0 instead of 7, and the third declares index 7 at only 4096
		// bytes.
		final String[] declared = { null, "bufferObject.0=8208", "bufferObject.7=4096" };
		try {
			for (int i = 0; i < declared.length; i++) {
				Iris.loadPack(declared[i] == null ? null : Host.pack(packs.resolve("pack" + i), declared[i]));
				Host.tick();
				Main.renderFrame(self);
				// Checked on SourceCollector rather than on GL, because with no pack there is no
				// pipeline buffer to read back.
				assertTrue(SourceCollector.sources().isEmpty(), declared[i]);
			}
			// This reads the third pack's 4096-byte buffer at index 7, which the mod must have
			// left unstamped.
			assertNotEquals(Host.MAGIC, Main.readLightBuffer().getInt(0));
		} finally {
			// Puts the stubs' pack back for the other tests; with it, the same world again gives
			// the blaze's entry.
			Iris.loadPack(Host.PACK);
		}
		assertEquals(List.of("10 5 0 0"), Host.sources(Host.frame()));
	}

	@Test
	void takesItemAndBlockIdsFromThePack() {
		Host.world(dropped(Items.REDSTONE_TORCH, 1), dropped(Items.GLOWSTONE, 2), dropped(Items.GLOWSTONE_DUST, 3), dropped(Items.BLAZE_ROD, 4));
		// Item and block ids come from the item.properties and block.properties of the stubs'
		// pack, not from the game.
		assertEquals(List.of("10 2 0 0", "10 2 1002 0", "15 3 1002 2001", "7 3 1003 2003"), Host.sources(Host.frame()));
	}

	@Test
	void trinketsCountAsWornAndCuriosWinsATie() {
		final Player brighterAccessory = new Player(2, 64, 0);
		CuriosApi.setEquipped(brighterAccessory, new ItemStack(Items.GLOWSTONE_DUST));
		AccessoriesCapability.setEquipped(brighterAccessory, new ItemStack(Items.GLOW_INK_SAC));
		final Player tie = new Player(-2, 64, 0);
		CuriosApi.setEquipped(tie, new ItemStack(Items.GLOWSTONE_DUST));
		AccessoriesCapability.setEquipped(tie, new ItemStack(Items.BLAZE_ROD));
		Host.world(brighterAccessory, tie);
		// Each player gives one entry from its brightest trinket; for the tie player, with both
		// stacks at level 10, the Curios stack is the one kept.
		assertEquals(List.of("10 1 1002 0", "12 1 1004 0"), Host.sources(Host.frame()));
	}

	@Test
	void configuredLevelsOverrideBlocksAndAreClamped() {
		// Configured levels override the item's own. Glowstone at -1 and the zombie at -5 give no
		// entry, and the stick at 20 clamps to 15, leaving only "15 2 0 0".
		Config.items.put("minecraft:glowstone", -1);
		Config.items.put("minecraft:stick", 20);
		Config.entities.put("minecraft:zombie", -5);
		try {
			Host.world(dropped(Items.GLOWSTONE, 1), dropped(Items.STICK, 2), new LivingEntity(EntityType.ZOMBIE, 3, 64, 0));
			assertEquals(List.of("15 2 0 0"), Host.sources(Host.frame()));
		} finally {
			// Removing the keys restores the shared maps for later tests.
			Config.items.keySet().removeAll(List.of("minecraft:glowstone", "minecraft:stick"));
			Config.entities.remove("minecraft:zombie");
		}
	}

	@Test
	void logoutEmptiesTheNextFrame() {
		Host.world(new LivingEntity(EntityType.BLAZE, 2, 64, 0));
		assertEquals(1, Host.frame().getInt(4));
		// LoggingOut alone, with no tick after it, makes the next render upload a count of 0.
		NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		assertEquals(0, Host.render().getInt(4));
	}
}
