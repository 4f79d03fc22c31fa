/*
 * Runs one enemy through a state switch on each update: state 1 moves it down by its health speed
 * until it passes y 380, where it calls loseLife on shooter and turns to 2, which hides it. State
 * 3 may respawn it into state 1, and states 4 and 5 hand off to recoil and onKilled.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Same lifecycle as ScoutEnemy, with animation 20 and recoil(20) in state 4.
 */
public final class BruteEnemy extends EnemySprite {

    public BruteEnemy(byte[] spriteData, Image texture, int index) {
        super(spriteData, texture, index);
        setAnimation(20);
        setFrame(ResourceUtil.randomRange(0, 4));
        hitBox = new Hitbox();
        hitBox.height = 30;
        hitBox.width = getWidth();
    }

    public final void update() {
        switch (state) {
            case 1: // moving
                translate(0, health.speed);
                if (y > 380) {
                    shooter.loseLife();
                    state = 2;
                }
                break;
            case 2: // dead
                visible = false;
                break;
            case 3:
                if (ResourceUtil.randomBelow(100) <= spawnChance) {
                    respawn();
                    state = 1;
                }
                break;
            case 4:
                recoil(20);
                break;
            case 5:
                onKilled();
                break;
        }
    }
}
