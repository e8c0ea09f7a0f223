/*
 * Spawns and animates the moving scenery and obstacles of a road scene: side-of-road sprite pairs,
 * trees, blocks, arrows, cars, walls and coins. Each one starts just above the top edge and is
 * moved down to y 1000 while it slides outward or grows. For each kind, a Timer registered on the
 * scene calls an add method that builds fresh sprites. Which timers run is set by a numbered
 * state: setCurrentState stores it and revalidateState applies it, and on the first pass it can
 * also retune some intervals. Finished sprites are queued in removableList, and cars, walls and
 * coins also go into collisionCheckList; the caller reads and clears both lists. Draw order is
 * kept by raising the z-indices of scene children so that each new sprite lands on the bottom
 * layer or just below the topmost child with a given tag, then re-sorting the children.
 */
package com.norvino.game.MotoRacing.gamescene;

import android.util.Log;

import com.norvino.game.MotoRacing.base.BaseScene;
import com.norvino.game.MotoRacing.extra.Timer;
import com.norvino.game.MotoRacing.manager.ResourceManager;

import java.util.LinkedList;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class Parts {

	private BaseScene scene;
	
	private ResourceManager resourceManager;
	private VertexBufferObjectManager vbom;
	
	/**
	 * Filled by the modifier listeners when a sprite's movement ends. The sprites stay attached to
	 * the scene, and nothing in this class detaches them or takes them out of this list except
	 * clearRemovableList.
	 */
	private LinkedList removableList = new LinkedList();
	/**
	 * Each car, wall and coin is appended when it spawns, and entries leave only through
	 * clearCollisionCheckList.
	 */
	private LinkedList collisionCheckList= new LinkedList();
	
	private Random rand = new Random();
	
	/**
	 * Each kind has a move time, the seconds spent travelling from above the screen to y 1000, and
	 * a spawn interval derived from it when the object is built: side objects 0.25 s, grass 0.125
	 * s, zebra about 0.083 s, blocks 0.25 s.
	 */
	private float hlObjMoveTime = 1.25f;
	private float hlObjInterval = hlObjMoveTime/5;
	private float grassMoveTime = 1.25f;
	private float grassInterval = grassMoveTime/10;
	
	private float zebraMoveTime = 1.25f;
	private float zebraInterval = zebraMoveTime/15;
	
	private float blockMoveTime = 1.25f;
	private float blockInterval = blockMoveTime/5;
	
	/**
	 * Trees take 1.875 s and spawn every 0.1875 s; cars take 2.5 s and spawn about every 1.667 s;
	 * arrows take 1.125 s and spawn every 0.225 s.
	 */
	private float treeMoveTime = 1.25f*1.5f;
	private float treeInterval = treeMoveTime/10;
	
	private float carMoveTime = 1.25f*2f;
	private float carInterval = carMoveTime/1.5f;
	
	private float arrowMoveTime = 1.25f*0.9f;
	private float arrowInterval = arrowMoveTime/5;
	
	/**
	 * Field initializers run top to bottom, so wallMoveTime and coinMoveTime copy carMoveTime's
	 * 2.5 here. Later changes to carMoveTime by updateInterval or setCarMoveTime do not reach
	 * them, so walls and coins keep their 2.5 s travel time.
	 */
	private float wallMoveTime = carMoveTime;
	private float wallInterval = wallMoveTime*2;
	
	private float coinMoveTime = carMoveTime;
	/**
	 * The coin timer starts with coinMoveTime as its interval, and coinInterval only takes effect
	 * after updateCoinInterval has run.
	 */
	private float coinInterval = coinMoveTime*3;
	
	/**
	 * Read by addCar and carAdd at every spawn, so a change applies from the next car on.
	 */
	private int laneCount = 3;
	/**
	 * Flipped by every addTree call, which decides whether the left or the right tree of the pair
	 * is hidden.
	 */
	private boolean istreeL = true;
	private int cntrH = 1;
	private int ttlH = 9;
	/**
	 * Texture numbers 1 to 17 handed out in this order by findSerialCarRegion. carCntr is the
	 * 1-based position of the last entry used, and 0 before the first car.
	 */
	private int[] carList = {1,9,15,2,14,10,16,3,11,17,4,14,12,5,17,13,6,11,7,14,8};
	private int carCntr = 0;
	private int totalCar = carList.length;
	
	/**
	 * Only states 1, 2, 3, 7, 8 and 11 to 15 change timers in revalidateState. States 9 and 10 act
	 * only through updateInterval, and any other value does nothing.
	 */
	private int currentState = 1;	//default = 1
	/**
	 * Serves as both the z-index given to bottom-layer sprites and the child index where the depth
	 * scans stop. Children whose z is below it are never shifted.
	 */
	private int lowestDepth = 4;
	private boolean isLeftBarAttach = true;
	/**
	 * Toggled by updateInterval. In addGrass it chooses setLowestDepth or setGrassDepth, and in
	 * setBlockDepth it decides whether grass counts as a marker.
	 */
	private boolean grassUnderBlock = true;
	
	/**
	 * Tags stored as user data on the spawned sprites. The depth methods compare them with equals
	 * to find the topmost child of a kind.
	 */
	private String humanLenObjectUD = "hlObj";
	private String grassUD = "grass";
	private String zebraUD = "zebra";
	private String blockUD = "block";
	private String houseUD = "house";
	private String arrowUD = "arrow";
	private String treeUD = "tree";
	private String carUD = "car";
	private String dividerMidUD = "dividerMid";
	private String wallUD = "wall";
	private String coinUD = "coin";
	
	private Sprite divL;
	private Sprite divR;
	
	// On for the first pass through the states; GameScene turns it off at the wrap from 15 to 11.
	private boolean updateIntervalStatus = true;
	
	/**
	 * Selects the left and right texture pair in addBlock; registerblock captures one value per
	 * timer.
	 */
	private enum BLOCK_COLOR {
		SILVER,
		BLUE,
		WHITE
	}
	
	private enum ROAD_POSITION {
		LEFT_EDGE,
		LEFT_DIVIDER,
		MID,
		RIGHT_DIVIDER,
		RIGHT_EDGE
	}
	
	public void setUpdateIntervalStatus (boolean status) {
		updateIntervalStatus = status;
	}
	
	/**
	 * Runs after revalidateState's switch, so any setInterval here reaches the timer the switch
	 * has just created. Cases 10 and 15 need carTimer to exist already (it is built in state 2),
	 * case 12 needs grassTimer and case 13 needs treeTimer.
	 */
	private void updateInterval(){
		switch(currentState){
		case 9:
			grassUnderBlock = true;
			break;
		case 10:
			grassUnderBlock = false;
			// Cars now take 2.25 s to travel, with carInterval 1.5 s; the car modifier itself runs
			// 1.2 times the move time, which is 2.7 s.
			carMoveTime = 1.8f*1.25f;
			carInterval = carMoveTime/1.5f;
			carTimer.setInterval(carInterval);
			break;
		case 12:
			// Sets the grass interval to 0.125 s, the same value it has at construction, on the
			// grass timer started in state 11.
			grassInterval = grassMoveTime/10;
			grassTimer.setInterval(grassInterval);
			grassUnderBlock = true;
			break;
		case 13:
			// Sets the tree interval to 0.1875 s, its starting value, on the tree timer that case
			// 13 of revalidateState has just re-created.
			treeInterval = treeMoveTime/10;
			treeTimer.setInterval(treeInterval);
			grassUnderBlock = false;
			break;
		case 15:
			// Cars now take 2.0 s to travel, with an interval of about 1.333 s.
			carMoveTime = 1.6f*1.25f;
			carInterval = carMoveTime/1.5f;
			carTimer.setInterval(carInterval);
			break;

		}
	}
	
	/**
	 * Only stores the value; timers change when revalidateState is called.
	 */
	public void setCurrentState (int state){
		currentState = state;	
	}
	
	public int getCurrentState(){
		return currentState;
	}
	
	/**
	 * Each register method overwrites its Timer field with a new Timer. The matching unregister
	 * therefore has to run first: without it, the old timer would stay on the scene and keep
	 * spawning, with no field left to remove it.
	 */
	public void revalidateState (){
		switch(currentState){
		
			// A full reset: grass, trees, arrows and walls restart, and coin bursts stop without
			// being restarted.
			case 1:
				unregisterGrass();
				unregistertree();
				unregisterArrow();
				unregisterCoin();
				unregisterWall();
				
				registerGrass();
				registertree();
				registerArrow();
				registerWall();
				break;
				
			// Restarts the car timer using the current carInterval.
			case 2:
				unregistercar();
				registercar();
				break;
				
			// Adds coin bursts on top of the timers already running.
			case 3:
				registerCoin();
				break;
	
			// Grass and trees stop, and blue blocks and side objects start.
			case 7:
				unregisterblock();
				unregistertree();
				unregisterHumanLenObject();
				unregisterGrass();
				registerblock(BLOCK_COLOR.BLUE);
				registerHumanLenObject();
				break;
				
			// Side objects stop, and silver blocks, grass and trees run.
			case 8:
				unregisterHumanLenObject();
				unregisterblock();
				unregistertree();
				unregisterGrass();
				registerblock(BLOCK_COLOR.SILVER);
				registerGrass();
				registertree();
				break;
				 
			// Blocks and side objects stop, and grass, arrows and trees restart.
			case 11:
				unregisterGrass();
				unregisterblock();
				unregisterHumanLenObject();
				unregistertree();
				unregisterArrow();
				
				registerGrass();
				registerArrow();
				registertree();
				break;
				
			// Trees stop and blocks switch to white, while the grass from state 11 keeps going.
			case 12:
				unregistertree();
				unregisterblock();
				registerblock(BLOCK_COLOR.WHITE);
				break;
				
			case 13:
				unregistertree();
				registertree();
				break;
				
			case 14:
				unregisterblock();
				registerblock(BLOCK_COLOR.SILVER);
				break;
				
			// Grass stops, side objects and blue blocks start, and trees keep running.
			case 15:
				unregisterGrass();
				unregisterblock();
				unregisterHumanLenObject();
				registerHumanLenObject();
				registerblock(BLOCK_COLOR.BLUE);
				break;
		}

		// When the flag is off, the intervals and grassUnderBlock keep whatever values the earlier
		// pass left.
		if (updateIntervalStatus){
			updateInterval();
		}
	}
	
	/**
	 * Each field is null until its first register call and is replaced by every later one.
	 */
	private Timer humanLenObjectTimer;
	private Timer grassTimer;
	private Timer zebraTimer;
	private Timer blockTimer;
	private Timer treeTimer;
	private Timer carTimer;
	private Timer arrowTimer;
	private Timer wallTimer;
	private Timer coinTimer;
	

	//CONSTRUCTOR
	public Parts (BaseScene scene,ResourceManager resourceManager, VertexBufferObjectManager vbom){
		this.scene = scene;
		this.resourceManager = resourceManager;
		this.vbom = vbom;
	}
	
	//----------- Register and Unregister -----------------------
	
	//register update handlers for humanLen objects
	public void registerHumanLenObject(){
		// Public, unlike the other register methods. Each tick of the new Timer adds one left and
		// right pair at hlObjInterval.
		humanLenObjectTimer = new Timer(
				hlObjInterval, 
				new Timer.ITimerCallback() {
					
					@Override
					public void onTick() {
						addHumanLenObject();
					}
					
				});
		scene.registerUpdateHandler(humanLenObjectTimer);
	}
	
	private void unregisterHumanLenObject(){
		// Removes only the timer currently held in the field, so a timer replaced without being
		// unregistered is out of reach here.
		scene.unregisterUpdateHandler(humanLenObjectTimer);
	}
	
	//register grass
	private void registerGrass(){
		grassTimer = new Timer(
				grassInterval, 
				new Timer.ITimerCallback() {
					
					@Override
					public void onTick() {
						addGrass();
					}
					
				});
		scene.registerUpdateHandler(grassTimer);
	}
	
	private void unregisterGrass(){
		scene.unregisterUpdateHandler(grassTimer);
	}
	
	//register zebra
	private void registerZebra(){
		zebraTimer = new Timer(
				zebraInterval, 
				new Timer.ITimerCallback() {
					
					@Override
					public void onTick() {
						addZebra();

					}
					
				});
		scene.registerUpdateHandler(zebraTimer);
	}
	
	private void unregisterzebra(){
		scene.unregisterUpdateHandler(zebraTimer);
	}
	
	
	//register block
	private void registerblock(final BLOCK_COLOR color){
		// The color parameter is final so the anonymous callback can capture it, and every block
		// this timer spawns uses that color until the timer is replaced.
		blockTimer = new Timer(
				blockInterval, 
				new Timer.ITimerCallback() {
					
					@Override
					public void onTick() {
						addBlock(color);
					}
					
				});
		scene.registerUpdateHandler(blockTimer);
	}
	
	private void unregisterblock(){
		scene.unregisterUpdateHandler(blockTimer);
	}
	
	
	//register tree
	private void registertree(){
		treeTimer = new Timer(
				treeInterval, 
				new Timer.ITimerCallback() {
					
					@Override
					public void onTick() {
						addTree();
					}
					
				});
		scene.registerUpdateHandler(treeTimer);
	}
	
	private void unregistertree(){
		scene.unregisterUpdateHandler(treeTimer);
	}
	
	
	//register car
	private void registercar(){
		carTimer = new Timer(
				carInterval, 
				new Timer.ITimerCallback() {
					
					@Override
					public void onTick() {
						addCar();
					}
					
				});
		scene.registerUpdateHandler(carTimer);
	}
	
	private void unregistercar(){
		scene.unregisterUpdateHandler(carTimer);
	}
	

	//register arrow	
	private void registerArrow(){
		arrowTimer = new Timer(
				arrowInterval, 
				new Timer.ITimerCallback() {
					
					@Override
					public void onTick() {
						addArrow();
					}
					
				});
		scene.registerUpdateHandler(arrowTimer);
	}
	
	private void unregisterArrow(){
		scene.unregisterUpdateHandler(arrowTimer);
	}
	
	
	//register wall
	private void registerWall(){
		// Each tick adds a wall and then draws a new random interval, so only the first gap uses
		// wallInterval's initial 5 s.
		wallTimer = new Timer(
				wallInterval, 
				new Timer.ITimerCallback() {
					
					@Override
					public void onTick() {
						addWall();
						updateWallInterval();
					}
					
				});
		scene.registerUpdateHandler(wallTimer);
	}
	
	private void updateWallInterval(){
		// With wallMoveTime 2.5 the bounds are 7.5 and 25. (int) 17.5 gives 17, nextInt(17) yields
		// 0 to 16, and adding 7.5 gives gaps of 7.5 to 23.5 s in whole-second steps.
		float higherBound = 10*wallMoveTime;
		float lowerBound = 3*wallMoveTime;
		wallInterval = rand.nextInt((int) (higherBound - lowerBound)) + lowerBound;
		wallTimer.setInterval(wallInterval);
	}
	
	private void unregisterWall(){
		scene.unregisterUpdateHandler(wallTimer);
	}
	
	//register coin
	private void registerCoin(){
		// The first tick comes after coinMoveTime, 2.5 s. Each tick starts a coin burst and then
		// picks a new random gap.
		coinTimer = new Timer(
				coinMoveTime, 
				new Timer.ITimerCallback() {
					
					@Override
					public void onTick() {
						addCoinList();
						updateCoinInterval();
					}
					
				});
		scene.registerUpdateHandler(coinTimer);
	}
	
	private void unregisterCoin(){
		scene.unregisterUpdateHandler(coinTimer);
	}
	
	private void updateCoinInterval(){
		// With coinMoveTime 2.5 the bounds are 7.5 and 20. (int) 12.5 gives 12, and nextInt(12) +
		// 7.5 gives gaps of 7.5 to 18.5 s.
		float lowerBound = 3*coinMoveTime;
		float higherBound = 8*coinMoveTime;
		coinInterval = rand.nextInt((int) (higherBound - lowerBound)) + lowerBound;
		coinTimer.setInterval(coinInterval);
	}

	
	
	public void setDividers(Sprite dividerLeft, Sprite dividerRight){
		// Stores the two divider sprites passed in; nothing else in this class reads them.
		divL = dividerLeft;
		divR = dividerRight;
	}
	
	//------------------- ADD ALL GAME PARTS -----------------------
	
	private void addHumanLenObject (){
		
		// Each call builds a new left and right pair. Each sprite is centred on its own x (395 and
		// 505) with its bottom edge at y 0, so it starts just above the visible area.
		final Sprite hlObj1L = new Sprite(0,0,resourceManager.hlObj1LRegion,vbom);
		final Sprite hlObj1R = new Sprite(0,0,resourceManager.hlObj1RRegion,vbom);
		
		//DEFAULT = Middle of sprite
		hlObj1L.setPosition(395f - hlObj1L.getWidth()/2 , -hlObj1L.getHeight());
		hlObj1R.setPosition(505f - hlObj1R.getWidth()/2 , -hlObj1R.getHeight());
		
		hlObj1L.setUserData(humanLenObjectUD);
		hlObj1R.setUserData(humanLenObjectUD);
	
		// Over 1.25 s the left sprite slides 395 px left and the right one 400 px right while both
		// drop to y 1000 and scale from 0.7 to 1. When the move ends, the listener queues the
		// sprite for removal.
		hlObj1L.registerEntityModifier(
				new ParallelEntityModifier(
					new MoveModifier(hlObjMoveTime, hlObj1L.getX(), hlObj1L.getX() - 395f, hlObj1L.getY(), 1000f,
						new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							removableList.add(hlObj1L);
						}
						
					}),
				new ScaleModifier(hlObjMoveTime, 0.7f, 1f))
			);
		
		hlObj1R.registerEntityModifier(
				new ParallelEntityModifier(
						new MoveModifier(hlObjMoveTime, hlObj1R.getX(), hlObj1R.getX() + 400f, hlObj1R.getY(), 1000f,
							new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								removableList.add(hlObj1R);
							}
							
						}),
					new ScaleModifier(hlObjMoveTime, 0.7f, 1f))
				);
		
		// The sprites are attached before their depth is set, because the depth methods walk the
		// scene's children and re-sort them.
		scene.attachChild(hlObj1L);
		scene.attachChild(hlObj1R);
		
		setLowestDepth(hlObj1L);
		setLowestDepth(hlObj1R);
	}
	
	/**
	 * Grass motion uses hlObjMoveTime (1.25 s), so grassMoveTime only affects how often grass
	 * spawns.
	 */
	private void addGrass (){
		
		final Sprite grassL = new Sprite(0, 0,resourceManager.grassLRegion, vbom);
		final Sprite grassR = new Sprite(0, 0,resourceManager.grassRRegion, vbom);
		
		grassL.setPosition(395f - grassL.getWidth()/2 , -grassL.getHeight());
		grassR.setPosition(505f - grassR.getWidth()/2 , -grassR.getHeight());
		
		grassL.setUserData(grassUD);
		grassR.setUserData(grassUD);
	
		grassL.registerEntityModifier(
				new ParallelEntityModifier(
					new MoveModifier(hlObjMoveTime, grassL.getX(), grassL.getX() - 395f, grassL.getY(), 1000f,
						new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							removableList.add(grassL);
						}
						
					}),
				new ScaleModifier(hlObjMoveTime, 0.7f, 1f))
			);
		
		grassR.registerEntityModifier(
				new ParallelEntityModifier(
						new MoveModifier(hlObjMoveTime, grassR.getX(), grassR.getX() + 400f, grassR.getY(), 1000f,
							new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								removableList.add(grassR);
							}
							
						}),
					new ScaleModifier(hlObjMoveTime, 0.7f, 1f))
				);
		
		scene.attachChild(grassL);
		scene.attachChild(grassR);
		
		// With grassUnderBlock set, grass goes to the bottom layer; otherwise setGrassDepth puts
		// it just below the topmost house or block.
		if(grassUnderBlock){
			setLowestDepth(grassL);
			setLowestDepth(grassR);
		}else{
			setGrassDepth(grassL);
			setGrassDepth(grassR);
		}

	}
	
	/**
	 * Same motion as the side objects, but timed by zebraMoveTime and placed by setZebraDepth.
	 */
	private void addZebra (){
		
		final Sprite zebraL = new Sprite(0, 0,resourceManager.zebraLRegion, vbom);
		final Sprite zebraR = new Sprite(0, 0,resourceManager.zebraRRegion, vbom);
		
		zebraL.setPosition(395f - zebraL.getWidth()/2 , -zebraL.getHeight());
		zebraR.setPosition(505f - zebraR.getWidth()/2 , -zebraR.getHeight());
		
		zebraL.setUserData(zebraUD);
		zebraR.setUserData(zebraUD);
	
		zebraL.registerEntityModifier(
				new ParallelEntityModifier(
					new MoveModifier(zebraMoveTime, zebraL.getX(), zebraL.getX() - 395f, zebraL.getY(), 1000f,
						new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							removableList.add(zebraL);
						}
						
					}),
				new ScaleModifier(zebraMoveTime, 0.7f, 1f))
			);
		
		zebraR.registerEntityModifier(
				new ParallelEntityModifier(
						new MoveModifier(zebraMoveTime, zebraR.getX(), zebraR.getX() + 400f, zebraR.getY(), 1000f,
							new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								removableList.add(zebraR);
							}
							
						}),
					new ScaleModifier(zebraMoveTime, 0.7f, 1f))
				);
		
		scene.attachChild(zebraL);
		scene.attachChild(zebraR);
		
		setZebraDepth(zebraL);
		setZebraDepth(zebraR);
	}
	
	private void addBlock (BLOCK_COLOR color){
		
		ITextureRegion blockLRegion,blockRRegion;
		
		// The three enum values each pick their own pair; the default branch falls back to blue.
		switch(color){
		case SILVER:
			blockLRegion = resourceManager.blockLsilverRegion;
			blockRRegion = resourceManager.blockRsilverRegion;
			break;
		case BLUE:
			blockLRegion = resourceManager.blockLblueRegion;
			blockRRegion = resourceManager.blockRblueRegion;
			break;
		case WHITE:
			blockLRegion = resourceManager.blockLwhiteRegion;
			blockRRegion = resourceManager.blockRwhiteRegion;
			break;
		default:
			blockLRegion = resourceManager.blockLblueRegion;
			blockRRegion = resourceManager.blockRblueRegion;
			break;
		}
		
		final Sprite blockL = new Sprite(0, 0,blockLRegion, vbom);
		final Sprite blockR = new Sprite(0, 0,blockRRegion, vbom);
		
		// Blocks are centred at 405 and 505 and travel 500 px left or 505 px right. The parallel
		// modifier wraps a single MoveModifier, so blocks keep their size.
		blockL.setPosition(405f - blockL.getWidth()/2 , -blockL.getHeight());
		blockR.setPosition(495f - blockR.getWidth()/2 , -blockR.getHeight());
		
		blockL.setUserData(blockUD);
		blockR.setUserData(blockUD);
	
		blockL.registerEntityModifier(
				new ParallelEntityModifier(
					new MoveModifier(blockMoveTime, blockL.getX(), blockL.getX() - 500f, blockL.getY(), 1000f,
						new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							removableList.add(blockL);
						}
						
					})
			));
		
		blockR.registerEntityModifier(
				new ParallelEntityModifier(
						new MoveModifier(blockMoveTime, blockR.getX(), blockR.getX() + 505f, blockR.getY(), 1000f,
							new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								removableList.add(blockR);
							}
							
						})
				));
		
		scene.attachChild(blockL);
		scene.attachChild(blockR);
		
		setBlockDepth(blockL);
		setBlockDepth(blockR);
	}
	
	private void addTree (){
		
		final Sprite treeL = new Sprite(0, 0,resourceManager.treeLRegion, vbom);
		final Sprite treeR = new Sprite(0, 0,resourceManager.treeRRegion, vbom);
		
		// Trees are centred at 450 and 510 and spread 600 px outward over 1.875 s without scaling.
		treeL.setPosition(450f - treeL.getWidth()/2 , -treeL.getHeight());
		treeR.setPosition(510f - treeR.getWidth()/2 , -treeR.getHeight());
		
		treeL.setUserData(treeUD);
		treeR.setUserData(treeUD);
	
		treeL.registerEntityModifier(
				new ParallelEntityModifier(
					new MoveModifier(treeMoveTime, treeL.getX(), treeL.getX() - 600f, treeL.getY(), 1000f,
						new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							removableList.add(treeL);
						}
						
					})
			));
		
		treeR.registerEntityModifier(
				new ParallelEntityModifier(
						new MoveModifier(treeMoveTime, treeR.getX(), treeR.getX() + 600f, treeR.getY(), 1000f,
							new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								removableList.add(treeR);
							}
							
						})
				));
		
		//only one side's tree is shown per tick, alternating
		if (istreeL){	treeR.setVisible(false); istreeL = false;}
		else		{	treeL.setVisible(false); istreeL = true;}
		
		// Both trees are attached, and the hidden one still moves and is queued for removal like
		// the visible one.
		scene.attachChild(treeL);
		scene.attachChild(treeR);
		
		setTreeDepth (treeL);
		setTreeDepth (treeR);
	}
	
	//----------------------------------------------- ADD CAR SERIES -------------------------------------------------
	
	private void addCar (){
		
		// Styles 1 and 3 both add a single car, so a pair of cars comes up about one time in
		// three.
		int carStyle = rand.nextInt(3)+1;
		int lane;
		
		// laneCount 3 gives lanes 1 to 3; any other value gives 1 to 2.
		if (laneCount == 3){
			lane = rand.nextInt(3)+1;
		}else{
			lane = rand.nextInt(2)+1;
		}
		// A final copy is needed so the delayed anonymous callback can read the lane.
		final int whichLane = lane;
		
		switch(carStyle){
		case 1:
			carAdd(lane,false);
		break;
		
		case 2:
			//a second car follows in the same lane after a short delay
			carAdd(lane,false);
			// The handler is registered on the engine and removes itself on its first call, so it
			// fires once after 0.5 s. carAdd reads laneCount when that delayed call runs, not when
			// the first car spawned.
			resourceManager.engine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					resourceManager.engine.unregisterUpdateHandler(pTimerHandler);
					carAdd(whichLane,false);
				}
			}));
		break;
		
		case 3:
			carAdd(lane,false);
		break;
		
		}

	}
	
	private void carAdd (final int lane, boolean backLightON){
		
		// Each call advances the car sequence, so the second car of a pair shows the next texture
		// in carList.
		final ITextureRegion carRegion = findSerialCarRegion();
		
		final Sprite car = new Sprite(0, 0,carRegion, vbom);
		final Sprite shadowDown = new Sprite(0,0,resourceManager.shadowDownCarRegion,vbom);
		
		// If lane matches no case in the table below, these defaults stay: spawn centre 430,
		// target centre 0, no tilt.
		int srcX = 430;
		int dstX = 0;
		float angle = 0;

		// Lane table giving the centre x at spawn, the centre x at the end, and the tilt in
		// degrees. Three lanes: 430 to 250 at 6, 450 straight down, and 470 to 650 at -7. Any
		// other laneCount gives two lanes: 430 to 290 at 4, and 470 to 630 at -5. lane comes from
		// addCar, so it always hits one of these cases.
		if (laneCount == 3){
			switch (lane){
			case 1: dstX = 250; srcX = 430;  angle = 6; break;
			case 2: dstX = 450; srcX = 450;  angle = 0;break;
			case 3: dstX = 650; srcX = 470;  angle = -7;break;
			}
			
		}else{
			switch (lane){
			case 1: dstX = 290; srcX = 430;  angle = 4; break;
			case 2: dstX = 630; srcX = 470;  angle = -5;break;
			}
		}
		

		// The car is centred on srcX with its bottom edge at y 0.
		car.setPosition(srcX - car.getWidth()/2 , -car.getHeight());
		
		// The shadow's top-left in scene space is 6.5 px left of the car and 15 px below the car's
		// bottom. Subtracting the shadow height afterwards puts the shadow's bottom edge at that
		// point.
		float shadowDownX = car.getX() - 6.5f;
		float shadowDownY = car.getY() + car.getHeight() + 15;
		
		shadowDown.setScale(1f,0.9f);
		// The conversion runs before setRotation, so the offset is measured on the unrotated car.
		// As a child, the shadow then follows the car's rotation, movement and scale.
		float tmpXY[]  =  car.convertSceneToLocalCoordinates(shadowDownX, shadowDownY);
		
		shadowDown.setPosition(tmpXY[0], tmpXY[1] - shadowDown.getHeight());
		shadowDown.setZIndex(-1);
		car.attachChild(shadowDown);
		
		// The light loops four frames of 100, 100, 100 and 200 ms at quarter scale. Its position,
		// computed from unscaled sizes, centres it horizontally and puts its middle at four fifths
		// of the car's height.
		if(backLightON){
			final AnimatedSprite backLight = new AnimatedSprite(0, 0,resourceManager.lightRegion, vbom);
			backLight.animate(new long[]{100,100,100,200},true);
			backLight.setScale(0.25f);

			float tmpX = car.getX() + car.getWidth()/2 - backLight.getWidth()/2;
			float tmpY = car.getY() + car.getHeight() - car.getHeight()/5 - backLight.getHeight()/2;
			
			float tmpXY_light [] = car.convertSceneToLocalCoordinates(tmpX, tmpY);
			backLight.setPosition(tmpXY_light[0], tmpXY_light[1]);
			
			backLight.setZIndex(1);
			car.attachChild(backLight);
		}
		
		car.setUserData(carUD);

		// The tilt is set once and never animated; only position and scale change.
		car.setRotation(angle);
		// Both child modifiers last carMoveTime times 1.2 (3.0 s at the default 2.5), so the
		// listener queues the car once it reaches y 1000 with its centre at dstX and its scale at
		// 1.
		car.registerEntityModifier(
				new ParallelEntityModifier(
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								removableList.add(car);
							}
							
						},
					new MoveModifier(carMoveTime*1.2f, car.getX(), dstX - car.getWidth()/2, car.getY(), 1000f
					),
					new ScaleModifier(carMoveTime*1.2f, 0.8f, 1f)
			));
		
		// The car is attached before setCarDepth so it is counted among the children that method
		// reorders.
		scene.attachChild(car);
		setCarDepth(car);
		collisionCheckList.add(car);
	}
	
	/**
	 * Each arrow gets its own deep copy of the texture region. It drops straight down from centre
	 * x 450 over 1.125 s, growing around its centre from 0.1 to 1.3 wide and 0.1 to 1.5 tall, at
	 * 0.2 alpha on the bottom layer.
	 */
	private void addArrow (){
		final Sprite arrowSprite = new Sprite(0,0,resourceManager.arrow3Region.deepCopy(),vbom);
		arrowSprite.setPosition(450f - arrowSprite.getWidth()/2 ,- arrowSprite.getHeight());
		arrowSprite.setScaleCenter (arrowSprite.getWidth()/2, arrowSprite.getHeight()/2);
		arrowSprite.setUserData(arrowUD);
		
		arrowSprite.registerEntityModifier(
				new ParallelEntityModifier(
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								removableList.add(arrowSprite);
							}
							
						},
					new MoveYModifier(arrowMoveTime, arrowSprite.getY(), 1000f
					),
					new ScaleModifier(arrowMoveTime, 0.1f, 1.3f, 0.1f, 1.5f )
			));
		
		arrowSprite.setAlpha(0.2f);
		scene.attachChild(arrowSprite);
		setLowestDepth (arrowSprite);
	}
	
	/**
	 * Walls drop straight down over 2.5 s, growing from 0.6 to 3.7 in width and 0.3 to 2 in
	 * height. They go on the bottom layer and into the collision list.
	 */
	private void addWall(){
		
		final Sprite wallSprite = new Sprite (0,0,resourceManager.wallRegion.deepCopy(),vbom);
		wallSprite.setPosition(450f - wallSprite.getWidth()/2 ,- wallSprite.getHeight());
		wallSprite.setScaleCenter (wallSprite.getWidth()/2, wallSprite.getHeight()/2);
		wallSprite.setUserData(wallUD);
		
		// This call replaces the scale centre set just above, so the wall scales about its bottom
		// middle.
		wallSprite.setScaleCenter(wallSprite.getWidth()/2, wallSprite.getHeight());
		
		wallSprite.registerEntityModifier(
				new ParallelEntityModifier(
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								removableList.add(wallSprite);
							}
							
						},
					new MoveYModifier(wallMoveTime, wallSprite.getY(), 1000f
					),
					new ScaleModifier(wallMoveTime, 0.6f, 3.7f,0.3f,2f )
			));
		
		
		scene.attachChild(wallSprite);
		collisionCheckList.add(wallSprite);
		setLowestDepth(wallSprite);
	}
	
	
	/**
	 * Starts a temporary 0.15 s coin Timer and a one-shot 1.5 s handler that removes both itself
	 * and that Timer. A burst therefore lasts 1.5 s, about ten coins at that spacing.
	 */
	private void addCoinList(){

		final Timer tmpTimer = new Timer(0.15f, new Timer.ITimerCallback() {
			
			@Override
			public void onTick() {
				addCoin();
			}
		});
		
		scene.registerUpdateHandler(tmpTimer);
		scene.registerUpdateHandler( new TimerHandler(1.5f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				scene.unregisterUpdateHandler(tmpTimer);
				scene.unregisterUpdateHandler(pTimerHandler);
				Log.e("addcoin()","removed");
			}
		}));
	}
	
	/**
	 * Each coin drops straight down from centre x 450 over 2.5 s while its scale grows from 0.3 to
	 * 1. It animates at 20 ms per frame and goes into the collision list on the bottom layer.
	 */
	private void addCoin(){
		
		final AnimatedSprite coinSprite = new AnimatedSprite (0,0,resourceManager.coinRegion.deepCopy(),vbom);
		coinSprite.setPosition(450f - coinSprite.getWidth()/2 ,- coinSprite.getHeight());
		coinSprite.setScaleCenter (coinSprite.getWidth()/2, coinSprite.getHeight()/2);
		coinSprite.setUserData(coinUD);
		
		coinSprite.registerEntityModifier(
				new ParallelEntityModifier(
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								removableList.add(coinSprite);
							}
							
						},
					new MoveYModifier(coinMoveTime, coinSprite.getY(), 1000f
					),
					new ScaleModifier(coinMoveTime, 0.3f, 1.0f)));
		
		
		coinSprite.animate(20);
		coinSprite.setScale(0.7f);
		scene.attachChild(coinSprite);
		collisionCheckList.add(coinSprite);
		setLowestDepth(coinSprite);
	
	}
	
	//------------------------------Getting the next car image to attach -------------------------------
	private ITextureRegion findSerialCarRegion(){
		// The counter is incremented before use and wraps back to 1 once it passes the list
		// length. The first call uses carList[0] (1), the 21st uses carList[20] (8), and the 22nd
		// starts again at carList[0].
		carCntr++;
		if (carCntr > carList.length){
			carCntr = 1;
		}
		
		ITextureRegion carRegion;
		// carList holds only 1 to 17, each mapped to its own region; any other value would fall
		// back to carRegion1.
		switch(carList[carCntr-1]){
			case 1: carRegion = resourceManager.carRegion1; break;
			case 2: carRegion = resourceManager.carRegion2; break;
			case 3: carRegion = resourceManager.carRegion3; break;
			case 4: carRegion = resourceManager.carRegion4; break;
			case 5: carRegion = resourceManager.carRegion5; break;
			case 6: carRegion = resourceManager.carRegion6; break;
			case 7: carRegion = resourceManager.carRegion7; break;
			case 8: carRegion = resourceManager.carRegion8; break;
			case 9: carRegion = resourceManager.carRegion9; break;
			case 10: carRegion = resourceManager.carRegion10; break;
			case 11: carRegion = resourceManager.carRegion11; break;
			case 12: carRegion = resourceManager.carRegion12; break;
			case 13: carRegion = resourceManager.carRegion13; break;
			case 14: carRegion = resourceManager.carRegion14; break;
			case 15: carRegion = resourceManager.carRegion15; break;
			case 16: carRegion = resourceManager.carRegion16; break;
			case 17: carRegion = resourceManager.carRegion17; break;
			
			default:
				carRegion = resourceManager.carRegion1; break;
		}
		return carRegion;
	}

	
	//---------------------------------- REGULATE ARROW SPEED ------------------------------------
	public void decreaseArrow (){
		// Sets the arrow interval to 1.125 / 4 = 0.28125 s, longer than the 0.225 s default, so
		// fewer arrows appear. Needs arrowTimer, which is created in state 1.
		arrowInterval = arrowMoveTime/4;
		arrowTimer.setInterval(arrowInterval);
	}
	
	/**
	 * Sets the arrow interval to 1.125 / 8 = 0.140625 s, so arrows come faster. It also needs
	 * arrowTimer to exist.
	 */
	public void increaseArrow(){
		arrowInterval = arrowMoveTime/8;
		arrowTimer.setInterval(arrowInterval);
	}
	
	
	//------------------------------------- Settting Depth of the objects--------------------------------

	//puts the entity at lowestDepth and shifts every other child at or above it up by one
	private synchronized void setLowestDepth (IEntity entity){

		// If the entity is already at lowestDepth, nothing is shifted and the children are not
		// re-sorted. Example: a new sprite at z 0 gets z 4, a child at z 4 moves to 5 and a child
		// at z 9 to 10, while children at z 0 to 3 stay where they are.
		int selectedIdx = entity.getZIndex();
		if (selectedIdx != lowestDepth){
			
			entity.setZIndex(lowestDepth);
			
			int length = scene.getChildCount();
			for (int i = 0; i < length; i++){
				Entity child = (Entity) scene.getChildByIndex(i);
				if (!child.equals(entity)){
					if (child.getZIndex() >= lowestDepth){
						child.setZIndex(child.getZIndex() + 1);
						
					}
				}
			}
		scene.sortChildren();
		}
	}

	/**
	 * Scans children from the last index down to index lowestDepth for the topmost arrow or grass,
	 * which works because the previous sortChildren left indices in z order. The entity takes that
	 * child's z and every other child at or above it moves up one, so after sorting the entity
	 * sits just below it. Example: grass at z 12 makes the entity 12 and the grass 13. If no match
	 * is found, the target is lowestDepth.
	 */
	private synchronized void setObstacleDepth (IEntity entity){
		
		int targetIdx = lowestDepth;
		
		int length = scene.getChildCount();
		for(int i = length-1; i >= lowestDepth; i--){
			Entity child = (Entity) scene.getChildByIndex(i);
			if (child.getUserData()!=null){
				if (child.getUserData().equals(arrowUD) || child.getUserData().equals(grassUD)){
					targetIdx = child.getZIndex();
					break;
				}
			}
		}

		entity.setZIndex(targetIdx);
		
		for (int i = 0; i < length; i++){
			final Entity child = (Entity) scene.getChildByIndex(i);
			if (!child.equals(entity)){
				if (child.getZIndex() >= targetIdx){
					child.setZIndex(child.getZIndex()+1);
				}
			}
		}
		scene.sortChildren();
	}
	
	/**
	 * The target is derived from the child count, not from any existing z. Example: with 12
	 * children, including the car, the car gets z 10 and every other child at z 10 or above moves
	 * up one. The z-indices grow with each insertion, so this is not always next to the top.
	 */
	private synchronized void setCarDepth (IEntity entity){

		int maxIdx = scene.getChildCount()-1;
		int targetIdx = maxIdx-1;
		
		int length = scene.getChildCount();
		entity.setZIndex(targetIdx);
	
		for (int i = 0; i < length; i++){
			final Entity child = (Entity) scene.getChildByIndex(i);
			if (!child.equals(entity)){
				if (child.getZIndex() >= targetIdx){
					child.setZIndex(child.getZIndex()+1);
				}
			}
		}
		
		scene.sortChildren();
	}

	/**
	 * Uses the same scan and shift as setObstacleDepth, placing the tree just below the topmost
	 * house or grass, or at lowestDepth if there is none.
	 */
	private synchronized void setTreeDepth (IEntity entity){
			
		int targetIdx = lowestDepth;
		
		int length = scene.getChildCount();
		for(int i = length-1; i >= lowestDepth; i--){
			Entity child = (Entity) scene.getChildByIndex(i);
			if (child.getUserData() != null){
				if (child.getUserData().equals(houseUD) || child.getUserData().equals(grassUD)){
					targetIdx = child.getZIndex();
					break;
				}
			}
		}

		entity.setZIndex(targetIdx);
		
		for (int i = 0; i < length; i++){
			final Entity child = (Entity) scene.getChildByIndex(i);
			if (!child.equals(entity)){
				if (child.getZIndex() >= targetIdx){
					child.setZIndex(child.getZIndex()+1);
				}
			}
		}
		
		scene.sortChildren();
	}
	
	/**
	 * Uses the same scan as setObstacleDepth, with markers of houses, plus grass only while
	 * grassUnderBlock is set.
	 */
	private synchronized void setBlockDepth (IEntity entity){
		
		int targetIdx = lowestDepth;
		
		int length = scene.getChildCount();
		for(int i = length-1; i >= lowestDepth; i--){
			Entity child = (Entity) scene.getChildByIndex(i);
			if (child.getUserData() != null){
				if (child.getUserData().equals(houseUD) || (grassUnderBlock && child.getUserData().equals(grassUD))){
					targetIdx = child.getZIndex();
					break;
				}
			}
		}

		entity.setZIndex(targetIdx);
		
		for (int i = 0; i < length; i++){
			final Entity child = (Entity) scene.getChildByIndex(i);
			if (!child.equals(entity)){
				if (child.getZIndex() >= targetIdx){
					child.setZIndex(child.getZIndex()+1);
				}
			}
		}
		
		scene.sortChildren();
	}
	
	/**
	 * Uses the same scan as setObstacleDepth and places the grass just below the topmost house or
	 * block.
	 */
	private synchronized void setGrassDepth (IEntity entity){
		
		int targetIdx = lowestDepth;
		
		int length = scene.getChildCount();
		for(int i = length-1; i >= lowestDepth; i--){
			Entity child = (Entity) scene.getChildByIndex(i);
			if (child.getUserData() != null){
				if (child.getUserData().equals(houseUD) || child.getUserData().equals(blockUD)){
					targetIdx = child.getZIndex();
					break;
				}
			}
		}

		entity.setZIndex(targetIdx);
		
		for (int i = 0; i < length; i++){
			final Entity child = (Entity) scene.getChildByIndex(i);
			if (!child.equals(entity)){
				if (child.getZIndex() >= targetIdx){
					child.setZIndex(child.getZIndex()+1);
				}
			}
		}
		
		scene.sortChildren();
	}
	
	/**
	 * Uses the same scan as setObstacleDepth, with block, grass and tree children as markers.
	 */
	private synchronized void setBarDepth (IEntity entity){
		
		int targetIdx = lowestDepth;
		
		int length = scene.getChildCount();
		for(int i = length-1; i >= lowestDepth; i--){
			Entity child = (Entity) scene.getChildByIndex(i);
			if (child.getUserData() != null){
				if (child.getUserData().equals(blockUD) || child.getUserData().equals(grassUD) || child.getUserData().equals(treeUD)){
					targetIdx = child.getZIndex();
					break;
				}
			}
		}

		entity.setZIndex(targetIdx);
		
		for (int i = 0; i < length; i++){
			final Entity child = (Entity) scene.getChildByIndex(i);
			if (!child.equals(entity)){
				if (child.getZIndex() >= targetIdx){
					child.setZIndex(child.getZIndex()+1);
				}
			}
		}
		
		scene.sortChildren();
	}
	
	
	
	/**
	 * Uses the same scan as setObstacleDepth, with block and tree children as markers.
	 */
	private synchronized void setZebraDepth (IEntity entity){
		
		int targetIdx = lowestDepth;
		
		int length = scene.getChildCount();
		for(int i = length-1; i >= lowestDepth; i--){
			Entity child = (Entity) scene.getChildByIndex(i);
			if (child.getUserData() != null){
				if (child.getUserData().equals(blockUD) || child.getUserData().equals(treeUD)){
					targetIdx = child.getZIndex();
					break;
				}
			}
		}

		entity.setZIndex(targetIdx);
		
		for (int i = 0; i < length; i++){
			final Entity child = (Entity) scene.getChildByIndex(i);
			if (!child.equals(entity)){
				if (child.getZIndex() >= targetIdx){
					child.setZIndex(child.getZIndex()+1);
				}
			}
		}
		
		scene.sortChildren();
	}
	
	/**
	 * Uses the same logic as setZebraDepth: the entity goes just below the topmost block or tree.
	 */
	private synchronized void setHlObjDepth (IEntity entity){
		
		int targetIdx = lowestDepth;
		
		int length = scene.getChildCount();
		for(int i = length-1; i >= lowestDepth; i--){
			Entity child = (Entity) scene.getChildByIndex(i);
			if (child.getUserData() != null){
				if (child.getUserData().equals(blockUD) || child.getUserData().equals(treeUD)){
					targetIdx = child.getZIndex();
					break;
				}
			}
		}

		entity.setZIndex(targetIdx);
		
		for (int i = 0; i < length; i++){
			final Entity child = (Entity) scene.getChildByIndex(i);
			if (!child.equals(entity)){
				if (child.getZIndex() >= targetIdx){
					child.setZIndex(child.getZIndex()+1);
				}
			}
		}
		
		scene.sortChildren();
	}
	

	
	/**
	 * Here the interval equals the move time, unlike the divide-by-1.5 rule used elsewhere.
	 * Example: time 2.0 gives a 2.0 s spawn gap and a 2.4 s car movement. carTimer must already
	 * exist.
	 */
	public void setCarMoveTime (float time){
		carMoveTime = time;
		carInterval = carMoveTime;
		carTimer.setInterval(carInterval);
	}

	public void setLaneCount (int laneCount){
		// Any value other than 3 gives two lanes, and it applies only to cars spawned afterwards.
		this.laneCount = laneCount;
	}
	
	public LinkedList getAllRemovableObjects(){
		// Returns the live list itself, which the modifier listeners keep appending to.
		return removableList; 
	}
	
	public void clearRemovableList(){
		// Synchronizes on this Parts instance, the same monitor the synchronized depth methods
		// hold.
		synchronized (this) {
			removableList.clear();
		}
			
	}
	
	public LinkedList getAllCollisionCheckObjects(){
		// Returns the live list, to which each car, wall and coin is appended as it spawns.
		return collisionCheckList;
	}
	
	public void clearCollisionCheckList(){
		synchronized(this){
			collisionCheckList.clear();
		}
	}
}
