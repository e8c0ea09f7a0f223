/*
 * Shows the game-over screen with the last run's score, the stored top score and stats derived
 * from them, plus retry and menu buttons. createScene builds everything once through
 * createBackground, reading run values from TempStore and the high score from GameOptions.
 * Releasing either button clears TempStore and asks SceneManager for the game or menu scene. The
 * back key blocks touches with an empty modal child scene and asks whether to exit, and cancelling
 * the dialog removes that child again.
 */
package com.norvino.game.MotoRacing.scene;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;

import com.norvino.game.MotoRacing.base.BaseScene;
import com.norvino.game.MotoRacing.extra.GameOptions;
import com.norvino.game.MotoRacing.extra.TempStore;
import com.norvino.game.MotoRacing.manager.SceneManager;

import java.text.DecimalFormat;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class ResultScene extends BaseScene {

	/**
	 * Kept so the anonymous Runnable in disposeScene can reach the scene itself.
	 */
	private ResultScene self; 
	private Sprite retrySprite, menuSprite;
	private boolean backKeyPressed = false;
	/**
	 * The pattern "#.##" prints at most two decimals and drops trailing zeros, so 10.5 shows as
	 * "10.5" and 10.0 as "10".
	 */
	DecimalFormat df;

	@Override
	public void createScene() {
		self = this;
		df = new DecimalFormat("#.##");
		createBackground();
	}

	@Override
	public void onBackKeyPressed() {
		// The flag keeps repeated presses from stacking more child scenes while a dialog is
		// pending.
		if (!backKeyPressed) {
			backKeyPressed = true;		
			final MenuScene menuScene = new MenuScene(camera);
			menuScene.setBackgroundEnabled(false);
			// Without modal draw, the result screen stays visible under the empty menu scene,
			// while modal update and touch stop the sprites below from receiving touches.
			this.setChildScene(menuScene, false, true, true); 
		}

		// Android dialogs must be built and shown on the UI thread, not the engine thread that
		// delivers the back key.
		gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(gameActivity);
				alert.setTitle("Exit");
				alert.setMessage("Do you want to exit the game?");

				// AlertDialog button listener
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Both master volumes are set to zero before finish() so no sound keeps
						// playing while the activity closes.
						gameActivity.getSoundManager().setMasterVolume(0);
						gameActivity.getMusicManager().setMasterVolume(0);
						gameActivity.finish();
					}
				});				
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						// Back on the dialog, or a touch outside it, resets the flag and removes
						// the touch-blocking child scene so the sprites respond again.
						backKeyPressed = false;
						if (hasChildScene()) { //close child scene					  
							clearChildScene();   
						}		
					}
				});
				alert.show();
			}
		});

	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_FINISH;
	}

	@Override
	public void disposeScene() {
		// Detaching is posted to the update thread so the entity tree is not changed while the
		// engine is iterating it, whereas dispose runs at once on the calling thread.
		gameActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {				
				self.detachSelf();		
			}
		});			
		self.dispose();
	}


	private void createBackground() {	

		float posY = 60;

		if(gameActivity.displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH){
			posY *= 1;
		}
		else if(gameActivity.displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			posY *= 0.66f;
		}
		else if(gameActivity.displayMetrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
			posY *= 0.5f;
		}
		else if(gameActivity.displayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
			posY *= 1.33f;
		}
		else if(gameActivity.displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
			posY *= 2f;
		}
		else {
			posY *= 0.8875f;
		}
		
		Sprite finishBackgroundSprite = new Sprite(0, 0,
				resourceManager.pauseBackRegion, vertexBufferObjectManager);
		
		attachChild(finishBackgroundSprite);

		retrySprite = new Sprite(0, 0, 
				resourceManager.retryRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				// Only the finger release acts, and returning false for down and move leaves those
				// events unconsumed.
				if(pSceneTouchEvent.isActionUp()){
					// The stored run values are cleared before the next scene loads.
					TempStore.getInstance().clear();
					if(GameOptions.getInstance().getSoundPrefs()) {
						resourceManager.menuClickSound.play();
					}
					SceneManager.getInstance().loadGameScene(engine);								
					return true;
				}		
				return false;
			}
		};

		menuSprite = new Sprite(0, 0, 
				resourceManager.menuRegion, vertexBufferObjectManager) {    
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				if(pSceneTouchEvent.isActionUp()){
					TempStore.getInstance().clear();
					if(GameOptions.getInstance().getSoundPrefs()) {
						resourceManager.menuClickSound.play();
					}
					SceneManager.getInstance().loadMenuScene(engine);		
					return true;
				}		
				return false;
			}
		};

		retrySprite.setPosition(35, camera.getHeight() - 120);
		registerTouchArea(retrySprite);
		attachChild(retrySprite);

		// The right margin mirrors the retry sprite's 35 px margin, using the retry sprite's width
		// for the offset.
		menuSprite.setPosition(camera.getWidth() - retrySprite.getWidth() - 35, camera.getHeight() - 120);
		registerTouchArea(menuSprite);  
		attachChild(menuSprite);
		
		retrySprite.setColor(0.5f,0,0);
		menuSprite.setColor(0.5f,0,0);

		// An empty text with a capacity of 100 characters lets setText fill in longer strings
		// afterwards.
		Text score = new Text(0, 0, resourceManager.textFont, "", 100, vertexBufferObjectManager);   
		Text highestScore = new Text(0, 0, resourceManager.textFont, "", 100, vertexBufferObjectManager);   
		Text travelDst = new Text(0, 0, resourceManager.textFont, "", 100, vertexBufferObjectManager);   
		Text travelTime = new Text(0, 0, resourceManager.textFont, "", 100, vertexBufferObjectManager);   
		Text travelSpeed = new Text(0, 0, resourceManager.textFont, "", 100, vertexBufferObjectManager);   
		Text bonusCoin = new Text(0, 0, resourceManager.textFont, "", 100, vertexBufferObjectManager);   

		float _lastscore = TempStore.getInstance().getLastScore();
		float _topscore = GameOptions.getInstance().getHighScorePrefs();
		float _coinCount = TempStore.getInstance().getBonusCount();
		// Each coin is taken to add 10 to the score, and the rest is divided by 80; a score of 900
		// with 10 coins gives (900 - 100) / 80 = 10.
		float _distance = ((_lastscore - (_coinCount*10)) / 80);
		// A stored play time of 90 gives 90 / 1.5 = 60.
		float _time = (TempStore.getInstance().getLastPlayTime() / 1.5f);
		// Time is turned into hours before dividing, so 10 over 60 / 3600 gives 600.
		float _speed = (_distance/(_time/3600));

		score.setText("Your Score #: " + (int)_lastscore);   
		highestScore.setText("Top Score #: " + (int)_topscore);   
		travelDst.setText("Distance #: " + df.format(_distance) + " Km");   
		travelTime.setText("Time #: " + df.format(_time) + " sec");   
		travelSpeed.setText("Speed #: " + df.format(_speed) + " Km/h");   
		bonusCoin.setText("Coin Collected #: " + (int)_coinCount + "x10");   

		float startY = 200;
		float gapY = 30;

		score.setPosition(camera.getWidth() / 2 - score.getWidth() / 2, startY);
		// Rows are placed from unscaled sizes, and the scaling comes after the positions are set.
		highestScore.setPosition(camera.getWidth() / 2 - highestScore.getWidth() / 2, score.getY() + score.getHeight() + gapY);
		score.setScale(1.35f, 2);
		highestScore.setScale(1.35f, 2);

		// The separator sits three gaps (90 px) below the top score's y, and its start y becomes
		// the anchor for the detail rows.
		Line line = new Line(20, highestScore.getY() + 3*gapY, camera.getWidth() - 20, highestScore.getY() + 3*gapY, 5, vertexBufferObjectManager);

		// Each detail row is centred horizontally and stacked 30 px under the previous row's
		// unscaled bottom.
		travelDst.setPosition(camera.getWidth() / 2 - travelDst.getWidth() / 2, line.getY() + gapY);
		travelTime.setPosition(camera.getWidth() / 2 - travelTime.getWidth() / 2, travelDst.getY() + travelDst.getHeight() + gapY);
		travelSpeed.setPosition(camera.getWidth() / 2 - travelSpeed.getWidth() / 2, travelTime.getY() + travelTime.getHeight() + gapY);
		bonusCoin.setPosition(camera.getWidth() / 2 - bonusCoin.getWidth() / 2, travelSpeed.getY() + travelSpeed.getHeight() + gapY);

		Color scoreColor = new Color(0.4f,0,0); 
		score.setColor(scoreColor);
		highestScore.setColor(scoreColor);
		
		Color lineColor = new Color(0.2f,0,0); 
		line.setColor(lineColor);
		
		Color detailsColor = new Color(0.1f,0,0);
		travelDst.setColor(detailsColor);
		travelTime.setColor(detailsColor);
		travelSpeed.setColor(detailsColor);
		bonusCoin.setColor(detailsColor);
		
		float tmpScaleY = 1.3f;
		float tmpScaleX = 1.10f;
		
		travelDst.setScale(tmpScaleX, tmpScaleY);
		travelSpeed.setScale(tmpScaleX, tmpScaleY);
		travelTime.setScale(tmpScaleX, tmpScaleY);		
		bonusCoin.setScale(tmpScaleX, tmpScaleY);

		attachChild(createSceneTitle("Game Over"));
		attachChild(score);
		attachChild(highestScore);
		attachChild(line);
		attachChild(travelDst);
		attachChild(travelTime);
		attachChild(travelSpeed);
		attachChild(bonusCoin);

	}
	
	private Text createSceneTitle(String title) {
		Text titleText = new Text(0, 0, resourceManager.headerFont,
				title, vertexBufferObjectManager);
		titleText.setScale(3);
		titleText.setColor(new Color(0.2f,0,0)); 
		// Centring uses the text's unscaled width, and the title's top sits at y = 100.
		titleText.setPosition(camera.getWidth()/2-titleText.getWidth()/2, 100);
		return titleText;
	}
}
