package com.privaren.gams.artpics.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import app.ui.BaseActivity2;
import core.puzzle.game.base.photos.PhotoOrder;

import com.privaren.gams.artpics.GilrPzApp;
import com.privaren.gams.artpics.R;

import java.io.File;

/**
 * Shows the bundled photos. A tap stores the photo's position as photo_position and opens the
 * puzzle cut from it.
 */
public class pzphotoActivity extends BaseActivity2 {

	/** The open photo screen, which PzSlideActivity hands to GilrPzApp.showAdsGameOver. */
	public static pzphotoActivity instance;
	/** The photo the board is cut from; TileView.setPhoto sets it. */
	public static Bitmap lastBitmap;
	/** The share's screenshot, the one photo file the game writes; PzSlideActivity deletes it. */
	public static String photoPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_photo_activity);
		instance = this;
		photoPath = Environment.getExternalStorageDirectory() + File.separator + "Screenshot.jpeg";

		if (PhotoOrder.instance == null) {
			PhotoOrder.instance = new PhotoOrder();
		}
		final int[] photos = PhotoOrder.instance.photos;
		final int height = (int) (160 * getResources().getDisplayMetrics().density);
		GridView grid = findViewById(R.id.photo_grid);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return photos.length;
			}

			public Object getItem(int position) {
				return photos[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView == null ? new ImageView(pzphotoActivity.this) : (ImageView) convertView;
				image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(photos[position]);
				return image;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GilrPzApp.playClickSound(pzphotoActivity.this);
				getSharedPreferences("setting_puzzle_pref", MODE_PRIVATE).edit().putInt("photo_position", position).commit();
				startActivity(new Intent(pzphotoActivity.this, PzSlideActivity.class));
			}
		});
	}
}
