package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.MainMidlet;

/**
 * Test helper: starts com.MainMidlet once per JVM in MicroEmulator's headless host and plays it
 * the way the device does. Keys and taps go in through the emulator's DisplayAccess, so they reach
 * GameView.keyPressed / pointerPressed on the event thread that also paints, and a game-action key
 * stays in GameCanvas.getKeyStates (the held-key path) until it is released.
 */
final class Host {
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	static GameView view;
	private static DisplayAccess device;

	static synchronized void start() {
		if (view != null) {
			return;
		}
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "com.MainMidlet"});
		await("the MIDlet starts", () -> MainMidlet.midlet != null);
		view = (GameView) get(MainMidlet.midlet, "gameCanvas");
		await("the game is on the display", () -> Display.getDisplay(MainMidlet.midlet).getCurrent() == view);
		device = MIDletBridge.getMIDletAccess(MainMidlet.midlet).getDisplayAccess();
	}

	/** A fresh game on the main menu: the state a player has after launch, with no save. */
	static MenuScreen reset() {
		start();
		device.keyReleased(LEFT);
		device.keyReleased(RIGHT);
		run(() -> GameView.paused = false);
		final MenuScreen menu = go(new MenuScreen());
		run(() -> {
			GameView.soundOn = false;
			GameData.resetProgress();
			GameData.setDifficulty(0);
		});
		return menu;
	}

	/** Changes scene the way the game does, and waits until the loading screen hands it over. */
	static <T extends Scene> T go(final T scene) {
		await("no scene is loading", () -> GameView.currentScene != LoadingScreen.getInstance());
		run(() -> GameView.changeScene(scene));
		await("the scene is shown", () -> GameView.currentScene == scene);
		return scene;
	}

	static <T> T scene(final Class<T> type) {
		await(type.getSimpleName() + " is shown", () -> type.isInstance(GameView.currentScene));
		return type.cast(GameView.currentScene);
	}

	/** The host pauses the MIDlet, as it does when a call comes in. */
	static void pause() {
		MIDletBridge.getMIDletAccess(MainMidlet.midlet).pauseApp();
		run(() -> { });
	}

	/** A key pressed and let go. */
	static void key(final int code) {
		device.keyPressed(code);
		device.keyReleased(code);
		run(() -> { });
	}

	static void keys(final int code, final int times) {
		for (int i = 0; i < times; i++) {
			key(code);
		}
	}

	static void hold(final int code) {
		device.keyPressed(code);
		run(() -> { });
	}

	static void release(final int code) {
		device.keyReleased(code);
		run(() -> { });
	}

	static void tap(final int x, final int y) {
		device.pointerPressed(x, y);
		device.pointerReleased(x, y);
		run(() -> { });
	}

	/** Runs on the game's event thread, between two frames, and waits for it. */
	static void run(final Runnable action) {
		final CountDownLatch done = new CountDownLatch(1);
		final Throwable[] error = new Throwable[1];
		Display.getDisplay(MainMidlet.midlet).callSerially(() -> {
			try {
				action.run();
			} catch (Throwable e) {
				error[0] = e;
			}
			done.countDown();
		});
		try {
			if (!done.await(20, TimeUnit.SECONDS)) {
				fail("the game's event thread is stuck");
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (error[0] != null) {
			throw new AssertionError(error[0]);
		}
	}

	/** Lets the game paint about this many frames (80 ms each). */
	static void frames(final int count) {
		try {
			Thread.sleep(80L * count);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		run(() -> { });
	}

	static void await(final String what, final BooleanSupplier condition) {
		final long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting until " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static Object get(final Object owner, final String name) {
		try {
			final Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static int num(final Object owner, final String name) {
		return (Integer) get(owner, name);
	}

	static boolean bool(final Object owner, final String name) {
		return (Boolean) get(owner, name);
	}

	static void set(final Object owner, final String name, final Object value) {
		try {
			final Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
