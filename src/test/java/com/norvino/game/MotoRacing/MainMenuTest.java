/*
 * Walks the main menu as a user would, starting from saved preferences of music off and a high
 * score of 1234. It opens Options, flips each value and checks the word shown, the saved
 * preference and the click sound. It then checks that taps on buttons of a page that has left do
 * nothing, visits Help, and exits through the confirmation dialog that Back opens.
 */
package com.norvino.game.MotoRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.norvino.game.MotoRacing.manager.ResourceManager;
import com.norvino.game.MotoRacing.manager.SceneManager.SceneType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * The same preferences file GameOptions uses, so asserts read what the game saved.
	 */
	private final SharedPreferences saved = GameDriver.savedOptions();

	/** Options, Help and Back in the menu, as a user taps them. */
	@Test
	public void optionsHelpAndExitWork() {
		// What an earlier start of the game left saved.
		saved.edit().putBoolean("music", false).putInt("highScore", 1234).commit();
		GameDriver game = new GameDriver();
		game.idle(2.5);
		Scene menu = game.scene();
		Text play = GameDriver.findText(menu, "Play");
		Sound click = ResourceManager.getInstance().menuClickSound;

		game.tap(GameDriver.findText(menu, "Options"));
		// The options page shows the saved high score.
		assertNotNull(GameDriver.findText(menu, "*** Highest score #: 1234 ***"));
		List<Text> values = optionValues(menu.getChildScene());
		// Top to bottom the values are music, sound and vibration; music was saved off and the
		// other two default to on.
		assertEquals("[Off, On, On]", words(values));
		assertTrue(click.isPlaying());

		// Each value flips, shows the new word and is saved.
		Vibrator vibrator = game.activity.getSystemService(Vibrator.class);
		// Vibration flips off, then back on; turning it on vibrates for 100 ms.
		game.tap(values.get(2));
		assertFalse(saved.getBoolean("vibration", true));
		game.tap(values.get(2));
		assertTrue(saved.getBoolean("vibration", false));
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		// Music flips from Off to On, and sound from On to Off.
		game.tap(values.get(0));
		assertTrue(saved.getBoolean("music", false));
		game.tap(values.get(1));
		assertFalse(saved.getBoolean("sound", true));
		assertEquals("[On, Off, On]", words(values));

		// With sound off no tap clicks; taps where the main page's buttons were do nothing.
		click.stop();
		// The spot where Play sits on the main page does nothing on the options page.
		game.tap(play);
		// This tap flips music back to Off, with no click because sound is off; the later assert
		// that music is still off depends on it.
		game.tap(values.get(0));
		game.idle(0.2);
		// After both taps the menu scene and the options page are still current.
		assertEquals(SceneType.SCENE_MENU, game.scene().getSceneType());
		assertNotNull(GameDriver.findText(menu.getChildScene(), "Back"));
		assertFalse(click.isPlaying());
		// Turning sound back on is saved and clicks at once.
		game.tap(values.get(1));
		assertTrue(saved.getBoolean("sound", false));
		assertTrue(click.isPlaying());

		// Back on the options page returns to the main page.
		game.tap(GameDriver.findText(menu.getChildScene(), "Back"));
		assertNotNull(GameDriver.findText(menu.getChildScene(), "Main Menu"));
		// The page's buttons left with it: a tap where a value was changes nothing.
		game.tap(values.get(0));
		assertFalse(saved.getBoolean("music", true));
		game.tap(GameDriver.findText(menu.getChildScene(), "Help"));
		Scene help = menu.getChildScene();
		assertNotNull(GameDriver.findText(help, "How to play?"));
		assertNotNull(GameDriver.findText(help, "  # Tap screen to increase speed\n\n  # Control jump over speed breaker\n\n  # Collect coin to get more points\n"));
		Text helpBack = GameDriver.findText(help, "Back");
		// Back on Help returns to the main page.
		game.tap(helpBack);
		Scene mainPage = menu.getChildScene();
		assertNotNull(GameDriver.findText(mainPage, "Play"));
		// A second tap on Help's old Back spot changes nothing; the same main page is still
		// current.
		game.tap(helpBack);
		assertSame(mainPage, menu.getChildScene());

		// Back asks before the game exits; OK finishes the activity.
		game.pressBack();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(dialog).getTitle().toString());
		assertEquals("Do you want to exit the game?", shadowOf(dialog).getMessage().toString());
		assertFalse(game.activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		game.idle(0.1);
		assertTrue(game.activity.isFinishing());
	}

	/** The values of the options page: the texts in its right-hand column, top to bottom. */
	private static List<Text> optionValues(Entity page) {
		List<Text> values = new ArrayList<Text>();
		for (int i = 0; i < page.getChildCount(); i++) {
			Entity child = (Entity) page.getChildByIndex(i);
			// Values are the Text children at x 300, the right-hand column.
			if (child instanceof Text && child.getX() == 300) {
				values.add((Text) child);
			}
		}
		// Children are sorted by y because the order in which they were attached does not give
		// their order on screen.
		values.sort(Comparator.comparing(Text::getY));
		return values;
	}

	private static String words(List<Text> texts) {
		List<String> words = new ArrayList<String>();
		for (Text text : texts) {
			words.add(text.getText().toString());
		}
		// List.toString joins the words, as in [Off, On, On].
		return words.toString();
	}
}
