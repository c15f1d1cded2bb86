// Stand-in for NeoForge's render event, posted at each stage of drawing the world in a frame.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
	public enum Stage {
		AFTER_SKY, AFTER_SOLID_BLOCKS, AFTER_CUTOUT_MIPPED_BLOCKS_BLOCKS, AFTER_CUTOUT_BLOCKS, AFTER_ENTITIES,
		AFTER_BLOCK_ENTITIES, AFTER_TRANSLUCENT_BLOCKS, AFTER_TRIPWIRE_BLOCKS, AFTER_PARTICLES, AFTER_WEATHER, AFTER_LEVEL
	}

	private final Stage stage;
	private final Camera camera;
	private final DeltaTracker partialTick;

	/**
	 * Only stage, camera and partial tick; NeoForge's event also carries the pose stack and
	 * frustum.
	 */
	public RenderLevelStageEvent(final Stage stage, final Camera camera, final DeltaTracker partialTick) {
		this.stage = stage;
		this.camera = camera;
		this.partialTick = partialTick;
	}

	public Stage getStage() {
		return stage;
	}

	public Camera getCamera() {
		return camera;
	}

	public DeltaTracker getPartialTick() {
		return partialTick;
	}
}
