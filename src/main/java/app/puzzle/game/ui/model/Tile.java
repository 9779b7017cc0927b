package app.puzzle.game.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of the board: index is the cell it belongs in, color fills it when no photo is drawn.
 */
public class Tile implements Parcelable {

	public int index;
	public int color;

	public Tile(int index, int color) {
		this.index = index;
		this.color = color;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(index);
		out.writeInt(color);
	}

	public static final Parcelable.Creator<Tile> CREATOR = new Parcelable.Creator<Tile>() {
		public Tile createFromParcel(Parcel in) {
			return new Tile(in.readInt(), in.readInt());
		}

		public Tile[] newArray(int size) {
			return new Tile[size];
		}
	};
}
