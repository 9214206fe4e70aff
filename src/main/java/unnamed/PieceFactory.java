/*
 * Supplies falling pieces through a queue of four upcoming shapes fed by a seven-shape bag, so
 * every shape appears once per round of seven. fillQueue must run first: it builds the shapes and
 * fills the queue, and until then paintQueue draws nothing. next pops the head, wraps it in a
 * Piece for the given board, tops the queue back up and sets the dirty flag, which paintQueue
 * clears.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PieceFactory {
    public Random random = new Random();

    public PieceBag bag;

    public Vector queue;

    /**
     * Set whenever the queue or its visibility changes; cleared on each paint.
     */
    public boolean dirty;

    public boolean hidden;

    public boolean filling;

    public PieceFactory() {
        bag = new PieceBag();
        queue = new Vector(4);
        dirty = false;
        hidden = false;
        setDirty();
        // The queue starts empty, so painting is suppressed until fillQueue runs.
        filling = true;
    }

    public final void fillQueue() {
        bag.initTypes();
        for (int i = 0; i < 4; i++) {
            queue.addElement(bag.take(random.nextInt()));
        }
        setDirty();
        filling = false;
    }

    public final void paintQueue(Graphics g, int x, int y, int spacing) {
        clearDirty();
        // The dirty flag is cleared even when nothing is drawn.
        if (hidden || filling) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            Shape piece = (Shape) queue.elementAt(i);
            // Each shape is drawn in rotation 0 at its own offset, then y advances by spacing.
            piece.paintOutline(g, x + piece.offsetX(0), y + piece.offsetY(0), 0);
            piece.paintBlocks(g, piece.rgb, x + piece.offsetX(0), y + piece.offsetY(0), 0);
            y += spacing;
        }
    }

    public final Piece next(Grid board) {
        Shape type = (Shape) queue.elementAt(0);
        queue.removeElementAt(0);
        // Refills the tail so the queue stays at four.
        queue.addElement(bag.take(random.nextInt()));
        setDirty();
        return new Piece(type, board);
    }

    public final void setDirty() {
        dirty = true;
    }

    public final void clearDirty() {
        dirty = false;
    }

    public final void setHidden(boolean flag) {
        hidden = flag;
        setDirty();
    }

    // Hands out each of the seven shapes once, in random order, before refilling.
    private final class PieceBag {
        /**
         * Shapes left in the current round.
         */
        private Vector pieces;

        public Shape[] types;

        private PieceBag() {
            pieces = new Vector(7);
            types = new Shape[7];
        }

        public final void initTypes() {
            // Types are rebuilt on each call; the bag hands out these same instances, so every
            // piece of a type shares one shape object.
            types[0] = new TShapePiece();
            types[1] = new IShapePiece();
            types[2] = new JShapePiece();
            types[3] = new LShapePiece();
            types[4] = new OShapePiece();
            types[5] = new SShapePiece();
            types[6] = new ZShapePiece();
        }

        public final Shape take(int seed) {
            int size = pieces.size();
            if (size == 0) {
                refill();
                size = pieces.size();
            }
            // Example: seed -23 with 7 shapes left becomes 23, and 23 % 7 = 2 picks the third
            // remaining shape.
            if (seed < 0) {
                seed = -seed;
            }
            int idx = seed % size;
            Shape t = (Shape) pieces.elementAt(idx);
            pieces.removeElementAt(idx);
            return t;
        }

        private void refill() {
            for (int i = 0; i < 7; i++) {
                pieces.addElement(types[i]);
            }
        }
    }
}
