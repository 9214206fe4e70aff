package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image with frame rectangles: /sims2/&lt;id&gt;.png and the data resource
 * &lt;id&gt;: u8 frame count, then per frame u8 x, y, width, height, anchorX, anchorY.
 */
public final class SpriteSheet {
    public final Image image;
    private final byte[] data;

    public SpriteSheet(int id, int palette, boolean fromResource) {
        image = ImageUtil.loadImage(String.valueOf(id), true);
        data = ImageUtil.loadData(id);
    }

    public final int getFrameCount() {
        return data[0] & 0xFF;
    }

    /**
     * x, y, width, height, anchorX, anchorY of a frame.
     */
    public final int[] getFrame(int frame) {
        int[] f = new int[6];
        for (int i = 0; i < 6; i++) {
            f[i] = data[1 + frame * 6 + i] & 0xFF;
        }
        return f;
    }

    public final int getFrameWidth(int frame) {
        return getFrame(frame)[2];
    }

    public final int getFrameHeight(int frame) {
        return getFrame(frame)[3];
    }

    /**
     * Draws a frame at a point; anchor 0 places the frame's own anchor there,
     * any other value is a Graphics anchor.
     */
    public final void drawFrame(Graphics g, int frame, int x, int y, boolean flip, int anchor) {
        int[] f = getFrame(frame);
        if (anchor == 0) {
            x -= f[4];
            y -= f[5];
            anchor = Graphics.TOP | Graphics.LEFT;
        }
        g.drawRegion(image, f[0], f[1], f[2], f[3], flip ? 2 : 0, x, y, anchor);
    }
}
