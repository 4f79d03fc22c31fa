/*
 * An enemy on animation 0 that computes its hitbox position on demand. update uses the same states
 * as Chaser, but it recoils with 0.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Target extends EnemySprite {
	
	public Target(final byte[] data, final Image image, final int depth) {
		super(data, image, depth);
		setAnimation(0);
		hitBox = new Hitbox();
		hitBox.height = 30;
		hitBox.width = getWidth() - 40;
	}

	public final Hitbox getHitBox() {
		// The hitbox is 40 narrower than the sprite and inset 20, so it stays centred. A 100-wide
		// sprite at x 200 spans 170 to 230.
		hitBox.x = x - (getWidth() / 2) + 20;
		hitBox.y = y - getHeight() + 40;
		return hitBox;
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
			recoil(0);
			break;
		case 5:
			onKilled();
			break;
		}
	}
}
