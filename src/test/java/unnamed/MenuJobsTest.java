/*
 * Plays the main menu through Host: the intro's sound question, the help and about pages, the exit
 * prompt, a new game with its difficulty list and opening film, continue with and without a saved
 * record, and the pause that the host's pauseApp causes. Each test starts from Host.reset, a fresh
 * game on the main menu, and reads MenuScreen's private fields by reflection. The state numbers
 * asserted are those of MenuScreen: 7 the menu itself, 5 a help or about page, 6 the exit prompt,
 * 8 the new-game warning and 9 the difficulty list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Host.*;

import org.junit.Test;

/** Start, main menu, new game, continue and the pause on hideNotify, played through the keys. */
public class MenuJobsTest {

	@Test
	public void startShowsIntroAndSoundPromptThenMainMenu() {
		// start alone shows the scene the MIDlet opened with, before reset replaces it with the
		// menu.
		start();
		assertTrue("the MIDlet starts on the intro", view.startScene instanceof IntroScreen);
		reset();
		final IntroScreen soundOn = go(new IntroScreen());
		assertTrue(soundOn.showingSoundAsk);
		key(SOFT_LEFT);
		assertTrue("left soft key turns sound on", GameView.soundOn);
		// Either condition is accepted because the animation may end and hand over to the menu
		// before this poll sees animating.
		await("the intro animation runs", () -> soundOn.animating || GameView.currentScene != soundOn);
		assertEquals(7, num(scene(MenuScreen.class), "state"));

		final IntroScreen soundOff = go(new IntroScreen());
		key(SOFT_RIGHT);
		assertFalse("right soft key turns sound off", GameView.soundOn);
		assertTrue(soundOff.animating);
		assertEquals(7, num(scene(MenuScreen.class), "state"));
	}

	@Test
	public void mainMenuHelpScrollsAboutAndExitPrompt() {
		final MenuScreen menu = reset();
		final HelpPage panel = (HelpPage) get(menu, "helpPage");
		// The host's font has no CJK glyphs here, so the help text is made longer than one view.
		final String[] lines = (String[]) get(panel, "helpLines");
		final String[] longer = new String[lines.length * 4];
		for (int i = 0; i < longer.length; i++) {
			longer[i] = lines[i % (lines.length - 1)] + lines[i % (lines.length - 1)];
		}
		longer[longer.length - 1] = "";
		set(panel, "helpLines", longer);
		// Three DOWNs from the first entry reach help; after each page the cursor stays put, so
		// one DOWN then reaches about and another the exit entry.
		keys(DOWN, 3);
		key(FIRE);
		assertEquals("help", 5, num(menu, "state"));
		assertEquals(0, panel.section);
		key(DOWN);
		// scrollOffset goes negative as the text moves up, and one UP brings it back to 0.
		assertTrue("help scrolls down", num(panel, "scrollOffset") < 0);
		key(UP);
		assertEquals("and back up", 0, num(panel, "scrollOffset"));
		key(SOFT_RIGHT);
		assertEquals(7, num(menu, "state"));

		key(DOWN);
		key(FIRE);
		assertEquals("about", 5, num(menu, "state"));
		assertEquals(1, panel.section);
		key(DOWN);
		assertEquals("the about page does not scroll", 0, num(panel, "scrollOffset"));
		key(SOFT_RIGHT);

		key(DOWN);
		key(FIRE);
		assertEquals("exit prompt", 6, num(menu, "state"));
		// In this prompt SOFT_LEFT answers no and SOFT_RIGHT yes; yes shows state 22 while the
		// menu stays the current scene.
		key(SOFT_LEFT);
		assertEquals("no: back to the menu", 7, num(menu, "state"));
		key(FIRE);
		key(SOFT_RIGHT);
		assertEquals("yes: closing screen", 22, num(menu, "state"));
		assertSame(menu, GameView.currentScene);
	}

	@Test
	public void newGameWarnsChoosesDifficultyPlaysFilmAndOpensMapAtMissionOne() {
		final MenuScreen menu = reset();
		// A record saved with progress 6 lets the test see that choosing a difficulty deletes it
		// and that progress returns to 1.
		GameData.progress = 6;
		GameData.saveProgress();
		// The first FIRE opens a list whose entry 0 is new game and entry 1 continue, as the next
		// test also uses.
		key(FIRE);
		key(FIRE);
		assertEquals("new-game warning", 8, num(menu, "state"));
		key(SOFT_LEFT);
		assertEquals("difficulty list", 9, num(menu, "state"));
		key(DOWN);
		key(FIRE);
		assertEquals(1, GameData.difficulty);
		assertNull("the old record is deleted", GameData.loadRecord(0));
		final FilmScene film = scene(FilmScene.class);
		await("the film shows its first page", () -> film.scene.active && num(film.scene, "state") == 3);
		final ScriptReader script = (ScriptReader) get(film.scene, "script");
		await("the first page is all shown", () -> film.scene.finished);
		key(FIRE);
		await("the second page", () -> num(script, "lineIndex") == 4);
		key(FIRE);
		frames(2);
		assertEquals("a page still coming in stays", 4, num(script, "lineIndex"));
		// SOFT_RIGHT is pressed once a frame until the film hands over, however many pages it has.
		while (GameView.currentScene == film) {
			key(SOFT_RIGHT);
			frames(1);
		}
		final WorldMapScreen map = scene(WorldMapScreen.class);
		assertEquals(1, GameData.progress);
		assertEquals(0, num(map, "selectedIndex"));
	}

	@Test
	public void continueNeedsARecordThenRestoresTheSavedGame() {
		final MenuScreen menu = reset();
		// With no record, continue sets saveState 0, a notice that keeps the cursor at 1 against
		// UP; FIRE dismisses it to -1 and the menu stays.
		key(FIRE);
		key(DOWN);
		key(FIRE);
		assertEquals("no-record notice", 0, num(menu, "saveState"));
		key(UP);
		assertEquals("the notice holds the cursor", 1, num(menu, "selectedIndex"));
		key(FIRE);
		assertEquals(-1, num(menu, "saveState"));
		assertSame(menu, GameView.currentScene);

		GameData.progress = 4;
		GameData.gold = 4321;
		GameData.ownsGrape = 1;
		GameData.turretsActive = 1;
		GameData.saveProgress();
		// init(3) wipes the live values, so the asserted ones can come only from the record
		// continue restores; progress 4 opens the map on index 3.
		GameData.init(3);
		key(FIRE);
		final WorldMapScreen map = scene(WorldMapScreen.class);
		assertEquals(3, num(map, "selectedIndex"));
		assertEquals(4, GameData.progress);
		assertEquals(4321, GameData.gold);
		assertEquals(1, GameData.ownsGrape);
		assertEquals(1, GameData.turretsActive);
	}

	@Test
	public void hideNotifyPausesAndAKeyResumes() {
		final MenuScreen menu = reset();
		pause();
		assertTrue(GameView.paused);
		// While paused, the tap at (200, 200) must not resume, and the first key resumes without
		// reaching the menu, so selectedIndex moves only on the second DOWN.
		tap(200, 200);
		assertTrue("a tap away from the corner does not resume", GameView.paused);
		key(DOWN);
		assertFalse(GameView.paused);
		assertEquals("the resuming key is not passed on", 0, num(menu, "selectedIndex"));
		key(DOWN);
		assertEquals(1, num(menu, "selectedIndex"));
	}
}
