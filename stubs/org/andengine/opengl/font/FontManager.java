package org.andengine.opengl.font;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: fonts are kept by their holders.
 */
public class FontManager {
}
