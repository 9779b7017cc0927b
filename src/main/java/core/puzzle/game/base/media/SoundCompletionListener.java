package core.puzzle.game.base.media;

import android.media.MediaPlayer;

/** When the applause ends, plays it again if playAgain is set; otherwise it stays finished. */
public class SoundCompletionListener implements MediaPlayer.OnCompletionListener {

	public boolean playAgain;

	public SoundCompletionListener(boolean playAgain) {
		this.playAgain = playAgain;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		if (playAgain) {
			player.start();
		}
	}
}
