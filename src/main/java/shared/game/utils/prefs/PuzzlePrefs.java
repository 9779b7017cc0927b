package shared.game.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import app.puzzle.game.ui.model.Tile;

/**
 * Reads the game settings that PzSettingsActivity writes to setting_puzzle_pref, and holds the
 * shared applause player.
 */
public class PuzzlePrefs {

	public static MediaPlayer mediaPlayer;
	public static AssetFileDescriptor lastSoundFd;
	public static AssetFileDescriptor cachedSoundFd;

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE);
	}

	public static int getDefaultGridSize(Context context) {
		return getPrefs(context).getInt("default_grid_size", 3);
	}

	public static boolean isSoundEnabled(Context context) {
		return getPrefs(context).getBoolean("sound_enable_disable", true);
	}

	/** Easy, medium and hard are stored as 3, 4 and 5. */
	public static int getDifficulty(Context context) {
		return getPrefs(context).getInt("difficulty_level", 3);
	}

	/** The board has as many tiles a side as the difficulty says. */
	public static int getGridSize(Context context) {
		return getDifficulty(context);
	}

	public static boolean isHintEnabled(Context context) {
		return getPrefs(context).getBoolean("hint_enable_disable", false);
	}

	public static void setHintEnabled(Context context, boolean enabled) {
		getPrefs(context).edit().putBoolean("hint_enable_disable", enabled).commit();
	}

	public static void swapTiles(Tile[] tiles, int first, int second) {
		Tile tile = tiles[first];
		tiles[first] = tiles[second];
		tiles[second] = tile;
	}
}
