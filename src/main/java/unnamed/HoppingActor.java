package unnamed;

import javax.microedition.lcdui.Image;

public final class HoppingActor extends EnemySprite
{
  public HoppingActor(byte[] data, Image image, int kind)
  {
    super(data, image, kind);
    setAnimation(0);
    this.hitBox = new Hitbox();
    this.hitBox.height = 30;
    this.hitBox.width = (getWidth() - 10);
  }

  public final Hitbox getHitBox()
  {
    // The box starts at the sprite's left edge and is 10 px narrower, so only the right side is
    // trimmed. With x 100 and width 50 it spans x 75 to 115.
    this.hitBox.x = (this.x - getWidth() / 2); this.hitBox.y = (this.y - getHeight() + 20);
    return this.hitBox;
  }

  public final void update()
  {
    switch (this.state)
    {
      case 1:
        translate(0, this.health.speed);
        // Past y 350 it costs a life once, then state 2 hides it on the next update.
        if (this.y > 350)
        {
          this.shooter.loseLife();
          this.state = 2;
        }
        break;
      case 2:
        this.visible = false;
        break;
      case 3:
        if (ResourceUtil.randomBelow(100) <= this.spawnChance)
        {
          respawn();
          this.state = 1;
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
