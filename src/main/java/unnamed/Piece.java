package unnamed;

// The falling piece: a shape at a column, row and rotation on the grid.
public final class Piece {
    public Shape shape;
    public Grid grid;
    public int col;
    public int row;
    public int rotation;

    public Piece(Shape shape, Grid grid) {
        this.shape = shape;
        this.grid = grid;
        moveToStart();
    }

    public final void moveToStart() {
        // The start position is column 4, row 1. Rotation is left alone; reset clears it.
        col = 4;
        row = 1;
    }

    public final void reset() {
        rotation = 0;
    }

    // moves by dx, dy into rotation rot (-1 keeps the rotation) if the piece fits there
    public final boolean tryMove(int dx, int dy, int rot) {
        // A rot of -1 keeps the current rotation.
        if (rot < 0) {
            rot = rotation;
        }
        // Position and rotation change only when the shape fits, so a failed move leaves the piece
        // unchanged.
        if (!shape.isValidPlacement(grid, col + dx, row + dy, rot)) {
            return false;
        }
        col += dx;
        row += dy;
        rotation = rot;
        return true;
    }

    public final boolean moveLeft() {
        return tryMove(-1, 0, -1);
    }

    public final boolean moveRight() {
        return tryMove(1, 0, -1);
    }

    public final boolean rotate() {
        // Wraps to 0 after lastRotation. A shape whose lastRotation is 0 always stays at 0.
        return tryMove(0, 0, rotation < shape.lastRotation ? rotation + 1 : 0);
    }

    public final boolean moveDown() {
        return tryMove(0, 1, -1);
    }

    public final boolean canFall() {
        return shape.canMoveDown(grid, col, row, rotation);
    }

    // one row down, a point when the soft drop is held; false when the piece has landed
    public final boolean fall(GameLogic game, boolean boosted) {
        if (!canFall()) {
            return false;
        }
        row++;
        if (boosted) {
            game.score++;
        }
        return true;
    }

    // hard drop: 2 points a row
    public final void dropToBottom(GameLogic game) {
        while (canFall()) {
            row++;
            // Each row adds 2, e.g. a 5-row drop adds 10.
            game.score += 2;
        }
    }

    // writes the cells into the grid; true when a cell is above the grid (top-out)
    public final boolean lock() {
        boolean above = false;
        for (int i = 0; i < 4; i++) {
            int y = row + shape.cellY[rotation][i];
            // A negative y is above the grid. The cell is still passed to grid.set.
            if (y < 0) {
                above = true;
            }
            grid.set(col + shape.cellX[rotation][i], y, shape.rgb);
        }
        return above;
    }
}
