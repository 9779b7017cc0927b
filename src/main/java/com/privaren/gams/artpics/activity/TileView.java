/*
 * Draws and runs a sliding-tile puzzle on a square grid whose cells are stored row-major in tiles,
 * where a null cell is the blank and each Tile's index is the cell it belongs in. setup deals a
 * new shuffle or restores a board, deferring itself through handler until the view has a size. It
 * then records a copy of that layout as the start and snapshot 0 in history, and calls
 * finishPuzzle if nothing is out of place. One-step moves from move and finger drags through
 * startDrag, dragTiles and endDrag all change the board through moveBlankTo, which keeps misplaced
 * current. onDraw paints each tile as its piece of the shared pzphotoActivity.lastBitmap or as a
 * flat colour, shifted by any live drag offset.
 */
package com.privaren.gams.artpics.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

import shared.game.utils.prefs.PuzzlePrefs;

import app.puzzle.game.ui.model.Tile;
import app.puzzle.game.ui.data.MoveSnapshot;

import com.privaren.gams.artpics.GilrPzApp;

import java.util.HashMap;
import java.util.Random;

public class TileView extends View {

	/**
	 * Cells per side, used by every row and column computation; values below 3 are replaced by
	 * GilrPzApp.defaultGridSize in the constructor, in setup and in the tile-size getters.
	 */
	public int gridSize;
	public int numberSize;
	public int lineColor;
	public int numberColor;
	/**
	 * Current drag shift in pixels, kept by dragTiles between zero and one full tile toward the
	 * blank; startDrag resets both to 0.
	 */
	public float offsetX;
	public float offsetY;
	/**
	 * Last touch coordinates, so dragTiles adds only the movement since the previous event.
	 */
	public float lastX;
	public float lastY;
	/**
	 * Cell of the dragged tile, or -1 when no drag is active; move refuses every direction while
	 * this is 0 or more.
	 */
	public int dragPos;
	public int blankPos;
	public boolean showNumbers;
	public boolean showImage;
	public boolean showGrid;
	/**
	 * Row-major board: cell i lies at column i % gridSize and row i / gridSize.
	 */
	public Tile[] tiles;
	public int tileCount;
	public Bitmap image;
	public Paint paint;

	public boolean solved;

	public int shuffleMode;
	/**
	 * misplaced and blankPos as they stood when setup finished, that is, for the start layout.
	 */
	public int startMisplaced = 0;
	public int startBlankPos;

	public Chronometer timer;

	public Context context=null;

	/**
	 * Number of non-null tiles whose index differs from their cell; the blank never counts, and 0
	 * means solved.
	 */
	public int misplaced;
	
	public Tile[] initialTiles;

	public HashMap<Integer, MoveSnapshot> history;
	public Tile[] defaultTiles;
	
	public TileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;

		// gridSize is still 0 at this point, so this check always passes here and the grid falls
		// back to GilrPzApp.defaultGridSize.
		if(gridSize < 3) {
			gridSize = GilrPzApp.defaultGridSize;
		}


		setFocusable(true);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		Typeface numberFace = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint.setTypeface(numberFace);
	}

	/**
	 * The division is done on ints before the float conversion, so a 1000 px wide view with
	 * gridSize 3 gives 333 px tiles and leaves the last pixel column unpainted.
	 */
	private float getTileWidth() {
		System.out.println("getTileWidth / == " + gridSize);
		if(gridSize < 3) {
			gridSize = GilrPzApp.defaultGridSize;
		}

		return getWidth() / gridSize;
	}

	private float getTileHeight() {
		if(gridSize < 3) {
			gridSize = GilrPzApp.defaultGridSize;
		}
		return getHeight() / gridSize;
	}
	
	/**
	 * The bitmap goes into the static pzphotoActivity.lastBitmap, which onMeasure and onDraw read
	 * back, so that shared field decides what is drawn.
	 */
	public void setPhoto(int photoId){
		pzphotoActivity.lastBitmap = BitmapFactory.decodeResource(getResources(), photoId);
		this.image = pzphotoActivity.lastBitmap;
	}
	

	// Retries setup until the view has been laid out
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
	         // Replays setup with the arguments it stored before deferring; while the view still
	         // has no width or height it asks again 5 ms later.
	         if(getWidth()>0 && getHeight()>0){
	        	 setup(TileView.this.initialTiles, TileView.this.shuffleMode, TileView.this.timer);
	        	 handler.removeMessages(1);
	         }else{
	        	 handler.sendEmptyMessageDelayed(1, 5);
	         }
		}
	};
	
	/**
	 * Pass initialtiles to restore a board whose length is a square, such as 16 for a 4x4 grid, or
	 * null to deal a new one; shufflemode 0 puts the blank first, 1 last, anything else at a
	 * random cell.
	 */
	public void setup(Tile initialtiles[],int shufflemode,Chronometer timer) {
	    this.misplaced =0;
	    this.timer = timer;
	    // Must be -1 before the shuffle below, since move ignores every direction while a drag is
	    // marked active.
	    this.dragPos = -1;
		this.solved = false;
		this.shuffleMode=shufflemode;
		this.initialTiles=initialtiles;
		
		if(( getWidth() == 0) || (getHeight()==0)) {
			handler.sendEmptyMessageDelayed(1, 5);
			return;
		}

		if(null != initialtiles) {
            // set tiles for shuffle load
			this.tiles=initialtiles;
			this.tileCount = initialtiles.length;
			this.gridSize = (int) Math.sqrt(this.tileCount);
			for (int i = 0; i < this.tileCount; i++) {

				// Null cells are skipped, so the blank is never counted as misplaced.
				if((null != this.tiles[i]) && (this.tiles[i].index != i) ){
					this.misplaced++;
				}
			}
			// The first null cell becomes the blank; if no cell is null, blankPos keeps its
			// earlier value.
			for (int i = 0; i < this.tileCount; i++) {
				if (this.tiles[i] == null) {
					this.blankPos = i;
					break;
				}
			}

		}else{
			this.image = pzphotoActivity.lastBitmap;
			this.gridSize = PuzzlePrefs.getGridSize(context);
			if(gridSize < 3) {
				gridSize = GilrPzApp.defaultGridSize;
			}

			this.tileCount = gridSize * gridSize;

			Random rand = new Random();
            //new shuffle
			// Create the array of tiles
			this.tiles = new Tile[this.tileCount];
			for (int i = 0; i < this.tileCount; ++i) {
				// OR with Color.BLACK sets the alpha byte to 0xFF, so each random colour is
				// opaque; each tile starts in its own cell, so misplaced is 0 until the shuffle
				// moves change it.
				this.tiles[i] = new Tile(i, Color.BLACK| rand.nextInt());
			}

			if (this.shuffleMode == 0){
				this.blankPos = 0;
			}
			else if (this.shuffleMode == 1){
				this.blankPos = tileCount-1;
			}else{
				this.blankPos = rand.nextInt(tileCount);
			}
			this.tiles[blankPos] = null;

			// Randomize
			for (int i = 0; i < gridSize*100; ++i) {
				// Only legal slides are made, so the board stays solvable; gridSize 4 gives 400
				// tries, and any try blocked by an edge returns false and changes nothing.
				move(rand.nextInt(4));
			}
		}

		// A restored board, too, is the start that new and undo go back to.
		// Builds new Tile objects, so later moves in tiles do not change the saved start
		// layout.
		this.defaultTiles = new Tile[this.tiles.length];

		for (int i = 0; i < this.tiles.length; i++) {
			final Tile tile = this.tiles[i];

			if(null == tile) {
				this.defaultTiles[i] = null;
			}else {
				this.defaultTiles[i] = new Tile(tile.index,tile.color);
			}

		}

		this.startMisplaced = this.misplaced;
		this.startBlankPos = this.blankPos;

		// Clear History
		if(null != this.history) {
			this.history.clear();
			this.history = null;
		}

		// Key 0 holds the starting snapshot, of a new shuffle or of a restored board.
		MoveSnapshot ms = new MoveSnapshot();
		ms.blankPos = this.blankPos;
		ms.misplaced = this.misplaced;
		// The snapshot holds the defaultTiles array itself, not a further copy.
		ms.defaultTiles = this.defaultTiles;

		if(null == this.history) {
			this.history = new HashMap<Integer, MoveSnapshot>();

		}
		this.history.put(0,ms);

		if (this.misplaced == 0)
			finishPuzzle();
	}

	/**
	 * Puts a tile whose index is blankPos into the blank cell, so the finished picture has no
	 * hole.
	 */
	public final void finishPuzzle() {
		this.solved = true;

		Random rand = new Random();
		this.tiles[blankPos] = new Tile(blankPos, Color.BLACK| rand.nextInt());

		invalidate();
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.image = pzphotoActivity.lastBitmap;
	}
	
	public final void invalidateColumn() {
		int tileWidth = (int) getTileWidth();
		// Left edge of the blank's column: with blankPos 5, gridSize 4 and 100 px tiles this is x
		// 100, and the repaint covers x 92 to 208 over the full height.
		int firstTile = blankPos % gridSize * tileWidth;
		invalidate(firstTile - 8, 0, firstTile + tileWidth + 8, getBottom());
	}

	public Bitmap getCurrentImage() {
		return this.image;
	}

	public Tile[] getDefaultTiles() {
		return this.defaultTiles;
	}

	public Tile[] getTiles() {
		return this.tiles;
	}

	public final void invalidateRow() {
		int tileHeight = (int) getTileHeight();
		// With blankPos 9, gridSize 4 and 100 px tiles the blank's row starts at y 200.
		int firstTile = blankPos / gridSize * tileHeight;
		invalidate(0, firstTile - 8, getRight(), firstTile + tileHeight + 8);
	}

	/**
	 * Slides every tile between the blank and pos one cell toward the blank, leaving the blank at
	 * pos; a pos outside the blank's row and column changes nothing. Each swap puts one tile into
	 * the cell the blank left, so misplaced drops if that is its home cell and rises if it just
	 * left its home cell.
	 */
	public final void moveBlankTo(int pos) {
		
		if ((pos / gridSize) == (blankPos / gridSize)) {
			// Same row; move left or right
			if (blankPos >= pos) {
				for (; blankPos > pos; --blankPos) {
					PuzzlePrefs.swapTiles(tiles, blankPos, blankPos - 1);
					// The tile from blankPos - 1 now sits at blankPos, and it is checked before
					// the loop step moves blankPos on.
					if (tiles[blankPos].index == blankPos)
						misplaced--;
					else if(tiles[blankPos].index == blankPos-1)
						misplaced++;
				}
			} else {
				for (; blankPos < pos; ++blankPos) {
					PuzzlePrefs.swapTiles(tiles, blankPos, blankPos + 1);
					if (tiles[blankPos].index == blankPos)
						misplaced--;
					else if(tiles[blankPos].index == blankPos+1)
						misplaced++;
				}
			}
			invalidateRow();
		} else if ((pos % gridSize) == (blankPos % gridSize)) {
			// Same column; move up or down
			if (blankPos >= pos) {
				for (; blankPos > pos; blankPos -= gridSize) {
					PuzzlePrefs.swapTiles(tiles, blankPos, blankPos - gridSize);
					if (tiles[blankPos].index == blankPos)
						misplaced--;
					else if(tiles[blankPos].index == blankPos-gridSize)
						misplaced++;
				}
			} else {
				for (; blankPos < pos; blankPos += gridSize) {
					PuzzlePrefs.swapTiles(tiles, blankPos, blankPos + gridSize);
					if (tiles[blankPos].index == blankPos)
						misplaced--;
					else if(tiles[blankPos].index == blankPos+gridSize)
						misplaced++;
				}
			}
			invalidateColumn();
		}
		
	}

	/**
	 * Direction 0 moves the blank one row down, 1 one row up, 2 one cell right and 3 one cell
	 * left; the result is false during a drag, at a grid edge, or for any other value.
	 */
	public boolean move(int direction) {
		if (dragPos >= 0) {
			return false;
		}
		if (direction == 0) {
			int newBlankPos = blankPos + gridSize;
			if (newBlankPos >= tileCount) {
				return false;
			}
			moveBlankTo(newBlankPos);
			return true;
		} else if (direction == 1) {
			int newBlankPos = blankPos - gridSize;
			if (newBlankPos < 0) {
				return false;
			}
			moveBlankTo(newBlankPos);
			return true;
		} else if (direction == 2) {
			int newBlankPos = blankPos + 1;
			// A step right from the last column lands on a multiple of gridSize: with gridSize 4,
			// blank 3 would go to 4, so it is refused.
			if (newBlankPos % gridSize == 0) {
				return false;
			}
			moveBlankTo(newBlankPos);
			return true;
		} else if (direction == 3) {
			int newBlankPos = blankPos - 1;
			if (blankPos % gridSize == 0) {
				return false;
			}
			moveBlankTo(newBlankPos);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A drag commits when it passes half a tile: with 200 px tiles an offsetY of -120 moves the
	 * tiles and returns true, while -80 only repaints the line so it snaps back.
	 */
	public boolean endDrag() {
		if (dragPos != -1 && (Math.abs(offsetX) > getTileWidth() / 2
				|| Math.abs(offsetY) > getTileHeight() / 2)) {
			moveBlankTo(dragPos);
			dragPos = -1;
			return true;
		}
		if (dragPos % gridSize == blankPos % gridSize){
			invalidateColumn();
		}
		else if ((dragPos / gridSize) == (blankPos / gridSize)){
			invalidateRow();
		}
		dragPos = -1;
		return false;
	}

	public void dragTiles(float newX, float newY) {
		if (dragPos >= 0) {
			int fullTileWidth = (int) getTileWidth();
			int fullTileHeight = (int) getTileHeight();
			// Don't drag diagonally
			if (dragPos % gridSize == blankPos % gridSize) {
				// A tile after the blank can only move back toward it, so its offset stays between
				// minus one tile and 0; with 200 px tiles a running -250 is held at -200 and +30
				// at 0.
				if (dragPos > blankPos) {
					offsetY += newY - lastY;
					if (offsetY > 0) {
						offsetY = 0;
					} else if (Math.abs(offsetY) > fullTileHeight) {
						offsetY = -fullTileHeight;
					}
					lastY = newY;
				} else {
					offsetY += newY - lastY;
					if (offsetY < 0) {
						offsetY = 0;
					} else if (offsetY > fullTileHeight) {
						offsetY = fullTileHeight;
					}
					lastY = newY;

				}
				invalidateColumn();
			} else if (dragPos / gridSize == blankPos / gridSize) {
				if (dragPos > blankPos) {
					offsetX += newX - lastX;
					if (offsetX > 0) {
						offsetX = 0;
					} else if (Math.abs(offsetX) > fullTileWidth) {
						offsetX = -fullTileWidth;
					}
					lastX = newX;
				} else {
					offsetX += newX - lastX;
					if (offsetX < 0) {
						offsetX = 0;
					} else if (offsetX > fullTileWidth) {
						offsetX = fullTileWidth;
					}
					lastX = newX;
				}
				
				invalidateRow();
			}
		}
	}

	/**
	 * The touch point is measured against the view's position on screen, so it must be in screen
	 * coordinates; with the view's top at 100, 250 px tiles and a touch at (600, 400), the cell is
	 * column 2, row 1.
	 */
	public void startDrag(float newX, float newY) {

		float tileWidth = getTileWidth();
		float tileHeight = getTileHeight();
		int xArr[] = new int[2];
		getLocationOnScreen(xArr);
		int left = xArr[0];
		int top = xArr[1];
		int clickCol = (int) ((newX - left) / tileWidth);
		int clickRow = (int) ((newY - top) / tileHeight);
		if (clickCol >= gridSize) {
			clickCol = gridSize - 1;
		} else if (clickCol < 0) {
			clickCol = 0;
		}
		if (clickRow >= gridSize) {
			clickRow = gridSize - 1;
		} else if (clickRow < 0) {
			clickRow = 0;
		}
		int pos = clickRow * gridSize + clickCol;
		// Only a tile in the blank's row or column can be dragged, and the blank itself cannot.
		boolean isDrag = pos / gridSize == blankPos / gridSize
				|| pos % gridSize == blankPos % gridSize;
		dragPos = isDrag && (pos != blankPos) ? pos : -1;
		lastX = newX;
		lastY = newY;
		offsetX = 0;
		offsetY = 0;
	}
	
	@Override
	public void onDraw(Canvas canvas) {

		// Re-read every frame; when showImage is set this bitmap must not be null.
		image = pzphotoActivity.lastBitmap;
		
		float tileWidth = getTileWidth();
		float tileHeight = getTileHeight();

			for (int i = 0; i < this.tileCount; ++i) {
				int col = i % gridSize;
				int row = i / gridSize;
				float left = col * tileWidth;
				float top = row * tileHeight;
				

					if (tiles[i] != null) {
						if (dragPos != -1) {
							// Cells from the lower to the higher of dragPos and blankPos on their
							// shared line get the drag offset: blank 1 and drag 13 on a 4-wide
							// grid shift column 1, rows 0 to 3.
							int from = Math.min(dragPos, blankPos);
							int to = Math.max(dragPos, blankPos);
							int fromCol = from % gridSize;
							int fromRow = from / gridSize;
							int toCol = to % gridSize;
							int toRow = to / gridSize;
							if ((row >= fromRow && row <= toRow) && col == fromCol) {
								top += offsetY;
							}
							if ((col >= fromCol && col <= toCol) && row == fromRow) {
								left += offsetX;
							}
						}

							if (showImage) {
								// Source area is centred on the image
								int index = tiles[i].index;
								int imagex = (image.getWidth() - getWidth()) / 2
										+ (int) (index % gridSize * tileWidth);
								int imagey = (image.getHeight() - getHeight()) / 2
										+ (int) (index / gridSize * tileHeight);

								canvas.drawBitmap(image,
										new Rect(imagex, imagey, (int) (imagex + tileWidth), (int) (imagey + tileHeight)),
										new Rect((int) left, (int) top, (int) (left + tileWidth), (int) (top + tileHeight)),
										paint);

							} else {
								paint.setColor(tiles[i].color);
								canvas.drawRect(left, top, left + tileWidth, top + tileHeight, paint);
							}

							if(showNumbers) {
								paint.setShadowLayer(8,0,0, Color.BLACK);

								paint.setColor(numberColor);
								paint.setTextSize(numberSize);
								String number = String.valueOf(tiles[i].index + 1);
								// Lowering the baseline by a third of the text size puts the
								// digits near the tile's middle; the label is index + 1, so the
								// tile for cell 0 shows 1.
								canvas.drawText(number, left + tileWidth / 2, top + tileHeight / 2 + (paint.getTextSize() / 3), paint);
							}


						if (showGrid) {
							Paint newpaint = new Paint();
							float x1 = left, x2 = left + tileWidth - 1, y1 = top, y2 = top
									+ tileHeight - 1;
							newpaint.setColor(lineColor);
							canvas.drawLines(new float[] { x1, y1, x2, y1, x1, y1, x1, y2,
									x2, y1, x2, y2, x1, y2, x2, y2 }, newpaint);
						}

						// Clears the number shadow so the next tile's fill is drawn without it.
						paint.setShadowLayer(0,0,0,0);
					}

			}

	}
	
}
