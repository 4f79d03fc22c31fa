package unnamed;

public final class FilmScene
    implements Scene
{

    public FilmScene()
    {
        scene = null;
        // Set before any key is pressed.
        GameView.trackIndex = 1;
    }

    /**
     * Loading builds the story; from progress 15 on, film2 plays. keyPressed, update, paint
     * and release need scene, which only exists after this call.
     */
    public final boolean load(int step)
    {
        scene = new StoryScene();
        if(GameData.progress >= 15)
            scene.loadScript("film2.txt");
        else
            scene.loadScript("film1.txt");
        return true;
    }

    public final boolean keyPressed(int key)
    {
        scene.onKey(key);
        return true;
    }

    public final boolean keyReleased(int key)
    {
        return true;
    }

    public final boolean pointerPressed(int x, int y)
    {
        return true;
    }

    public final void update()
    {
        scene.update();
    }

    public final void paint(Painter painter)
    {
        scene.render(painter);
    }

    public final void release()
    {
        scene.reset();
    }

    public StoryScene scene;
}
