/*
 * An enemy driven by its state number: 3 waits for a random roll to respawn, and 1 falls by
 * health.speed and costs the shooter a life below y 380. State 2 hides it, 4 recoils and 5 runs
 * the kill handling.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Drifter extends EnemySprite {
	
	public Drifter(byte[] data, Image image, int drop) {
		super(data, image, drop);
		setAnimation(4);
		setFrame(ResourceUtil.randomRange(0, 4));
		hitBox.width = getWidth() - 4;
	}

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
			recoil(4);
			break;
		case 5:
			onKilled();
			break;
		}
	}
}
