/*
 * Runs the racing game screen: the accelerometer steers a motorbike sprite left and right, holding
 * a finger on the screen boosts it, and each frame the scene checks the bike against the
 * obstacles, coins and ramps that Parts feeds in. createScene builds the background, HUD and
 * player, starts the HUD countdown and registers the per-frame handler. Play time, score and a
 * timed sequence of states only advance once the countdown has finished. onManagedUpdate scales
 * all child time by the current speed, so boosting speeds up every modifier and handler. A crash
 * into an obstacle or past a track edge plays a short animation, then finishGame saves the results
 * and showFinishScene hands over to the result scene after a second.
 */
package com.norvino.game.MotoRacing.scene;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.norvino.game.MotoRacing.base.BaseScene;
import com.norvino.game.MotoRacing.extra.AutoVerticalParallaxBackground;
import com.norvino.game.MotoRacing.extra.GameOptions;
import com.norvino.game.MotoRacing.extra.HUDoptions;
import com.norvino.game.MotoRacing.extra.ParallaxBackground2D;
import com.norvino.game.MotoRacing.extra.TempStore;
import com.norvino.game.MotoRacing.gamescene.Parts;
import com.norvino.game.MotoRacing.manager.SceneManager;

import java.util.Iterator;
import java.util.LinkedList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

/**
 * Listens to its own touches and to the accelerometer; createScene registers it for both.
 */
public class GameScene extends BaseScene implements IOnSceneTouchListener, SensorEventListener
{
    private HUDoptions hudOptions;
    private Parts gameSceneParts;
    private Sprite backgroundSprite;
    private Sprite fieldLeft, fieldRight, edgeLeft, edgeRight, humanLenL, humanLenR, dividerLeft, dividerRight;

    /**
     * Sprites checked against the player each frame; filled from Parts' collision list and emptied
     * of the sprites queued in targetsToBeRemoved at the end of the same frame.
     */
    private LinkedList targetLL;
    private LinkedList targetsToBeAdded;
    /**
     * Sprites to drop from targetLL and detach; filled by coin pickups and by Parts' removable
     * list.
     */
    private LinkedList targetsToBeRemoved;
    private CameraScene gameFinishScene;

    /**
     * Scroll rate given to the auto-scrolling background in createBackground; parallaxValY is the
     * Y factor of its one entity.
     */
    private float parallaxChangePerSec;
    private float parallaxValY;

    private SensorManager sensorManager;

    private AnimatedSprite player;
    private Sprite playerShadow;
    private AnimatedSprite fire;
    private float playerX, playerY;

    private float edgeLDX, edgeRDX, dividerLeftX, dividerRightX, dividerDownWidth;

    private GameScene self;
    /**
     * Length in seconds of each game state, indexed by currentState - 1: state 1 lasts 1 s, state
     * 2 lasts 10 s, and so on through the 15 entries.
     */
    private float[] stateTimeList = new float[] { 1.0F, 10.0F, 10.0F, 10.0F, 10.0F, 5.0F, 20.0F, 10.0F, 10.0F, 5.0F, 10.0F, 20.0F, 20.0F, 20.0F, 10.0F };
    /**
     * 1-based; runs from 1 to 15, then cycles through 11 to 15 (see the update handler).
     */
    private int currentState = 1;
    private float stateCntr = 0.0F;
    boolean edgeCollision = false;
    /**
     * When false, going past a side limit only clamps the bike instead of crashing it.
     */
    boolean edgeCollisionEnabled = true;
    private boolean screenTapped = false;
    /**
     * Time scale for the whole scene, kept between 0.85 and 1.3 by onManagedUpdate; it rises while
     * the screen is held and falls otherwise.
     */
    private float speed = 0.85F;
    private boolean backKeyPressed = false;
    private float bonusCount = 0.0F;
    private Sprite gameFinishText;
    private boolean gameFinished = false;
    /**
     * Set when the finger lifts during a jump, so the boost ends when the jump lands rather than
     * in mid-air.
     */
    private boolean decreaseSpdAfterJump = false;
    private boolean jumping;
    private float playTimeCounter;
    /**
     * Pixels moved per unit of accelerometer X reading, each frame.
     */
    private float accelerometerMultiplier;
    private boolean inCollision;
    /**
     * Counts crashes; only the first one, found at zero, starts the game-over animation.
     */
    private int lifeCount;
    private float accelerometerSpeedX;
    private int jumpCount;
    private boolean missionStarted;
    private float targetMoveTime;
    /**
     * Raw score in scaled seconds plus one per coin; shown and stored multiplied by 10.
     */
    private float score;
    private float bonusMoveTime;
    private Text bonusText;
    private boolean bonusEating;

    /**
     * Registers this scene for accelerometer events at game rate; disposeScene unregisters it.
     * Must run before the update handler is registered, so the three lists exist on its first
     * frame.
     */
    private void initialize()
    {
        targetLL = new LinkedList();
        targetsToBeAdded = new LinkedList();
        targetsToBeRemoved = new LinkedList();
        parallaxChangePerSec = 60.0F;
        parallaxValY = 12.0F;
        
        this.sensorManager = (SensorManager)this.gameActivity.getSystemService(Context.SENSOR_SERVICE);
        
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);

        jumping = false;
        playTimeCounter = 0;
        inCollision = false;
        lifeCount = 0;
        jumpCount = 0;
        missionStarted = false;
        accelerometerMultiplier = 3;
        targetMoveTime = 2.5F;
    	score = 0;
    	bonusEating = false;
    }

    @Override
    public void createScene()
	{
        // self lets the anonymous handlers below reach this scene.
        self = this;
        initialize();

        // Parts gets the scene before the background exists; the dividers are handed to it only
        // after createBackground has made them.
        this.gameSceneParts = new Parts(self, this.resourceManager, this.vertexBufferObjectManager);
        
        createBackground();
        createHUD();
        createPlayer();
        // The countdown runs on hudOptions, so it must start after createHUD.
        startCountdown();
        this.gameSceneParts.setDividers(this.dividerLeft, this.dividerRight);
        this.gameSceneParts.revalidateState();

        self.registerUpdateHandler(new IUpdateHandler() {

            @Override
			public void reset() {
			}

			public void onUpdate(float pSecondsElapsed) {

            	// While paused the bike does not steer, but the rest of the handler still runs.
            	if (!hudOptions.paused)
            	{
                    updatePlayerPosition();
            	}

            	// Once set, missionStarted stays true for the rest of the game.
            	if (hudOptions.countDownFinished)
            	{
            		missionStarted = true;
            	}

                if (missionStarted)
                {
	            	// pSecondsElapsed arrives already scaled by onManagedUpdate (speed ± 0.05), so
	            	// dividing by speed brings playTimeCounter close to real seconds, while score
	            	// grows in scaled time: 2.5 scaled seconds show as 25.
	            	playTimeCounter += pSecondsElapsed / speed;
	            	score += pSecondsElapsed;
	            	hudOptions.setScore((int) (score * 10));
	            	stateCntr += pSecondsElapsed;
                }

                // Once stateCntr passes the current state's length, the game moves to the next
                // state and tells Parts and the HUD. In state 1, after 1 s the game goes to state
                // 2, which lasts stateTimeList[1] = 10 s.
                if (stateCntr > stateTimeList[currentState - 1])
                {
                    currentState += 1;

                    // Past state 15 the state wraps to 11, so states 11 to 15 repeat for as long
                    // as the game lasts, and Parts' update-interval status is switched off at each
                    // wrap.
                    if (currentState > stateTimeList.length)
                    {
                    	gameSceneParts.setUpdateIntervalStatus(false);
                        currentState = 11;
                    }

                    // Reset before revalidateState so the new state runs for its full length.
                    stateCntr = 0;

                    gameSceneParts.setCurrentState(currentState);
                    hudOptions.setState(currentState);
                    gameSceneParts.revalidateState();
                }

                // Every target needs non-null user data, since each tag test below calls equals on
                // it. Trees never count as hits, and while jumping or inside an open hit window no
                // target is checked.
                for (Iterator i = targetLL.iterator(); i.hasNext();)
                {
                    final Sprite target = (Sprite) i.next();

                    if (missionStarted && !inCollision && !jumping && target.collidesWith(player) && !target.getUserData().equals("treeL") && !target.getUserData().equals("treeR"))
                    {
                        // Opens a 0.1 s window in which no other target can hit; the timer closes
                        // it and stops the coin sound.
                        inCollision = true;

                        registerUpdateHandler(new TimerHandler(0.1F, new ITimerCallback()
                        {
                        	public void onTimePassed(TimerHandler pTimerHandler)
                        	{
                            	unregisterUpdateHandler(pTimerHandler);
                                inCollision = false;
                                resourceManager.coinPickSound.stop();
                        	}
                        }));

                        // Coin: one point (10 on display), hidden at once and queued for removal
                        // this frame so it cannot be collected twice.
                        if (target.getUserData().equals("coin"))
                        {
                            if (GameOptions.getInstance().getSoundPrefs())
                            {
	                            resourceManager.coinPickSound.play();
                            }

                            // Handle bonus here
                            score += 1;
                            bonusCount += 1;
                            target.setVisible(false);

                            targetsToBeRemoved.add(target);
                        }
                        else if (target.getUserData().equals("wall"))
                        {
                            // A target tagged wall acts as a ramp: the bike jumps instead of
                            // crashing.
                            createJumpEffect();
                        }
                        else
                        {
                       		// Any other tag counts as a crash.
                       		if (GameOptions.getInstance().getSoundPrefs())
                       		{
                       			resourceManager.crashSound.play();
                       		}
                            if (GameOptions.getInstance().getVibrationPrefs())
                            {
                            	gameActivity.vibrator.vibrate(100);
                            }

                            showPlayerCollisionEffect();

                            // Only the first crash ends the game; the captured tag ud goes to
                            // showFinishScene once the 0.2 s lift by 10 px, shrink to 0.9 and
                            // 70-degree roll have finished.
                            if (lifeCount == 0)
                            {
                                final String ud = (String) target.getUserData();

                                // Add game finished effect here and wait for it to finish
                                // Then show game finished scene with points and time details
                                player.registerEntityModifier(new ParallelEntityModifier(
                                		                        new IEntityModifier.IEntityModifierListener() {

	                                                                @Override
	                                                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
	                                                                {
	                                                                }

	                                                                @Override
	                                                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
	                                                                {
	                                                                	gameFinished = true;
	                                                                    finishGame();
	                                                                    showFinishScene(ud);
	                                                                }
                                                                },
                                                                new MoveModifier(0.2F, playerX, playerX, playerY, playerY - 10),
                                                                new ScaleModifier(0.2F, 1.0F, 0.9F),
                                                                new LoopEntityModifier(new RotationModifier(0.2F, 0.0F, 70.0F), 1)
                                                            ));
                            }        
                            lifeCount += 1;
                        }
                    }
                }

                // New targets from Parts join the check list only after the loop, so targetLL is
                // never changed while the iterator walks it.
                targetLL.addAll(targetsToBeAdded);
                targetLL.addAll(gameSceneParts.getAllCollisionCheckObjects());

                gameSceneParts.clearCollisionCheckList();
                targetsToBeAdded.clear();

                // Parts' lists are cleared right after copying, so no sprite is added or removed
                // twice.
                targetsToBeRemoved.addAll(gameSceneParts.getAllRemovableObjects());
                gameSceneParts.clearRemovableList();

                // Detaching, then disposing, is queued for the update thread. Removal from targetLL
                // happens now, so the sprite is not collision-checked again.
                synchronized(targetsToBeRemoved)
	        	{
                    for (Iterator iRL = targetsToBeRemoved.iterator(); iRL.hasNext();)
                    {
                        final Sprite removableSprite = (Sprite) iRL.next();

                    	gameActivity.runOnUpdateThread(new Runnable() {

                            @Override
							public void run() {
                                removableSprite.detachSelf();
                                removableSprite.dispose();
                            }
                    	});
                        targetLL.remove(removableSprite);
                    }

                    targetsToBeRemoved.clear();
	        	}
            }
        });
    }

	@Override
    public void onBackKeyPressed()
    {
        // Back only acts between the end of the countdown and the end of the game.
        if (hudOptions.countDownFinished && !gameFinished)
        {
        	// The first press freezes play: backKeyPressed makes onManagedUpdate pass zero time,
        	// and the empty MenuScene child stops updates and touches from reaching this scene.
        	// The track that is playing is paused.
        	if (!backKeyPressed)
        	{
        		backKeyPressed = true;

        	    final MenuScene menuScene = new MenuScene(camera);
        	    menuScene.setBackgroundEnabled(false);
        	    
        	    setChildScene(menuScene, false, true, true);
        	    
                if (screenTapped)
                {
                	resourceManager.fastSound.pause();
                }
                else
                {
                	resourceManager.normalSound.pause();
                }
        	}
        		
        	// The dialog is built on the UI thread, as Android dialogs require; it is shown on
        	// every press, not only the first.
        	gameActivity.runOnUiThread(new Runnable() {

        @Override
                public void run()
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(gameActivity);
         
                    alert.setTitle("Exit");
                    alert.setMessage("Do you want to exit the game?");
         
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                        	// Save current score if higher
                        	if (score * 10 > GameOptions.getInstance().getHighScorePrefs())
                        	{
                        		GameOptions.getInstance().setHighScorePrefs((int)(score * 10));
                        	}

                        	// Both volumes go to zero before finish so no sound keeps playing
                        	// while the activity closes.
                        	gameActivity.getSoundManager().setMasterVolume(0.0F);
                        	gameActivity.getMusicManager().setMasterVolume(0.0F);
                            gameActivity.finish();
                        }
                    });

                    // Back on the dialog, or a touch outside it, cancels it: play goes on.
                    alert.setOnCancelListener(new DialogInterface.OnCancelListener() {  
                    	@Override  
                    	public void onCancel(DialogInterface arg0)  
                    	{
                    		// Undoes the first-press freeze: backKeyPressed goes off and the menu
                    		// child scene is removed.
                    		backKeyPressed = false;
                    		if (hasChildScene())
                    		{
                    			clearChildScene();
                    		}

                    		// The boost goes on as it was, with its own track.
                    		if (!hudOptions.paused && GameOptions.getInstance().getMusicPrefs())
                    		{
                    			if (screenTapped)
                    			{
                    				resourceManager.fastSound.resume();
                    			}
                    			else
                    			{
                    				resourceManager.normalSound.resume();
                    			}
                    		}
                    	}
                    });
         
                    alert.show();
                }
            });
        }
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}

	@Override
	public void disposeScene()
	{
		// Teardown order: stop the camera and updates first, then release the sensor and HUD, and
		// only then detach and dispose the scene. targetLL is set to null, which removeTarget
		// checks for.
		camera.setChaseEntity(null);
		setIgnoreUpdate(true);
		sensorManager.unregisterListener(this);
		hudOptions.disposeHUDoptions();
		camera.setHUD(null);

        this.hudOptions = null;

		targetLL = null;
		targetsToBeAdded = null;

		// Detaching is queued for the update thread, while dispose runs at once on the calling
		// thread.
		gameActivity.runOnUpdateThread(new Runnable() {
		    @Override
		    public void run() {

		        self.detachSelf();
		    }
		});

		self.dispose();
	}

    private void createBackground()
    {
        // The background sprite is drawn by a vertically auto-scrolling parallax background rather
        // than attached as a child; its width is the reference for the player's start point, side
        // limits and lean.
        this.backgroundSprite = new Sprite(0.0F, 0.0F, resourceManager.backgroundGameSceneRegion, vertexBufferObjectManager);
        AutoVerticalParallaxBackground parallaxBackground = new AutoVerticalParallaxBackground(0.33F, 0.33F, 0.33F, parallaxChangePerSec);
        parallaxBackground.attachParallaxEntity(new ParallaxBackground2D.ParallaxBackground2dEntity(0.0F, parallaxValY, this.backgroundSprite, false, true));

        setBackground(parallaxBackground);
        backgroundSprite.setColor(0.5F, 0.5F, 0.5F);

        fieldLeft = new Sprite(0.0F, 0.0F, resourceManager.fieldLeftRegion, vertexBufferObjectManager);
        fieldRight = new Sprite(0.0F, 0.0F, resourceManager.fieldRightRegion, vertexBufferObjectManager);
        dividerLeft = new Sprite(0.0F, 0.0F, resourceManager.dividerLeftRegion, vertexBufferObjectManager);
        dividerRight = new Sprite(0.0F, 0.0F, resourceManager.dividerRightRegion, vertexBufferObjectManager);
        edgeLeft = new Sprite(0.0F, 0.0F, resourceManager.edgeLeftRegion, vertexBufferObjectManager);
        edgeRight = new Sprite(0.0F, 0.0F, resourceManager.edgeRightRegion, vertexBufferObjectManager);
        humanLenL = new Sprite(0.0F, 0.0F, resourceManager.humanLenLRegion, vertexBufferObjectManager);
        humanLenR = new Sprite(0.0F, 0.0F, resourceManager.humanLenRRegion, vertexBufferObjectManager);

        // Track pieces are placed at fixed pixel positions and small rotations to line up with the
        // background art.
        fieldLeft.setPosition(-109.0F, 0.0F);
        fieldRight.setPosition(backgroundSprite.getWidth() - fieldRight.getWidth() + 50.0F + 39.0F + 20.0F, 0.0F);
        
        dividerLeft.setPosition(299.62F, 0.0F);
        dividerRight.setPosition(430.02F, 0.0F);
        edgeLeft.setPosition(134.0F, 0.0F);
        edgeRight.setPosition(505.0F, 0.0F);
        edgeLeft.setRotation(1.2F);
        edgeRight.setRotation(-1.5F);
        dividerLeft.setRotation(-1.0F);
        dividerRight.setRotation(1.0F);
        humanLenL.setRotation(-1.0F);
        humanLenR.setRotation(1.0F);
        humanLenL.setPosition(32.0F, 80.0F);
        humanLenR.setPosition(525.0F, 80.0F);

        edgeRDX = 840;
        edgeLDX = 70;
        dividerLeftX = 230;
        dividerRightX = 570;
        dividerDownWidth = 90;
        // Attach order fixes draw order, since attachChild gives each child the next z-index:
        // fields, roadside, edges, then dividers.
        attachChild(fieldLeft);
        attachChild(fieldRight);
        attachChild(humanLenL);
        attachChild(humanLenR);
        attachChild(edgeLeft);
        attachChild(edgeRight);
        attachChild(dividerLeft);
        attachChild(dividerRight);
        // The dividers are attached but hidden; createScene still hands them to Parts.
        dividerLeft.setVisible(false);
        dividerRight.setVisible(false);

        // Tags mark each piece's kind, in the same string form the update handler tests on
        // targets.
        fieldLeft.setUserData("field");
        fieldRight.setUserData("field");
        edgeLeft.setUserData("edge");
        edgeRight.setUserData("edge");
        dividerLeft.setUserData("divider");
        dividerRight.setUserData("divider");
        humanLenL.setUserData("humanLen");
        humanLenR.setUserData("humanLen");

        setOnSceneTouchListener(this);

        fieldLeft.setColor(1.0F, 1.0F, 0.0F);
        fieldRight.setColor(1.0F, 1.0F, 0.0F);
    }

    private void createPlayer()
    {
    	player = new AnimatedSprite(0.0F, 0.0F, resourceManager.playerRegion, vertexBufferObjectManager);

        // Starts centred horizontally, with the bottom edge at y = 790.
        playerX = backgroundSprite.getWidth() / 2.0F - player.getWidth() / 2.0F;
        playerY = 790.0F - player.getHeight();
        player.setPosition(playerX, playerY);
        player.setUserData("player");

        fire = new AnimatedSprite(0.0F, 0.0F, resourceManager.fireRegion, vertexBufferObjectManager);
        // Child positions are in the player's local space, so scene points are converted first:
        // the flame sits 17 px in from the right edge and 15 px up from the bottom.
        float[] fireCoordinates = player.convertSceneToLocalCoordinates(playerX + player.getWidth() - 17.0F, playerY + player.getHeight() - 15.0F);
        fire.setScaleX(0.7F);
        fire.setScaleY(1.0F);
        fire.setPosition(fireCoordinates[0], fireCoordinates[1]);
        fire.setZIndex(3);
        player.attachChild(fire);
        fire.animate(50L);
        // The flame animates all the time but is only shown while boosting.
        fire.setVisible(false);

        Sprite shadowDown = new Sprite(0.0F, 0.0F, resourceManager.shadowDownPlayerRegion, vertexBufferObjectManager);
        float[] shadowDownCoordinates = player.convertSceneToLocalCoordinates(playerX - 7.0F, playerY);
        shadowDown.setPosition(shadowDownCoordinates[0], shadowDownCoordinates[1]);
        // With z -1 against the flame's 3, sortChildren puts shadowDown at child index 0, which
        // createJumpEffect hides during a jump.
        shadowDown.setZIndex(-1);
        player.attachChild(shadowDown);
        player.sortChildren();
        // Frames 0 to 2 are the normal ride loop; frames 3 to 5 are used while boosting.
        player.animate(new long[] { 50L, 50L, 50L }, 0, 2, true);

        // Placed 15 px below the bike; updatePlayerPosition leans it along with the bike.
        playerShadow = new Sprite(0.0F, 0.0F, resourceManager.playerShadowRegion, vertexBufferObjectManager);
        playerShadow.setPosition(playerX, playerY + 15.0F);

        attachChild(player);

        // The camera chases a separate entity placed at the bike's centre rather than the bike,
        // and nothing in this class moves that entity.
        Entity cameraChaseEntity = new Entity();
        cameraChaseEntity.setPosition(playerX + (player.getWidth() / 2.0F), playerY + (player.getHeight() / 2.0F));
        camera.setChaseEntity(cameraChaseEntity);
    }

    private void updatePlayerPosition()
    {
        // Nothing moves while an edge crash plays, during a jump, or with a zero tilt reading.
        if ((!edgeCollision) && (!jumping) && (accelerometerSpeedX != 0.0F))
        {
            // Side limits lie 200 px in from each side of the background, allowing for the bike's
            // width on the right.
            final float leftLimit = 200.0F;
            final float rightLimit = (backgroundSprite.getWidth() - player.getWidth() - 200.0F);
            
            // A positive X reading moves the bike left: a reading of 2 moves it 6 px per frame.
            playerX -= accelerometerSpeedX * accelerometerMultiplier;

            // Past a limit in the first 3 s of play time, or with edge collisions off, the bike is
            // clamped to the limit; after that it crashes.
            if (playerX > rightLimit)
            {
                if ((playTimeCounter > 3) && edgeCollisionEnabled)
                {
		            edgeCollision = true;	//	To prevent all further movement
		            
		    		if (GameOptions.getInstance().getSoundPrefs())
		    		{
		    			resourceManager.crashSound.play();
		    		}

	                if (GameOptions.getInstance().getVibrationPrefs())
	                {
	                	gameActivity.vibrator.vibrate(100);
	                }

	    			// Crash animation: for 0.3 s the bike flies 80 px back toward the track and
	    			// 100 px up while growing to 1.2 and turning 90 degrees, then the game
	    			// finishes. The camera stops chasing as it starts.
	    			player.registerEntityModifier(new ParallelEntityModifier(
	    					                     new IEntityModifier.IEntityModifierListener() {

		                                         @Override
		                                         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
		                                         {
	    					                         camera.setChaseEntity(null);
		                                         }

		                                         @Override
		                                         public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
		                                         {
		                                        	 finishGame();
		                                        	 showFinishScene("edgeright");
		                                         }
	    					                     }, new MoveModifier(0.3F, playerX, playerX - 80, playerY, playerY - 100),
	    					                        new ScaleModifier(0.3F, 1.0F, 1.2F),
	    					                        new RotationModifier(0.3F, 0.0F, 90.0F)));

                }
                else
                {
                    playerX = rightLimit;
                }
            }
            else if (playerX < leftLimit)
            {
                // Mirror of the right edge: same timing, flying 80 px to the right instead.
                if ((playTimeCounter > 3) && edgeCollisionEnabled)
                {
                	// Game over here also
                    edgeCollision = true;

		    		if (GameOptions.getInstance().getSoundPrefs())
		    		{
		    			resourceManager.crashSound.play();
		    		}

	                if (GameOptions.getInstance().getVibrationPrefs())
	                {
	                	gameActivity.vibrator.vibrate(100);
	                }

	    			player.registerEntityModifier(new ParallelEntityModifier(
                                                 new IEntityModifier.IEntityModifierListener() {

                                                 @Override
                                                 public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                                                 {
                                                     camera.setChaseEntity(null);
                                                 }

                                                 @Override
                                                 public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                                                 {
                                                	 finishGame();
                                                	 showFinishScene("edgeleft");
                                                 }
                                             }, new MoveModifier(0.3F, playerX, playerX + 80, playerY, playerY - 100),
                                                new ScaleModifier(0.3F, 1.0F, 1.2F),
                                                new RotationModifier(0.3F, 0.0F, 90.0F)));
                }
                else
                {
                    playerX = leftLimit;
                }
            }

            // The bike's rotation and skew, and the shadow's, follow how far the bike's centre is
            // from the background centre, with that centre clamped to 325..550 so the lean stays
            // bounded. Were the background 800 wide, a centre at 325 gives (400 - 325) / 400 × 10
            // = 1.875 degrees and a Y skew seven times that, 13.125.
            if (!edgeCollision)
            {
	            float centreX = backgroundSprite.getWidth() / 2.0F;
	            float playerXAppx = playerX + player.getWidth() / 2.0F;
	            
	            if (playerXAppx < 325)
	            {
	            	playerXAppx = 325;
	            }
	            else if (playerXAppx > 550)
	            {
	            	playerXAppx = 550;
	            }

	            player.setPosition(playerX, playerY);
	            float skew = (centreX - playerXAppx) / (backgroundSprite.getWidth() / 2.0F) * 10.0F * 7.0F;

	            player.setSkewY(skew);
	            player.setRotation((centreX - playerXAppx) / (backgroundSprite.getWidth() / 2.0F) * 10.0F);

	            playerShadow.setSkew((centreX - playerXAppx) / (backgroundSprite.getWidth() / 2.0F) * 10.0F);
	            playerShadow.setRotation((centreX - playerXAppx) / (backgroundSprite.getWidth() / 2.0F) * 10.0F);
            }
        }
    }

    /**
     * Queues detaching on the update thread, where the overridden detachChild renumbers z-indexes.
     * targetLL can be null once disposeScene has run, hence the check.
     */
    public void removeTarget(final Sprite sprite, Iterator it)
    {
        engine.runOnUpdateThread(new Runnable() {

            @Override
            public void run() {

                detachChild(sprite);

                if (targetLL != null)
                {
                    targetLL.remove(sprite);
                }
            }
        });
    }

    private void createHUD()
    {
        // The HUD spans from 300 px off each camera side, at half the font's line height from the
        // top.
        this.hudOptions = new HUDoptions(300.0F, this.resourceManager.textFont.getLineHeight() / 2.0F, this.camera
                .getWidth() - 300.0F, 20.0F, this.vertexBufferObjectManager);
        this.camera.setHUD(this.hudOptions);
    }

    /**
     * Single shared instance, created when the class loads.
     */
    private static final GameScene INSTANCE = new GameScene();
    
    public static GameScene getInstance()
    {
        return INSTANCE;
    }

    /**
     * Pauses whichever track is playing (fast while boosting), keeps the higher of stored and
     * current score, and records score, play time and coin count for the result scene, with score
     * and time stored multiplied by 10.
     */
    private void finishGame()
    {
        // Set on every finish, edge crashes included, so that Back no longer acts.
        gameFinished = true;
        if (screenTapped)
        {
        	resourceManager.fastSound.pause();
        }
        else
        {
        	resourceManager.normalSound.pause();
        }

    	if (score * 10 > GameOptions.getInstance().getHighScorePrefs())
    	{
    		GameOptions.getInstance().setHighScorePrefs((int)(score * 10));
    	}

    	TempStore.getInstance().saveLastScore(score * 10);
    	TempStore.getInstance().saveLastPlayTime(playTimeCounter * 10);
    	TempStore.getInstance().saveBonusCount(bonusCount);

    	camera.setChaseEntity(null);
        hudOptions.handleGameFinished();
    }

    private void showFinishScene(String collisionObject)
    {
		// A transparent child scene that stops updates and touches from reaching the game scene,
		// while its own timer still runs.
		gameFinishScene = new CameraScene(camera);
		gameFinishScene.setBackgroundEnabled(false);
	    
	    setChildScene(gameFinishScene, false, true, true);

		// After 1 s the camera is recentred on the middle of the screen and the result scene is
		// loaded.
		gameFinishScene.registerUpdateHandler(new TimerHandler(1.0F, new ITimerCallback()
		{
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
                camera.setCenter(camera.getWidth() / 2.0F, camera.getHeight() / 2.0F);
                SceneManager.getInstance().loadResultScene(engine);
			}
		}));
    }

    private void removeGameFinishScene()
    {
        gameActivity.runOnUpdateThread(new Runnable() {

            @Override
            public void run()
            {
                gameFinishScene.detachSelf();
                gameFinishText.detachSelf();
            }
        });

        gameFinishScene.dispose();
        gameFinishText.dispose();
    }
    
    @Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

    /**
     * Only the X axis is kept; updatePlayerPosition reads it on the next frame.
     */
    public void onSensorChanged(SensorEvent event)
    {
      synchronized (this)
      {
          switch (event.sensor.getType())
          {
              case Sensor.TYPE_ACCELEROMETER:
                  accelerometerSpeedX = event.values[0];
                  break;
          }

      }
    }

	/**
	 * Each child gets a z-index equal to the number of children already attached, so draw order
	 * matches attach order: the eighth piece attached in createBackground gets 7. Before the first
	 * child the list can be null, and the z-index is then left as it was.
	 */
	@Override
	public void attachChild(IEntity pEntity) throws IllegalStateException
	{
	        if(this.mChildren != null)
	                pEntity.setZIndex(this.mChildren.size());
	        super.attachChild(pEntity);
	}

	/**
	 * Closes the gap in z-indexes before detaching: removing z 3 from 0..5 turns 4 and 5 into 3
	 * and 4. Every child is cast to Entity here.
	 */
	@Override
	public boolean detachChild(final IEntity pEntity)
	{
            final int selectedidx = pEntity.getZIndex();
            final int length = this.mChildren.size();
            for(int i=0; i<length; i++){
                    final Entity child = (Entity) this.mChildren.get(i);
                    if(child.getZIndex() > selectedidx){
                            child.setZIndex(child.getZIndex() - 1);
                    }
            }
            this.sortChildren();
            return super.detachChild(pEntity);
	}

	/**
	 * Starts a 2 s timer on the player that clears inCollision, then unregisters itself.
	 */
	private void showPlayerCollisionEffect()
    {
        player.registerUpdateHandler(new TimerHandler(2.0F, new ITimerCallback()
        {
            public void onTimePassed(final TimerHandler pTimerHandler)
            {
            	player.unregisterUpdateHandler(pTimerHandler);
	            inCollision = false;
            }
        }));
    }

    private void startCountdown()
    {
        hudOptions.startCountdown();
    }

	/**
	 * Every child update, timer and modifier runs on scaled time. At the floor speed of 0.85
	 * without boost, a 0.016 s frame becomes 0.016 × 0.80 = 0.0128 s; at the 1.3 cap while
	 * boosting it becomes 0.0216 s. While paused or with Back pressed, zero is passed and the game
	 * freezes.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		// Scale the elapsed time by the current speed
		if (!hudOptions.paused && !backKeyPressed)
		{
			if (screenTapped)
			{
				super.onManagedUpdate(pSecondsElapsed * (speed + 0.05F));
				registerUpdateHandler(new TimerHandler(0.5F, new ITimerCallback()
				{
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler)
					{
						// Every 0.5 s while boosting, speed rises by 0.05 up to 1.3; the timer
						// unregisters itself once the cap is reached.
						speed += 0.05;
						if (speed > 1.3F)
						{
							speed = 1.3F;
			            	unregisterUpdateHandler(pTimerHandler);
						}
					}
				}));
			}
			else
			{
				super.onManagedUpdate(pSecondsElapsed * (speed - 0.05F));
				registerUpdateHandler(new TimerHandler(0.5F, new ITimerCallback()
				{
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler)
					{
						// Without boost, speed falls by 0.05 every 0.5 s down to 0.85.
						speed -= 0.05F;
						if (speed < 0.85F)
						{
							speed = 0.85F;
			            	unregisterUpdateHandler(pTimerHandler);
						}
					}
				}));
			}
		}
		else
		{
			super.onManagedUpdate(0);
		}
	}

	/**
	 * Moves an entity to just below the first tree child found: everything from the tree's z-index
	 * up shifts by one and the entity takes the tree's old index. With a tree at 5 and the entity
	 * at 8, the tree and all others at 5 or more move up one and the entity becomes 5. With no
	 * tree, the entity's own index is used.
	 */
	private void resetPlayerJumpingDepth(IEntity entity)
	{
		Entity child;
		
		final int selectedIdx = entity.getZIndex();
        final int length = mChildren.size();
        int index = selectedIdx;
        int i;
        
        for(i=0; i<length; i++)
        {
            child = (Entity) mChildren.get(i);
            if(!child.equals(entity) && child.getUserData() != null && (child.getUserData().equals("treeL") || child.getUserData().equals("treeR")))
            {
            	index = child.getZIndex();
            	break;
            }
        }

        for(i=0; i<length; i++)
        {
        	child = (Entity) mChildren.get(i);
        	if (!child.equals(entity) && child.getZIndex() >= index)
        	{
        		child.setZIndex(child.getZIndex() + 1);
        	}
        }	        
        
        entity.setZIndex(index);
        sortChildren();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
       // Before the countdown ends or while paused, touches do nothing and return false, so they
       // are not consumed.
       if (missionStarted && !hudOptions.paused)
       {
           // A press or drag starts the boost: boost frames, flame and fast track, and
           // onManagedUpdate then ramps the speed up.
           if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove())
           {
               player.stopAnimation();
               player.animate(new long[] { 50L, 50L, 50L }, 3, 5, true);
               screenTapped = true;
               fire.setVisible(true);

               resourceManager.normalSound.pause();
               if (GameOptions.getInstance().getMusicPrefs())
               {
                   resourceManager.fastSound.resume();
               }

               return true;
           }
           else if (pSceneTouchEvent.isActionUp())
           {
        	   // Lifting the finger in mid-air keeps the boost going until the jump lands, where
        	   // decreaseSpdAfterJump is handled.
        	   if (!jumping)
        	   {
	               screenTapped = false;
	               player.stopAnimation();
	               player.animate(new long[] { 50L, 50L, 50L }, 0, 2, true);
	               fire.setVisible(false);

	               resourceManager.fastSound.pause();
	               if (GameOptions.getInstance().getMusicPrefs())
	               {
	                   resourceManager.normalSound.resume();
	               }

	               return true;
        	   }
        	   else
        	   {
        		   decreaseSpdAfterJump = true;
        		   return true;
        	   }
           }
       }

       return false;
	}
	
	private void createJumpEffect()
	{
		float jumpHeight, jumpTime;
		float volume;
		// While boosting the jump is 300 px high over 1.7 s at full jump volume; otherwise it is
		// 100 px over 0.5 s at 0.3.
		if (screenTapped)
		{
			jumpHeight = 300.0F;
			jumpTime = 1.7F;
			volume = 1.0F;
		}
		else
		{
			jumpHeight = 100.0F;
			jumpTime = 0.5F;
			volume = 0.3F;
		}

		// The jump starts and ends at (playerX, playerY); jumping stays true for its whole length,
		// which skips collisions and steering.
		player.registerEntityModifier(
		new ParallelEntityModifier(
		new JumpModifier(jumpTime,
		playerX, playerX,
		playerY, playerY,
		jumpHeight, 1,
		new IEntityModifier.IEntityModifierListener()
		{
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pEntity)
			{
				// Child 0 is the shadow attached in createPlayer; it is hidden while in the air.
				player.getChildByIndex(0).setVisible(false);
				jumping = true;
				camera.setChaseEntity(null);
		    	if (GameOptions.getInstance().getSoundPrefs())
		    	{
		    		resourceManager.jumpSound.setVolume(volume);
		    		resourceManager.jumpSound.play();
		    	}
			}

            public void onModifierFinished(IModifier pModifier, IEntity pItem)
            {
            	player.getChildByIndex(0).setVisible(true);
            	// Holds at playerY for 0.1 s after landing; only then does jumping go false and
            	// any deferred end of boost get applied.
            	player.registerEntityModifier(new MoveYModifier(0.1F, playerY, playerY, new IEntityModifier.IEntityModifierListener()
            	{
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                    }

                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                    {
	        			jumping = false;
                        resourceManager.jumpSound.stop();

                        if (decreaseSpdAfterJump)
                        {
        	               	player.stopAnimation();
        	               	player.animate(new long[] { 50L, 50L, 50L }, 0, 2, true);
        	               	fire.setVisible(false);
        	               	resourceManager.fastSound.pause();
        	               	if (GameOptions.getInstance().getMusicPrefs())
        	               	{
        	               		resourceManager.normalSound.resume();
        	               	}

        	               	decreaseSpdAfterJump = false;
        	               	screenTapped = false;
                        }
                    }
                }));
            }
        }),
		new ScaleModifier(0.75F * jumpTime, 1.0F, 1.5F, new IEntityModifier.IEntityModifierListener()
                {
				            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pEntity)
				            {
				            }
		
				            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pEntity)
				            {
				            	// Scaling up takes 0.75 of the jump time and scaling down the
				            	// remaining 0.25, so the bike is back to normal size as it lands:
				            	// for 1.7 s that is 1.275 s up to 1.5 and 0.425 s back to 1.0.
				            	player.registerEntityModifier(new ScaleModifier(jumpTime * 0.25F, 1.5F, 1.0F));
			                }
                }))
		);
	}    
}
