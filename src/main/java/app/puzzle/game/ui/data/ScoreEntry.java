package app.puzzle.game.ui.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import java.util.ArrayList;

/**
 * One won game's time. The times are kept in photopuzzle.db, one row a win, under the level's key
 * (easy_level, medium_level or hard_level).
 */
public class ScoreEntry {

	/** The time as the chronometer shows it, such as 01:05. */
	public String score;

	public ScoreEntry(long timeMillis) {
		this.score = DateUtils.formatElapsedTime(timeMillis / 1000);
	}

	/**
	 * GilrPzApp copies the bundled database on a device's first run; where no copy arrived, the
	 * table is made here.
	 */
	public static SQLiteDatabase openDatabase(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase("photopuzzle.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS scores (level TEXT NOT NULL, time INTEGER NOT NULL)");
		return db;
	}

	public static void record(Context context, String level, long timeMillis) {
		SQLiteDatabase db = openDatabase(context);
		db.execSQL("INSERT INTO scores (level, time) VALUES (?, ?)", new Object[] { level, timeMillis });
		db.close();
	}

	/** The level's times, best (shortest) first, or null where the level has none. */
	public static ArrayList<ScoreEntry> load(Context context, String level) {
		SQLiteDatabase db = openDatabase(context);
		Cursor cursor = db.rawQuery("SELECT time FROM scores WHERE level = ? ORDER BY time", new String[] { level });
		ArrayList<ScoreEntry> scores = null;
		while (cursor.moveToNext()) {
			if (scores == null) {
				scores = new ArrayList<ScoreEntry>();
			}
			scores.add(new ScoreEntry(cursor.getLong(0)));
		}
		cursor.close();
		db.close();
		return scores;
	}

	public static void clear(Context context, String level) {
		SQLiteDatabase db = openDatabase(context);
		db.delete("scores", "level = ?", new String[] { level });
		db.close();
	}
}
