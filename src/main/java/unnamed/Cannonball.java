/*
 * A projectile that rises by speed each tick until it has travelled far enough, then plays a burst
 * animation and queues one Effect carrying its damage into GameScreen.traps. state drives
 * movement: 0 rises, 4 bursts, 1 is finished. The armed flag makes the burst start only once. Both
 * tick and draw can step the burst frames.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Cannonball extends Sprite implements Actor2 {
	private int damage, speed, kind;
	public int state;
	private Hitbox hitbox = null;
	private boolean armed = true;
	private Image image = null;
	private int gap = 0;

	public Cannonball(byte[] data, Image img, int kind, int aimY) {
		super(data, img);
		image = img;
		setAnimation(0);
		hitbox = new Hitbox();
		hitbox.width = getWidth();
		hitbox.height = 30;
		this.kind = kind;
		// Distance the ball travels before bursting; with aimY = 100, gap = 320 - 100 - 74 = 146.
		gap = 320 - aimY - 74;
	}

	public final int getKind() {
		return kind;
	}

	public final void tick() {
		// Reaching y -70 or above ends the ball with state 1 before any movement this tick.
		if (y <= -70) {
			state = 1;
		}
		switch (state) {
		case 0:
			translate(0, -speed);
			break;
		case 4:
			// At the last burst frame the Effect is built at the current position, and its sprite
			// is picked by GameData.iceMode. Switching to state 1 keeps a second Effect from being
			// queued.
			if (frame >= frameCount() - 1) {
				state = 1;
				if (GameData.iceMode == 1) {
					GameScreen.traps.add(new Effect("/res/cannonball/ice/icexigua.sprite", image, x, y, damage));
				} else {
					GameScreen.traps.add(new Effect("/res/cannonball/wate.sprite", image, x, y, damage));
				}
			}
			break;
		}
		// gap - (-72) is gap + 72; with gap 146 the ball bursts once it is more than 218 pixels
		// from y 320.
		if (Math.abs(y - 320) > gap - (-72)) {
			if (armed == true) {
				armed = false;
				state = 4;
				setAnimation(1);
			}
		}
		// Once disarmed, tick steps frames only until frame 2; draw keeps stepping toward the last
		// frame as distance grows.
		if (!armed) {
			if (frame == 2) {
				return;
			}
			advanceFrame();
		}
	}

	public final void draw(Painter g) {
		if (!visible)
			return;
		draw(g, x + offsetX, y + offsetY);
		// the explosion advances one frame per tenth of the travelled gap
		if (Math.abs(y - 320) > 0 - (-72) + frame * (gap / 10)) {
			if (frame == frameCount() - 1) {
				return;
			}

			setFrame(frame + 1);
		}
	}

	public final void setPosition(int x0, int y0) {
		super.setPosition(x0, y0);
	}

	/**
	 * Always reports a hit, whatever the enemy or x.
	 */
	public final boolean hits(EnemySprite m, int x0) {
		return true;
	}

	public final void setState(int level) {
		state = level;
	}

	public final int getState() {
		return state;
	}

	public final void setSpeed(int x0) {
		speed = x0;
	}

	public final void setDamage(int x0) {
		damage = x0;
	}

	public final int getDamage() {
		return damage;
	}

}
