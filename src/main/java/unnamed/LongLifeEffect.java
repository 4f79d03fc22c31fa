/*
 * Moves one falling enemy through its states on each update: it descends by its health speed until
 * it passes y 380, then costs the shooter a life and hides; it respawns on a random roll, recoils
 * with action 20, or runs its kill handling.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Same state machine as ShortLifeEffect. Only the action (20), hitbox height (45) and recoil action
 * (20) differ.
 */
public final class LongLifeEffect extends EnemySprite {
	public LongLifeEffect(byte[] data, Image image, int kind) {
		super(data, image, kind);
		this.setAnimation(20);
		this.setFrame(ResourceUtil.randomRange(0, 4));
		this.hitBox = new Hitbox();
		this.hitBox.height = 45;
		this.hitBox.width = this.getWidth();
	}

	@Override
	public final void update() {
		switch (this.state) {
			case 1:
				this.translate(0, this.health.speed);
				if (this.y > 380) {
					this.shooter.loseLife();
					this.state = 2;
				}
				break;
			case 2:
				this.visible = false;
				break;
			case 3:
				if (ResourceUtil.randomBelow(100) <= this.spawnChance) {
					this.respawn();
					this.state = 1;
				}
				break;
			case 4:
				this.recoil(20);
				break;
			case 5:
				this.onKilled();
				break;
			default:
				break;
		}
	}
}
