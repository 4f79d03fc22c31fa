package unnamed;

/**
 * hp drops by a damage amount scaled by kind; displayHp is halved by some hits and restored by
 * syncDisplay.
 */
public final class Stats
{

    public Stats()
    {
        lastHp = 0;
    }

    public final void setMaxHp(int i)
    {
        maxHp = i;
        displayHp = maxHp;
    }

    public final void takeDamage(int i, boolean flag, int j, int k)
    {
        switch(kind)
        {
        case 1:
            hp -= i;
            if(k == 1)
                displayHp = maxHp / 2;
            break;

        case 2:
            // Kind 2 halves the damage when flag is set and takes 1.5 times it otherwise: i = 10
            // gives 5 or 15. Kind 4 is the reverse.
            hp -= flag ? i / 2 : i + i / 2;
            if(k == 1)
                displayHp = maxHp / 2;
            break;

        case 3:
            // Kind 3 takes double damage and never changes displayHp.
            hp -= i * 2;
            break;

        case 4:
            hp -= flag ? i + i / 2 : i / 2;
            if(k == 1)
                displayHp = maxHp / 2;
            break;
        }
        lastHp = j;
    }

    public final void syncDisplay(int i)
    {
        // Restores full displayHp once the value is 10 or more away from the one recorded by
        // takeDamage.
        if(Math.abs(lastHp - i) >= 10)
            displayHp = maxHp;
    }

    public final boolean isDead()
    {
        return hp <= 0;
    }

    public int hp;
    private int maxHp;
    public int displayHp;
    public int kind;
    public int lastHp;
}
