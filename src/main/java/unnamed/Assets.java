/*
 * Describes the Air Hockey images by a char id and hands out the game's random numbers. FILES and
 * CELLS are parallel tables indexed by that id; get joins a file name with its cell data into a
 * new ImageSpec on each call.
 */
package unnamed;

import java.util.Random;

/** The image descriptors by id (files under /airhockey/) and the game's random numbers. */
public final class Assets {
    private static final String[] FILES = {
        "font", "font", "font", "font", "arrows", "menubg", "digits", "player", "end", "end",
        "mallet", "shadow", "puck", "digits", "digits", "player", "table1", "overlay", "rail", "rail",
        "mallet2", "puck2", "table2", null, "overlay", null, "player"
    };

    /** cell width, cell height, cell count, anchor x, anchor y */
    private static final short[][] CELLS = {
        {8, 10, 144, 0, 0}, {8, 10, 144, 0, 0}, {8, 10, 144, 0, 0}, {8, 10, 144, 0, 0}, {12, 8, 2, 0, 0},
        {240, 320, 1, 0, 0}, {16, 16, 16, 4, 128}, {20, 20, 1, 0, 0}, {240, 16, 1, 0, 0}, {240, 16, 1, 0, 0},
        {24, 24, 2, 0, 0}, {24, 24, 4, 0, 0}, {22, 22, 3, 0, 0}, {16, 16, 16, 0, 128}, {16, 16, 16, 224, 128},
        {20, 20, 1, 0, 0}, {240, 320, 1, 0, 0}, {240, 40, 5, 0, 0}, {16, 320, 1, 0, 0}, {16, 320, 1, 0, 0},
        {24, 24, 2, 0, 0}, {22, 22, 3, 0, 0}, {240, 320, 1, 0, 0}, null, {240, 40, 5, 0, 0},
        null, {20, 20, 1, 0, 0}
    };

    private Random random = new Random();

    /**
     * Returns a value from 0 to n - 1; n must be positive.
     */
    public final int nextInt(int n) {
        return random.nextInt(n);
    }

    public final ImageSpec get(char id) {
        // Ids past the table or with a null file give null; id 12 gives "/airhockey/puck.png" with
        // 22 by 22 cells, 3 cells, anchor 0, 0.
        if (id >= FILES.length || FILES[id] == null) {
            return null;
        }
        short[] c = CELLS[id];
        return new ImageSpec("/airhockey/" + FILES[id] + ".png", c[0], c[1], c[2], c[3], c[4]);
    }
}
