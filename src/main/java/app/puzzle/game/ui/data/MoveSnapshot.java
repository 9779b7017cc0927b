package app.puzzle.game.ui.data;

import app.puzzle.game.ui.model.Tile;

/** The board after one move, kept in TileView.history for undo. */
public class MoveSnapshot {
	public int blankPos;
	public int misplaced;
	public Tile[] defaultTiles;
}
