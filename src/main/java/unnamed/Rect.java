/*
 * Mutable rectangle given by left, top, width and height, read by DirtyRect.addRect.
 */
package unnamed;

public final class Rect {

    public int left = 0;
    public int top = 0;
    public int width = 0;
    public int height = 0;

}
