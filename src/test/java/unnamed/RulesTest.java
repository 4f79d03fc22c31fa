/*
 * Checks single rules directly, outside the key flow: Stats damage and slowing, Hitbox overlap,
 * ShopMenu's sold-out and price rules driven by raw key codes, the split of both readers,
 * ScriptReader's command parse, MonsterLoader's wave lines against the monster table, and
 * GameData's save and reset. The host is started once for the class because images and the record
 * store come from it. The tests then work on GameData's static fields directly, so each sets the
 * values it relies on before it runs.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BiFunction;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: damage, hit boxes, the shop, the readers, wave lines and the save. */
public class RulesTest {

	@BeforeClass
	public static void host() {
		// Images and the record store come from the host; the game waits on the menu meanwhile.
		Host.reset();
	}

	/**
	 * Each call builds a fresh Stats with 100 hp and a step of 4 and takes one hit of 10 at 50,
	 * with ice as the last argument.
	 */
	private static Stats hit(final int kind, final int ice) {
		final Stats stats = new Stats();
		stats.hp = 100;
		stats.kind = kind;
		stats.setSpeed(4);
		stats.takeDamage(10, false, 50, ice);
		return stats;
	}

	@Test
	public void takeDamageScalesByKindAndIceHalvesTheStep() {
		// Damage by kind: 10 becomes 10, 15, 20 and 5 for kinds 1 to 4, that is 100%, 150%, 200%
		// and 50%.
		assertEquals(90, hit(1, 0).hp);
		assertEquals(85, hit(2, 0).hp);
		assertEquals(80, hit(3, 0).hp);
		assertEquals(95, hit(4, 0).hp);
		assertEquals(4, hit(1, 0).speed);
		// With ice on, the step halves from 4 to 2 for each kind but 3.
		assertEquals(2, hit(1, 1).speed);
		assertEquals(2, hit(2, 1).speed);
		assertEquals("kind 3 does not slow", 4, hit(3, 1).speed);
		assertEquals(2, hit(4, 1).speed);

		// After a hit taken at 50, recoverSpeed(59) keeps the slowed step of 2 and
		// recoverSpeed(60) restores 4.
		final Stats slowed = hit(1, 1);
		slowed.recoverSpeed(59);
		assertEquals(2, slowed.speed);
		slowed.recoverSpeed(60);
		assertEquals("full step again 10 px later", 4, slowed.speed);
	}

	private static Hitbox box(final int x, final int y, final int width, final int height) {
		final Hitbox box = new Hitbox();
		box.x = x;
		box.y = y;
		box.width = width;
		box.height = height;
		return box;
	}

	@Test
	public void hitboxesMeetOnlyWhenTheyOverlap() {
		final Hitbox a = box(0, 0, 10, 10);
		assertTrue(a.intersects(box(5, 5, 10, 10)));
		assertTrue(box(5, 5, 10, 10).intersects(a));
		// Boxes that only share an edge do not meet: one spanning 0 to 10 and one from 10 to 20
		// must give false, and each case is checked in both orders.
		assertFalse("side by side", a.intersects(box(10, 0, 10, 10)));
		assertFalse(box(10, 0, 10, 10).intersects(a));
		assertFalse("one above the other", a.intersects(box(0, 10, 10, 10)));
		assertFalse(a.intersects(box(30, 30, 10, 10)));
		// These catch a check using the wrong box's size: the wide left box reaches 30, past the
		// narrow one starting at 20.
		assertTrue("the left box's width counts", box(0, 0, 30, 10).intersects(box(20, 0, 5, 10)));
		assertTrue(box(20, 0, 5, 10).intersects(box(0, 0, 30, 10)));
		assertTrue("the upper box's height counts", box(0, 0, 10, 30).intersects(box(0, 20, 10, 5)));
		assertTrue(box(0, 20, 10, 5).intersects(box(0, 0, 10, 30)));
	}

	/**
	 * The cursor is set by reflection and 19 is pressed once, the confirm code these tests use (16
	 * counts up); state 1 means the buy panel opened.
	 */
	private static ShopMenu shopOn(final int item) {
		final ShopMenu shop = new ShopMenu();
		Host.set(shop, "selectedItem", item);
		shop.keyPressed(19);
		return shop;
	}

	private static boolean opens(final int item) {
		return Host.num(shopOn(item), "state") == 1;
	}

	@Test
	public void soldOutItemsDoNotOpen() {
		GameData.init(3);
		GameData.progress = 2;
		GameData.doubleCherry = 1;
		GameData.cannonLevel = 3;
		// cannonLevel 3 closes items 1 and 2, 6 closes only item 1, and fireLevel 10 closes item
		// 3.
		assertFalse("the cannon closes the catapult", opens(1));
		assertFalse(opens(2));
		GameData.cannonLevel = 6;
		assertFalse(opens(1));
		assertTrue("the catapult leaves the cannon open", opens(2));
		assertTrue(opens(3));
		GameData.fireLevel = 10;
		assertFalse("fire level 10 is the top", opens(3));
		assertTrue("hearts never sell out", opens(5));
		assertTrue("bombs never sell out", opens(6));
		assertFalse("the owned cherry", opens(7));
		// These six open while unowned and close once the six one-time flags below are all 1.
		final int[] items = {0, 4, 8, 9, 10, 11};
		for (int item : items) {
			assertTrue(opens(item));
		}
		GameData.iceMode = 1;
		GameData.turretsActive = 1;
		GameData.ownsPineapple = 1;
		GameData.ownsGrape = 1;
		GameData.ownsMealie = 1;
		GameData.ownsWater = 1;
		for (int item : items) {
			assertFalse("item " + item, opens(item));
		}
	}

	@Test
	public void priceTimesCountAndExactGoldBuys() {
		GameData.init(3);
		GameData.progress = 2;
		GameData.doubleCherry = 1;
		GameData.gold = 15000;
		// The count starts at 1 and two count-ups make 3 hearts: lives go from 3 to 6 and 15000
		// gold to exactly 0.
		final ShopMenu hearts = shopOn(5);
		hearts.keyPressed(16);
		hearts.keyPressed(16);
		hearts.keyPressed(19);
		assertEquals(6, GameData.lives);
		assertEquals(0, GameData.gold);

		final ShopMenu bombs = shopOn(6);
		// 120 count-ups stop at 99 for bombs, and one stays at 1 for the fence.
		for (int i = 0; i < 120; i++) {
			bombs.keyPressed(16);
		}
		assertEquals(99, Host.num(bombs, "buyCount"));
		final ShopMenu fence = shopOn(4);
		fence.keyPressed(16);
		assertEquals("one fence at a time", 1, Host.num(fence, "buyCount"));

		// Fire level 1 to 2 costs 10000: 9999 is refused with level and gold unchanged, and after
		// it two confirms with 10000 reach level 2 and 0 gold.
		GameData.gold = 9999;
		final ShopMenu fire = shopOn(3);
		fire.keyPressed(19);
		assertEquals(1, GameData.fireLevel);
		assertEquals(9999, GameData.gold);
		GameData.gold = 10000;
		fire.keyPressed(19);
		fire.keyPressed(19);
		assertEquals(2, GameData.fireLevel);
		assertEquals(0, GameData.gold);
	}

	@Test
	public void splitKeepsNonEmptyPiecesAndWholeSeparators() {
		final ResourceReader resources = new ResourceReader();
		final ScriptReader scripts = new ScriptReader();
		// Both readers must split alike: empty pieces are dropped, a two-character separator is
		// matched whole so a lone \r stays inside a piece, and null input or input of only
		// separators gives null.
		for (BiFunction<String, String, String[]> split : new BiFunction[] {
				(BiFunction<String, String, String[]>) resources::split,
				(BiFunction<String, String, String[]>) scripts::split}) {
			assertArrayEquals(new String[] {"a", "b"}, split.apply("a,,b,", ","));
			assertArrayEquals(new String[] {"1,2", "3"}, split.apply("1,2|3", "|"));
			assertArrayEquals(new String[] {"x", "y\rz"}, split.apply("\r\nx\r\n\r\ny\rz", "\r\n"));
			assertArrayEquals(new String[] {"solo"}, split.apply("solo", ":"));
			assertNull(split.apply(",,", ","));
			assertNull(split.apply(null, ","));
		}
	}

	@Test
	public void scriptReaderParsesCommandAndArguments() {
		// load reads the whole file; each next sets command and arguments, the first line giving a
		// hex colour argument, the second four arguments with the literal text null last, and the
		// last line nextScreen.
		final ScriptReader script = new ScriptReader();
		script.open("/res/script/film1.txt");
		try {
			script.load();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		script.next();
		assertEquals("sreen_color", script.command);
		assertTrue(script.arguments[0].startsWith("0x"));
		script.next();
		assertEquals("drawString", script.command);
		assertEquals(4, script.arguments.length);
		assertEquals("null", script.arguments[3]);
		while (script.hasNext()) {
			script.next();
		}
		assertEquals("nextScreen", script.command);
	}

	@Test
	public void waveLineBuildsEachGroupWithItsChanceAndTheTableStats() throws IOException {
		// Difficulty 2 picks monsterInfo3; the header gives 12 waves, and wave1:1,2,40|9,1,5 reads
		// as groups of id, count and spawn chance: two of monster 1 at 40 and one of 9 at 5, three
		// distinct objects.
		GameData.setDifficulty(2);
		final MonsterLoader loader = new MonsterLoader(null);
		Host.set(loader, "monsterLines", new String[] {"waveCount12", "wave1:1,2,40|9,1,5", "boss:15,1,9"});
		assertEquals(12, loader.parseCount());
		MonsterLoader.bossSpawned = false;
		final ObjectList wave = loader.spawnWave(1);
		assertEquals(3, wave.size);
		assertTrue(wave.get(0) instanceof Drifter);
		assertTrue(wave.get(1) instanceof Drifter);
		assertNotSame(wave.get(0), wave.get(1));
		final EnemySprite nine = (EnemySprite) wave.get(2);
		assertTrue(nine instanceof ShortLifeEffect);
		assertEquals(40, ((EnemySprite) wave.get(1)).spawnChance);
		assertEquals(5, nine.spawnChance);

		final String[] row;
		// Line index 8 of the table is the row monster 9 draws from, fields 1 to 5 being hp,
		// damage, kind, speed and score.
		try (InputStream in = RulesTest.class.getResourceAsStream("/res/monster/monsterInfo3.txt")) {
			row = new String(in.readAllBytes(), "UTF-8").split("\r\n")[8].split(",");
		}
		assertEquals(Integer.parseInt(row[1]), nine.health.hp);
		assertEquals(Integer.parseInt(row[2]), nine.damage);
		assertEquals(Integer.parseInt(row[3]), nine.health.kind);
		assertEquals("speed", Integer.parseInt(row[4]), nine.health.speed);
		assertEquals(Integer.parseInt(row[5]), nine.scoreValue);
		// A plain wave leaves bossSpawned false; spawnWave(2) reads the boss line, monster 15, and
		// sets it.
		assertFalse(MonsterLoader.bossSpawned);

		assertTrue(loader.spawnWave(2).get(0) instanceof HoppingActor);
		assertTrue("a wave named boss raises the banner", MonsterLoader.bossSpawned);
	}

	@Test
	public void saveRestoresEveryValueAndNewGameDeletesIt() throws IllegalAccessException {
		try {
			GameData.init(5);
			// Every public field must be static and gets a distinct value 10 + i; the second save,
			// with progress 15, overwrites record 1 through setRecord, so only progress differs
			// after the restore.
			final Field[] fields = GameData.class.getFields();
			for (int i = 0; i < fields.length; i++) {
				assertTrue(Modifier.isStatic(fields[i].getModifiers()));
				fields[i].setInt(null, 10 + i);
			}
			GameData.saveProgress();
			GameData.progress = 15;
			GameData.saveProgress();
			GameData.init(5);
			GameData.restoreGame();
			for (int i = 0; i < fields.length; i++) {
				assertEquals(fields[i].getName(), "progress".equals(fields[i].getName()) ? 15 : 10 + i,
						fields[i].getInt(null));
			}
			// resetLives gives back the 5 passed to init, not a fixed count.
			GameData.lives = 1;
			GameData.resetLives();
			assertEquals("the starting lives", 5, GameData.lives);

			// resetProgress deletes the store, so loadRecord finds nothing and returns null, and
			// init's values come back with the same 5 lives.
			GameData.resetProgress();
			assertNull(GameData.loadRecord(0));
			assertEquals(1, GameData.progress);
			assertEquals(1000, GameData.gold);
			assertEquals(5, GameData.lives);
			assertEquals(0, GameData.doubleCherry);
		} finally {
			// Later resets go through resetProgress, which reuses the last init's lives, so
			// init(3) puts back the 3 that the mission tests expect.
			GameData.init(3);
		}
	}
}
