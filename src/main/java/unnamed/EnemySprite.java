/*
 * A falling enemy driven by an integer state: 3 waits to spawn at random, 1 moves down, 4 plays a
 * hit animation, 5 plays a death animation, and 2 is gone. update acts on states 1 to 3. setState,
 * recoil and onKilled handle the hit and death states, and onKilled pays out score when the death
 * animation ends. health must be set before update runs in state 1 or paint is called, because
 * both use it without a null check.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class EnemySprite
extends Sprite
implements Enemy {
    public CannonSprite shooter = null;
    public int state = 1;
    public Stats health = null;
    public int damage;
    public int scoreValue;
    public Hitbox hitBox = null;
    public int spawnChance = 0;

    public EnemySprite(byte[] byArray, Image image, int n) {
        super(byArray, image);
        this.setAnimation(1);
        // Starts in the waiting state, so the enemy first appears only after a random respawn.
        this.state = 3;
        this.hitBox = new Hitbox();
        this.hitBox.height = 30;
        this.hitBox.width = this.getWidth();
    }

    public Hitbox getHitBox() {
        // The sprite position is treated as its bottom centre: the box is centred on x and reaches
        // from y upward. The same Hitbox instance is reused and moved on every call.
        this.hitBox.x = this.x - this.getWidth() / 2;
        this.hitBox.y = this.y - this.getHeight();
        return this.hitBox;
    }

    @Override
    public final int getY() {
        return this.y;
    }

    @Override
    public void update() {
        switch (this.state) {
            case 1: {
                this.translate(0, this.health.speed);
                break;
            }
            case 2: {
                this.visible = false;
                break;
            }
            case 3: {
                // Each update rolls once. Rolls at or below spawnChance place the enemy above the
                // screen and start it moving.
                if (ResourceUtil.randomBelow(100) <= this.spawnChance) {
                    this.respawn();
                    this.state = 1;
                }
            }
        }
    }

    @Override
    public final void paint(Painter painter) {
        super.paint(painter);
        painter.setColor(16711680);
        // Called after the sprite is drawn, with the current y.
        this.health.recoverSpeed(this.y);
    }

    public final void respawn() {
        // The negative y of 60 to 300 starts the enemy above the top edge, so enemies enter at
        // staggered times.
        this.setPosition(ResourceUtil.randomRange(40, 330), -ResourceUtil.randomRange(60, 300));
    }

    @Override
    public final boolean overlaps(EnemySprite enemySprite) {
        // Uses the other sprite's width and height as the limits.
        return Math.abs(this.x - enemySprite.x) < enemySprite.getWidth() && Math.abs(this.y - enemySprite.y) < enemySprite.getHeight();
    }

    @Override
    public final int getState() {
        return this.state;
    }

    @Override
    public final boolean takeDamage(int n) {
        this.health.takeDamage(n, false, this.y, GameData.iceMode);
        if (this.health.isDead()) {
            this.setState(5);
        }
        // Always returns false, even when the hit kills the enemy.
        return false;
    }

    public final void decayHealth() {
        this.health.hp -= 1000;
        if (this.health.isDead()) {
            this.setState(5);
        }
    }

    public final void setState(int n) {
        switch (n) {
            case 4: {
                // A hit is ignored while the enemy is already hit or dying, so it cannot stack
                // effects or advance the animation twice.
                if (this.state == 5 || this.state == 4) {
                    return;
                }
                FadingActor fadingActor = new FadingActor(CannonSprite.actSprite, CannonSprite.actImage);
                fadingActor.x = this.x;
                fadingActor.y = this.y - 20;
                GameScreen.particles.add(fadingActor);
                this.setAnimation(this.action + 1);
                this.state = 4;
                break;
            }
            case 5: {
                // The hitbox is cleared even when the enemy is already dying, so later hits find
                // nothing to hit.
                this.hitBox.height = 0;
                this.hitBox.width = 0;
                if (this.state == 5) {
                    return;
                }
                // Both cases reach the same animation. Example: walk action 4 gives 4+3 = 7, and
                // hit action 5 gives 5+2 = 7.
                if (this.action % 4 == 0) {
                    this.setAnimation(this.action + 3);
                } else {
                    this.setAnimation(this.action + 2);
                }
                this.state = 5;
            }
        }
    }

    public final void recoil(int walkAction) {
        // Each call moves the enemy up 2 px until the last frame of the hit animation. Then it
        // goes back to the given walk animation and state 1.
        this.translate(0, -2);
        if (this.frame >= this.frameCount() - 1) {
            this.setAnimation(walkAction);
            this.state = 1;
        }
    }

    public final void onKilled() {
        // Rewards are paid once, when the death animation reaches its last frame, because state
        // then becomes 2.
        if (this.frame >= this.frameCount() - 1) {
            this.visible = false;
            this.state = 2;
            GameData.totalDamage += this.damage;
            GameData.gold += this.scoreValue;
            GameScreen.earnedGold += this.scoreValue;
        }
    }
}
