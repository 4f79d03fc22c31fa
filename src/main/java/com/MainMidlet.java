/*
 * Sets up the game in the constructor: builds the canvas, shows it, starts its loop on a new
 * thread and stores itself in midlet for later shutdown.
 */
package com;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameView;

public class MainMidlet extends MIDlet {

	private GameView gameCanvas = null;
	private Display display = null;
	public static MainMidlet midlet = null;
	
	public MainMidlet() {
		gameCanvas = new GameView();
		display = Display.getDisplay(this);
		display.setCurrent(gameCanvas);
		Thread t = new Thread(gameCanvas);
		t.start();
		midlet = this;
	}

	public void startApp() {
	}

	public void pauseApp() {
		// Pausing goes through the canvas so it sets its paused flag and stops the music.
		gameCanvas.hideNotify();
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
