// Stand-in for Iris (a renderer, not rebuilt): the shader pack in use and the pipeline built for it.
package net.irisshaders.iris;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;

import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.WorldRenderingPipeline;
import net.irisshaders.iris.shaderpack.ShaderPack;

public final class Iris {
	private static ShaderPack currentPack;
	private static WorldRenderingPipeline pipeline;
	private static final PipelineManager PIPELINE_MANAGER = new PipelineManager();

	private Iris() {}

	/** Puts the pack folder in use (null: none) and builds a new pipeline for it; needs a current GL context. */
	public static void loadPack(final Path folder) throws IOException {
		currentPack = folder == null ? null : new ShaderPack(folder);
		pipeline = currentPack == null ? null : new IrisRenderingPipeline(currentPack);
	}

	public static boolean isPackInUseQuick() {
		return currentPack != null;
	}

	public static Optional<ShaderPack> getCurrentPack() {
		return Optional.ofNullable(currentPack);
	}

	public static PipelineManager getPipelineManager() {
		return PIPELINE_MANAGER;
	}

	public static final class PipelineManager {
		public WorldRenderingPipeline getPipelineNullable() {
			return pipeline;
		}
	}
}
