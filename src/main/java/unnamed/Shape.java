package unnamed;

import javax.microedition.lcdui.Graphics;

// One of the seven tetromino types: its four cells around the pivot and its rotations.
public abstract class Shape {
    /**
     * Indexed by colorIndex; reset copies the entry into rgb.
     */
    public static final int[] PALETTE = { 0x808080, 0x00e0e0, 0x2040ff, 0xff8000, 0x20d020, 0xe02020, 0xf0e000, 0xa020e0 };

    public Vector2[] blocks = { new Vector2(), new Vector2(), new Vector2(), new Vector2() };
    public int colorIndex;
    // the last rotation index
    public int lastRotation;
    // RGB of the cells
    public int rgb;
    public int[][] cellX;
    public int[][] cellY;

    // cell tables for rotations 0..lastRotation, each turned from the one before by (x, y) -> (-y, x)
    public final void buildRotations() {
        // Tables hold lastRotation + 1 entries, so the rotation argument must be between 0 and
        // lastRotation.
        cellX = new int[lastRotation + 1][4];
        cellY = new int[lastRotation + 1][4];
        for (int i = 0; i < 4; i++) {
            cellX[0][i] = blocks[i].x;
            cellY[0][i] = blocks[i].y;
            // Rotation r is built from r - 1, so r must increase. Example: (1, -1) becomes (1, 1),
            // then (-1, 1).
            for (int r = 1; r <= lastRotation; r++) {
                cellX[r][i] = -cellY[r - 1][i];
                cellY[r][i] = cellX[r - 1][i];
            }
        }
    }

    public final void reset() {
        rgb = PALETTE[colorIndex];
    }

    public final void paintOutline(Graphics g, int x, int y, int rotation) {
        int size = Metrics.cellSize;
        g.setColor(0);
        for (int i = 0; i < 4; i++) {
            // The outline starts one pixel up and left and is size wide, so it rings the filled
            // area of size - 1 on every side.
            g.drawRect(x + cellX[rotation][i] * size - 1, y + cellY[rotation][i] * size - 1, size, size);
        }
    }

    public final void paintBlocks(Graphics g, int rgb, int x, int y, int rotation) {
        int size = Metrics.cellSize;
        for (int i = 0; i < 4; i++) {
            paintCell(g, rgb, x + cellX[rotation][i] * size, y + cellY[rotation][i] * size);
        }
    }

    public static final void paintCell(Graphics g, int rgb, int x, int y) {
        g.setColor(rgb);
        // One pixel short of cellSize, which leaves a gap line between neighbouring cells.
        g.fillRect(x, y, Metrics.cellSize - 1, Metrics.cellSize - 1);
        g.setColor(0xffffff);
        g.drawLine(x, y, x + Metrics.cellSize - 3, y);
    }

    // pixel offset of the pivot for drawing the shape centred (next-piece queue)
    public int offsetX(int rotation) {
        return 0;
    }

    public int offsetY(int rotation) {
        return 0;
    }

    // true when all cells fit at col, row in this rotation (rows above the grid are free)
    public boolean isValidPlacement(Grid grid, int col, int row, int rotation) {
        for (int i = 0; i < 4; i++) {
            int x = col + cellX[rotation][i];
            int y = row + cellY[rotation][i];
            // The grid is columns 0..9 and rows 0..29. A negative y passes the bounds test, so a
            // piece may start above the top.
            if (x < 0 || x > 9 || y > 29 || grid.isOccupied(x, y)) {
                return false;
            }
        }
        return true;
    }

    // true when the row below every cell is free
    public boolean canMoveDown(Grid grid, int col, int row, int rotation) {
        for (int i = 0; i < 4; i++) {
            // Only the floor and occupancy are tested. Moving down keeps the columns, so the side
            // walls need no test.
            int y = row + cellY[rotation][i] + 1;
            if (y > 29 || grid.isOccupied(col + cellX[rotation][i], y)) {
                return false;
            }
        }
        return true;
    }
}
