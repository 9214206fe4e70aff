/*
 * Paints a frame from a GameThread's state: a cached per-level backdrop, the 10-by-30 board with
 * flashing rows, the active and held pieces, the next-piece queue and the counters. setSize must
 * run before draw because it fixes the board rectangle and the backdrop size, and draw ends by
 * calling clearDirty on the thread.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Draws the game: backdrop, board, pieces, next-piece queue and the counters.
public final class Metrics {

    /**
     * Pixel size of one board cell; setSize and every cell position scale by it.
     */
    public static int cellSize = 10;

    public int left;
    public int top;
    public int right;
    public int bottom;
    public int width;
    public int height;
    public int backdropLevel;
    public Image backdrop;

    /**
     * Centres a board 10 cells wide, 2 px from the top and 30 cells tall; with cellSize 10 and w
     * 240, left is 70, right 170 and bottom 302.
     */
    public final void setSize(int w, int h) {
        width = w;
        height = h;
        left = (w - 10 * cellSize) / 2;
        top = 2;
        right = left + 10 * cellSize;
        bottom = top + 30 * cellSize;
    }

    public final void draw(Graphics g, GameThread thread) {
        GameLogic game = thread.game;
        // The backdrop is rebuilt only when missing or when the level changes; dispose clears it
        // to force a rebuild.
        if (backdrop == null || backdropLevel != game.level) {
            backdropLevel = game.level;
            backdrop = Image.createImage(width, height);
            Backdrops.paintBackground(backdrop, backdropLevel);
        }
        g.drawImage(backdrop, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
        g.fillRect(left, top, right - left, bottom - top);
        Grid grid = thread.board;
        // While the grid is paused no rows are drawn, leaving the board black. Bit row of marked
        // selects the flash fill, grey from flash times 0x10101, so 128 gives 0x808080.
        for (int row = 0; row < 30 && !grid.paused; row++) {
            int y = top + row * cellSize;
            if ((grid.marked >> row & 1) != 0) {
                g.setColor(grid.flash * 0x10101);
                g.fillRect(left, y, right - left, cellSize);
                continue;
            }
            for (int col = 0; col < 10; col++) {
                if (grid.isOccupied(col, row)) {
                    Shape.paintCell(g, grid.colors[row * 10 + col], left + col * cellSize, y);
                }
            }
        }
        Piece piece = thread.currentPiece;
        Piece held = thread.heldPiece;
        if (!thread.isSuspended()) {
            if (piece != null) {
                // Clipping to the board keeps piece cells outside it from showing; the clip is
                // then reset to the full screen.
                g.setClip(left, top, right - left, bottom - top);
                piece.shape.paintBlocks(g, piece.shape.rgb, left + piece.col * cellSize, top + piece.row * cellSize, piece.rotation);
                g.setClip(0, 0, width, height);
            }
            if (held != null) {
                held.shape.paintBlocks(g, held.shape.rgb, left / 2 + held.shape.offsetX(0), 34, 0);
            }
        }
        // Centre of the area right of the board; with right 170 and width 240 it is 205.
        int side = (right + width) / 2;
        if (GameManager.showNextPieces) {
            Backdrops.labelFont.drawString(g, "NEXT", side, 4, 1);
            thread.pieceFactory.paintQueue(g, side, 34, 40);
        }
        int secs = (int) (game.time() / 1000);
        Backdrops.labelFont.drawString(g, "HOLD", left / 2, 4, 1);
        Backdrops.labelFont.drawString(g, "SCORE", left / 2, 70, 1);
        Backdrops.numberFont.drawString(g, Integer.toString(game.score), left / 2, 82, 1);
        Backdrops.labelFont.drawString(g, "LEVEL", left / 2, 110, 1);
        Backdrops.numberFont.drawString(g, Integer.toString(game.level), left / 2, 122, 1);
        Backdrops.labelFont.drawString(g, "LINES", left / 2, 150, 1);
        Backdrops.numberFont.drawString(g, Integer.toString(game.lines), left / 2, 162, 1);
        Backdrops.labelFont.drawString(g, "TIME", left / 2, 190, 1);
        // Minutes and two-digit seconds, so 125 seconds gives 2:05.
        Backdrops.numberFont.drawString(g, secs / 60 + (secs % 60 < 10 ? ":0" : ":") + secs % 60, left / 2, 202, 1);
        thread.clearDirty();
    }

    public final void dispose() {
        backdrop = null;
    }
}
