package org.andengine.entity;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: the members the game calls through an
 * IEntity. Every IEntity here is an {@link Entity}.
 */
public interface IEntity {
	int getZIndex();

	void setZIndex(int pZIndex);

	void setVisible(boolean pVisible);

	void dispose();
}
