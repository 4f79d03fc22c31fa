/*
 * Contract for enemies: per-tick update, painting, state, overlap test, vertical position and
 * damage.
 */
package unnamed;

public interface Enemy {
    void update();

    void paint(Painter painter);

    int getState();

    boolean overlaps(EnemySprite other);

    int getY();

    boolean takeDamage(int damage);
}
