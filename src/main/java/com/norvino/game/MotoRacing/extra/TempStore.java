package com.norvino.game.MotoRacing.extra;

/**
 * this is designed to store and retrieve data temporarily
 *
 */
public class TempStore {
	private float lastScore;
	private float lastPlayTime;
	private float bonusCount;

	/**
	 * Single shared instance, so values persist across scenes until clear or a reset call. All
	 * three start at 0.
	 */
	private static final TempStore INSTANCE = new TempStore();

	/**
	 * Method to save the last score
	 * @param lastScore the last score.
	 */
	public void saveLastScore(float lastScore) {
		this.lastScore = lastScore;
	}
	
	/**
	 * Method to save the last played time.
	 * @param lastPlayTime the last played time.
	 */

	public void saveLastPlayTime(float lastPlayTime) {
		this.lastPlayTime = lastPlayTime;
	}
	
	/**
	 * Method to save the bonus count
	 * @param bonusCount the bonusCount.
	 */

	public void saveBonusCount(float bonusCount) {
		this.bonusCount = bonusCount;
	}
	
	/**
	 * Gets the last score
	 * @return last Score
	 */

	public float getLastScore() {
		return lastScore;
	}
	
	/**
	 * Method to get the last played time.
	 * @return lastPlayTime the last player time.
	 */

	public float getLastPlayTime() {
		return lastPlayTime;
	}
	
	/**
	 * Method to get the bonus count
	 * @return bonusCount the bonus count.
	 */

	public float getBonusCount() {
		return bonusCount;
	}

	/**
	 * Method to reset the last score.
	 */
	public void resetLastScore() {
		lastScore = 0;
	}
	
	/**
	 * Method to reset the last played time.
	 */

	public void resetLastPlayTime() {
		lastPlayTime = 0;
	}
	
	/**
	 * Method to reset the bonus count.
	 */

	public void resetBonusCount() {
		bonusCount = 0;
	}
	
	/**
	 * Method to clear and reset all the attributes of TempStore class
	 */

	public void clear() {
		// Sets all three values back to 0. They are independent, so the order does not matter.
		resetBonusCount();
		resetLastPlayTime();
		resetLastScore();
	}

	public static TempStore getInstance() {
		return INSTANCE;
	}
}
