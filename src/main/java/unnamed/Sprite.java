package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image of equal cells laid out in rows; the cell sizes are known before the image is loaded.
 * Unloaded, it draws nothing.
 */
public final class Sprite {
    private ImageSpec params;
    private Image image;

    public final void init(ImageSpec params) {
        this.params = params;
    }

    public final void load() {
        // Loads at most once. A failed load leaves image null, so draws do nothing and a later
        // load tries again.
        if (image == null) {
            try {
                image = Image.createImage(params.path);
            } catch (IOException e) {
                System.out.println("no image " + params.path);
            }
        }
    }

    public final void unload() {
        // load brings the image back from params.path.
        image = null;
    }

    public final void draw(Graphics g, int x, int y, int frame) {
        Backdrop.draw(g, this, x, y, frame);
    }

    /**
     * Draws a score cell at the anchor moved by (dx, dy); cells 8 and up belong to the lower
     * player and are drawn mirrored about the table's middle line. Returns the cell drawn.
     */
    public final int drawNumber(Graphics g, int prev, int dx, int dy, int frame) {
        int y = params.anchorY + dy;
        if (frame >= 8) {
            // Mirrors about the middle line of a 320 px table. Example: y = 20 with a cell height
            // of 30 gives 320 - 30 - 20 = 270.
            y = 320 - params.cellHeight - y;
        }
        Backdrop.draw(g, this, params.anchorX + dx, y, frame);
        return frame;
    }

    /**
     * Every cell has the same size, so the index is not used.
     */
    public final int charWidth(int i) {
        return params.cellWidth;
    }

    public final int charHeight(int i) {
        return params.cellHeight;
    }

    public final int charCount() {
        return params.count;
    }

    public final int frameWidth() {
        return params.cellWidth;
    }

    public final int frameHeight() {
        return params.cellHeight;
    }

    public final int getFrameSize(int frame) {
        return params.cellWidth >> 1;
    }

    /** Draws cell i inside the current clip, which is restored after. */
    public final void drawChar(Graphics g, int i, int x, int y) {
        // The clip is saved and restored so that the narrower cell clip does not leak into later
        // drawing.
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(x, y, params.cellWidth, params.cellHeight);
        drawCell(g, x, y, i);
        g.setClip(cx, cy, cw, ch);
    }

    /** Draws the image so that cell frame lands at (x, y); the caller clips to the cell. */
    public final void drawCell(Graphics g, int x, int y, int frame) {
        if (image == null) {
            return;
        }
        // Cells run left to right and then wrap by row. With 4 columns, frame 6 is column 2, row
        // 1, so the image shifts 2 widths left and 1 height up.
        int columns = image.getWidth() / params.cellWidth;
        g.drawImage(image, x - (frame % columns) * params.cellWidth, y - (frame / columns) * params.cellHeight,
                Graphics.TOP | Graphics.LEFT);
    }
}
