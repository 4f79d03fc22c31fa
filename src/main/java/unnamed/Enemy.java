package unnamed;

/**
 * Updated and painted like a Scene, but it takes no input.
 */
public interface Enemy {
    void update();

    void paint(Painter painter);

    int getValue();

    boolean collectBy(EnemySprite target);

    int getState();

    boolean setState(int state);
}
