/*
 * Moves a trap up and to the left each tick and triggers it when it touches an enemy. tick hides
 * it in state 1 once y reaches -70, or in state 4 once the trigger animation reaches its last
 * frame. hits centres the box on the sprite. On overlap it plays animation 1, enters state 4 and
 * puts the enemy in state 4; it deals no damage itself.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Trap extends Sprite
    implements Actor2
{

    public Trap(byte abyte0[], Image image, int i, int j, int k)
    {
        super(abyte0, image);
        hitBox = null;
        setAnimation(0);
        kind = i;
        drift = j;
        hitBox = new Hitbox();
        hitBox.height = 20;
        hitBox.width = getWidth();
    }

    public final int getKind()
    {
        return kind;
    }

    public final void tick()
    {
        // This runs before the switch, so leaving the top ends the trap in any state.
        if(y <= -70)
        {
            state = 1;
            visible = false;
        }
        switch(state)
        {
        case 0:
            // Moves left by drift and up by speed.
            translate(-drift, -speed);
        	break;
        	
        case 4:
        	if(frame >= frameCount() - 1)
            {
                state = 1;
                visible = false;
            }
        }
    }

    public final void draw(Painter painter)
    {
        super.paint(painter);
    }

    public final void setPosition(int i, int j)
    {
        super.setPosition(i, j);
    }
    
    public final boolean hits(EnemySprite enemysprite, int i)
    {
    	// centre the hit box on the sprite
    	hitBox.x = x - getWidth() / 2;
    	hitBox.y = y - getHeight() / 2;
    	if(!hitBox.intersects(enemysprite.getHitBox()))
    		return false;
    	else
    	{
    		setAnimation(1);
    		// Any overlap triggers this again, even when the trap is already in state 4 or state
    		// 1, since no state check is made.
    		state = 4;
    		enemysprite.setState(4);
    		return true;
    	}
    }
    
    public final void setState(int i)
    {
    	state = i;
    }
    
    public final int getState()
    {
    	return state;
    }
    
    public final void setSpeed(int i)
    {
    	speed = i;
    }
    
    public final void setDamage(int i)
    {
    	damage = i;
    }
    
    public final int getDamage()
    {
    	return damage;
    }

    public int state;
    private int speed;
    private int kind;
    private int drift;
    private int damage;
    private Hitbox hitBox;
}
