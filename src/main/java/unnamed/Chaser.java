/*
 * An enemy that starts on a frame of animation 12 picked by ResourceUtil.randomRange(0, 4). Each
 * update acts on the numeric state field, so whatever sets state decides which branch runs.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Chaser extends EnemySprite {
	
	public Chaser(final byte[] data, final Image image, final int depth) {
		super(data, image, depth);
		setAnimation(12);
		setFrame(ResourceUtil.randomRange(0, 4));
		hitBox = new Hitbox();
		hitBox.height = 30;
		// Only the hitbox size is set here: it is 30 tall and one pixel narrower than the sprite.
		hitBox.width = getWidth() - 1;
	}

	/**
	 * States: 1 descends and costs a life once past y 380, 2 hides, 3 may respawn, 4 recoils, 5 is
	 * killed.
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
			// The roll is compared inclusively, so a spawnChance of 100 or more respawns on every
			// tick in state 3.
			if (ResourceUtil.randomBelow(100) <= spawnChance) {
				respawn();
				state = 1;
			}

			break;
		case 4:
			recoil(12);
			break;
		case 5:
			onKilled();
			break;
		}
	}
}
