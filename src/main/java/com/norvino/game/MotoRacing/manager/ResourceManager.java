/*
 * Loads and frees the textures, fonts, sounds and music for the splash, menu, game and result
 * scenes of an AndEngine game, and keeps them in public fields of one shared instance that scenes
 * read directly. prepareManager must run first: it stores the engine, activity, camera and vertex
 * buffer manager, and every load method reads gameActivity or engine. Each scene loader sets the
 * factory's asset base path, creates atlases, places image assets into them as regions, then
 * builds (for buildable atlases) and loads them to the GPU. The matching unloader unloads those
 * atlases and clears some region fields; game-scene unloading also stops, releases and deregisters
 * the audio so the next load creates fresh objects. Atlas build and asset read failures are
 * logged, not thrown to the caller.
 */
package com.norvino.game.MotoRacing.manager;

import android.graphics.Color;

import com.norvino.game.MotoRacing.GameActivity;
import com.norvino.game.MotoRacing.extra.GameOptions;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * Single shared holder of scene assets, reached through getInstance; fields are public so scenes
 * read regions, fonts and sounds without getters, and a field is only valid between its scene's
 * load and unload calls.
 */
public class ResourceManager {

	// ============================== Variables ===================================

	private static final ResourceManager INSTANCE = new ResourceManager();

	/**
	 * Set by prepareManager; supplies the texture manager, font manager, asset manager and context
	 * that every load method passes to the factories, so loading before prepareManager fails on a
	 * null activity.
	 */
	public GameActivity gameActivity;

	/**
	 * Set by prepareManager; its sound and music managers register the game audio on load and
	 * deregister it on unload.
	 */
	public Engine engine;

	/**
	 * Stored by prepareManager for other classes; no method in this class reads it.
	 */
	public VertexBufferObjectManager vertexBufferObjectManager;

	/**
	 * Stored by prepareManager for other classes; no method in this class reads it.
	 */
	public BoundCamera camera;

	/**
	 * Point size shared by both fonts, so header and text glyphs render at 24.
	 */
	public static final float fontSize = 24;

	// ============================== Splash Scene ===================================

	public ITextureRegion splashRegion;

	/**
	 * Plain, non-buildable atlas: its one region is placed at an explicit position and needs no
	 * build step.
	 */
	private BitmapTextureAtlas splashSceneTextureAtlas;

	// ============================== Fonts ===================================

	public Font headerFont;

	/**
	 * 256x256 texture the header font renders its glyphs into; it must stay loaded while
	 * headerFont is drawn.
	 */
	public ITexture headerFontTexture;

	/**
	 * 256x256 glyph texture for textFont, separate from the header texture so each font has its
	 * own space.
	 */
	public ITexture textFontTexture;

	public Font textFont;

	// ============================== Menu Scene ===================================

	public ITextureRegion backgroundMenuSceneRegion;

	/**
	 * Buildable atlas, so its regions get positions only when build runs.
	 */
	private BuildableBitmapTextureAtlas menuSceneTextureAtlas;

	// ============================== Result Scene ===================================

	public ITextureRegion backgroundResultSceneRegion;

	/**
	 * Buildable atlas holding the retry and menu buttons of the result scene.
	 */
	private BuildableBitmapTextureAtlas resultSceneTextureAtlas;

	public ITextureRegion retryRegion;

	public ITextureRegion menuRegion;

	// ============================== Game Scene ===================================

	public ITextureRegion fieldLeftRegion;

	public ITextureRegion fieldRightRegion;

	public ITextureRegion dividerRegion;

	public ITextureRegion dividerLeftRegion;

	public ITextureRegion dividerRightRegion;

	public ITextureRegion edgeLeftRegion;

	public ITextureRegion edgeRightRegion;

	public ITextureRegion treeLRegion;

	public ITextureRegion treeRRegion;

	public ITextureRegion shadowObstacleBarRegion;

	public ITextureRegion backgroundGameSceneRegion;

	/**
	 * Holds only the road background image.
	 */
	private BuildableBitmapTextureAtlas gameSceneAtlas1;

	/**
	 * The eight game-scene atlases and the two tree atlases each receive regions below; all are
	 * 1024x1024.
	 */
	private BuildableBitmapTextureAtlas gameSceneAtlas2;

	private BuildableBitmapTextureAtlas gameSceneAtlas3;

	private BuildableBitmapTextureAtlas gameSceneAtlas4;

	private BuildableBitmapTextureAtlas gameSceneAtlas5;

	private BuildableBitmapTextureAtlas gameSceneAtlas6;

	private BuildableBitmapTextureAtlas gameSceneAtlas7;

	private BuildableBitmapTextureAtlas gameSceneAtlas8;

	private BuildableBitmapTextureAtlas treeAtlas1;

	private BuildableBitmapTextureAtlas treeAtlas2;

	/**
	 * The nine house atlases are created, loaded and unloaded with the game scene but receive no
	 * regions in this class.
	 */
	private BuildableBitmapTextureAtlas houseAtlas1;
	private BuildableBitmapTextureAtlas houseAtlas2;
	private BuildableBitmapTextureAtlas houseAtlas3;
	private BuildableBitmapTextureAtlas houseAtlas4;
	private BuildableBitmapTextureAtlas houseAtlas5;
	private BuildableBitmapTextureAtlas houseAtlas6;
	private BuildableBitmapTextureAtlas houseAtlas7;
	private BuildableBitmapTextureAtlas houseAtlas8;
	private BuildableBitmapTextureAtlas houseAtlas9;

	/**
	 * Tiled 3 columns by 2 rows, giving 6 equal frames cut from player.png.
	 */
	public ITiledTextureRegion playerRegion;

	public ITextureRegion arrow3Region;

	public ITextureRegion zebraLRegion;
	public ITextureRegion zebraRRegion;
	public ITextureRegion blockLsilverRegion;
	public ITextureRegion blockRsilverRegion;
	public ITextureRegion blockLblueRegion;
	public ITextureRegion blockRblueRegion;
	public ITextureRegion blockLwhiteRegion;
	public ITextureRegion blockRwhiteRegion;

	public ITextureRegion humanLenLRegion;
	public ITextureRegion humanLenRRegion;
	public ITextureRegion hlObj1LRegion;
	public ITextureRegion hlObj1RRegion;
	public ITextureRegion grassLRegion;
	public ITextureRegion grassRRegion;


	public ITextureRegion carRegion1;
	public ITextureRegion carRegion2;
	public ITextureRegion carRegion3;
	public ITextureRegion carRegion4;
	public ITextureRegion carRegion5;
	public ITextureRegion carRegion6;
	public ITextureRegion carRegion7;
	public ITextureRegion carRegion8;
	public ITextureRegion carRegion9;
	public ITextureRegion carRegion10;
	public ITextureRegion carRegion11;
	public ITextureRegion carRegion12;
	public ITextureRegion carRegion13;
	public ITextureRegion carRegion14;
	public ITextureRegion carRegion15;
	public ITextureRegion carRegion16;
	public ITextureRegion carRegion17;

	public ITextureRegion wallRegion;
	public ITextureRegion roadBarRegion;

	public ITextureRegion obstacleRegion;

	public ITextureRegion continueButtonRegion;
	public ITextureRegion menuButtonRegion;

	public ITextureRegion shadowDownPlayerRegion;
	public ITextureRegion shadowDownCarRegion;
	public ITextureRegion shadowObstacleRoundRegion;

	public ITextureRegion playerShadowRegion;

	public ITextureRegion countdownBackgroundRegion;
	/**
	 * Tiled 2 by 2, giving 4 frames from countdown.png.
	 */
	public ITiledTextureRegion countdownTiledRegion;
	/**
	 * Tiled 1 column by 2 rows, giving 2 frames from pause.png.
	 */
	public ITiledTextureRegion hudPauseTiledRegion;

	public ITextureRegion highscoreRegion;
	public ITextureRegion scoreRegion;

	/**
	 * Tiled 3 by 3, giving 9 frames from fire.png.
	 */
	public ITiledTextureRegion fireRegion;

	/**
	 * Tiled 2 by 2, giving 4 frames from light.png.
	 */
	public ITiledTextureRegion lightRegion;

	/**
	 * Tiled 6 columns by 5 rows, giving 30 frames from coin.png.
	 */
	public ITiledTextureRegion coinRegion;

	public ITextureRegion pauseBackRegion;

	// ============================== Game Audio ===================================

	public Music fastSound;
	/**
	 * Both music tracks are set to loop when loaded, so they play until stopped.
	 */
	public Music normalSound;

	/**
	 * Sound fields are created with game-scene audio and set to null again by
	 * unloadGameSceneResources.
	 */
	public Sound countdownSound;

	public Sound menuClickSound;
	public Sound crashSound;
	public Sound jumpSound;
	public Sound coinPickSound;


	// ============================== Loading/Unloading ===================================

	public void loadSplashSceneResources() {
		// The base path is static on the factory and shared by every loader, so each loader sets
		// its own folder right before creating regions; the file names below resolve under this
		// folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/splash/");
		// 1024x1024 atlas with bilinear filtering and premultiplied alpha; splash.jpg must fit
		// within this size.
		splashSceneTextureAtlas = new BitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// A plain atlas does not pack sources, so the region is placed by hand at the top-left
		// corner (0, 0).
		splashRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashSceneTextureAtlas, gameActivity, "splash.jpg", 0, 0);
		// Sends the atlas to the GPU; the region can be drawn only after this.
		splashSceneTextureAtlas.load();
	}

	public void loadFontResources() {
		// Font files resolve under the font folder of the assets.
		FontFactory.setAssetBasePath("font/");
		// Both font textures are created before either font, since each font draws its glyphs into
		// the texture it is given.
		headerFontTexture = new BitmapTextureAtlas(gameActivity.getTextureManager(), 256, 256, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		textFontTexture = new BitmapTextureAtlas(gameActivity.getTextureManager(), 256, 256, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		// Antialiased white glyphs at fontSize; a white base lets callers tint text through its
		// color.
		headerFont = FontFactory.createFromAsset(gameActivity.getFontManager(), headerFontTexture, gameActivity.getAssets(), "Exo-Bold.otf", fontSize, true, Color.WHITE);
		// Font.load registers the font so its texture is uploaded; without it text using
		// headerFont does not render.
		headerFont.load();
		textFont = FontFactory.createFromAsset(gameActivity.getFontManager(), textFontTexture, gameActivity.getAssets(), "MVBOLI.TTF", fontSize, true, Color.WHITE);
		textFont.load();
	}

	/**
	 * Graphics come first, then audio; the audio step for the menu is an empty method, so only
	 * graphics are loaded.
	 */
	public void loadMenuSceneResources() {
		loadMenuSceneGraphics();
		loadMenuSceneAudio();
	}

	/**
	 * Graphics and audio load in sequence on the calling thread, so the caller blocks until all
	 * game atlases and sounds are ready.
	 */
	public void loadGameSceneResources() {
		loadGameSceneGraphics();
		loadGameSceneAudio();
	}

	public void loadResultSceneResources() {
		// Switches the image folder; any later loader that forgets to set its own path would read
		// from here.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/result_scene/");
		resultSceneTextureAtlas = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// A buildable atlas takes no coordinates: each region's position is assigned later by
		// build.
		retryRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resultSceneTextureAtlas, gameActivity, "retry_button.png");
		menuRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resultSceneTextureAtlas, gameActivity, "menu_button.png");

		try {
			// BlackPawn packing with 0 border spacing, 0 spacing between sources and 1 pixel of
			// padding around each source, which keeps bilinear sampling from mixing in
			// neighbouring images.
			resultSceneTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			// Runs only if build succeeded; if the sources do not fit, build throws, this load is
			// skipped and the error is logged, so the scene gets regions whose atlas never reached
			// the GPU.
			resultSceneTextureAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}

	/**
	 * Unloads the splash texture from the GPU and drops the region so it is not drawn afterwards.
	 */
	public void unloadSplashSceneResources() {
		splashSceneTextureAtlas.unload();
		splashRegion = null;
	}

	/**
	 * Frees the menu atlas; the region field is cleared so a stale reference is not reused before
	 * the next loadMenuSceneResources.
	 */
	public void unloadMenuSceneResources() {
		menuSceneTextureAtlas.unload();
		backgroundMenuSceneRegion = null;
	}

	/**
	 * Unloads every atlas created by loadGameSceneGraphics, then tears down the audio made by
	 * loadGameSceneAudio; it relies on that load having run, since it dereferences all those
	 * fields.
	 */
	public void unloadGameSceneResources() {
		gameSceneAtlas1.unload();
		gameSceneAtlas2.unload();
		gameSceneAtlas3.unload();
		gameSceneAtlas4.unload();
		gameSceneAtlas5.unload();
		gameSceneAtlas6.unload();
		gameSceneAtlas7.unload();
		treeAtlas1.unload();
		treeAtlas2.unload();
		houseAtlas1.unload();
		houseAtlas2.unload();
		houseAtlas3.unload();
		houseAtlas4.unload();
		houseAtlas5.unload();
		houseAtlas6.unload();
		houseAtlas7.unload();
		houseAtlas8.unload();
		houseAtlas9.unload();
		gameSceneAtlas8.unload();
		// Only the background region field is cleared; the other game regions keep references to
		// the unloaded atlases until the next load replaces them.
		backgroundGameSceneRegion = null;

		// Playback is stopped before release so no sound or track is still playing when its
		// resources are freed.
		countdownSound.stop();
		menuClickSound.stop();
		crashSound.stop();
		jumpSound.stop();
		coinPickSound.stop();
		fastSound.stop();
		normalSound.stop();

		// Release frees the underlying sound and music resources; the objects cannot be played
		// after this.
		countdownSound.release();
		menuClickSound.release();
		crashSound.release();
		jumpSound.release();
		coinPickSound.release();
		fastSound.release();
		normalSound.release();

		// Removing the sounds from the sound manager, and the music from the music manager, drops
		// their references to the released sounds.
		engine.getSoundManager().remove(countdownSound);
		engine.getSoundManager().remove(jumpSound);
		engine.getSoundManager().remove(crashSound);
		engine.getSoundManager().remove(menuClickSound);
		engine.getSoundManager().remove(coinPickSound);
		engine.getMusicManager().remove(fastSound);
		engine.getMusicManager().remove(normalSound);

		// The next loadGameSceneResources call creates new Sound and Music objects, so these
		// fields are refilled there.
		countdownSound = null;
		// Clearing every audio field marks the audio as gone until loadGameSceneResources runs
		// again.
		menuClickSound = null;
		crashSound = null;
		jumpSound = null;
		coinPickSound = null;
		fastSound = null;
		normalSound = null;

	}

	/**
	 * Frees the result-scene atlas and clears two of its region fields.
	 */
	public void unloadResultSceneResources() {
		resultSceneTextureAtlas.unload();
		backgroundResultSceneRegion = null;
		retryRegion = null;
	}

	// ============================== Graphics Loading ===================================

	private void loadMenuSceneGraphics() {
		// ============================== Texture Atlas ====================================
		menuSceneTextureAtlas = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Menu images resolve under the menu_scene folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu_scene/");

		// ============================== Regions ===================================
		backgroundMenuSceneRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuSceneTextureAtlas, gameActivity, "menu_back.jpg");

		try {
			// Same BlackPawn settings as the result scene: no border or source spacing and 1 pixel
			// of padding.
			menuSceneTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			menuSceneTextureAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			// On a build failure the atlas is not loaded and the menu background region has no
			// texture on the GPU.
			Debug.e(e);
		}
	}

	/**
	 * Creates all game atlases first, assigns regions to them, then builds and loads them in one
	 * try block.
	 */
	private void loadGameSceneGraphics() {
		// Every game image below is read from the level1 folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game_scene/level1/");
		// ============================== Texture Atlas ====================================
		gameSceneAtlas1 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// All atlases share one size and filter option; a new image must fit into the free space
		// of whichever atlas it is added to, or that atlas's build throws.
		gameSceneAtlas2 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gameSceneAtlas3 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gameSceneAtlas4 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gameSceneAtlas5 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gameSceneAtlas6 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gameSceneAtlas7 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gameSceneAtlas8 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The tree atlases hold the roadside trees, zebra and block images.
		treeAtlas1 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		treeAtlas2 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The house atlases are sized like the others.
		houseAtlas1 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		houseAtlas2 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		houseAtlas3 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		houseAtlas4 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		houseAtlas5 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		houseAtlas6 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		houseAtlas7 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		houseAtlas8 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		houseAtlas9 = new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// ============================== Regions ===================================
		backgroundGameSceneRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas1, gameActivity, "road.jpg");
		// The left and right field images share gameSceneAtlas2.
		fieldLeftRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "field_left.png");
		fieldRightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas2, gameActivity, "field_right.png");

		// gameSceneAtlas3 carries the most sources: dividers, player, fire, pause, score images
		// and the first five cars.
		dividerLeftRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas3, gameActivity, "divider_left.png");
		dividerRightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas3, gameActivity, "divider_right.png");
		// The edge regions are read from the wall_left and wall_right images.
		edgeLeftRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas4, gameActivity, "wall_left.png");
		edgeRightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas4, gameActivity, "wall_right.png");

		// Both tree regions are created from treeL.png, each as its own region in treeAtlas1.
		treeLRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(treeAtlas1, gameActivity, "treeL.png");
		treeRRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(treeAtlas1, gameActivity, "treeL.png");

		// A tiled region cuts the image into equal cells: with 3 columns and 2 rows, a 300x200
		// image gives six 100x100 frames.
		playerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameSceneAtlas3, gameActivity, "player.png", 3, 2);
		fireRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameSceneAtlas3, gameActivity, "fire.png", 3, 3);
		hudPauseTiledRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameSceneAtlas3, gameActivity, "pause.png", 1, 2);
		highscoreRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas3, gameActivity, "highscore.png");
		scoreRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas3, gameActivity, "score.png");

		// The 17 car images are spread over three atlases: cars 1 to 5 in atlas 3, 6 to 14 in
		// atlas 5 and 15 to 17 in atlas 8.
		carRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas3, gameActivity, "car1.png");
		carRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas3, gameActivity, "car2.png");
		carRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas3, gameActivity, "car3.png");
		carRegion4 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas3, gameActivity, "car4.png");
		carRegion5 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas3, gameActivity, "car5.png");
		carRegion6 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas5, gameActivity, "car6.png");
		carRegion7 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas5, gameActivity, "car7.png");
		carRegion8 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas5, gameActivity, "car8.png");
		carRegion9 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas5, gameActivity, "car9.png");
		carRegion10 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas5, gameActivity, "car10.png");
		carRegion11 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas5, gameActivity, "car11.png");
		carRegion12 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas5, gameActivity, "car12.png");
		carRegion13 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas5, gameActivity, "car13.png");
		carRegion14 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas5, gameActivity, "car14.png");
		carRegion15 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas8, gameActivity, "car15.png");
		carRegion16 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas8, gameActivity, "car16.png");
		carRegion17 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas8, gameActivity, "car17.png");
		// Obstacle, player shadow, countdown background, pause-menu buttons and bar shadow share
		// gameSceneAtlas5 with cars 6 to 14.
		obstacleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas5, gameActivity, "obstacle2.png");
		playerShadowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas5, gameActivity, "player_shadow.png");
		countdownBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas5, gameActivity, "countdown_background.jpg");
		// The countdown frames go into gameSceneAtlas6, apart from their background image in
		// gameSceneAtlas5.
		countdownTiledRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameSceneAtlas6, gameActivity, "countdown.png", 2, 2);
		continueButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas5, gameActivity, "continue_button.png");
		menuButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas5, gameActivity, "menu_button.png");
		shadowObstacleBarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas5, gameActivity, "shadow_obstacleBar.png");

		// Shadow and arrow images fill gameSceneAtlas6 alongside the countdown frames.
		shadowDownPlayerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas6, gameActivity, "shadow_player_down.png");
		shadowDownCarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas6, gameActivity, "shadow_target_car.png");
		arrow3Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas6, gameActivity, "arrow3.png");

		// Roadside people, objects and grass, in left and right pairs, share gameSceneAtlas7.
		humanLenLRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas7, gameActivity, "human_lenL.png");
		humanLenRRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas7, gameActivity, "human_lenR.png");
		hlObj1LRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas7, gameActivity, "hlObj1L.png");
		hlObj1RRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas7, gameActivity, "hlObj1R.png");
		grassLRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas7, gameActivity, "grassL.png");
		grassRRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas7, gameActivity, "grassR.png");

		// Left and right variants of the zebra and three block colours are packed into treeAtlas2.
		zebraLRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(treeAtlas2, gameActivity, "zebraL.png");
		zebraRRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(treeAtlas2, gameActivity, "zebraR.png");
		blockLsilverRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(treeAtlas2, gameActivity, "blockL_silver.png");
		blockRsilverRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(treeAtlas2, gameActivity, "blockR_silver.png");
		blockLblueRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(treeAtlas2, gameActivity, "blockL_blue.png");
		blockRblueRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(treeAtlas2, gameActivity, "blockR_blue.png");
		blockLwhiteRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(treeAtlas2, gameActivity, "blockL_white.png");
		blockRwhiteRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(treeAtlas2, gameActivity, "blockR_white.png");

		// The pause background, light frames, wall, coin frames and cars 15 to 17 share
		// gameSceneAtlas8.
		pauseBackRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas8, gameActivity, "pause_back.jpg");

		lightRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameSceneAtlas8, gameActivity, "light.png", 2, 2);
		wallRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameSceneAtlas8, gameActivity, "wall.png");
		// 6 by 5 tiles give 30 coin frames.
		coinRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameSceneAtlas8, gameActivity, "coin.png", 6, 5);

		// Builds all run before any load; if one build throws, the remaining builds and every load
		// in this block are skipped, so none of the game atlases reach the GPU.
		try {
			// Each build uses the same BlackPawn settings: no border or source spacing, 1 pixel of
			// padding per source.
			gameSceneAtlas1.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			gameSceneAtlas2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			gameSceneAtlas3.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			gameSceneAtlas4.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			gameSceneAtlas5.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			gameSceneAtlas6.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			gameSceneAtlas7.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			treeAtlas1.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			treeAtlas2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			gameSceneAtlas8.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));

			// Loads push each atlas to the GPU; regions become drawable only after their atlas is
			// loaded.
			gameSceneAtlas1.load();
			gameSceneAtlas2.load();
			gameSceneAtlas3.load();
			gameSceneAtlas4.load();
			gameSceneAtlas5.load();
			gameSceneAtlas6.load();
			gameSceneAtlas7.load();
			treeAtlas1.load();
			treeAtlas2.load();
			houseAtlas1.load();
			houseAtlas2.load();
			houseAtlas3.load();
			houseAtlas4.load();
			houseAtlas5.load();
			houseAtlas6.load();
			houseAtlas7.load();
			houseAtlas8.load();
			houseAtlas9.load();
			gameSceneAtlas8.load();

		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			// The failure is printed and the method returns normally, so callers cannot tell that
			// loading stopped.
			e.printStackTrace();
		}
	}

	// ============================== Audio Loading ===================================

	private void loadGameSceneAudio() {
		// Sound and music use separate factories, each with its own static base path.
		SoundFactory.setAssetBasePath("mfx/game/sound/");
		MusicFactory.setAssetBasePath("mfx/game/music/");
		try {
			// Creating music through the engine's music manager registers it there, which is why
			// unloading removes it from that manager.
			fastSound = MusicFactory.createMusicFromAsset(engine.getMusicManager(), gameActivity, "fast.ogg");
			normalSound = MusicFactory.createMusicFromAsset(engine.getMusicManager(), gameActivity, "normal.ogg");
			// Looping is set only if both tracks were created; if the first creation throws,
			// neither track is set to loop.
			fastSound.setLooping(true);
			normalSound.setLooping(true);
		} catch (IllegalStateException e) {
			// Errors are printed and loading goes on, so a missing track leaves its field null or
			// at its previous value.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A separate try block, so a music failure does not stop the sounds from loading.
		try {
			// Volumes are on a 0 to 1 scale: countdown and click at 0.8, crash at 0.3, jump at 1
			// and coin pickup at 0.1.
			countdownSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), gameActivity, "countdown.ogg");
			countdownSound.setVolume(0.8f);
			menuClickSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), gameActivity, "menu_click.ogg");
			menuClickSound.setVolume(0.8f);
			crashSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), gameActivity, "crash.ogg");
			// Each setVolume follows its own creation, so a sound that fails to load stops the
			// sequence before later sounds are created.
			crashSound.setVolume(0.3f);
			jumpSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), gameActivity, "jump.ogg");
			jumpSound.setVolume(1f);
			coinPickSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), gameActivity, "coin_pick1.ogg");
			coinPickSound.setVolume(0.1f);
		} catch (IllegalStateException e) {
			// As with music, failures are printed rather than thrown, and later sound fields stay
			// unset.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loadMenuSceneAudio() {
	}

	// =========================================================
	// Static Methods
	// =========================================================

	public static void prepareManager(Engine engine, GameActivity activity, BoundCamera camera, VertexBufferObjectManager pVertexBufferObjectManager) {
		// All four fields are written through the shared instance, so any class holding
		// getInstance sees the same engine and activity.
		getInstance().engine = engine;
		getInstance().camera = camera;
		getInstance().gameActivity = activity;
		getInstance().vertexBufferObjectManager = pVertexBufferObjectManager;
		// Runs after the fields are set, passing the same activity to the game options.
		GameOptions.getInstance().initGameData(activity);
	}

	/**
	 * Returns the instance created when the class was first initialised; every call gets that same
	 * object.
	 */
	public static ResourceManager getInstance() {
		return INSTANCE;
	}

}
