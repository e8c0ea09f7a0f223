/*
 * Builds the main menu screen and its two sub-pages, Options and Help. Each page is a CameraScene
 * set as the child scene over a shared background sprite. Buttons are Text objects whose touch
 * handlers act only when the finger is lifted. Opening a page hides the menu and unregisters its
 * buttons. Each page's Back button unregisters its own buttons, clears the child scene and
 * rebuilds the menu from scratch. The options page reads and writes the music, sound and vibration
 * settings through GameOptions and shows the stored high score, and the back key asks for
 * confirmation before closing the activity.
 */
package com.norvino.game.MotoRacing.scene;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.norvino.game.MotoRacing.base.BaseScene;
import com.norvino.game.MotoRacing.extra.GameOptions;
import com.norvino.game.MotoRacing.manager.SceneManager;

import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class MainMenuScene extends BaseScene {

	// ===========================================================
	// Fields
	// ===========================================================

	private MainMenuScene self;
	private boolean isBackKeyPressed = false;
	private Text playBtnText;
	private Text optionBtnText;
	private Text helpBtnText;
	private Sprite menuBackSprite;
	
	/**
	 * Gap in pixels kept between each page's Back button and the bottom of the camera.
	 */
	private float backBtnPos = 100f;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void createScene() {

		// Cleared on each build so a rebuilt menu starts with the back key not yet handled.
		isBackKeyPressed = false;
		self = this;

		createBackground();
		createMainMenuScene();

		// Music starts only when the stored preference allows it.
		if (GameOptions.getInstance().getMusicPrefs()) {
			playMenuMusic();
		}

	}

	@Override
	public void onBackKeyPressed() {
		
		if (!isBackKeyPressed ) {
			
			isBackKeyPressed = true;
		}
		
		// Android dialogs must be created on the UI thread, so building and showing the dialog is
		// posted there. OK ends the activity; dismissing the dialog leaves the menu as it was.
		gameActivity.runOnUiThread(new Runnable ()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(gameActivity);
				alert.setTitle("Exit");
				alert.setMessage("Do you want to exit the game?");
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						gameActivity.finish();
					}
				});
				
				alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Returning false leaves every key, back included, to the dialog's default
						// handling.
						return false;
					}
				});
				
				alert.show();
			}
		});
	}
	

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene() {
		// Detaching is deferred to the engine's update thread so the scene graph is not changed
		// mid-update, while dispose() below runs at once on the calling thread.
		gameActivity.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				self.detachSelf();
			}

		});

		this.dispose();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void createBackground() {
		// Attached to this scene itself rather than to a page, so it stays visible under every
		// child page.
		menuBackSprite = new Sprite(0, 0, resourceManager.backgroundMenuSceneRegion, vertexBufferObjectManager);
		this.attachChild(menuBackSprite);
	}

	/**
	 * Current main-menu page; createMainMenuScene replaces it with a new CameraScene each time it
	 * runs.
	 */
	private CameraScene mainMenuScene;

	private void createMainMenuScene() {

		
		// Sets the shared text colour that the options and help pages also use, so this method
		// must run before either page is built.
		color = new Color (0.8f,0.0f,0.0f);
		final float scale = 1.5f;
		
		// Laid over this scene as its child; its background is disabled below so the sprite shows
		// through.
		mainMenuScene = new CameraScene (camera);
		
		this.mainMenuScene.attachChild(createSceneTitle("Main Menu"));
		

		playBtnText = new Text (0, 0, resourceManager.headerFont, "Play", vertexBufferObjectManager)
		{
		
			@Override
			public boolean onAreaTouched (final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
		     {
				// Acts only when the finger is lifted; down and move events return false and are
				// left unhandled.
				if (pSceneTouchEvent.isActionUp())
				{
					if (GameOptions.getInstance().getSoundPrefs())
					{
						resourceManager.menuClickSound.play();
					}
					// Removes the menu page before the manager disposes this scene and builds the
					// game after a short delay.
					clearChildScene();

					stopMenuMusic();
					SceneManager.getInstance().loadGameScene(engine);
					
					return true;
				}
				else
				{
					return false;
				}
				
			}
		};
		
		optionBtnText = new Text (0, 0, resourceManager.headerFont, "Options", vertexBufferObjectManager) 
		{
			@Override
			public boolean onAreaTouched (final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
		     {
				if (pSceneTouchEvent.isActionUp())
				{
					
					if (GameOptions.getInstance().getSoundPrefs())
					{
						resourceManager.menuClickSound.play();
					}
										
					// Hides the menu and drops its touch areas before the options page is shown,
					// so taps on the page cannot reach the hidden Play, Options or Help texts.
					disableMainMenuScene();										
					createOptionsMenuScene();
					
					return true;
				}
				else
				{
					return false;
				}
				
			}
		};
		
		helpBtnText = new Text (0, 0, resourceManager.headerFont, "Help", vertexBufferObjectManager)
		{
			@Override
			public boolean onAreaTouched (final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
		     {
				if (pSceneTouchEvent.isActionUp())
				{
					
					if (GameOptions.getInstance().getSoundPrefs())
					{
						resourceManager.menuClickSound.play();
					}
										
					disableMainMenuScene();										
					createHelpMenuScene();
					
					return true;
				}
				else
				{
					return false;
				}
				
			}
		};
		
		playBtnText.setScale(scale);
		optionBtnText.setScale(scale);
		helpBtnText.setScale(scale);
		

		playBtnText.setColor(color);
		optionBtnText.setColor(color);
		helpBtnText.setColor(color);
		
		// Each button sits 60 pixels below the bottom of the one above; for example, Play at y 250
		// with a height of 40 puts Options at 350.
		final float diff = 60f;
		
		// Each x centres its text; with a 480-wide camera and a 100-wide text, x is 240 - 50 =
		// 190.
		playBtnText.setPosition(camera.getWidth()/2 - playBtnText.getWidth()/2, 250);
		optionBtnText.setPosition(camera.getWidth()/2 - optionBtnText.getWidth()/2, playBtnText.getY() + playBtnText.getHeight() + diff);
		helpBtnText.setPosition(camera.getWidth()/2 - helpBtnText.getWidth()/2, optionBtnText.getY() + optionBtnText.getHeight() + diff);
		
		// Registered on this outer scene rather than the page; disableMainMenuScene removes them
		// when another page covers the menu.
		registerTouchArea(playBtnText);
		registerTouchArea(optionBtnText);
		registerTouchArea(helpBtnText);
			
		mainMenuScene.attachChild(playBtnText);
		mainMenuScene.attachChild(optionBtnText);
		mainMenuScene.attachChild(helpBtnText);
		
		// Replaces any current child scene with this page.
		setChildScene (mainMenuScene);
		mainMenuScene.setBackgroundEnabled(false);
		
				
	}

	private void playMenuMusic() {
	}

	private void stopMenuMusic() {
	}

	/**
	 * Options page and its widgets, rebuilt from scratch each time the page opens.
	 */
	private CameraScene optionsMenuScene;
	private Text highestScoreTxt;
	private Text backgroundMusicTxt;
	private Text musicBtn;
	private Text soundTxt;
	private Text soundBtn;
	private Text backBtn;
	private Text vibrationTxt;
	private Text vibrationBtn;
	private void createOptionsMenuScene() {

		optionsMenuScene = new CameraScene(camera);
		
		this.optionsMenuScene.attachChild(this.createSceneTitle("Options"));
		
		backgroundMusicTxt = new Text(0, 0, resourceManager.textFont, "Music #: ", vertexBufferObjectManager);
		soundTxt = new Text (0, 0, resourceManager.textFont, "Sound #: ", vertexBufferObjectManager);
		vibrationTxt = new Text(0, 0, resourceManager.textFont, "Vibration #: ", vertexBufferObjectManager);			
		// The high score is read once when the page is built, so it shows the value stored at that
		// moment.
		highestScoreTxt = new Text (0, 0, resourceManager.textFont, "*** Highest score #: " + GameOptions.getInstance().getHighScorePrefs() + " ***", vertexBufferObjectManager);
		
		
		// Created empty with room for up to 50 characters so that setText can later write On or
		// Off.
		musicBtn = new Text(0,0, resourceManager.textFont,"",50, vertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched (final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
		     {
				if (pSceneTouchEvent.isActionUp())
				{
					
					if (GameOptions.getInstance().getSoundPrefs()) {
						resourceManager.menuClickSound.play();
					}
					
					// Flips the stored music setting and keeps the label and the music in step
					// with it.
					if (GameOptions.getInstance().getMusicPrefs()) {
						GameOptions.getInstance().setMusicPrefs(false);
						musicBtn.setText("Off");
						stopMenuMusic();
						
					} else {
						
						GameOptions.getInstance().setMusicPrefs(true);
						musicBtn.setText("On");
						playMenuMusic();
					
					}
					
					return true;
				}
				else
				{
					return false;
				}
				
			}

						

		};

		soundBtn = new Text(0, 0, resourceManager.textFont, "",50, vertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched (final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
		     {
				if (pSceneTouchEvent.isActionUp())
				{
					
					// No click plays when sound is being turned off; turning it on plays the click
					// as an audible check.
					if (GameOptions.getInstance().getSoundPrefs()) {
						GameOptions.getInstance().setSoundPrefs(false);
						soundBtn.setText("Off");

					} else {
						
						GameOptions.getInstance().setSoundPrefs(true);
						soundBtn.setText("On");
						resourceManager.menuClickSound.play();

					}
					return true;
				}
				else
				{
					return false;
				}
				
			}
		};
		
		vibrationBtn = new Text (0, 0, resourceManager.textFont,"",50, vertexBufferObjectManager)
		{
			@Override
			public boolean onAreaTouched (final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
		     {
				if (pSceneTouchEvent.isActionUp())
				{
					if (GameOptions.getInstance().getSoundPrefs()) {
						resourceManager.menuClickSound.play();
					}
					
					if (GameOptions.getInstance().getVibrationPrefs()) {
						GameOptions.getInstance().setVibrationPrefs(false);
						vibrationBtn.setText("Off");
					} else {
						GameOptions.getInstance().setVibrationPrefs(true);
						vibrationBtn.setText("On");
						// A 100 millisecond buzz confirms that vibration was switched on.
						gameActivity.vibrator.vibrate(100);

					}
					
					return true;
				}
				else
				{
					return false;
				}
				
			}
		};

		backBtn = new Text(0, 0, resourceManager.headerFont,"Back", vertexBufferObjectManager)
		{
			@Override
			public boolean onAreaTouched (final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
		     {
				if (pSceneTouchEvent.isActionUp())
				{
					if (GameOptions.getInstance().getSoundPrefs()) {
						resourceManager.menuClickSound.play();
					}
					// The page's buttons are registered on this scene, so they leave with the page.
					unregisterTouchArea(musicBtn);
					unregisterTouchArea(soundBtn);
					unregisterTouchArea(vibrationBtn);
					// Here this is the Back text itself, so none of the page's handlers stays
					// registered.
					unregisterTouchArea(this);
					clearChildScene();									
					// Rebuilds the menu page with new Text objects that register fresh touch
					// areas. The old main-menu texts were already unregistered when this page
					// opened.
					createMainMenuScene();
					
					return true;
				}
				else
				{
					return false;
				}
				
			}
		};

		
		// Labels start from the stored preferences so the page matches the saved settings.
		if (GameOptions.getInstance().getMusicPrefs()) {
			musicBtn.setText("On");
		} else {
			musicBtn.setText("Off");
		}

		if (GameOptions.getInstance().getSoundPrefs()) {
			soundBtn.setText("On");
		} else {
			soundBtn.setText("Off");
		}
		
		if (GameOptions.getInstance().getVibrationPrefs()) 
		{
			vibrationBtn.setText("On");
		} 
		else 
		{
			vibrationBtn.setText("Off");

		}
		
		// Two-column layout: each label ends at x 200 (x = 200 minus its width, so a 120-wide
		// label starts at 80) and each value starts at x 300. Rows are 30 pixels apart, with a
		// double gap of 60 before the high score.
		final float l_col = 200;
		final float r_col = 300;
		final float diff = 30;
		
		backgroundMusicTxt.setPosition(l_col - backgroundMusicTxt.getWidth(), 200);
		musicBtn.setPosition(r_col, 200);
		soundTxt.setPosition(l_col - soundTxt.getWidth(), backgroundMusicTxt.getY() + backgroundMusicTxt.getHeight() + diff);		
		soundBtn.setPosition(r_col, backgroundMusicTxt.getY() + backgroundMusicTxt.getHeight() + diff);
		vibrationTxt.setPosition(l_col - vibrationTxt.getWidth(), soundTxt.getY() + soundTxt.getHeight() + diff);
		vibrationBtn.setPosition(r_col, soundTxt.getY() + soundTxt.getHeight() + diff);
		highestScoreTxt.setPosition(camera.getWidth()/2 - highestScoreTxt.getWidth()/2, vibrationTxt.getY() + vibrationTxt.getHeight() + diff * 2);
		// Pinned near the bottom-left; with an 800-high camera and a 40-high text, y is 800 - 40 -
		// 100 = 660.
		backBtn.setPosition(50, camera.getHeight() - backBtn.getHeight() - backBtnPos);
		
		this.registerTouchArea(musicBtn);
		this.registerTouchArea(soundBtn);
		this.registerTouchArea(vibrationBtn);
		this.registerTouchArea(backBtn);	
		
		// setScale(x, y) takes horizontal then vertical factors, so labels are stretched 1.1 wide
		// and 1.3 tall, and value texts 1.1 wide and 1.5 tall.
		final float scale1 = 1.1f;
		final float scale2 = 1.3f;
		final float scale3 = 1.5f;
		backgroundMusicTxt.setScale(scale1, scale2);
		soundTxt.setScale(scale1, scale2);
		vibrationTxt.setScale(scale1, scale2);
		highestScoreTxt.setScale(scale1, scale2);
		musicBtn.setScale(scale1, scale3);
		soundBtn.setScale(scale1, scale3);
		vibrationBtn.setScale(scale1, scale3);
		
		backgroundMusicTxt.setColor(color);
		soundTxt.setColor(color);
		vibrationTxt.setColor(color);
		highestScoreTxt.setColor(color);
		musicBtn.setColor(color);
		soundBtn.setColor(color);
		vibrationBtn.setColor(color);
		backBtn.setColor(color);
		backBtn.setScale(scale3);
		
		optionsMenuScene.attachChild(backgroundMusicTxt);
		optionsMenuScene.attachChild(soundTxt);
		optionsMenuScene.attachChild(vibrationTxt);
		optionsMenuScene.attachChild(highestScoreTxt);
		optionsMenuScene.attachChild(musicBtn);
		optionsMenuScene.attachChild(soundBtn);
		optionsMenuScene.attachChild(vibrationBtn);
		optionsMenuScene.attachChild(backBtn);
		
		setChildScene(optionsMenuScene);
		optionsMenuScene.setBackgroundEnabled(false);
		
	}

	/**
	 * Counterpart of disableMainMenuScene: registers the three main buttons again and shows the
	 * page.
	 */
	private void enableMainMenuScene () {
				
		registerTouchArea(optionBtnText);
		registerTouchArea(helpBtnText);
		registerTouchArea(playBtnText);
		mainMenuScene.setVisible(true);
		
	}
	
	private void disableMainMenuScene () {	
		
		mainMenuScene.setVisible(false);
		unregisterTouchArea(optionBtnText);
		unregisterTouchArea(helpBtnText);
		unregisterTouchArea(playBtnText);
		
	}

	private CameraScene helpMenuScene;
	private void createHelpMenuScene() {
		
		helpMenuScene = new CameraScene(camera);
		
		this.helpMenuScene.attachChild(this.createSceneTitle("How to play?"));
		
		Text hints;
		// Created empty with room for 400 characters, which the hint text set below must fit
		// within.
		hints = new Text (0, 0, resourceManager.textFont, "", 400, vertexBufferObjectManager);
		backBtn = new Text (0,0,resourceManager.headerFont, "Back", vertexBufferObjectManager)
		{
			@Override
			public boolean onAreaTouched (final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
		     {
				if (pSceneTouchEvent.isActionUp())
				{
					if (GameOptions.getInstance().getSoundPrefs()) {
						resourceManager.menuClickSound.play();
					}
					// Only the Back text is a touch area on this page, so it is the only one to
					// unregister.
					unregisterTouchArea(this);
					clearChildScene();									
					createMainMenuScene();
					
					return true;
				}
				else
				{
					return false;
				}
				
			}
			
		};
				
		final String hintText = "  # Tap screen to increase speed\n\n  # Control jump over speed breaker\n\n  # Collect coin to get more points\n";
		hints.setText(hintText);
		
		// Centred vertically at y = camera height / 2 - text height / 2, with x fixed at 10.
		hints.setPosition(10, camera.getHeight()/2 - hints.getHeight()/2);
		backBtn.setPosition(50, camera.getHeight() - backBtn.getHeight() - backBtnPos);
		
		this.registerTouchArea(backBtn);
		hints.setColor(color);
		backBtn.setColor(color);
		hints.setScale(1.1f, 1.3f);
		backBtn.setScale(1.5f);
		
		helpMenuScene.attachChild(hints);
		helpMenuScene.attachChild(backBtn);
		
		
		
		setChildScene(helpMenuScene);
		helpMenuScene.setBackgroundEnabled(false);
		
	}

	/**
	 * Assigned in createMainMenuScene and read when the options and help pages are built.
	 */
	private Color color;
	
	/**
	 * Builds a title text scaled to twice its size in a darker red, centred horizontally 100
	 * pixels from the top; each page attaches one to its own CameraScene.
	 */
	private Text createSceneTitle (String title) {
		
		Text sceneTitle = new Text (0, 0, resourceManager.headerFont, title, vertexBufferObjectManager);
		sceneTitle.setScale(2.0f);
		sceneTitle.setColor(new Color (0.3f, 0.0f, 0.0f));
		sceneTitle.setPosition(camera.getWidth()/2 - sceneTitle.getWidth()/2, 100);
		
		return sceneTitle;
	}
}
