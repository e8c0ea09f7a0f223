package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: textures are kept by their atlases.
 */
public class TextureManager {
}
