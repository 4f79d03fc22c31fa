package unnamed;

/**
 * A fired fruit ball, as GameScreen runs it: state 0 applies the ball to enemies, state 1 gets it
 * removed.
 */
public interface Actor2 {
    public abstract int getKind();

    public abstract void tick();

    public abstract void draw(Painter g);

    public abstract void setPosition(int x, int y);

    public abstract boolean hits(EnemySprite enemy, int enemyIdx);

    public abstract void setState(int state);

    public abstract int getState();

    public abstract void setSpeed(int speed);

    public abstract void setDamage(int damage);

    public abstract int getDamage();
}
