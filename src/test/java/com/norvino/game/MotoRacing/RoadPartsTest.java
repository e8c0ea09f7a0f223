package com.norvino.game.MotoRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvino.game.MotoRacing.base.BaseScene;
import com.norvino.game.MotoRacing.gamescene.Parts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoadPartsTest {

	private static final float[] STATE_SECONDS = { 1, 10, 10, 10, 10, 5, 20, 10, 10, 5, 10, 20, 20, 20, 10 };

	/** Each state's timers spawn its parts; states follow their times, then cycle 11-15. */
	@Test
	public void statesSpawnTheirPartsAndCycle() {
		GameDriver game = GameDriver.startRun();
		BaseScene run = game.scene();
		// An extra life, so that a car in the way does not end the run.
		GameDriver.setField(run, "lifeCount", 1);
		Parts parts = GameDriver.field(run, "gameSceneParts");
		game.idle(3.5);

		List<Integer> states = new ArrayList<Integer>();
		List<Integer> frames = new ArrayList<Integer>();
		List<Float> carMoveTimes = new ArrayList<Float>();
		List<Boolean> grassUnderBlock = new ArrayList<Boolean>();
		Map<Integer, Set<String>> spawned = new HashMap<Integer, Set<String>>();
		Set<Entity> known = Collections.newSetFromMap(new IdentityHashMap<Entity, Boolean>());
		Entity firstGrass = null;
		int frame = 0;
		while (states.size() < 17) {
			int state = parts.getCurrentState();
			if (states.isEmpty() || states.get(states.size() - 1) != state) {
				states.add(state);
				frames.add(frame);
				carMoveTimes.add(GameDriver.<Float>field(parts, "carMoveTime"));
				grassUnderBlock.add(GameDriver.<Boolean>field(parts, "grassUnderBlock"));
			}
			game.idle(0.016);
			frame++;
			assertTrue(run.getChildCount() < 150);
			for (int i = 0; i < run.getChildCount(); i++) {
				Entity child = (Entity) run.getChildByIndex(i);
				if (known.add(child) && frame > 1 && child.getUserData() != null) {
					spawned.computeIfAbsent(states.size(), k -> new TreeSet<String>()).add((String) child.getUserData());
					firstGrass = firstGrass == null && "grass".equals(child.getUserData()) ? child : firstGrass;
				}
			}
		}

		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 11, 12]", states.toString());
		for (int i = 0; i < 16; i++) {
			// Game time runs at 0.8 of real time without a boost.
			assertEquals(STATE_SECONDS[states.get(i) - 1] / 0.8, (frames.get(i + 1) - frames.get(i)) * 0.016, 0.1);
		}
		// Keyed by the n-th state visited: 1-15, then 16 and 17 are states 11 and 12 again.
		assertEquals("[arrow, grass, tree]", spawned.get(1).toString());
		assertTrue(spawned.get(2).containsAll(List.of("car", "wall")));
		assertTrue(spawned.get(3).contains("coin"));
		for (int visit = 1; visit <= 6; visit++) {
			assertFalse(spawned.get(visit).contains("block") || spawned.get(visit).contains("hlObj"));
		}
		assertTrue(spawned.get(7).containsAll(List.of("block", "hlObj")));
		assertFalse(spawned.get(7).contains("grass") || spawned.get(7).contains("tree"));
		assertTrue(spawned.get(8).containsAll(List.of("block", "grass", "tree")));
		assertFalse(spawned.get(11).contains("block"));
		for (int visit : new int[] { 12, 14, 15 }) {
			assertTrue(spawned.get(visit).contains("block"));
		}
		assertTrue(spawned.get(15).contains("hlObj"));
		assertFalse(spawned.get(15).contains("grass"));
		assertTrue(spawned.get(16).containsAll(List.of("arrow", "grass", "tree")));

		// The first pass changes intervals as updateInterval says (faster cars from 10 and 15); after
		// the wrap it is off, so the second state 12 leaves the grass placement as 13 set it.
		assertEquals(2.5f, carMoveTimes.get(8), 0);
		assertEquals(2.25f, carMoveTimes.get(9), 0);
		assertEquals(2.0f, carMoveTimes.get(14), 0);
		assertEquals("[true, false, true, false]", List.of(grassUnderBlock.get(8), grassUnderBlock.get(9), grassUnderBlock.get(11), grassUnderBlock.get(12)).toString());
		assertFalse(grassUnderBlock.get(16));

		// Parts move down, finish and are taken away.
		assertNull(firstGrass.getParent());
		assertTrue(firstGrass.isDisposed());
	}
}
