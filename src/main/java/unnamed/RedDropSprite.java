/*
 * An enemy drop run by the same state cycle as the gold drop, but it costs a life past y 350 and
 * recoils by 4. Its hitbox is narrower, trimming 25 pixels from each side.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class RedDropSprite extends EnemySprite {
   public RedDropSprite(byte[] data, Image image, int type) {
      super(data, image, type);
      this.setAnimation(4);
      this.hitBox = new Hitbox();
      this.hitBox.height = 30;
      this.hitBox.width = this.getWidth() - 50;
   }

   public final Hitbox getHitBox() {
      // With a 90-pixel-wide sprite at x 100, the 40-pixel box spans 80 to 120, centred on x. Its
      // top sits 20 pixels below the sprite's top.
      this.hitBox.x = this.x - this.getWidth() / 2 + 25;
      this.hitBox.y = this.y - this.getHeight() + 20;
      return this.hitBox;
   }

   public final void update() {
      switch(this.state) {
      case 1:
         this.translate(0, this.health.speed);
         if (this.y > 350) {
            this.shooter.loseLife();
            this.state = 2;
         }

         return;
      case 2:
         this.visible = false;
         return;
      case 3:
         // randomBelow(100) draws from 0 to 100 inclusive, so spawnChance 0 still respawns on 1
         // draw in 101.
         if (ResourceUtil.randomBelow(100) <= this.spawnChance) {
            this.respawn();
            this.state = 1;
         }

         return;
      case 4:
         this.recoil(4);
         return;
      case 5:
         this.onKilled();
      case 0:
      default:
      }
   }
}
