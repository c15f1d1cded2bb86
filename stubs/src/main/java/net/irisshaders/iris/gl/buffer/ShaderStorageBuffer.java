// Stand-in for Iris' shader storage buffer: a real GL buffer of the declared size.
package net.irisshaders.iris.gl.buffer;

import org.lwjgl.opengl.GL15C;
import org.lwjgl.opengl.GL43C;

public final class ShaderStorageBuffer {
	private final int id;
	private final long size;

	public ShaderStorageBuffer(final long size) {
		this.size = size;
		id = GL15C.glGenBuffers();
		GL15C.glBindBuffer(GL43C.GL_SHADER_STORAGE_BUFFER, id);
		GL15C.glBufferData(GL43C.GL_SHADER_STORAGE_BUFFER, size, GL15C.GL_DYNAMIC_DRAW);
		GL15C.glBindBuffer(GL43C.GL_SHADER_STORAGE_BUFFER, 0);
	}

	public int getId() {
		return id;
	}

	public long getSize() {
		return size;
	}
}
