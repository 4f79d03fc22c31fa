package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * One sound resource. Where no player can be made or started, the error is printed and the game
 * goes on silent.
 */
public final class AudioPlayer {
	private Player player;

	public AudioPlayer(final String resource, final String contentType, final int loopCount) {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(resource), contentType);
			player.setLoopCount(loopCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void play() {
		try {
			if (player != null) {
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void stop() {
		try {
			if (player != null) {
				player.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void close() {
		if (player != null) {
			player.close();
		}
	}
}
