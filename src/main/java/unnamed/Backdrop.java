package unnamed;

import javax.microedition.lcdui.Graphics;

/** The stored drawing area (inclusive edges) that sprite cells are clipped to. */
public final class Backdrop {
    private static int minX = 0;
    private static int maxX = 239;
    private static int minY = 0;
    private static int maxY = 319;

    /** Opens the whole screen again. */
    public static final void draw(Graphics g) {
        setClip(0, 239, 0, 319);
        g.setClip(0, 0, 240, 320);
    }

    public static final void setClip(int minX, int maxX, int minY, int maxY) {
        Backdrop.minX = minX;
        Backdrop.maxX = maxX;
        Backdrop.minY = minY;
        Backdrop.maxY = maxY;
    }

    /** Draws one cell of the sprite at (x, y), clipped to the stored area and the cell. */
    public static final void draw(Graphics g, Sprite sprite, int x, int y, int frame) {
        g.setClip(minX, minY, maxX - minX + 1, maxY - minY + 1);
        g.clipRect(x, y, sprite.frameWidth(), sprite.frameHeight());
        sprite.drawCell(g, x, y, frame);
        g.setClip(minX, minY, maxX - minX + 1, maxY - minY + 1);
    }
}
