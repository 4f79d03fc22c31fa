/*
 * A singleton scene that draws a progress bar while the next scene loads on a second thread. The
 * first update runs this screen's own load steps, and step 1 starts a thread that releases the
 * previous scene and feeds nextScene.load rising steps until it returns true. The bar grows on
 * each update until the loaded flag appears; the screen then hands GameView.currentScene to the
 * next scene and resets itself for reuse.
 */
package unnamed;

public final class LoadingScreen implements Scene {
	
	private final static LoadingScreen instance = new LoadingScreen();

	/**
	 * Volatile because the loading thread writes it and update reads it on another thread.
	 */
	private volatile boolean loaded = false;
	private int progress = 0;
	private int barY = 320;
	public boolean started = false;
	
	private LoadingScreen() { }
	
	public final static Scene getInstance() { return instance; }

	/**
	 * Runs on the loading thread. It feeds nextScene.load steps 0, 1, 2... until one returns
	 * true.
	 */
	private final void finishLoad() {
		if (GameView.previousScene != null)
			GameView.previousScene.release();
		GameView.previousScene = null;
		int i = 0;
		while (!GameView.nextScene.load(i)) i++;
		loaded = true;
	}
	
	public final void update() {
		if (!started) {
			int i = 0;
			while (!load(i)) i++;
			started = true;
		}
		
		// While loading is still running past 240, the minus 5 below leaves a net gain of one per
		// tick, so the bar keeps creeping.
		progress += 6;
		
		if (loaded) {
			// On the first tick after loading ends, the bar snaps to the full 360 and is drawn
			// once. The next tick finds 366 and switches scenes.
			if (progress < 360) {
				progress = 360;
				return;
			}
			GameView.currentScene = GameView.nextScene;
			release();
		}
		else
			if (progress > 240) progress -= 5;
	}

	public final void paint(final Painter g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 360, 360);
		
		g.setColor(0xc0c0c0);
		final String content = "加载中...";
		// Right-aligned, with its right edge 3 pixels from the edge of the screen and its top 8
		// pixels below the bar.
		g.drawString(content, 360 - ResourceUtil.getFont().stringWidth(content) - 3, barY + 8, 0);
		
		g.fillRect(0, barY, 360, 4);
		g.setClipRect(0, barY, progress, 4);
		
		g.setColor(0xe60011);
		g.fillRect(0, barY, progress, 2);
		g.setColor(0xa40000);
		g.fillRect(0, barY + 2, progress, 2);
		
		g.setClipRect(0, 0, 360, 360);
	}

	public void release() {
		loaded = false;
		progress = 0;
		started = false;
	}
	
	public boolean load(final int step) {
		switch(step) {
		case 0:
			barY = 320;
			return false;
		case 1:
			// the actual loading runs on a background thread
			new Thread() {
				public final void run() {
					finishAsync(LoadingScreen.this);
				}
			}.start();
			return true;
		default:
			return true;
		}
	}

	public boolean keyPressed(final int key) {
		return false;
	}

	public boolean keyReleased(final int key) {
		return false;
	}
	
	public boolean pointerPressed(final int x, final int y) {
		return false;
	}
	
	public final static void finishAsync(final LoadingScreen instance) {
		instance.finishLoad();
	}


}
