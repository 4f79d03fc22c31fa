/*
 * Moves a shot upward each tick and turns it into an explosion when it first touches an enemy.
 * tick moves a flying shot (state 0) and sets state 1 once y reaches -70 or the explosion
 * animation ends. hits moves a flying shot into state 4 with a larger 60 by 40 box. While in state
 * 4, hits damages each enemy index at most once, using the targets list.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Cannon extends Sprite 
implements Actor2
{
	public Cannon(byte abyte0[], Image image, int i)
	{
		super(abyte0, image);
		hitBox = null;
		// Six slots, where -1 means free, so one explosion can damage at most six different enemy
		// indices.
		targets = (new int[] {
				-1, -1, -1, -1, -1, -1
		});
		hitBox = new Hitbox();
		hitBox.width = getWidth();
		hitBox.height = 30;
		kind = i;
	}

	public final int getKind()
	{
		return kind;
	}

	public final void tick()
	{
		// This check runs before the switch, so a shot that leaves the top ends even in the middle
		// of its explosion.
		if(y <= -70)
			state = 1;
		switch(state)
		{
		case 0:
			// Moves up by speed.
			translate(0, -speed);
			break;
		case 4:
			// The explosion stays in state 4 until its animation reaches the last frame.
			if(frame >= frameCount() - 1)
				state = 1;
			break;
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
		// x and y are the sprite's centre, so the box corner is moved back by half the sprite's
		// size.
		hitBox.x = x - getWidth() / 2;
		hitBox.y = y - getHeight() / 2;
		if(!hitBox.intersects(enemysprite.getHitBox()))
			return false;
		if(state == 4)
		{
			// while exploding, each target is hit only once
			if(frame >= 0 && frame <= 3)
			{
				for(int j = 0; j < targets.length; j++)
				{
					if(targets[j] == i)
						return false;
					if(targets[j] == -1)
					{
						targets[j] = i;
						enemysprite.setState(4);
						enemysprite.takeDamage(damage);
						return false;
					}
				}

			}
		} else
		if(state != 1)
		{
			hitBox.width = 60;
			hitBox.height = 40;
			setAnimation(1);
			state = 4;
		}
		// This is reached on any overlap outside the first four explosion frames, in state 1, or
		// when all six slots are full.
		return true;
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

	private int speed;
	private int damage;
	private Hitbox hitBox;
	private int targets[];
	public int state;
	private int kind;
}
