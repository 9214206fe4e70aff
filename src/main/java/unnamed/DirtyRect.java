/*
 * Tracks one bounding box around all regions marked for redraw, clipped to a 240x320 area. reset
 * empties it. addRect turns a Rect's width and height into inclusive right and bottom edges.
 * extendBounds then either starts the box or widens it to cover the new region.
 */
package unnamed;

public final class DirtyRect {

    private int minX;
    private int minY;
    private int maxX;
    private int maxY;
    /**
     * True until the first region is accepted; while true the four bound fields are only
     * placeholders.
     */
    private boolean empty;

    public DirtyRect() {
        reset();
    }

    public final void reset() {
        minX = 0;
        minY = 0;
        maxX = 0;
        maxY = 0;
        empty = true;
    }

    public final void addRect(Rect rect) {
        // Right and bottom are inclusive, so a rect at left 10 with width 5 covers columns 10 to
        // 14.
        extendBounds(rect.left, rect.top, (rect.left + rect.width) - 1, (rect.top + rect.height) - 1);
    }

    public final void extendBounds(int left, int top, int right, int bottom) {
        // ignore rectangles outside the 240x320 screen, clip the rest to it
        if (left >= 240) {
            return;
        }
        if (top >= 320) {
            return;
        }
        if (right < 0) {
            return;
        }
        if (bottom < 0) {
            return;
        }
        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }
        if (right > 239) {
            right = 239;
        }
        if (bottom > 319) {
            bottom = 319;
        }
        // The first accepted region sets the box outright instead of merging with the zeroed
        // placeholders, which would otherwise stretch the box to the origin.
        if (empty) {
            minX = left;
            minY = top;
            maxX = right;
            maxY = bottom;
            empty = false;
            return;
        }
        if (left < minX) {
            minX = left;
        }
        if (top < minY) {
            minY = top;
        }
        if (right > maxX) {
            maxX = right;
        }
        if (bottom > maxY) {
            maxY = bottom;
        }
    }
}
