/*
 * Runs an enemy that steps down by its Stats speed each update, costing the shooter one life and
 * hiding itself after passing y 380. State 3 respawns it when a random roll is at most
 * spawnChance. It calls recoil with 0 and sets no hit box of its own.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Walker extends EnemySprite
{

    public Walker(byte abyte0[], Image image, int i)
    {
        super(abyte0, image, i);
        setAnimation(0);
        setFrame(ResourceUtil.randomRange(0, 4));
    }

    public final void update()
    {
        switch(state)
        {
        case 1:
            translate(0, health.speed);
            if(y > 380)
            {
                shooter.loseLife();
                state = 2;
            }
            break;

        case 2:
            visible = false;
            break;

        case 3:
            if(ResourceUtil.randomBelow(100) <= spawnChance)
            {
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
