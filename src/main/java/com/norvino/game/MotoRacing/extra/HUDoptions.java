/*
 * Builds and runs the in-race overlay: score and high-score readouts in the top corners, a
 * blinking pause button at top centre, a start countdown and a pause menu. The constructor
 * attaches the readouts and the pause button. The pause button acts only once countDownFinished is
 * true, which happens when the animation started by startCountdown ends. Tapping pause pauses the
 * music, remembers which track was playing, and shows the menu built by pauseScene as a child
 * scene. onMenuItemClicked then either resumes that track or loads the menu scene, while
 * finishCountdown and detachSprite queue entity removal on the engine's update thread.
 */
package com.norvino.game.MotoRacing.extra;

import com.norvino.game.MotoRacing.manager.ResourceManager;
import com.norvino.game.MotoRacing.manager.SceneManager;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class HUDoptions extends HUD implements MenuScene.IOnMenuItemClickListener {
	private ResourceManager resourceManager;
	/**
	 * Holds this HUD so the pause sprite's touch handler, where this means the sprite, can set the
	 * pause menu as the HUD's child scene.
	 */
	private HUDoptions self;
	private VertexBufferObjectManager vbom;

	private Text scoreText;
	private Text highScoreText;
	private Sprite scoreSprite;
	private Sprite highscoreSprite;
	/**
	 * Last value passed to setScore; the pause menu shows it as the current score.
	 */
	private int score = 0;
	private AnimatedSprite pauseSprite;
	/**
	 * Set true while the pause menu is shown, and false again when either menu button is clicked.
	 */
	public boolean paused;
	private Sprite speedmeterSprite;
	private Text state;

	private Sprite lifeSprite1;
	private Sprite lifeSprite2;
	private Sprite lifeSprite3;

	private Sprite jumpSprite1;
	private Sprite jumpSprite2;
	private Sprite jumpSprite3;

	private AnimatedSprite countdownSprite;
	private Sprite countdownBackground;

	/**
	 * Touches on the pause button are ignored until the countdown animation ends and sets this
	 * true.
	 */
	public boolean countDownFinished;
	// Set on pause when the boost's fast track was playing, so Continue resumes that track.
	private boolean fastSoundPaused;

	/**
	 * Constructor of HUDoptions class.
	 * @param pX the x position of the HUD on the camera.
	 * @param pY the y position of the HUD on the camera.
	 * @param pWidth the width size of the HUD.
	 * @param pHeight the height size of the HUD.
	 * @param vertexBufferObjectManager the VBOManager manager.
	 */
	public HUDoptions(float pX, float pY, float pWidth, float pHeight,
			VertexBufferObjectManager vertexBufferObjectManager) {
		resourceManager = ResourceManager.getInstance();
		self = this;
		this.vbom = vertexBufferObjectManager;

		// Each placement depends only on the camera size and the element's own sprite, so these
		// calls are independent of each other; later children draw above earlier ones.
		attachHighScore();
		attachScore();
		attachPauseSprite();

		paused = false;
	}

	private void attachState() {
		state = new Text(0, 0, resourceManager.textFont, "", 50,
				vbom);
		state.setPosition(100, 10);
		this.attachChild(state);
	}

	public void setState(int currentState) {
	}

	private void attachHighScore() {
		highscoreSprite = new Sprite(0, 0, resourceManager.highscoreRegion,
				vbom);
		// Right-aligned with a 5 px margin: x is camera width minus 5 minus the sprite width, and
		// y is 5.
		highscoreSprite.setPosition(
				resourceManager.camera.getWidth() - 5 - highscoreSprite.getWidth(), 5);
		// The nine-character placeholder sets the text's capacity, so the shown value can be at
		// most nine characters long; the stored high score replaces it at once.
		highScoreText = new Text(0, 0, resourceManager.textFont, "123456789", vbom);
		long highScore = GameOptions.getInstance().getHighScorePrefs();
		highScoreText.setText(highScore + "");
		// The width is read after setText, so the number's right edge sits 7 px from the camera's
		// right edge whatever its digit count, one pixel below the label sprite.
		highScoreText
				.setPosition(
						resourceManager.camera.getWidth() - highScoreText.getWidth() - 7,
						highscoreSprite.getY()
								+ highscoreSprite.getHeight() + 1);

		this.attachChild(highscoreSprite);
		this.attachChild(highScoreText);
	}

	private void attachScore() {
		scoreSprite = new Sprite(0, 0, resourceManager.scoreRegion, vbom);
		// The label sits 5 px in from the top-left corner, and the score text goes directly
		// beneath it, sharing its left edge.
		scoreSprite.setPosition(5, 5);
		// Same nine-character capacity as the high-score text.
		scoreText = new Text(0, 0, resourceManager.textFont, "123456789", vbom);
		scoreText.setText(score + "");
		scoreText
				.setPosition(scoreSprite.getX(),
						scoreSprite.getY() + scoreSprite.getHeight() + 1);

		this.attachChild(scoreSprite);
		this.attachChild(scoreText);
	}

	private void attachPauseSprite() {
		pauseSprite = new AnimatedSprite(0, 0, resourceManager.hudPauseTiledRegion, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Acts only on finger release and only after the countdown; every other touch is
				// still consumed by returning true.
				if (pSceneTouchEvent.isActionUp() && countDownFinished) {
					this.setVisible(false);
					// Read before pausing, since isPlaying reports false once the track is paused;
					// Continue uses it to pick which track to resume.
					fastSoundPaused = ResourceManager.getInstance().fastSound.isPlaying();
					if (ResourceManager.getInstance().normalSound.isPlaying()) ResourceManager
							.getInstance().normalSound.pause();
					if (ResourceManager.getInstance().fastSound.isPlaying()) ResourceManager
							.getInstance().fastSound.pause();

					// Crash and jump effects are stopped outright rather than paused, so they do
					// not come back when the music resumes.
					ResourceManager.getInstance().crashSound.stop();
					ResourceManager.getInstance().jumpSound.stop();

					if (GameOptions.getInstance().getSoundPrefs())
						ResourceManager.getInstance().menuClickSound.play();
					// Drawing stays non-modal, so the HUD remains visible under the menu, while
					// update and touch are modal, so the HUD below neither updates nor receives
					// touches until the menu is cleared.
					self.setChildScene(pauseScene(), false, true, true);
					paused = true;
				}

				return true;
			}
		};
		pauseSprite
				.setPosition(resourceManager.camera.getWidth() / 2
						- pauseSprite.getWidth() / 2, 5);
		// Two-frame loop: frame 0 shows for 3000 ms and frame 1 for 50 ms, giving a brief flash
		// every 3.05 s.
		pauseSprite.animate(new long[] { 3000, 50 });
		// Without this registration the HUD would never route touches to onAreaTouched.
		this.registerTouchArea(pauseSprite);
		this.attachChild(pauseSprite);
	}

	private void attachJumpSprite() {
		jumpSprite1.setPosition(10, 100);
		jumpSprite2.setPosition(10, lifeSprite1.getY()
				+ lifeSprite1.getHeight() + 10);
		jumpSprite3.setPosition(10, lifeSprite2.getY()
				+ lifeSprite2.getHeight() + 10);

		this.attachChild(jumpSprite1);
		this.attachChild(jumpSprite2);
		this.attachChild(jumpSprite3);

	}

	public void startCountdown() {
		// Cleared first so the pause button stays inert for the whole countdown.
		countDownFinished = false;
		countdownBackground = new Sprite(0, 0,
				resourceManager.countdownBackgroundRegion, vbom);
		countdownBackground.setPosition(0, -1);
		countdownBackground.setColor(0, 0.5f, 0);

		countdownSprite = new AnimatedSprite(0, 0,
				resourceManager.countdownTiledRegion, vbom);
		countdownSprite.setPosition(resourceManager.camera.getWidth()
				/ 2 - countdownSprite.getWidth() / 2, resourceManager.camera.getHeight()
				/ 2 - countdownSprite.getHeight() / 2);
		countdownSprite.setColor(0.1f, 0.7f, 0.5f);
		countdownSprite.setScale(2.5f);

		// Four frames of 1000, 1000, 1000 and 500 ms, played once because false disables looping,
		// so the countdown lasts 3.5 s.
		countdownSprite.animate(new long[] { 1000, 1000, 1000, 500, },
				false, new AnimatedSprite.IAnimationListener() {
					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {

					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {

					}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
						// The tile index check skips frame 0, so the beep sounds only on changes
						// to frames 1 to 3.
						if (GameOptions.getInstance().getSoundPrefs()
								&& countdownSprite.getCurrentTileIndex() != 0)
							ResourceManager.getInstance().countdownSound.play();

					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						// The flag enables the pause button before the sprites are queued for
						// removal; the normal track starts only if it is not already playing and
						// music is enabled.
						countDownFinished = true;
						finishCountdown();

						if (!ResourceManager.getInstance().normalSound.isPlaying())
							if (GameOptions.getInstance().getMusicPrefs())
								ResourceManager.getInstance().normalSound.play();
					}
				});

		this.attachChild(countdownBackground);
		this.attachChild(countdownSprite);
	}

	private void finishCountdown() {
		// Detaching is queued on the update thread so the child list is not changed while the
		// engine iterates it. The sprites are disposed there too, once they are no longer drawn.
		resourceManager.gameActivity.runOnUpdateThread(new Runnable() {
			public void run() {
				countdownBackground.detachSelf();
				countdownSprite.detachSelf();
				countdownBackground.dispose();
				countdownSprite.dispose();
			}
		});
	}

	/**
	 * Method to detach the life.
	 * @param spriteNum the life number index.
	 */
	public void detachLifeSprite(int spriteNum) {
		// Removes life number spriteNum. For 2 and 3 it first starts the next lower life sprite
		// spinning endlessly, one full turn per second. Other values do nothing.
		switch (spriteNum) {
		case (1): {
			detachSprite(lifeSprite1);
			break;
		}
		case (2): {
			if (lifeSprite1 != null) lifeSprite1.registerEntityModifier(new LoopEntityModifier(
					new RotationModifier(1, 0, 360)));
			detachSprite(lifeSprite2);
			break;
		}
		case (3): {
			if (lifeSprite2 != null) lifeSprite2.registerEntityModifier(new LoopEntityModifier(
					new RotationModifier(1, 0, 360)));
			detachSprite(lifeSprite3);
			break;
		}
		}
	}

	/**
	 * 
	 * Method to detach the jump sprite.
	 * @param spriteNum
	 */
	public void detachJumpSprite(int spriteNum) {
		// Values other than 1, 2 or 3 are ignored.
		switch (spriteNum) {
		case (1): {
			detachSprite(jumpSprite1);
			break;
		}
		case (2): {
			detachSprite(jumpSprite2);
			break;
		}
		case (3): {
			detachSprite(jumpSprite3);
			break;
		}
		}
	}

	/**
	 * Method to detach and dispose a sprite, or any other entity of the HUD.
	 * @param _sprite is the sprite to be detached.
	 */
	private void detachSprite(final Entity _sprite) {
		// This HUD builds no life or jump sprites, so those fields may hold nothing to detach.
		if (_sprite == null) return;
		// Only the detach waits for the update thread; the dispose below runs at once on the
		// calling thread.
		ResourceManager.getInstance().gameActivity.runOnUpdateThread(new Runnable() {
			public void run() {
				_sprite.detachSelf();

			}
		});
		_sprite.dispose();
	}

	/**
	 * Method to set score
	 * @param score the score to show.
	 */
	public void setScore(int score) {
		// The stored copy is what pauseScene reports, since it builds its text from this field.
		scoreText.setText(score + "");
		this.score = score;
	}

	/**
	 *  Method to set life
	 * @param life
	 */
	public void setLife(int life) {
	}

	/**
	 *  Method to dispose the contents of HUDoptions
	 */
	public void disposeHUDoptions() {
		// detachSprite queues each detach instead of doing it now, so getChildCount and the
		// indices stay fixed while this loop runs and every child is reached.
		for (int i = 0; i < getChildCount(); i++) {
			detachSprite((Entity) getChildByIndex(i));
		}
	}

	// pause menu items implementations -- start
	private MenuScene pauseScene() {
		// Built fresh on each pause, so the scores shown are those at the moment of pausing.
		MenuScene pauseGame = new MenuScene(resourceManager.camera);

		Sprite pauseBack = new Sprite(0, 0, resourceManager.pauseBackRegion,
				vbom);
		pauseBack
				.setPosition(resourceManager.camera.getWidth() / 2
						- pauseBack.getWidth() / 2, resourceManager.camera.getHeight()
						/ 2 - pauseBack.getHeight() / 2);

		// IDs 1 and 2 are the cases onMenuItemClicked switches on.
		SpriteMenuItem btnContinue = new SpriteMenuItem(1,
				resourceManager.continueButtonRegion, vbom);
		SpriteMenuItem btnMenu = new SpriteMenuItem(2,
				resourceManager.menuButtonRegion, vbom);
		btnContinue.setPosition(
				resourceManager.camera.getWidth() / 2 - btnContinue.getWidth() / 2, 200);
		btnMenu.setPosition(
				resourceManager.camera.getWidth() / 2 - btnMenu.getWidth() / 2,
				btnContinue.getY() + btnContinue.getHeight() + 5);

		// A capacity of 100 characters holds each label plus its number.
		Text currentScore = new Text(0, 0, resourceManager.textFont, "", 100, vbom);
		Text highestScore = new Text(0, 0, resourceManager.textFont, "", 100, vbom);
		Text clickToContinue = new Text(0, 0, resourceManager.textFont, "", 100, vbom);

		currentScore.setText("Current score:  " + score);
		highestScore.setText("Highest score:  "
				+ GameOptions.getInstance().getHighScorePrefs());
		clickToContinue.setText("Click 'continue' to start again");

		Color color = new Color(0, 0, 0);
		currentScore.setColor(color);
		highestScore.setColor(color);
		clickToContinue.setColor(color);

		currentScore.setPosition(
				resourceManager.camera.getWidth() / 2 - currentScore.getWidth() / 2, 400);
		// The x position is computed from currentScore's width, so both score lines share a left
		// edge.
		highestScore
				.setPosition(
						resourceManager.camera.getWidth() / 2
								- currentScore.getWidth() / 2,
						currentScore.getY() + currentScore.getHeight() + 20);
		clickToContinue.setPosition(
				resourceManager.camera.getWidth() / 2 - clickToContinue.getWidth() / 2,
				600);

		currentScore.setScale(1.5f);
		highestScore.setScale(1.5f);

		btnContinue.setColor(Color.BLACK);
		btnMenu.setColor(Color.BLACK);

		pauseGame.attachChild(pauseBack);
		pauseGame.attachChild(currentScore);
		pauseGame.attachChild(highestScore);
		pauseGame.attachChild(clickToContinue);

		// With the background disabled, the race shows through around the menu panel.
		pauseGame.setBackgroundEnabled(false);
		pauseGame.addMenuItem(btnContinue);
		pauseGame.addMenuItem(btnMenu);
		pauseGame.setOnMenuItemClickListener(this);
		// Slides the whole menu down from y = -800 to 0 over 0.3 s.
		pauseGame
				.registerEntityModifier(new MoveYModifier(0.3f, -800, 0));

		return pauseGame;
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		case (1):
			if (GameOptions.getInstance().getSoundPrefs())
				ResourceManager.getInstance().menuClickSound.play();
			// This guard means that once the menu has been cleared, a repeated Continue click only
			// plays the click sound.
			if (this.hasChildScene()) {
				this.clearChildScene();
				pauseSprite.setVisible(true);
				paused = false;

				// Resumes the track that was playing when paused: fastSound if fastSoundPaused was
				// set, otherwise normalSound.
				if (GameOptions.getInstance().getMusicPrefs())
					(fastSoundPaused ? ResourceManager.getInstance().fastSound
							: ResourceManager.getInstance().normalSound).resume();
			}
			return true;

		case (2):
			if (GameOptions.getInstance().getSoundPrefs())
				resourceManager.menuClickSound.play();
			// The camera is re-centred at half its width and height, so its view starts at the
			// origin before the menu scene loads.
			resourceManager.camera.setCenter(resourceManager.camera.getWidth() / 2,
					resourceManager.camera.getHeight() / 2);
			SceneManager.getInstance().loadMenuScene(resourceManager.engine);
			paused = false;

			return true;
		default:
			// Unknown IDs are reported as unhandled.
			return false;
		}
	}

	// pause menu items implementations -- end

	/**
	 * Method to handle when the game is finished.
	 */
	public void handleGameFinished() {
		// Stops the blink and removes the touch area, so the pause menu can no longer be opened;
		// the sprite itself stays attached.
		pauseSprite.stopAnimation();
		this.unregisterTouchArea(pauseSprite);
	}
}
