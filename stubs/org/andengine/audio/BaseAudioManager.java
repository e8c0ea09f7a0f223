package org.andengine.audio;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: keeps its audio entities and a master
 * volume.
 */
public abstract class BaseAudioManager<T extends BaseAudioEntity> {
	private final List<T> mAudioEntities = new ArrayList<T>();
	private float mMasterVolume = 1;

	public void add(final T pAudioEntity) {
		mAudioEntities.add(pAudioEntity);
	}

	public boolean remove(final T pAudioEntity) {
		return mAudioEntities.remove(pAudioEntity);
	}

	public float getMasterVolume() {
		return mMasterVolume;
	}

	public void setMasterVolume(final float pMasterVolume) {
		mMasterVolume = pMasterVolume;
	}
}
