package unnamed;

public final class OShapePiece extends Shape
{
  /**
   * Horizontal offsets for the four shape cells.
   */
  public static int[] xOffsets = { -2, -2, -2, -2 };

  /**
   * Vertical offsets for the four shape cells.
   */
  public static int[] yOffsets = { 0, 0, 0, 0 };

  /**
   * Returns {@code true} when the two-cell-wide mask at col fits in rows row-1 and row.
   */
  public final boolean isValidPlacement( Grid board, int col, int row, int state )
  {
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
   * Returns the scaled horizontal offset for the indexed shape cell.
   */
  public final int offsetX( int index )
  {
    return xOffsets[index] * Metrics.cellSize / 2;
  }

  /**
   * Returns the scaled vertical offset for the indexed shape cell.
   */
  public final int offsetY( int index )
  {
    return yOffsets[index] * Metrics.cellSize / 2;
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
