/*
 * Plays missions on GameScreen through Host: the held-key cannon move, a kill, the fruit switch on
 * the number keys, the bomb tap, an escape, the fence, victory and defeat, the mission 1 tutorial,
 * the pause menu and the ending film after mission 15. The helpers set up the field before each
 * job: mission builds a fresh game on a chosen mission, park holds every enemy of the wave off the
 * field, walk puts one on it at a point with a given hp, and clearWaves removes enemies until play
 * ends. Enemy states used here are 1 on the field, 2 gone and 3 waiting; game.state 2 is play, 1
 * defeat, 3 pause and 4 the settle panel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Host.*;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

/**
 * Missions, played through the keys. Enemies are placed where a job needs them (their own public
 * fields), so no test waits for the random spawns.
 */
public class MissionJobsTest {

	private static GameScreen mission(final int index, final int progress) {
		// reset comes first, so progress and missionIndex are set on the fresh game before the
		// GameScreen is made.
		reset();
		GameData.progress = progress;
		GameScreen.missionIndex = index;
		return go(new GameScreen());
	}

	/** Every enemy of the wave waits above the field and never comes in by itself. */
	private static EnemySprite[] park(final GameScreen game) {
		final EnemySprite[] all = new EnemySprite[game.enemies.size];
		// Done between two frames, so no frame sees a wave that is only partly parked; spawnChance
		// -1 is what keeps a parked enemy waiting.
		run(() -> {
			for (int i = 0; i < all.length; i++) {
				all[i] = (EnemySprite) game.enemies.get(i);
				all[i].state = 3;
				all[i].spawnChance = -1;
			}
		});
		return all;
	}

	private static void walk(final EnemySprite enemy, final int x, final int y, final int hp) {
		run(() -> {
			enemy.state = 1;
			enemy.setPosition(x, y);
			enemy.health.hp = hp;
		});
	}

	/** Takes every enemy off the field, wave after wave, until the mission leaves play. */
	private static void clearWaves(final GameScreen game) {
		// Each poll sets every enemy to 2 between frames, so any new wave is cleared on the next
		// poll, until game.state leaves 2.
		await("the last wave is cleared", () -> {
			run(() -> {
				for (int i = 0; i < game.enemies.size; i++) {
					((EnemySprite) game.enemies.get(i)).state = 2;
				}
			});
			return game.state != 2;
		});
	}

	private static String[] lines(final String resource) throws IOException {
		try (InputStream in = MissionJobsTest.class.getResourceAsStream(resource)) {
			// Split on CRLF, the line ending these resource files are read with here.
			return new String(in.readAllBytes(), "UTF-8").split("\r\n");
		}
	}

	@Test
	public void missionPlayWaveFruitSwitchBombFenceAndEscape() throws IOException {
		final GameScreen game = mission(2, 2);
		int count = 0;
		for (String group : lines("/res/mission/mission2.txt")[1].split(":")[1].split("\\|")) {
			count += Integer.parseInt(group.split(",")[1]);
		}
		assertEquals("wave 1 of mission2.txt", count, game.enemies.size);
		final EnemySprite[] enemy = park(game);

		// Holding LEFT for 4 frames must move the cannon more than 8 px, and two frames after
		// release it must stay put over 3 more.
		final CannonSprite cannon = game.playerSprite;
		final int startX = cannon.x;
		hold(LEFT);
		frames(4);
		release(LEFT);
		assertTrue("a held key keeps moving the cannon", cannon.x < startX - 8);
		frames(2);
		final int stopX = cannon.x;
		frames(3);
		assertEquals("and it stops when let go", stopX, cannon.x);

		final int gold = GameData.gold;
		final int lives = GameData.lives;
		// Enemy 0 with 1 hp is put straight above the cannon, so the first fruit kills it; gold
		// rises by its scoreValue and no life is lost.
		walk(enemy[0], cannon.x, 100, 1);
		await("fruit kills the enemy", () -> GameData.gold == gold + enemy[0].scoreValue);
		assertEquals("before it reaches the cannon", lives, GameData.lives);

		// '3' moves the ball selection up past fruit not owned and '1' moves it down: with only
		// the grape owned, '3' jumps to 3 and '1' back to 0.
		GameData.ownsGrape = 1;
		key('3');
		assertEquals(3, num(cannon, "selectedBall"));
		key('1');
		assertEquals("down past the fruit not owned", 0, num(cannon, "selectedBall"));
		GameData.ownsGrape = 0;

		// With only the cherry owned, '3' reaches 2, a second '3' wraps to 0 and '1' wraps down to
		// 2.
		GameData.doubleCherry = 1;
		key('3');
		assertEquals("the cherry is owned", 2, num(cannon, "selectedBall"));
		key('3');
		assertEquals("nothing else is owned", 0, num(cannon, "selectedBall"));
		key('1');
		assertEquals(2, num(cannon, "selectedBall"));
		// Cherries fired show up as CollectibleSprite in the effects list, which is read between
		// frames.
		await("the cannon fires cherries", () -> {
			final boolean[] found = new boolean[1];
			run(() -> {
				for (int i = 0; i < game.effects.size; i++) {
					found[0] |= game.effects.get(i) instanceof CollectibleSprite;
				}
			});
			return found[0];
		});

		GameData.itemCount = 1;
		walk(enemy[1], 60, 100, 500);
		walk(enemy[2], 300, 200, 500);
		walk(enemy[3], 250, -200, 500);
		// One bomb tap spends the bomb and kills both on-screen enemies despite their 500 hp,
		// while enemy 3 at y -200 keeps its 500.
		tap(250, 310);
		assertEquals(0, GameData.itemCount);
		assertTrue(enemy[1].health.isDead());
		assertTrue(enemy[2].health.isDead());
		assertEquals("off the screen", 500, enemy[3].health.hp);

		// Put at (30, 379), the enemy walks out as state 2 and costs a life; the defeat test
		// reuses this spot.
		walk(enemy[3], 30, 379, 500);
		await("the enemy walks out", () -> enemy[3].state == 2);
		assertEquals("an escape costs a life", lives - 1, GameData.lives);

		// loadTowers runs between frames after the flag is set; turret 6 is the one this test
		// watches.
		run(() -> {
			GameData.turretsActive = 1;
			game.loadTowers();
		});
		final Trap2 fence = GameScreen.turrets[6];
		walk(enemy[4], fence.x, 160, 10000);
		await("the fence catches", () -> fence.state != 0);
		assertTrue(enemy[4].health.hp < 10000);

		// Turret 1 is read from the old game; an enemy at its x in the fresh mission must lose no
		// hp, so no fence carries over.
		final Trap2 unused = GameScreen.turrets[1];
		final EnemySprite next = park(mission(2, 2))[0];
		walk(next, unused.x, 200, 10000);
		frames(3);
		assertEquals("a new game has no fence left over", 10000, next.health.hp);
	}

	@Test
	public void missionEndVictoryUnlocksAndSavesDefeatRestoresLives() {
		// Clearing mission 3 unlocks 4 and opens the map on it (index 3); restoring after init(3)
		// proves the clear was saved.
		GameScreen game = mission(3, 3);
		clearWaves(game);
		final GameScreen won = game;
		await("victory, then the settle panel", () -> won.state == 4);
		key(FIRE);
		WorldMapScreen map = scene(WorldMapScreen.class);
		assertEquals(4, GameData.progress);
		assertEquals(3, num(map, "selectedIndex"));
		GameData.init(3);
		GameData.restoreGame();
		assertEquals("the clear is saved", 4, GameData.progress);

		// With one life a single escape is a defeat; afterwards the map opens on mission 3 (index
		// 2) and lives are back to 3.
		GameData.lives = 1;
		GameScreen.missionIndex = 3;
		game = go(new GameScreen());
		final EnemySprite[] enemy = park(game);
		walk(enemy[0], 30, 379, 500);
		final GameScreen lost = game;
		await("defeat", () -> lost.state == 1);
		assertEquals(0, GameData.lives);
		key(FIRE);
		map = scene(WorldMapScreen.class);
		assertEquals(2, num(map, "selectedIndex"));
		assertEquals(3, GameData.lives);
	}

	@Test
	public void missionOneTutorialMovesFirstAndSwitchesFruitBeforeConfirm() {
		// On mission 1 the first move advances the tip to phase 2; at the settle panel FIRE is
		// held off until '1' switches the fruit (tipPhase 3), and only then does progress reach 2
		// and get saved.
		final GameScreen game = mission(1, 1);
		park(game);
		final int startX = game.playerSprite.x;
		hold(RIGHT);
		frames(3);
		release(RIGHT);
		assertTrue("the first move works", game.playerSprite.x > startX);
		assertEquals("and moves the tip on", 2, num(game, "tipPhase"));

		clearWaves(game);
		await("the settle panel", () -> game.state == 4);
		key(FIRE);
		assertEquals("confirm waits for the fruit switch", 4, game.state);
		assertEquals(1, GameData.progress);
		key('1');
		assertEquals(3, num(game, "tipPhase"));
		key(FIRE);
		assertEquals("mission 2 is shown", 1, num(scene(WorldMapScreen.class), "selectedIndex"));
		GameData.init(3);
		GameData.restoreGame();
		assertEquals("and unlocked in the save", 2, GameData.progress);
	}

	@Test
	public void pauseMenuResumesRestartsHelpsTogglesMusicAndAsksToQuit() {
		final GameScreen game = mission(2, 2);
		// One life here lets the restart be seen: the new GameScreen must start with 3.
		GameData.lives = 1;
		key(SOFT_LEFT);
		assertEquals(3, game.state);
		key(FIRE);
		assertEquals("resume", 2, game.state);

		key(SOFT_LEFT);
		key(DOWN);
		key(FIRE);
		await("restart", () -> GameView.currentScene instanceof GameScreen && GameView.currentScene != game);
		final GameScreen again = (GameScreen) GameView.currentScene;
		assertEquals(3, GameData.lives);

		// Pause entries from the top are resume, restart, help, music and quit; help is state 9,
		// quit's prompt state 7, and in that prompt SOFT_RIGHT returns to the pause menu while
		// SOFT_LEFT leaves for the main menu.
		key(SOFT_LEFT);
		keys(DOWN, 2);
		key(FIRE);
		assertEquals("help", 9, again.state);
		key(SOFT_RIGHT);
		assertEquals(3, again.state);
		key(DOWN);
		key(FIRE);
		assertTrue("music on", GameView.soundOn);
		key(FIRE);
		assertFalse("music off", GameView.soundOn);
		key(DOWN);
		key(FIRE);
		assertEquals("quit prompt", 7, again.state);
		key(SOFT_RIGHT);
		assertEquals(3, again.state);
		key(FIRE);
		key(SOFT_LEFT);
		scene(MenuScreen.class);
	}

	@Test
	public void missionFifteenClearedPlaysTheEndingFilmThenTheMenu() throws IOException {
		// Mission 15's settle panel leads to film2.txt, checked by its second line; after the film
		// the menu shows and a record exists.
		final GameScreen game = mission(15, 15);
		clearWaves(game);
		await("the settle panel", () -> game.state == 4);
		key(FIRE);
		final FilmScene film = scene(FilmScene.class);
		final ScriptReader script = (ScriptReader) get(film.scene, "script");
		assertEquals("film2.txt plays", lines("/res/script/film2.txt")[1], script.lines[1]);
		while (GameView.currentScene == film) {
			key(SOFT_RIGHT);
			frames(1);
		}
		scene(MenuScreen.class);
		assertNotNull(GameData.loadRecord(0));
	}
}
