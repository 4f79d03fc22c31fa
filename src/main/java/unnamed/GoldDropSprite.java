/*
 * An enemy drop whose state, advanced by update, drives it: in state 1 it falls by its speed and,
 * past y 380, costs the shooter a life and moves to 2, where it hides. In state 3 it may respawn
 * on each update, state 4 recoils by 8 and state 5 calls onKilled.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class GoldDropSprite extends EnemySprite {
    public GoldDropSprite(byte[] data, Image image, int type) {
        super(data, image, type);
        this.setAnimation(8);
        // Each new drop starts on a random frame from 0 to 4 inclusive.
        this.setFrame(ResourceUtil.randomRange(0, 4));
        this.hitBox = new Hitbox();
        this.hitBox.height = 30;
        this.hitBox.width = this.getWidth() - 15;
    }

    public final Hitbox getHitBox() {
        // The box is recomputed from the current position on every call. With a 60-pixel-wide
        // sprite at x 100, it starts at 77 and is 45 wide, leaving 7 pixels uncovered on the left
        // and 8 on the right.
        this.hitBox.x = this.x - this.getWidth() / 2 + 7;
        this.hitBox.y = this.y - this.getHeight() + 5;
        return this.hitBox;
    }

    public final void update() {
        switch (this.state) {
            case 1:
                this.translate(0, this.health.speed);
                if (this.y > 380) {
                    this.shooter.loseLife();
                    this.state = 2;
                }

                return;
            case 2:
                this.visible = false;
                return;
            case 3:
                // randomBelow(100) yields 0 to 100 inclusive, so a spawnChance of 10 respawns on
                // 11 of 101 draws.
                if (ResourceUtil.randomBelow(100) <= this.spawnChance) {
                    this.respawn();
                    this.state = 1;
                }

                return;
            case 4:
                this.recoil(8);
                return;
            case 5:
                this.onKilled();
            case 0:
            default:
        }
    }
}
