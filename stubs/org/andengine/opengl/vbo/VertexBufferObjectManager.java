package org.andengine.opengl.vbo;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: there are no vertex buffers to manage.
 */
public class VertexBufferObjectManager {
}
