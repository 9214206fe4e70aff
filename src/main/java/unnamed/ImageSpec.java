/*
 * Holds an image's file path, cell width and height, cell count and anchor point; the constructor
 * stores all six values unchecked.
 */
package unnamed;

/** An image descriptor: file, cell size, cell count and anchor. */
public final class ImageSpec {
    public String path;
    public int cellWidth;
    public int cellHeight;
    public int count;
    public int anchorX;
    public int anchorY;

    public ImageSpec(String path, int cellWidth, int cellHeight, int count, int anchorX, int anchorY) {
        this.path = path;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.count = count;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }
}
