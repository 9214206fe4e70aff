package unnamed;

public final class OShapePiece extends Shape
{
  /**
   * Horizontal offsets, in half cells, that centre the shape, by rotation.
   */
  public static int[] rotateDx = { -2, -2, -2, -2 };

  /**
   * Vertical offsets, in half cells, that centre the shape, by rotation.
   */
  public static int[] rotateDy = { 0, 0, 0, 0 };

  /**
   * Returns {@code true} when the two-cell-wide mask at col fits in rows row-1 and row.
   */
  public final boolean isValidPlacement( Grid board, int col, int row, int state )
  {
    // Keeping col at 8 or less keeps the two-bit mask 3 << col within bits 0-9: col 8 gives 0x300,
    // cells 8 and 9. Rows stop at 29.
    if( col < 0 || col > 8 || row > 29 )
    {
      return false;
    } 
    else if( board.overlapsRow(3 << col, row - 1 ) ||

      board.overlapsRow(3 << col, row) )
    {
      return false;
    }
    else 
      {
      return true;
    }
  }

  /**
   * Returns {@code true} when the row below is free for the two-cell-wide mask at col.
   */
  public final boolean canMoveDown( Grid board, int col, int row, int state )
  {
    // col is not range-checked here, so it must come from a placement that isValidPlacement
    // accepted.
    if( row >= 29 || board.overlapsRow(3 << col, row + 1) )
    {
      return false;
    } 
    else
    {
      return true;
    }
  }

  /**
   * Returns the horizontal pixel offset that centres the shape in the given rotation.
   */
  public final int offsetX( int rotation )
  {
    // e.g. with a cellSize of 8: -2 * 8 / 2 = -8, one cell to the left.
    return rotateDx[rotation] * Metrics.cellSize / 2;
  }

  /**
   * Returns the vertical pixel offset that centres the shape in the given rotation.
   */
  public final int offsetY( int rotation )
  {
    return rotateDy[rotation] * Metrics.cellSize / 2;
  }

  /**
   * Places the four cells of the shape.
   */
  public OShapePiece()
  {
    super.blocks[0].set(0, 0);
    super.blocks[1].set(1, 0);
    super.blocks[2].set(0, -1);
    super.blocks[3].set(1, -1);
    colorIndex = 6;
    lastRotation = 0;
    buildRotations();
    reset();
  }
}
