package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: a music track; see BaseAudioEntity.
 */
public class Music extends BaseAudioEntity {
}
