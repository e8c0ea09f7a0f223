package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: a short sound; see BaseAudioEntity.
 */
public class Sound extends BaseAudioEntity {
}
