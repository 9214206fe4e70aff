package unnamed;

// The playfield: 10 columns by 30 rows, a bit mask per row (bit n = column n) and the cell colours.
public final class Grid {
    public static final int FULL = 0x3FF;

    public int[] rows = new int[30];
    public int[] colors = new int[300];
    // rows marked full, bit n = row n
    public int marked;
    public int flash;
    public boolean paused;

    public final boolean isOccupied(int col, int row) {
        return row >= 0 && (rows[row] >> col & 1) != 0;
    }

    public final boolean overlapsRow(int mask, int row) {
        return row >= 0 && (rows[row] & mask) != 0;
    }

    public final void set(int col, int row, int rgb) {
        if (row >= 0) {
            rows[row] |= 1 << col;
            colors[row * 10 + col] = rgb;
        }
    }

    public final void prepareSpawn() {
        marked = 0;
    }

    public final int countFullLines() {
        int count = 0;
        for (int row = 0; row < 30; row++) {
            if (rows[row] == FULL) {
                marked |= 1 << row;
                count++;
            }
        }
        return count;
    }

    // grey level the marked rows are drawn in
    public final void setFlash(int grey) {
        flash = grey;
    }

    public final void removeFullLines() {
        int to = 29;
        for (int row = 29; row >= 0; row--) {
            if ((marked >> row & 1) == 0) {
                rows[to] = rows[row];
                System.arraycopy(colors, row * 10, colors, to * 10, 10);
                to--;
            }
        }
        for (; to >= 0; to--) {
            rows[to] = 0;
        }
        marked = 0;
    }

    // a paused game hides its cells
    public final void setPaused(boolean flag) {
        paused = flag;
    }
}
