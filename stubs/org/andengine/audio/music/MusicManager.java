package org.andengine.audio.music;

import org.andengine.audio.BaseAudioManager;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: the engine's music tracks.
 */
public class MusicManager extends BaseAudioManager<Music> {
}
