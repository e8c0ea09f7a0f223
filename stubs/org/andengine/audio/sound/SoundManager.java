package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioManager;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: the engine's sounds.
 */
public class SoundManager extends BaseAudioManager<Sound> {
}
