package org.andengine.entity.scene.menu.item;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: an item of a MenuScene, known by its ID.
 */
public interface IMenuItem {
	int getID();
}
