/*
 * Runs the startup scene: a sound prompt over the centred logo, then a scripted logo animation,
 * then a switch to the menu scene. keyPressed and update move between phases by setting the
 * holdingLogo, showingSoundAsk and animating flags, and paint draws whichever phase is set. update
 * steps through animScript rows, sleeping for each row's delay, while paintAnimation draws the row
 * at the shared static animFrame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScreen
        implements Scene
{
  public Image gameLogo;
  public Image bgTile;
  public Image bgImage;
  private Image[] logoFrames;
  private Image logo51 = null;
  private Image logo52 = null;
  public Image soundAskImage;
  private long stateStartTime;
  public boolean animating;
  public boolean holdingLogo = false;
  public boolean showingSoundAsk = true;
  /**
   * It is baked into most animScript rows as their delay when the constructor runs, and update
   * also uses it as the minimum gap between steps. A later change affects only that gap.
   */
  public static int frameDelayMs = 40;
  private AudioPlayer music;
  public long lastFrameTime = 0L;
  /**
   * Static, so its value is shared by every instance and the constructor does not reset it.
   */
  public static int animFrame = 0;


  /**
   * paintAnimation adds 91 to these, so the lane centres fall at x 126, 179 and 231.
   */
  public int[] lanePositions = { 35, 88, 140 };
  /**
   * Offsets added to y 178 for plain frames; offsetTable[6] (2) is the resting offset of the first
   * and last rows.
   */
  public int[] offsetTable = {
          16, 14, 5, 1, -3, -2, 2 };
  public int[] stateValues;
  public int[][] animScript;
  private int stage;

  public IntroScreen()
  {
    // For frame 5 these act as image choices, not offsets: 18 draws logo51, 15 draws
    // logoFrames[5], -2 draws logo52 and 0 draws nothing. The middle rows cycle through them.
    stateValues = new int[] { 18, 15, -2, 0 };

    // Each row: frame index and vertical offset for the three logo lanes
    // (-1 hides a lane), followed by the delay in milliseconds.
    animScript = new int[][] {
                    new int[] { 2, offsetTable[6], 0, offsetTable[6], 1, offsetTable[6], 500 },
                    new int[] { 2, offsetTable[2], 0, offsetTable[2], 1, offsetTable[2], frameDelayMs },
                    new int[] { 2, offsetTable[1], 0, offsetTable[1], 1, offsetTable[1], frameDelayMs },
                    new int[] { 2, offsetTable[0], 0, offsetTable[0], 1, offsetTable[0], frameDelayMs, 2 },
                    new int[] {
              -1, stateValues[0], -1, stateValues[0], -1, stateValues[0], frameDelayMs },

                  new int[] {
              -1, stateValues[0], 5, stateValues[0], -1, stateValues[0], frameDelayMs },

                  new int[] {
              -1, stateValues[0], 5, stateValues[1], -1, stateValues[0], frameDelayMs },

                  new int[] {
              -1, stateValues[0], 5, stateValues[2], -1, stateValues[0], frameDelayMs },

                  new int[] {
              -1, stateValues[0], 5, stateValues[3], -1, stateValues[0], frameDelayMs },

                  new int[] {
              -1, stateValues[0], 5, stateValues[0], -1, stateValues[0], frameDelayMs },
                  new int[] {
              -1, stateValues[0], 5, stateValues[1], 5, stateValues[0], frameDelayMs, 1 },
                  new int[] {
              -1, stateValues[0], 5, stateValues[2], 5, stateValues[1], frameDelayMs },
                  new int[] {
              5, stateValues[0], 5, stateValues[3], 5, stateValues[2], frameDelayMs },
                  new int[] {
              5, stateValues[1], 5, stateValues[0], 5, stateValues[3], frameDelayMs },
                  new int[] {
              5, stateValues[2], 5, stateValues[1], 5, stateValues[0], frameDelayMs },
                  new int[] {
              5, stateValues[3], 5, stateValues[2], 5, stateValues[1], frameDelayMs },
                  new int[] {
              5, stateValues[0], 5, stateValues[3], 5, stateValues[2], frameDelayMs },
                  new int[] {
              5, stateValues[1], 5, stateValues[0], 5, stateValues[3], frameDelayMs },
                  new int[] {
              5, stateValues[2], 2, offsetTable[0], 5, stateValues[0], frameDelayMs },
                  new int[] {
              5, stateValues[3], 2, offsetTable[1], 5, stateValues[1], frameDelayMs },
                  new int[] {
              5, stateValues[0], 2, offsetTable[2], 5, stateValues[2], frameDelayMs },
                  new int[] {
              5, stateValues[1], 2, offsetTable[3], 5, stateValues[3], frameDelayMs },
                  new int[] {
              5, stateValues[2], 2, offsetTable[4], 5, stateValues[0], frameDelayMs },
                  new int[] {
              5, stateValues[3], 2, offsetTable[5], 5, stateValues[1], frameDelayMs },
                  new int[] {
              3, offsetTable[0], 2, offsetTable[6], 5, stateValues[2], frameDelayMs },
                  new int[] {
              3, offsetTable[1], 2, offsetTable[6], 5, stateValues[3], frameDelayMs },
                  new int[] {
              3, offsetTable[2], 2, offsetTable[6], 5, stateValues[0], frameDelayMs },
                  new int[] {
              3, offsetTable[3], 2, offsetTable[6], 5, stateValues[1], frameDelayMs },
                  new int[] {
              3, offsetTable[4], 2, offsetTable[6], 5, stateValues[2], frameDelayMs },
                  new int[] {
              3, offsetTable[5], 2, offsetTable[6], 5, stateValues[3], frameDelayMs },
                  new int[] {
              4, offsetTable[0], 2, offsetTable[6], 3, offsetTable[6], frameDelayMs },
                  new int[] {
              4, offsetTable[1], 2, offsetTable[6], 3, offsetTable[6], frameDelayMs },
                  new int[] {
              4, offsetTable[2], 2, offsetTable[6], 3, offsetTable[6], frameDelayMs },

                  new int[] {
              4, offsetTable[6], 2, offsetTable[6], 3, offsetTable[6], 1000 }
                  };

    // paint draws only stage 1. Resources must load before the first paint or key press, since
    // both use the images or music.
    stage = 1;
    loadResources(0);
  }

  public final void paint(Painter g)
  {
    switch (stage)
    {


    case 1:
      // A held logo wins over the sound prompt, which wins over the animation; with none set, the
      // screen is cleared to black.
      g.setClipRect(0, 0, 360, 360);
      if (holdingLogo) {
        g.setColor(0);
        g.fillRect(0, 0, 360, 360);
        g.drawImage(gameLogo, (360 - gameLogo.getWidth()) / 2, (
          360 - gameLogo.getHeight()) / 2, 0);
        return;
      }
      else if (showingSoundAsk) {
        g.setColor(0);
        g.fillRect(0, 0, 360, 360);
        g.drawImage(gameLogo, (360 - gameLogo.getWidth()) / 2, (
          360 - gameLogo.getHeight()) / 2, 0);

        g.drawImage(soundAskImage, 0, 360 - 
          soundAskImage.getHeight(), 0);
        return;
      } else if (animating)
      {
        paintAnimation(g);
        return;
      }

      g.setColor(0);
      g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
      return;
    }
  }

  public final void release()
  {
    this.logo51 = null;
    this.logo52 = null;
    this.bgImage = null;
    this.logoFrames = null;
    this.bgTile = null;
    releaseImages();
  }

  public final boolean loadResources(int kind)
  {
    this.stateStartTime = System.currentTimeMillis();
    // One try block covers every load, so the first failure skips the rest: if logo3.png fails,
    // logoFrames[3..5], logo51 and logo52 stay null, yet true is still returned.
    try
    {
      this.music = new AudioPlayer("/bin/s.mp3", "audio/mpeg", 1);

      this.soundAskImage = Image.createImage("/bin/soundAsk.png");
      this.gameLogo = Image.createImage("/bin/gameLogo.png");
      this.bgImage = Image.createImage("/bin/bg.png");
      this.bgTile = Image.createImage("/bin/bg1.png");
      this.logoFrames = new Image[6];
      for (int i = 0; i < 6; ++i) {
        this.logoFrames[i] = Image.createImage("/bin/logo" + i + ".png");
      }
      this.logo51 = Image.createImage("/bin/logo51.png");
      this.logo52 = Image.createImage("/bin/logo52.png");
    }
    catch (Exception e)
    {
      System.out.println("there is a error when init");
      e.printStackTrace();
    }
    System.gc();
    return true;
  }

  public final void releaseImages()
  {
    this.gameLogo = null;
    this.soundAskImage = null;
    this.bgImage = null;
    this.logoFrames = null;
    this.logo51 = null;
    this.logo52 = null;
  }

  public final boolean keyPressed(int key)
  {
    switch (stage)
    {

    case 0:
      if ((key == 17) | (key == 19)) stage = 1;
      break;
    case 1:
      // Key 17 turns sound on and starts the music but leaves the prompt up; the next update then
      // starts the animation. Key 18 starts it at once without music.
      if (key == 17)
      {
        GameView.soundOn = true;
        this.music.play();
        this.stateStartTime = System.currentTimeMillis();
      } else if (key == 18)
      {
        GameView.soundOn = false;
        this.animating = true;
        this.showingSoundAsk = false;
      }
      break;
    }

    return true;
  }

  public final boolean pointerPressed(int x, int y)
  {
    return false;
  }

  public final boolean keyReleased(int key)
  {
    return true;
  }

  public final void paintAnimation(Painter g)
  {
    g.setTranslation(0, 0);
    g.setClipRect(0, 0, 360, 360);
    g.setColor(1776411);
    g.fillRect(0, 0, 360, 360);

    // With a 100 px tile, 360 / 100 + 1 = 4 copies cover x 0 to 400. The row is placed by
    // bgImage's height so it lines up with the centred bgImage.
    for (int i = 0; i < 360 / this.bgTile.getWidth() + 1; ++i) {
      g.drawImage(this.bgTile, i * this.bgTile.getWidth(), (360 - 
        this.bgImage.getHeight()) / 2, 0);
    }
    g.drawImage(this.bgImage, (360 - this.bgImage.getWidth()) / 2, (
      360 - this.bgImage.getHeight()) / 2, 0);
    for (int i = 0; i < 3; ++i)
    {
      if (this.animScript[animFrame][i * 2] == -1) {
        continue;
      }
      int s = this.lanePositions[i];
      // Frame 3 is always placed at lane 0's x and frame 4 at lane 2's, whichever lane holds it.
      // In the last rows lane 0 holds frame 4 and lane 2 frame 3, so they are drawn swapped.
      if (this.animScript[animFrame][i * 2] == 3)
      {
        s = this.lanePositions[0];
      } else if (this.animScript[animFrame][i * 2] == 4)
      {
        s = this.lanePositions[2];
      }

      if (this.animScript[animFrame][i * 2] == 5)
      {
        int[] offsets = new int[] { 0, -1, -1 };
        if (this.animScript[animFrame][i * 2 + 1] == this.stateValues[0])
        {
          g.drawImage(this.logo51, s + offsets[i] + 91, 100 + 51, Graphics.HCENTER | Graphics.TOP);
        }
        else if (this.animScript[animFrame][i * 2 + 1] == this.stateValues[1])
        {
          g.drawImage(this.logoFrames[this.animScript[animFrame][i * 2]], 
            s + 91, 178, Graphics.HCENTER | Graphics.VCENTER);
        }
        else if (this.animScript[animFrame][i * 2 + 1] == this.stateValues[2])
        {
          g.drawImage(this.logo52, s + offsets[i] + 91, 150, Graphics.HCENTER | Graphics.TOP);
        }
      }
      else {
        // Plain frames are centred at lane x plus 91 and at y 178 plus the row's offset, so offset
        // 16 puts the centre at 194.
        g.drawImage(this.logoFrames[this.animScript[animFrame][i * 2]], 
          s + 91, this.animScript[animFrame][i * 2 + 1] + 100 + 78, Graphics.HCENTER | Graphics.VCENTER);
      }
    }
  }

  public final void update()
  {
    if (this.showingSoundAsk) {
      if (GameView.soundOn) {
        this.animating = true;
        this.showingSoundAsk = false;
        return;
      }
    }
    if (this.holdingLogo)
    {
      // After 2000 ms the sound prompt appears. The start time is zeroed so the end-of-animation
      // wait starts its own timer.
      if (System.currentTimeMillis() - this.stateStartTime >= 2000L)
      {
        this.holdingLogo = false;
        this.showingSoundAsk = true;
        this.stateStartTime = 0L;
      }
      return;
    }
    if (this.animating)
    {
      try
      {
        // The current row's delay is slept before advancing, so the first row stays about 500 ms,
        // most rows 40 ms and the last 1000 ms.
        Thread.sleep(this.animScript[animFrame][6]);

        ++animFrame;

        // The first step only records the time. Later steps sleep out what is left of
        // frameDelayMs: 15 ms when 25 ms have passed.
        if (this.lastFrameTime == 0L)
          this.lastFrameTime = System.currentTimeMillis();
        else {
          long delta;
          if ((delta = System.currentTimeMillis() - this.lastFrameTime) < frameDelayMs)
            try {
              Thread.sleep(frameDelayMs - delta);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          this.lastFrameTime = System.currentTimeMillis();
        }

        // The index is held at the last row, and each update in this wait sleeps that row's 1000
        // ms. The 2000 ms wait runs from stateStartTime, which is zero only after the held-logo
        // phase. Otherwise it holds the load or key-press time, so the wait may already be over.
        if (animFrame >= this.animScript.length)
        {
          animFrame = this.animScript.length - 1;
          if (this.stateStartTime == 0L)
            this.stateStartTime = System.currentTimeMillis();
          else if (System.currentTimeMillis() - this.stateStartTime > 2000L)
          {
            this.animating = false;
            this.music.close();
            this.music = null;

            GameView.changeScene(new MenuScreen());
          }
        }
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
  }

  public final boolean load(int step)
  {
    return true;
  }
}
