package unnamed;

/**
 * Screen contract: loading in steps, key and pointer input, update, paint and resource release.
 */
public interface Scene {
    boolean load(int step);

    boolean keyPressed(int keyCode);

    boolean keyReleased(int keyCode);

    boolean pointerPressed(int x, int y);

    void update();

    void paint(Painter painter);

    void release();
}
