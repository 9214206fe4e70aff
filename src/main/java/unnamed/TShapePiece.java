/*
 * Defines the T-shaped piece: four blocks with one above the centre, and four rotations (0 to 3).
 * Per-rotation grid tests decide whether it fits at a column and row and whether it can move down
 * one row. Half-cell pixel offsets per rotation are also provided. Row tests use bit masks, so the
 * bounds assume columns 0 to 9 and rows up to 29.
 */
package unnamed;

public final class TShapePiece extends Shape {

    public static int[] rotateDx = { -1, -2, -1, 0 };
    public static int[] rotateDy = { 0, -1, -2, -1 };

    public TShapePiece() {
        // Centre, the block above it, then left and right: a T pointing up at rotation 0.
        super.blocks[0].set(0, 0);
        super.blocks[1].set(0, -1);
        super.blocks[2].set(-1, 0);
        super.blocks[3].set(1, 0);
        super.colorIndex = 7;
        super.lastRotation = 3;
        super.buildRotations();
        super.reset();
    }

    // row masks: 7 covers three adjacent columns, 3 covers two
    public final boolean isValidPlacement(Grid grid, int col, int row, int rotation) {
        // Shift binds looser than minus, so 7 << col - 1 covers columns col-1 to col+1 and 3 <<
        // col covers col and col+1. Rotation 0 uses row-1 and row, so its row limit is 29. The
        // other rotations also use row+1, so their limit is 28.
        switch (rotation) {
            case 0:
                if (col < 1)
                    return false;
                if (col > 8)
                    return false;
                if (row > 29)
                    return false;
                if (grid.isOccupied(col, row - 1))
                    return false;
                if (grid.overlapsRow(7 << col - 1, row))
                    return false;
                break;

            case 1:
                if (col < 0)
                    return false;
                if (col > 8)
                    return false;
                if (row > 28)
                    return false;
                if (grid.isOccupied(col, row - 1))
                    return false;
                // Rotation 1: the stem at col across rows row-1 to row+1, with the arm at col+1.
                if (grid.overlapsRow(3 << col, row))
                    return false;
                if (grid.isOccupied(col, row + 1))
                    return false;
                break;

            case 2:
                if (col < 1)
                    return false;
                if (col > 8)
                    return false;
                if (row > 28)
                    return false;
                if (grid.overlapsRow(7 << col - 1, row))
                    return false;
                if (grid.isOccupied(col, row + 1))
                    return false;
                break;

            case 3:
                if (col < 1)
                    return false;
                if (col > 9)
                    return false;
                if (row > 28)
                    return false;
                if (grid.isOccupied(col, row - 1))
                    return false;
                // Rotation 3 mirrors rotation 1 with the arm at col-1, so col may reach 9.
                if (grid.overlapsRow(3 << col - 1, row))
                    return false;
                if (grid.isOccupied(col, row + 1))
                    return false;
                break;

            default:
                break;
        }

        return true;
    }

    public final boolean canMoveDown(Grid grid, int col, int row, int rotation) {
        switch (rotation) {
            case 0:
                // For rotation 0, the three-cell bottom row at row 29 means the piece is already
                // on the last row.
                if (row >= 29)
                    return false;
                if (grid.overlapsRow(7 << col - 1, row + 1))
                    return false;
                break;

            case 1:
                if (row >= 28)
                    return false;
                // Rotation 1 tests below the arm at col+1 and below the stem's bottom at row+1.
                if (grid.isOccupied(col + 1, row + 1))
                    return false;
                if (grid.isOccupied(col, row + 2))
                    return false;
                break;

            case 2:
                if (row >= 28)
                    return false;
                if (grid.overlapsRow(7 << col - 1, row + 1))
                    return false;
                if (grid.isOccupied(col, row + 2))
                    return false;
                break;

            case 3:
                if (row >= 28)
                    return false;
                if (grid.isOccupied(col - 1, row + 1))
                    return false;
                if (grid.isOccupied(col, row + 2))
                    return false;
                break;

            default:
                break;
        }
        return true;
    }
    public final int offsetX(int i) {
        // Half-cell pixel offset; the multiply comes first, so with cellSize 7 an entry of -1
        // gives -7 / 2 = -3.
        return rotateDx[i] * Metrics.cellSize / 2;
    }

    public final int offsetY(int i) {
        return rotateDy[i] * Metrics.cellSize / 2;
    }
}
