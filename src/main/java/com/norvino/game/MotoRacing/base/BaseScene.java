/*
 * Base for every scene: the constructor copies the shared engine, activity, camera and vertex
 * buffer manager out of the ResourceManager singleton, then calls createScene. ResourceManager
 * must be prepared before any scene is built.
 */
package com.norvino.game.MotoRacing.base;

import com.norvino.game.MotoRacing.GameActivity;
import com.norvino.game.MotoRacing.manager.ResourceManager;
import com.norvino.game.MotoRacing.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Every scene of the game: it takes the shared engine references from ResourceManager and builds
 * itself in createScene.
 */
public abstract class BaseScene extends Scene {

	protected Engine engine;
	protected GameActivity gameActivity;
	protected ResourceManager resourceManager;
	protected VertexBufferObjectManager vertexBufferObjectManager;
	protected BoundCamera camera;

	public BaseScene() {
		this.resourceManager = ResourceManager.getInstance();
		this.engine = resourceManager.engine;
		this.gameActivity = resourceManager.gameActivity;
		this.vertexBufferObjectManager = resourceManager.vertexBufferObjectManager;
		this.camera = resourceManager.camera;
		// Called from this constructor, so a subclass's createScene runs before that subclass's
		// own field initialisers and constructor body have run.
		createScene();
	}

	public abstract void createScene();

	public abstract void onBackKeyPressed();

	public abstract SceneManager.SceneType getSceneType();

	public abstract void disposeScene();
}
