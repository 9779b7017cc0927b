package core.puzzle.game.base.media;

import android.media.MediaPlayer;

/** Starts the applause once the player has it ready. */
public class SoundPreparedListener implements MediaPlayer.OnPreparedListener {

	@Override
	public void onPrepared(MediaPlayer player) {
		player.start();
	}
}
