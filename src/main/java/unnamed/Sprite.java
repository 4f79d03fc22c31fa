package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An animated sheet: a list of actions, each a list of frames cut from one image.
 *
 * The .sprite format, big-endian as DataInputStream reads it:
 *   short actionCount
 *   for each action: short frameCount
 *     for each frame six shorts: srcX, srcY, width, height (the frame's rectangle in the image),
 *     then drawX, drawY (where that rectangle's top-left corner goes, relative to the sprite's
 *     x and y; an enemy frame w x h has -w/2, -h, so it stands on its bottom centre).
 */
public class Sprite extends Entity {
	private Image image;
	private short[][][] frames = new short[0][][];
	public int action;
	public int frame;
	/**
	 * Added to x and y where the sprite paints itself.
	 */
	public int offsetX;
	public int offsetY;

	public Sprite() {
	}

	public Sprite(final String spritePath, final Image image) {
		this(ResourceUtil.readResource(spritePath), image);
	}

	public Sprite(final byte[] data, final Image image) {
		this.image = image;
		final DataInputStream input = ResourceUtil.toDataInput(data);
		try {
			frames = new short[input.readShort()][][];
			for (int a = 0; a < frames.length; a++) {
				frames[a] = new short[input.readShort()][6];
				for (int f = 0; f < frames[a].length; f++) {
					for (int i = 0; i < 6; i++) {
						frames[a][f][i] = input.readShort();
					}
				}
			}
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the action from its first frame.
	 */
	public final void setAnimation(final int action) {
		this.action = action;
		this.frame = 0;
	}

	public final void setFrame(final int frame) {
		this.frame = frame;
	}

	public final int frameCount() {
		return frames[action].length;
	}

	public final int getWidth() {
		return frames[action][frame][2];
	}

	public final int getHeight() {
		return frames[action][frame][3];
	}

	public final int getFrameHeight(final int action, final int frame) {
		return frames[action][frame][3];
	}

	public final int getFrameWidth(final int action, final int frame) {
		return frames[action][frame][2];
	}

	/**
	 * Draws the current frame at a point without advancing it.
	 */
	public final void draw(final Painter painter, final int x, final int y) {
		final short[] f = frames[action][frame];
		painter.drawRegion(image, f[0], f[1], f[2], f[3], 0, x + f[4], y + f[5], 0);
	}

	public void paint(final Painter painter) {
		draw(painter, x + offsetX, y + offsetY);
		advanceFrame();
	}

	public final void advanceFrame() {
		if (++frame >= frames[action].length) {
			frame = 0;
		}
	}
}
