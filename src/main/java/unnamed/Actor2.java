package unnamed;

/**
 * Effect contract used by GameScreen: state 0 applies the effect to enemies, state 1 gets it
 * removed.
 */
public interface Actor2 {
    public abstract int getKind();

    public abstract void tick();

    public abstract void draw(Painter g);

    public abstract void setPosition(int x, int y);

    public abstract boolean hits(EnemySprite enemy, int enemyIdx);

    public abstract void setLevel(int lvl);

    public abstract int getState();

    public abstract void onKey(int keyCode);

    public abstract void setState(int state);

    public abstract int getDamage();
}
