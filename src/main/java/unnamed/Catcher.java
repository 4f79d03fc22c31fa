/*
 * A projectile that hits by hitbox overlap. It stays idle in state 3 until set to 0, then rises by
 * speed each tick. On contact it plays animation 1 in state 4, which tick turns into state 1 after
 * the last frame.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Catcher extends Sprite implements Actor2 {
	private int kind,speed,damage;
	/**
	 * tick ignores 3, so the ball does not move until setState(0).
	 */
	public int state=3;
	private Hitbox hitbox = null;

	public final int getKind() {
		return kind;
	}

	public Catcher(byte[] data, Image img,int kind) {
		super(data,img);
		this.kind =kind;
		hitbox = new Hitbox();
		hitbox.width = getWidth();
		hitbox.height = 15;
		setAnimation(0);
	}

	public final void tick() {
		switch (state) {
		case 0:
			translate(0, -speed);
			break;
		case 4:
			if (frame >= frameCount() - 1) {
				state = 1;
			}
			break;
		}	
	}

	public final void draw(Painter g) {
		super.paint(g);
	}

	public final boolean hits(EnemySprite m,int x) {
		// Centres the 15-high hitbox on the sprite; with width 20 and x 100, hitbox.x is 90.
		hitbox.x = this.x - getWidth() / 2;
		hitbox.y = y - getHeight() / 2;
			if (!hitbox.intersects(m.getHitBox())) {
				return false;
			}
				// On contact the enemy gets state 4 and this ball's state 4 plays animation 1; tick
				// returns to state 1 after its last frame.
				setAnimation(1);
				state=4;
				m.setState(4);
		return true;
	}

	public final void setPosition(int x, int y) {
		// The sprite is placed 30 pixels above the requested point.
		super.setPosition(x, y-30);
	}

	public final void setState(int level) {
		state = level;
	}

	public final int getState() {
		return state;
	}

	public final void setSpeed(int x) {
		speed = x;
	}
	
	public final void setDamage(int x) {
		damage = x;
	}
	
	public final int getDamage() {
		return damage;
	}
	

}
