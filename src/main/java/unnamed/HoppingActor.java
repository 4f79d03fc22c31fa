package unnamed;

import javax.microedition.lcdui.Image;

public final class HoppingActor extends EnemySprite
{
  public HoppingActor(byte[] data, Image image, int kind)
  {
    super(data, image, kind);
    setPhase(0);
    this.hitBox = new Hitbox();
    this.hitBox.height = 30;
    this.hitBox.width = (getWidth() - 10);
  }

  public final Hitbox getHitBox()
  {
    // The box starts at the sprite's left edge and is 10 px narrower, so only the right side is
    // trimmed. With posX 100 and width 50 it spans x 75 to 115.
    this.hitBox.x = (this.posX - getWidth() / 2); this.hitBox.y = (this.posY - getHeight() + 20);
    return this.hitBox;
  }

  public final void update()
  {
    switch (this.state)
    {
      case 1:
        moveBy(0, this.health.speed);
        // Past y 350 it fires once, then state 2 clears alive on the next update.
        if (this.posY > 350)
        {
          this.shooter.fire();
          this.state = 2;
        }
        break;
      case 2:
        this.alive = false;
        break;
      case 3:
        if (ResourceUtil.randomBelow(100) <= this.spawnChance)
        {
          respawn();
          this.state = 1;
        }
        break;
      case 4:
        fall(0);
        break;
      case 5:
        onKilled();
        break;
    }
  }
}
