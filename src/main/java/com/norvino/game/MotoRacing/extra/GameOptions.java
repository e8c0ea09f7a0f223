/*
 * Reads and writes the sound, music and vibration switches and the high score in one private
 * preferences file. initGameData must run before any getter or setter; until then prefs is null
 * and each call throws NullPointerException.
 */
package com.norvino.game.MotoRacing.extra;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvino.game.MotoRacing.GameActivity;

/**
 * The player's settings and high score, kept in SharedPreferences. Sound, music and vibration are
 * on until turned off; a set is saved at once.
 */
public class GameOptions {

	private static final GameOptions INSTANCE = new GameOptions();

	private static final String PREFS_NAME = "gameOptions";
	private static final String SOUND = "sound";
	private static final String MUSIC = "music";
	private static final String VIBRATION = "vibration";
	private static final String HIGH_SCORE = "highScore";

	private SharedPreferences prefs;

	public static GameOptions getInstance() {
		return INSTANCE;
	}

	public void initGameData(GameActivity activity) {
		prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean getSoundPrefs() {
		// A missing key reads as true, so a fresh install has sound on.
		return prefs.getBoolean(SOUND, true);
	}

	public void setSoundPrefs(boolean on) {
		// commit writes synchronously, so the value is on disk before the method returns.
		prefs.edit().putBoolean(SOUND, on).commit();
	}

	public boolean getMusicPrefs() {
		return prefs.getBoolean(MUSIC, true);
	}

	public void setMusicPrefs(boolean on) {
		prefs.edit().putBoolean(MUSIC, on).commit();
	}

	public boolean getVibrationPrefs() {
		return prefs.getBoolean(VIBRATION, true);
	}

	public void setVibrationPrefs(boolean on) {
		prefs.edit().putBoolean(VIBRATION, on).commit();
	}

	public int getHighScorePrefs() {
		// No saved score reads as 0.
		return prefs.getInt(HIGH_SCORE, 0);
	}

	public void setHighScorePrefs(int highScore) {
		// Overwrites whatever is stored; any check that the new score is higher must happen before
		// this call.
		prefs.edit().putInt(HIGH_SCORE, highScore).commit();
	}
}
