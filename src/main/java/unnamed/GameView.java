/*
 * Runs the game canvas. A thread loop repaints about every 80 ms, and each paint draws the current
 * Scene into an off-screen 360×360 buffer, updates it, polls held keys and copies the buffer to
 * the screen. Static fields hold the current, previous and next scenes and both MIDI players, so
 * changeScene, quit and the pause flag can be reached from anywhere. Key presses and touches are
 * mapped to the scene's key codes; while paused, input only resumes play.
 */
package unnamed;

import com.MainMidlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameView extends GameCanvas implements Runnable {
	public static AudioPlayer introMusic = null, bgm = null;
	public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final int fontHeight = font.getHeight();
	public static final int charWidth = font.stringWidth("\u963f");

	private Image buffer;
	private final Painter g;
	public static Scene currentScene, previousScene, nextScene;
	private static int keyStates;

	public Scene startScene = null;
	public static boolean soundOn = false;
	public static int trackIndex = 0;
	private static int loopState = 0;
	private boolean running = true;
	public static boolean paused = false;
	public long frameTime;// 每帧停留时间

	public static final AudioPlayer loadMidi(String file) {
		return new AudioPlayer(file, "audio/midi", -1);
	}

	public GameView() {
		super(false);
		GameData.init(3);
		// Every frame is drawn into this fixed buffer, which matches the 360 used for clearing and
		// the 180 centre of the pause text.
		buffer = Image.createImage(360, 360);
		g = new Painter(buffer);
		startScene = new IntroScreen();
		startScene.load(0);
		currentScene = startScene;
		// Both players are only loaded here; playback starts in changeScene or resume, and only
		// when soundOn is set.
		introMusic = loadMidi("/res/miu/op.mid");// music
		bgm = loadMidi("/res/miu/bgm.mid");// music
		setFullScreenMode(true);
	}

	public final void run() {
		while (running) {
			// Frame pacing: if the work takes 30 ms the thread sleeps 50, about 12.5 frames a
			// second; a frame slower than 80 ms gets no sleep.
			long start = System.currentTimeMillis();
			switch (loopState) {
			case 0:
				repaint();
				break;
			case 1:
				// loopState becomes 1 only through quit, ending the loop.
				running = false;
				break;
			}
			frameTime = System.currentTimeMillis() - start;
			if (frameTime < 80) {
				try {
					Thread.sleep(80 - frameTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * loopState is set first so the run loop exits on its next pass.
	 */
	public static final void quit() {
		loopState = 1;
		MainMidlet.midlet.destroyApp(false);
	}

	public final void paint(Graphics var) {
		g.clearScreen();
		g.setFont(ResourceUtil.getFont());
		// The scene is drawn before it is updated, so each frame shows the state left by the
		// previous update.
		currentScene.paint(g);
		currentScene.update();
		// While paused the scene still paints and updates into the buffer, but the screen shows
		// only the pause text and keys are not polled.
		if (paused == true) {// paused
			var.setColor(0);
			var.fillRect(0, 0, 360, 360);
			var.setColor(0xffffff);
			var.drawString("游戏暂停中...", 180 - ResourceUtil.getFont().stringWidth("游戏暂停中...") / 2,
					180 - ResourceUtil.fontHeight / 2 - 10, 0);
			var.drawString("按任意键继续", 180 - ResourceUtil.getFont().stringWidth("按任意键继续") / 2,
					180 - ResourceUtil.fontHeight / 2 + ResourceUtil.fontHeight - 7, 0);
			return;
		}
		pollKeys();       
		var.setColor(0);
		var.fillRect(0, 0, 360, 360);// 每帧清屏
		var.drawImage(buffer, 0, 0, 0);
	}

	/**
	 * Each frame reports one held key, checked in the order up, down, left, right, fire, with
	 * codes matching mapKey's. With none held the scene still gets -2.
	 */
	public final void pollKeys() {
		keyStates = getKeyStates();
		if ((keyStates & UP_PRESSED) != 0) {
			currentScene.keyReleased(13);
		} else if ((keyStates & DOWN_PRESSED) != 0) {
			currentScene.keyReleased(14);
		} else if ((keyStates & LEFT_PRESSED) != 0) {
			currentScene.keyReleased(15);
		} else if ((keyStates & RIGHT_PRESSED) != 0) {
			currentScene.keyReleased(16);
		} else if ((keyStates & FIRE_PRESSED) != 0) {
			currentScene.keyReleased(19);
		} else {
			currentScene.keyReleased(-2);
		}
	}

	/**
	 * The loading screen becomes current with the next scene in nextScene. Both players are closed;
	 * the track at trackIndex is reloaded only when soundOn is set.
	 */
	public static final void changeScene(Scene s) {
		// previousScene is captured before currentScene changes, so release runs on the scene
		// being left.
		previousScene = currentScene;
		nextScene = s;
		currentScene = LoadingScreen.getInstance();
		previousScene.release();
		if (introMusic != null) {
			introMusic.stop();
			introMusic.close();
			introMusic = null;
		}
		if (bgm != null) {
			bgm.stop();
			bgm.close();
			bgm = null;
		}
		if (trackIndex == 0 && soundOn == true) {
			introMusic = loadMidi("/res/miu/op.mid");// music
			introMusic.play();
		} else if (trackIndex == 1 && soundOn == true) {
			bgm = loadMidi("/res/miu/bgm.mid");// music
			bgm.play();
		}
	}

	public final void keyPressed(int keyCode) {
		if (paused == true) { // 暂停游戏
			resume();
			return;
		}
		// Keys with no mapping reach the scene as -1.
		currentScene.keyPressed(mapKey(keyCode));
	}

	/**
	 * The codes are # to 11, * to 12, and digits 0, 1, 3, 7 and 9 to 1, 2, 4, 8 and 10. Digit 5
	 * gives 19 like the fire action, raw -6, -21 and 21 give 17, and -7, -22 and 22 give 18. Other
	 * keys fall back to game actions: up 13, down 14, left 15, right 16.
	 */
	private final int mapKey(int key) {
		int mappedKey;
		switch (key) {
		case KEY_POUND:
			mappedKey = 11;
			break;
		case KEY_STAR:
			mappedKey = 12;
			break;
		case KEY_NUM0:
			mappedKey = 1;
			break;
		case KEY_NUM1:
			mappedKey = 2;
			break;
		case KEY_NUM3:
			mappedKey = 4;
			break;
		case KEY_NUM5:
			mappedKey = 19;
			break;
		case KEY_NUM7:
			mappedKey = 8;
			break;
		case KEY_NUM9:
			mappedKey = 10;
			break;
		case -21:
		case -6:
		case 21:
			mappedKey = 17;
			break;
		case -22:
		case -7:
		case 22:
			mappedKey = 18;
			break;
		default:
			switch (getGameAction(key)) {
			case UP:
				mappedKey = 13;
				break;
			case LEFT:
				mappedKey = 15;
				break;
			case RIGHT:
				mappedKey = 16;
				break;
			case DOWN:
				mappedKey = 14;
				break;
			case FIRE:// MIDDLE
				mappedKey = 19;
				break;
			default:
				mappedKey = -1;// nullkey
			}
		}
		return mappedKey;
	}

	/**
	 * Only stops the players; resume later closes and reloads the track instead of restarting
	 * them.
	 */
	public final void hideNotify() {
		paused = true;
		if (soundOn == true) {
			if (introMusic != null) {
				introMusic.stop();
			}
			if (bgm != null) {
				bgm.stop();
			}
		}
	}

	public final void pointerPressed(int x, int y) {
		if (paused == true) { // 暂停游戏
			// While paused, only a tap in the bottom-left corner (x up to 40, y from 320) resumes;
			// other taps are dropped.
			if (x <= 40 && y >= 320) {
				resume();
			}
			return;

		}
		currentScene.pointerPressed(x, y);
		// After the scene gets the raw touch, the bottom corners also act as keys 17 (left) and 18
		// (right).
		if (x <= 40 && y >= 320) {
			currentScene.keyPressed(17);
		} else if (x >= 320 && y >= 320) {
			currentScene.keyPressed(18);
		}
	}

	/**
	 * Players are rebuilt from their files, so the track restarts from the beginning; paused is
	 * cleared even with sound off.
	 */
	private final void resume() {
		if (soundOn == true) {
			if (introMusic != null) {
				introMusic.stop();
				introMusic.close();
				introMusic = null;
			}
			if (bgm != null) {
				bgm.stop();
				bgm.close();
				bgm = null;
			}
			switch (trackIndex) {

			case 0:
				introMusic = loadMidi("/res/miu/op.mid");// music
				introMusic.play();
				break;
			case 1:
				bgm = loadMidi("/res/miu/bgm.mid");// music
				bgm.play();
				break;
			}
		}
		paused = false;
	}
}
