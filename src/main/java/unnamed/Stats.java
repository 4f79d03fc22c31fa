package unnamed;

/**
 * hp drops by a damage amount scaled by kind; speed, the walk step, is halved by some hits and
 * restored by recoverSpeed.
 */
public final class Stats
{

    public Stats()
    {
        hitY = 0;
    }

    public final void setSpeed(int i)
    {
        fullSpeed = i;
        speed = fullSpeed;
    }

    public final void takeDamage(int i, boolean flag, int j, int k)
    {
        switch(kind)
        {
        case 1:
            hp -= i;
            if(k == 1)
                speed = fullSpeed / 2;
            break;

        case 2:
            // Kind 2 halves the damage when flag is set and takes 1.5 times it otherwise: i = 10
            // gives 5 or 15. Kind 4 is the reverse.
            hp -= flag ? i / 2 : i + i / 2;
            if(k == 1)
                speed = fullSpeed / 2;
            break;

        case 3:
            // Kind 3 takes double damage and never changes speed.
            hp -= i * 2;
            break;

        case 4:
            hp -= flag ? i + i / 2 : i / 2;
            if(k == 1)
                speed = fullSpeed / 2;
            break;
        }
        hitY = j;
    }

    public final void recoverSpeed(int y)
    {
        // Restores full speed once y is 10 or more away from the hitY recorded by takeDamage.
        if(Math.abs(hitY - y) >= 10)
            speed = fullSpeed;
    }

    public final boolean isDead()
    {
        return hp <= 0;
    }

    public int hp;
    private int fullSpeed;
    public int speed;
    public int kind;
    public int hitY;
}
