package unnamed;

import javax.microedition.lcdui.Image;

public final class FallingActor extends EnemySprite
{
  public FallingActor(byte[] data, Image image, int kind)
  {
    super(data, image, kind);
    setAnimation(12);
    // Each instance starts on a random frame of action 12.
    setFrame(ResourceUtil.randomRange(0, 3));
    this.hitBox = new Hitbox();
    this.hitBox.height = 30;
    this.hitBox.width = getWidth(); }

  public final void update() {
    switch (this.state)
    {
      case 1:
        translate(0, this.health.speed);
        // Leaves at y 380, lower than HoppingActor's 350. It costs a life once, then state 2
        // hides it on the next update.
        if (this.y > 380)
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
        recoil(12);
        break;

      case 5:
        onKilled();
        break;
    }
  }
}
