package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Walks forward and costs the player a life once past y 380. In state 3 it may respawn on
 * each update when the random roll is at most spawnChance.
 */
public final class ScoutEnemy extends EnemySprite {

    public ScoutEnemy(byte[] spriteData, Image texture, int itemType) {
        super(spriteData, texture, itemType);
        setAnimation(4);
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
                recoil(4);
                break;
            case 5:
                onKilled();
                break;
        }
    }
}
