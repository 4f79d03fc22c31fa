package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Same state machine as LongLifeEffect, but with action 8, a 30-pixel hitbox and recoil(8).
 */
public final class ShortLifeEffect extends EnemySprite {
	public ShortLifeEffect(byte[] data, Image image, int kind) {
		super(data, image, kind);
		this.setAnimation(8);
		this.setFrame(ResourceUtil.randomRange(0, 4));
		this.hitBox = new Hitbox();
		this.hitBox.height = 30;
		this.hitBox.width = this.getWidth();
	}

	@Override
	public final void update() {
		switch (this.state) {
			case 1:
				this.translate(0, this.health.speed);
				// Costs a life once, then switches to state 2 so that is not repeated.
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
				this.recoil(8);
				break;
			case 5:
				this.onKilled();
				break;
			default:
				break;
		}

	}
}
