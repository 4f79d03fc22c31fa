/*
 * A trap at a given x with y fixed at 200. Its hitbox covers the sprite's area above that point,
 * centred on x. tryCatch puts an overlapping enemy into state 4 and triggers the trap. render
 * paints only in states 0 and 1, then steps, which holds frame 0 in state 0.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Trap2 extends Sprite {

	private Hitbox hitbox = null;
	public int state = 0;
	
	public Trap2(final Image texture, final Image trapSheet, final byte[] descriptor, int x) {
		super(descriptor, trapSheet);
		hitbox = new Hitbox();
		hitbox.width = getWidth();
		hitbox.height = getHeight();
		this.x = x;
		this.y = 200;
		hitbox.x = x - (getWidth() / 2);
		hitbox.y = 200 - getHeight();
	}
		
	public final void render(final Painter g) {
		switch (state) {
		case 0:
			super.paint(g);
			break;
		case 1:
			super.paint(g);
			break;
		}
		step();
	}
	
	public final void step() {
		switch (state) {
		case 0:
			setFrame(0);
			return;
		case 1:
			// Moves to state 2, where render draws nothing, once the current frame is the last
			// one.
			if (frame == frameCount() - 1) state = 2;
		}
	}
	
	public final boolean tryCatch(final EnemySprite target) {
		// Uses the enemy's own getHitBox, so Target's positioned box applies here.
		if (hitbox.intersects(target.getHitBox())) {
			target.setState(4);
			state = 1;
			return true;
		}
		return false;
	}
		
}
