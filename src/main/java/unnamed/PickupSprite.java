/*
 * A sprite that moves up by its speed on each tick while in state 0, and hides and leaves state 0
 * once y reaches -70. hits tests it against one enemy's hitbox and keeps up to eight ids of
 * enemies already struck, so each id takes this sprite's damage once. The caller supplies the ids
 * and gets true once all eight slots hold other ids.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class PickupSprite extends Sprite implements Actor2 {
    private int damage;
    private int[] takenIds;
    private int speed;
    private int state;
    private int kind;
    private Hitbox hitBox;

    public final int getKind() {
        return kind;
    }

    public PickupSprite(byte[] data, Image image, int kind) {
        super(data, image);
        this.hitBox = null;
        // Eight slots of struck enemy ids. -1 marks an empty slot, and slots fill from index 0.
        this.takenIds = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
        this.kind = kind;
        this.hitBox = new Hitbox();
        this.hitBox.height = 20;
        // The hit box is as wide as the sprite and 20 pixels tall; hits sets its position on each
        // call.
        this.hitBox.width = this.getWidth();
    }

    public final void tick() {
        // The bound check runs before the move. At y -65 with speed 10 the sprite moves to -75
        // this tick, then stops and hides on the next.
        if (this.y <= -70) {
            this.state = 1;
            this.visible = false;
        }

        switch (this.state) {
            case 0:
                this.translate(0, -this.speed);
                break;
            default:
                break;
        }
    }

    public final void draw(Painter painter) {
        super.paint(painter);
    }

    public final void setPosition(int x, int y) {
        super.setPosition(x, y);
    }

    /**
     * Returns false on a miss, on a repeat id, or on a first hit that switches the enemy to 4 and
     * passes damage. It returns true only when all 8 slots hold other ids. An id of -1 always
     * counts as a repeat.
     */
    public final boolean hits(EnemySprite enemy, int id) {
        this.hitBox.x = this.x - this.getWidth() / 2;
        // The box is centred horizontally on x, and its top is half the sprite height above y.
        this.hitBox.y = this.y - this.getHeight() / 2;
        if (!this.hitBox.intersects(enemy.getHitBox())) {
            return false;
        }

        int index = 0;

        // The scan stops at the first slot that matches or is empty, so an id is stored once, in
        // the first free slot.
        while (index < this.takenIds.length) {
            if (takenIds[index] == id) {
                return false;
            }

            if (takenIds[index] == -1) {
                takenIds[index] = id;
                enemy.setState(4);
                enemy.takeDamage(damage);
                return false;
            }

            ++index;
        }

        return true;
    }

    public final void setState(int level) {
        this.state = level;
    }

    public final int getState() {
        return state;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public final void setDamage(int damage) {
        this.damage = damage;
    }

    public final int getDamage() {
        return damage;
    }
}
