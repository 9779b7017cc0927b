/*
 * Shows one level's times as a list of plain text rows, one row a score with its rank before it.
 * Nothing in this class assigns scores or level, so both are set from outside before the list is
 * filled. While scores is null the list has no rows.
 */
package app.puzzle.game.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.puzzle.game.ui.data.ScoreEntry;

import com.privaren.gams.artpics.R;

import java.util.ArrayList;

/** Lists a level's scores on the score board, one row a score: its rank and its time. */
public class ScoreAdapter extends BaseAdapter {

	public Context context;
	public int level;
	public ArrayList<ScoreEntry> scores;

	public ScoreAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows, so the adapter can be attached before any scores are
		// loaded.
		return scores == null ? 0 : scores.size();
	}

	@Override
	public Object getItem(int position) {
		return scores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused rather than built again; every row this adapter makes is a
		// TextView.
		TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
		row.setPadding(24, 16, 24, 16);
		row.setTextColor(context.getResources().getColor(R.color.white));
		// The rank is the position plus one. For example, position 0 holding 00:03 reads "1.
		// 00:03".
		row.setText((position + 1) + ".   " + scores.get(position).score);
		return row;
	}
}
