package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: the texture filtering choices the
 * game names; nothing is filtered.
 */
public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
