/*
 * Plays animation 0; once tick sees the last frame, done becomes 1 and paint draws nothing more.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class FadingActor extends Sprite {
	public int done = 0;

	public FadingActor(byte[] data, Image img) {
		super(data, img);
		setAnimation(0);
	}

	public final void paint(Painter g) {
		if (done == 1) {
			return;
		}
		super.paint(g);
	}

	public final void tick() {
		if (frame >= frameCount() - 1) {
			done = 1;
		}
	}
}
