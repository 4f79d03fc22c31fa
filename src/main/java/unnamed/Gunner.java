/*
 * An enemy that starts on a random frame of animation 0 and has its own hitbox, 30 high and as
 * wide as the sprite, moved by the state machine in update.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Gunner extends EnemySprite {
	public Gunner(byte[] data, Image image, int drop) {
		super(data, image, drop);
		setAnimation(0);
		setFrame(ResourceUtil.randomRange(0, 4));
		// A new Hitbox replaces the one held in the inherited hitBox field before its size is set.
		hitBox = new Hitbox();
		hitBox.height = 30;
		hitBox.width = getWidth();
	}

	/**
	 * Same states as Drifter, except that state 4 calls recoil(0) and the hitbox is 30 high.
	 */
	public final void update() {
		switch (state) {
		case 1:
			translate(0, health.speed);
			if (y > 380) {
				shooter.loseLife();
				state = 2;
			}
			break;
		case 2:
			visible = false;
			break;
		case 3:
			if (ResourceUtil.randomBelow(100) <= spawnChance) {
				respawn();
				state = 1;
			}
			break;
		case 4:
			recoil(0);
			break;
		case 5:
			onKilled();
			break;
		}
	}
}
