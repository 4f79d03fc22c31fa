/*
 * Plays a text cutscene from a script file, one command per step. loadScript must run first.
 * update then reads the next command whenever state is 0, and applyCommand sets mode for drawing
 * and state for pacing: drawString and talkFilm wait in state 3 until onKey resumes, and
 * nextScreen moves to state 1, which changes the scene. render draws the current mode, and
 * drawText reveals the text one more character each frame, page by page.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class StoryScene
{

    public StoryScene()
    {
        active = false;
        finished = false;
        charGap = 5;
        lineGap = 5;
        wrapWidth = 340;
        bottomLimit = 350;
        charStart = 0;
        nextIndex = 0;
        visibleCount = 0;
        talkImage = null;
        skipImage = null;
    }

    public final ScriptReader loadScript(String s)
    {
        script = new ScriptReader();
        script.open((new StringBuilder()).append("/res/script/").append(s).toString());
        try
        {
            script.load();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        // If load threw, lines stays null, so the first update finds no line and sets active to
        // false.
        skipImage = ResourceUtil.loadImage("/res/map/tiaoguo.png");
        active = true;
        return script;
    }

    public final void update()
    {
        if(!active)
            return;
        // State 3 has no case, so the scene stays on the current command until onKey sets state 0.
        switch(state)
        {
        case 0:
            if(script.hasNext())
            {
                script.next();
                applyCommand(script.command);
            } else
            {
                active = false;
            }
            
            break;

        case 1:
            // Progress 15 leads to the menu; any other progress opens the world map at that
            // progress.
            if(GameData.progress == 15)
                GameView.changeScene(new MenuScreen());
                else
                GameView.changeScene(new WorldMapScreen(GameData.progress));
            active = false;
            break;
        }
    }

    public final void render(Painter painter)
    {
        if(!active)
            return;
        // Mode 2, set by talkFilm, has no case here and draws nothing.
        switch(mode)
        {
        case 0:
            painter.setColor(0);
            painter.fillRect(0, 0, 360, 360);
            break;

        case 1:
            painter.setColor(background);
            painter.fillRect(0, 0, 360, 360);
            painter.setColor(0xffc700);
            // An argument 3 of "null" skips the picture. Otherwise the image named by argument 5
            // is loaded on every frame and drawn at arguments 3 and 4.
            if(!script.arguments[3].equals("null"))
            {
                talkImage = ResourceUtil.loadImage((new StringBuilder()).append("/res/script/").append(script.arguments[5]).toString());
                painter.drawImage(talkImage, Integer.parseInt(script.arguments[3]), Integer.parseInt(script.arguments[4]), 0);
            }
            // Argument 1 is the text's top y. lineGap is added to each line step and charGap to each
            // character's x.
            drawText(painter, script.arguments[2], Integer.parseInt(script.arguments[0]), Integer.parseInt(script.arguments[1]), lineGap, charGap);
            painter.drawImage(skipImage, 360 - skipImage.getWidth(), 360 - skipImage.getHeight(), 0);
            break;
        }
    }

    private void applyCommand(String s)
    {
        if("sreen_color".equals(s))
        {
            mode = 0;
            // Drops the first two characters and parses the rest as hexadecimal, so "0xff0000"
            // gives 0xff0000. Only mode 1 paints with background; mode 0 paints black.
            background = Integer.parseInt(script.arguments[0].substring(2), 16);
            return;
        }
        if("drawString".equals(s))
        {
            mode = 1;
            state = 3;
            return;
        }
        if("talkFilm".equals(s))
        {
            mode = 2;
            state = 3;
            return;
        }
        if("nextScreen".equals(s))
        {
            state = 1;
            mode = 0;
        }
    }

    /**
     * Key 19 turns the page. Once the whole text is shown, it returns to state 0 for the next
     * command. Otherwise it continues from the character where the last page stopped. Key 18 moves
     * to the next command if one remains, and clears the text position either way.
     */
    public final void onKey(int i)
    {
        switch(i)
        {
        case 19:
            if(finished)
            {
                finished = false;
                state = 0;
                nextIndex = 0;
                charStart = 0;
                visibleCount = 0;
            }
            charStart = nextIndex;
			break;
			
        case 18:
            if(script.hasNext())
                state = 0;
            nextIndex = 0;
            charStart = 0;
            visibleCount = 0;
			break;
        }
    }

    // Draws the text one more character per call, wrapping lines and stopping at the bottom limit.
    private void drawText(Painter painter, String s, int x, int y, int lineGap, int charGap)
    {
        // Each line starts at x 2, and the pen moves right by charGap plus the character width for
        // each character.
        int penX = 2;
        int penY = y;
        for(int index = charStart; index < visibleCount; index++)
        {
            int charX = penX + charGap;
            painter.drawChar(s.charAt(index), charX, penY, 0);
            penX = charX + GameView.charWidth;
            // Wraps once x reaches wrapWidth (340) and moves down by fontHeight plus lineGap.
            if(penX >= wrapWidth)
            {
                penX = 2;
                penY += GameView.fontHeight + lineGap;
            }
            if(penY > bottomLimit)
            {
                // Records where the next page starts. Returning here skips the visibleCount
                // increment, so the reveal pauses until onKey moves charStart.
                nextIndex = index + 1;
                return;
            }
        }

        // For a 4-character text, visibleCount goes 1, 2, 3, 4 over four calls, and finished is
        // set on the fourth. The capped increment keeps it at 4 after that.
        visibleCount = visibleCount >= s.length() ? visibleCount : visibleCount + 1;
        if(visibleCount == s.length())
            finished = true;
    }

    /**
     * Clears the text position and drops the script and talkImage references; active is left
     * unchanged.
     */
    public final void reset()
    {
        charStart = 0;
        nextIndex = 0;
        visibleCount = 0;
        talkImage = null;
        script = null;
        System.gc();
    }

    public boolean active;
    public boolean finished;
    private int state;
    private int mode;
    private int background;
    private ScriptReader script;
    private int charGap;
    private int lineGap;
    private int wrapWidth;
    private int bottomLimit;
    private int charStart;
    private int nextIndex;
    private int visibleCount;
    private Image talkImage;
    private Image skipImage;
}
