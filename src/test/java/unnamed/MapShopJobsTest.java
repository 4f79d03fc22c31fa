/*
 * Drives the world map and the shop through Host's key presses on a fresh game, then checks what
 * each key leaves behind: the selected mission, the open sub-screen, the shop's panel state and
 * GameData's gold, lives, bombs and cherry after each buy. Each test sets progress, gold or
 * ownership straight in GameData before the map is built.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Host.*;

import org.junit.Test;

/** The world map and the shop, played through the keys. */
public class MapShopJobsTest {

	@Test
	public void worldMapMovesAmongUnlockedMissionsLeavesAndOpensTheShop() {
		reset();
		// LEFT steps the index up and RIGHT down: from 0, two LEFTs reach 2, and a third would be
		// index 3, locked at progress 3, so the test expects a wrap to 0; RIGHT then wraps back to
		// 2.
		GameData.progress = 3;
		WorldMapScreen map = go(new WorldMapScreen(1));
		key(LEFT);
		key(LEFT);
		assertEquals(2, num(map, "selectedIndex"));
		key(LEFT);
		assertEquals("mission 4 is locked", 0, num(map, "selectedIndex"));
		key(RIGHT);
		assertEquals(2, num(map, "selectedIndex"));
		key(SOFT_RIGHT);
		scene(MenuScreen.class);

		map = go(new WorldMapScreen(2));
		// The map was built with 2, and that mission is stored in GameScreen.missionIndex as soon
		// as the shop opens, before anything is bought.
		key(FIRE);
		assertEquals("confirm opens the shop", 1, WorldMapScreen.gameState);
		assertEquals(2, GameScreen.missionIndex);
		assertTrue(get(map, "subScreen") instanceof ShopMenu);
	}

	@Test
	public void shopTutorialThenTheFirstBuyStartsMissionOne() {
		reset();
		final WorldMapScreen map = go(new WorldMapScreen(1));
		// With no save, the shop opens on its tutorial, and five FIRE presses end it.
		key(FIRE);
		final ShopMenu shop = (ShopMenu) get(map, "subScreen");
		assertTrue(bool(shop, "tutorialActive"));
		assertEquals("the tutorial points at the cherry", 7, num(shop, "selectedItem"));
		keys(FIRE, 5);
		assertFalse(bool(shop, "tutorialActive"));
		// Neither SOFT_LEFT press may leave the map until the cherry is bought.
		key(SOFT_LEFT);
		key(SOFT_LEFT);
		assertSame("no mission before the cherry is bought", map, GameView.currentScene);
		// Two FIREs open the cherry's buy panel (state 1) and the third buys it: init's 1000 gold
		// falls to 0, so the cherry costs exactly 1000.
		key(FIRE);
		key(FIRE);
		assertEquals(1, num(shop, "state"));
		key(FIRE);
		assertEquals(0, GameData.gold);
		assertEquals(1, GameData.doubleCherry);
		key(FIRE);
		key(SOFT_RIGHT);
		key(SOFT_LEFT);
		scene(GameScreen.class);
		assertEquals(1, GameScreen.missionIndex);
	}

	@Test
	public void shopBuysRefusesCountsSoldOutAndLeaves() {
		reset();
		GameData.progress = 2;
		GameData.doubleCherry = 1;
		GameData.gold = 0;
		final WorldMapScreen map = go(new WorldMapScreen(2));
		key(FIRE);
		final ShopMenu shop = (ShopMenu) get(map, "subScreen");
		// Four LEFT presses from the opening item land on item 8.
		keys(LEFT, 4);
		assertEquals("pineapple", 8, num(shop, "selectedItem"));
		key(FIRE);
		key(FIRE);
		assertEquals("refused", 0, GameData.gold);
		assertEquals(0, GameData.ownsPineapple);
		assertFalse(bool(shop, "purchaseSucceeded"));
		key(SOFT_RIGHT);

		// Three hearts take lives from init's 3 to 6 for 15000, 5000 each; two bombs then take
		// gold from 85000 to 75000, also 5000 each.
		GameData.gold = 100000;
		keys(LEFT, 3);
		key(FIRE);
		keys(RIGHT, 2);
		key(FIRE);
		assertEquals("three hearts", 6, GameData.lives);
		assertEquals(85000, GameData.gold);
		key(SOFT_RIGHT);
		key(RIGHT);
		key(FIRE);
		key(RIGHT);
		key(FIRE);
		assertEquals("two bombs", 2, GameData.itemCount);
		assertEquals(75000, GameData.gold);
		key(SOFT_RIGHT);

		// The cherry is owned, so FIRE leaves state 0; SOFT_RIGHT returns to the map (gameState
		// 0), and FIRE then SOFT_LEFT start mission 2.
		key(RIGHT);
		key(FIRE);
		assertEquals("the owned cherry does not open", 0, num(shop, "state"));
		key(SOFT_RIGHT);
		assertEquals("back on the map", 0, WorldMapScreen.gameState);
		key(FIRE);
		key(SOFT_LEFT);
		scene(GameScreen.class);
		assertEquals(2, GameScreen.missionIndex);
	}
}
