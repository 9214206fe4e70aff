package unnamed;

/**
 * Tile grid helpers of the lot.
 */
public final class GridUtil {

    /**
     * Rotates a tile vector in place by a number of quarter turns:
     * each turn maps (x, y) to (y, -x), so (1, 0) gives the facings
     * 0 = +x, 1 = -y, 2 = -x, 3 = +y.
     */
    public static void rotate(int[] v, int facing) {
        for (int i = 0; i < (facing & 3); i++) {
            int x = v[0];
            v[0] = v[1];
            v[1] = -x;
        }
    }
}
