/*
 * Paints an isometric tile grid and the billboards on it for a scrollable origin. Billboards are
 * kept in a Vector in the order added; paintTiles draws the grid outline, then sorts a copy by y
 * and draws each billboard's image region, mirrored when flipped. Its tile queries answer for a
 * grid with every tile open.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A tile grid with billboards standing on it: paints the floor's tiles, then
 * the billboards from back to front (ascending y), relative to a draw origin
 * in world pixels.
 */
public class BillboardLayer {
    private final Vector billboards = new Vector();
    private int tilesX;
    private int tilesY;
    private int originX;
    private int originY;

    /**
     * The arguments are not kept.
     */
    public BillboardLayer(int guid, Display2 display, int drawOrder) {
    }

    /**
     * The grid's size in tiles; the paint loops and isValidTile use these counts.
     */
    public final void setTileSize(int width, int height) {
        tilesX = width;
        tilesY = height;
    }

    public final void moveTo(int x, int y) {
        originX = x;
        originY = y;
    }

    public final void scrollTo(int x, int y) {
        moveTo(x, y);
    }

    public final boolean isValidTile(int x, int y) {
        return x >= 0 && y >= 0 && x < tilesX && y < tilesY;
    }

    public final boolean isWalkable(int x, int y) {
        return true;
    }

    public final boolean isPortal(int x, int y) {
        return false;
    }

    public final byte getTileData(int x, int y) {
        return 0;
    }

    public final void add(Billboard billboard, boolean main) {
        if (billboard != null) {
            billboards.addElement(billboard);
        }
    }

    public final void remove(Billboard billboard, boolean main) {
        billboards.removeElement(billboard);
    }

    public final void paintTiles(Graphics g) {
        g.setColor(0x203018);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0x587048);
        for (int x = 0; x < tilesX; x++) {
            for (int y = 0; y < tilesY; y++) {
                int[] top = ImageUtil.tileToScreen(x, y);
                int left = top[0] - originX;
                int up = top[1] - originY;
                // Tiles whose top corner falls well off the 240 by 320 screen are skipped; the
                // four lines draw a diamond 32 wide and 16 high below that corner.
                if (left > -16 && left < 256 && up > -16 && up < 320) {
                    g.drawLine(left, up, left + 16, up + 8);
                    g.drawLine(left, up, left - 16, up + 8);
                    g.drawLine(left, up + 16, left + 16, up + 8);
                    g.drawLine(left, up + 16, left - 16, up + 8);
                }
            }
        }

        // Sort the billboards back to front
        Billboard[] sorted = new Billboard[billboards.size()];
        billboards.copyInto(sorted);
        // Insertion sort by y, which keeps billboards with equal y in the order they were added.
        for (int i = 1; i < sorted.length; i++) {
            Billboard b = sorted[i];
            int j = i;
            for (; j > 0 && sorted[j - 1].y > b.y; j--) {
                sorted[j] = sorted[j - 1];
            }
            sorted[j] = b;
        }
        for (int i = 0; i < sorted.length; i++) {
            Billboard b = sorted[i];
            // Billboards with no image, or with x set to Integer.MAX_VALUE, are not drawn.
            if (b.image != null && b.x != Integer.MAX_VALUE) {
                // When flipped, the anchor is measured from the right edge so it stays on b.x:
                // width 20, anchorX 5 at x 100 puts the left edge at 95 unflipped and 85 flipped.
                int left = b.x - (b.flipped ? b.width - b.anchorX : b.anchorX) - originX;
                g.drawRegion(b.image, b.srcX, b.srcY, b.width, b.height, b.flipped ? 2 : 0,
                        left, b.y - b.anchorY - originY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
