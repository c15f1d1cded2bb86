// The start: does the game's and the loader's part (neither is rebuilt) and no more. It loads the mod as
// NeoForge does, opens a hidden GL window (Xvfb and Mesa stand in for the screen and the GPU), puts a shader
// pack in use, builds a small world, posts ticks and frames on the real event bus and prints the mod's
// light-source buffer as read back from GL: x y z level itemId blockId type, one source a line.
// Arguments: [game dir, default run] [shader pack folder, default stubs/pack].
package net.minecraft.client.main;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import io.wispforest.accessories.api.AccessoriesCapability;
import net.irisshaders.iris.Iris;
import net.irisshaders.iris.gl.buffer.ShaderStorageBuffer;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import top.theillusivec4.curios.api.CuriosApi;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL15C;
import org.lwjgl.opengl.GL31C;

public final class Main {
	/** Index of the shader storage buffer the mod writes. */
	public static final int LIGHT_BUFFER = 7;

	private Main() {}

	public static void main(final String[] args) throws Exception {
		load(Path.of(args.length > 0 ? args[0] : "run"), "minecraft", "neoforge", "ilvcl_dynlights", "iris", "curios", "accessories");
		openWindow();
		Iris.loadPack(Path.of(args.length > 1 ? args[1] : "stubs/pack"));

		final Player self = new Player(0.5, 64, 0.5);
		self.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.TORCH));
		final Player other = new Player(3.5, 64, 2.5);
		other.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.LANTERN));
		CuriosApi.setEquipped(other, new ItemStack(Items.GLOWSTONE_DUST));
		AccessoriesCapability.setEquipped(other, new ItemStack(Items.GLOW_INK_SAC));
		final LivingEntity blaze = new LivingEntity(EntityType.BLAZE, 6.5, 64, -4.5);
		final LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, -5.5, 64, -5.5);
		zombie.setRemainingFireTicks(100);
		final Creeper creeper = new Creeper(8.5, 64, 3.5);
		creeper.setSwell(1);
		final EnderMan enderman = new EnderMan(10.5, 64, 10.5);
		enderman.setCarriedBlock(Blocks.GLOWSTONE.defaultBlockState());
		final ItemEntity wetTorch = new ItemEntity(2.5, 63, 7.5, new ItemStack(Items.TORCH));
		wetTorch.wasTouchingWater = true;
		final List<Entity> world = List.of(self, other, blaze, zombie, creeper, enderman, wetTorch,
				new ItemEntity(-2.5, 64, 1.5, new ItemStack(Items.GLOWSTONE)),
				new ItemFrame(EntityType.GLOW_ITEM_FRAME, 0.5, 65.5, -3, new ItemStack(Items.REDSTONE_TORCH)),
				new PrimedTnt(-4.5, 64, 6.5),
				new LivingEntity(EntityType.GLOW_SQUID, 300.5, 60, 0.5));
		final Minecraft mc = Minecraft.getInstance();
		mc.level = new ClientLevel();
		world.forEach(mc.level::addEntity);
		mc.player = self;

		for (int round = 0; round < 2; round++) {
			if (round > 0) {
				world.forEach(Entity::setOldPosAndRot);
				blaze.setPos(blaze.getX() + 1, blaze.getY() + 0.5, blaze.getZ());
			}
			NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
			renderFrame(self);
			print(readLightBuffer());
		}
		NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		renderFrame(self);
		print(readLightBuffer());
	}

	/**
	 * The loader's part: sets the game dir, marks the mods loaded, and constructs the class whose @Mod value is
	 * the mod id in META-INF/neoforge.mods.toml on the class path.
	 */
	public static Object load(final Path gameDir, final String... loadedMods) throws Exception {
		FMLPaths.loadAbsolutePaths(gameDir);
		ModList.get().setLoaded(loadedMods);
		final ClassLoader loader = Main.class.getClassLoader();
		final URI toml = loader.getResource("META-INF/neoforge.mods.toml").toURI();
		final Path root = toml.getScheme().equals("jar") ? FileSystems.newFileSystem(toml, Map.of()).getPath("/")
				: Path.of(toml).getParent().getParent();
		final String modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"")
				.matcher(Files.readString(root.resolve("META-INF/neoforge.mods.toml")))
				.results().findFirst().orElseThrow().group(1);
		try (Stream<Path> files = Files.walk(root)) {
			for (final Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				final Class<?> c = Class.forName(root.relativize(file).toString().replace(".class", "").replace('/', '.'), false, loader);
				final Mod mod = c.getAnnotation(Mod.class);
				if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(Dist.CLIENT))
					return c.getConstructor().newInstance();
			}
		}
		throw new IllegalStateException("no @Mod class for " + modId);
	}

	/** The client's window, hidden: makes a GL context current on this thread. */
	public static void openWindow() {
		if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start (is there a display?)");
		GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
		final long window = GLFW.glfwCreateWindow(64, 64, "ilvcl_dynlights", 0, 0);
		if (window == 0) throw new IllegalStateException("no OpenGL window");
		GLFW.glfwMakeContextCurrent(window);
		GL.createCapabilities();
	}

	/** One frame: every render stage in order, the camera at the player's eyes, half-way between two ticks. */
	public static void renderFrame(final Player player) {
		final Camera camera = new Camera(new Vec3(player.getX(), player.getY() + 1.62, player.getZ()));
		for (final RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values())
			NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, camera, runsNormally -> 0.5f));
	}

	/** The light-source buffer of the pipeline in use, as GL holds it. */
	public static ByteBuffer readLightBuffer() {
		final ShaderStorageBuffer ssbo = ((IrisRenderingPipeline) Iris.getPipelineManager().getPipelineNullable()).getBuffer(LIGHT_BUFFER);
		final ByteBuffer data = ByteBuffer.allocateDirect((int) ssbo.getSize()).order(ByteOrder.nativeOrder());
		GL15C.glBindBuffer(GL31C.GL_COPY_READ_BUFFER, ssbo.getId());
		GL15C.glGetBufferSubData(GL31C.GL_COPY_READ_BUFFER, 0, data);
		GL15C.glBindBuffer(GL31C.GL_COPY_READ_BUFFER, 0);
		return data;
	}

	private static void print(final ByteBuffer b) {
		final int count = b.getInt(4);
		System.out.printf("frame %d: magic %08x, %d sources%n", b.getInt(8), b.getInt(0), count);
		for (int i = 0, o = 16; i < count; i++, o += 32)
			System.out.printf("%9.3f %9.3f %9.3f %3.0f %5d %5d %2d%n", b.getFloat(o), b.getFloat(o + 4), b.getFloat(o + 8),
					b.getFloat(o + 12), b.getInt(o + 16), b.getInt(o + 20), b.getInt(o + 24));
	}
}
