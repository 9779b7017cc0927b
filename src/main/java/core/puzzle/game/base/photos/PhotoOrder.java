package core.puzzle.game.base.photos;

import com.privaren.gams.artpics.R;

import java.util.ArrayList;

/** The bundled photos, in the order the photo screen shows them and "play next" steps through. */
public class PhotoOrder {

	public static PhotoOrder instance;
	public static ArrayList<Integer> orderList;

	public int[] photos = { R.drawable.photo1, R.drawable.photo2, R.drawable.photo3, R.drawable.photo4 };
}
