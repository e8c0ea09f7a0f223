package org.andengine.opengl.texture.atlas.bitmap.source;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: names the kind of source a bitmap atlas
 * builder places; the stand-in places the regions made from the assets.
 */
public interface IBitmapTextureAtlasSource {
}
