/*
 * A sprite that rises by its speed on each tick while in state 0, and drops to state 1 once y
 * reaches -70 or less. hits tests its box against an enemy's box. On overlap both take state 4,
 * and tick then hides this sprite at its last frame. Damage is only stored and returned.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class CollectibleSprite extends Sprite
  implements Actor2
{
  public int state;
  private int damage;
  private int kind;
  private Hitbox hitBox = null;
  private int speed;

  public CollectibleSprite(byte[] data, Image image, int kind)
  {
    super(data, image);
    setFrame(0);
    this.hitBox = new Hitbox();
    this.hitBox.height = 20;
    this.hitBox.width = getWidth();
    this.kind = kind;
  }

  public final int getKind() {
    return this.kind;
  }

  public final void tick() {
    if (this.y <= -70)
      this.state = 1;
    switch (this.state)
    {
    case 4:
      // State 4 ends once the animation reaches its final frame; with 3 frames, that is when frame
      // is 2.
      if (this.frame >= frameCount() - 1)
      {
        this.visible = false;
        this.state = 1;
      }
      break;
    case 0:
      // Rises by speed on each tick. Falling through into the empty cases does
      // nothing more.
      translate(0, -this.speed);
    case 1:
    case 2:
    case 3:
    }
  }

  public final void draw(Painter g)
  {
    super.paint(g);
  }

  public final void setPosition(int x, int y)
  {
    super.setPosition(x, y);
  }

  public final boolean hits(EnemySprite a, int kind) {
    // The box starts at the sprite's top-left corner and is 20 px high, so only the top part
    // counts: with y 100 and height 40 it spans y 80 to 100.
    this.hitBox.x = (this.x - getWidth() / 2);
    this.hitBox.y = (this.y - getHeight() / 2);
    if (this.hitBox.intersects(a.getHitBox()))
    {
      this.state = 4;
      setFrame(1);
      a.setState(4);
      return true;
    }
    return false;
  }

  public final void setState(int level)
  {
    this.state = level;
  }

  public final int getState()
  {
    return this.state;
  }

  public final void setDamage(int damage)
  {
    this.damage = damage;
  }

  public final void setSpeed(int speed)
  {
    this.speed = speed;
  }

  public final int getDamage()
  {
    return this.damage;
  }
}
