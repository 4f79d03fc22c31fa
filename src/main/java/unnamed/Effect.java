package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The watermelon's splash, left on the field where the ball burst. It plays its action once and
 * damages each enemy it touches once.
 */
public final class Effect extends Sprite {
	public boolean finished;
	private final int damage;
	private final Hitbox hitBox;
	/**
	 * Ids of enemies already damaged, -1 marking a free slot, as Cannon keeps its targets.
	 */
	private final int[] targets = {-1, -1, -1, -1, -1, -1};

	public Effect(final String spritePath, final Image image, final int x, final int y, final int damage) {
		super(spritePath, image);
		setAnimation(1);
		setPosition(x, y);
		this.damage = damage;
		hitBox = new Hitbox();
	}

	public final void paint(final Painter g) {
		finished = frame == frameCount() - 1;
		super.paint(g);
	}

	public final boolean hits(final EnemySprite enemy, final int id) {
		// The splash grows, so the box follows the frame shown, centred on (x, y).
		hitBox.width = getWidth();
		hitBox.height = getHeight();
		hitBox.x = x - hitBox.width / 2;
		hitBox.y = y - hitBox.height / 2;
		if (!hitBox.intersects(enemy.getHitBox())) {
			return false;
		}
		for (int i = 0; i < targets.length; i++) {
			if (targets[i] == id) {
				return false;
			}
			if (targets[i] == -1) {
				targets[i] = id;
				enemy.setState(4);
				enemy.takeDamage(damage);
				return true;
			}
		}
		return false;
	}
}
