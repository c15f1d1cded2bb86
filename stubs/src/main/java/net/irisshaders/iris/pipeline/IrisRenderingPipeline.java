// Stand-in for Iris' shader pack pipeline: it holds the shader storage buffers the pack declares.
package net.irisshaders.iris.pipeline;

import java.util.Collections;
import java.util.Map;

import net.irisshaders.iris.gl.buffer.ShaderStorageBuffer;
import net.irisshaders.iris.shaderpack.ShaderPack;

/**
 * Unlike Iris's pipeline, this stub compiles no shader programs and sets up no render passes.
 */
public final class IrisRenderingPipeline implements WorldRenderingPipeline {
	private final ShaderStorageBufferHolder shaderStorageBufferHolder;

	public IrisRenderingPipeline(final ShaderPack pack) {
		final Map<Integer, Long> sizes = pack.getBufferObjects();
		shaderStorageBufferHolder = sizes.isEmpty() ? null : new ShaderStorageBufferHolder(sizes);
	}

	/** The buffer at that index, or null. */
	public ShaderStorageBuffer getBuffer(final int index) {
		final ShaderStorageBuffer[] buffers = shaderStorageBufferHolder == null ? new ShaderStorageBuffer[0] : shaderStorageBufferHolder.buffers;
		return index < buffers.length ? buffers[index] : null;
	}

	private static final class ShaderStorageBufferHolder {
		private final ShaderStorageBuffer[] buffers;

		ShaderStorageBufferHolder(final Map<Integer, Long> sizes) {
			buffers = new ShaderStorageBuffer[Collections.max(sizes.keySet()) + 1];
			sizes.forEach((index, size) -> buffers[index] = new ShaderStorageBuffer(size));
		}
	}
}
