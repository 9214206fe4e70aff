package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Resource loading, drawing and lot coordinate helpers of The Sims 2.
 * Resources live under /sims2/.
 */
public final class ImageUtil {

    public static Image loadImage(String name, boolean fromResource) {
        try {
            return Image.createImage("/sims2/" + name + ".png");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads the data resource of an appearance or sprite sheet id.
     */
    public static byte[] loadData(int id) {
        return readResource(String.valueOf(id));
    }

    /**
     * Reads a lot's object list.
     */
    public static byte[] loadLotData(int lotId) {
        return readResource("lot" + lotId);
    }

    private static byte[] readResource(String name) {
        InputStream in = ImageUtil.class.getResourceAsStream("/sims2/" + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (int b = in.read(); b != -1; b = in.read()) {
                out.write(b);
            }
            in.close();
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * Reads n big-endian bytes, after the bits already in init.
     */
    public static int readValue(int init, byte[] data, int off, int n, boolean signed) {
        int value = init;
        for (int i = 0; i < n; i++) {
            value = (value << 8) | (data[off + i] & 0xFF);
        }
        if (signed && n < 4) {
            value = (value << (32 - 8 * n)) >> (32 - 8 * n);
        }
        return value;
    }

    /**
     * Creates animation index of an appearance. Each record holds n1 frames
     * (u16 sheet id, u8 frame, u8 time in 10 ms) and n2 facings (u8 first
     * frame, u8 frame count, u8 mirrored, u8 unused). Null if there is no
     * such animation.
     */
    public static Animation createAnimation(int instanceId, byte[][] anims, int index, int palette, int idOffset) {
        if (index >= anims.length || anims[index][0] == 0) {
            return null;
        }
        byte[] d = anims[index];
        int count = d[0] & 0xFF;
        SpriteSheet[] sheets = new SpriteSheet[count];
        int[] frames = new int[count];
        int[] times = new int[count];
        for (int i = 0; i < count; i++) {
            int sheetId = readValue(0, d, 1 + i * 4, 2, false) + idOffset;
            sheets[i] = new SpriteSheet(sheetId, palette, true);
            frames[i] = d[3 + i * 4] & 0xFF;
            times[i] = (d[4 + i * 4] & 0xFF) * 10;
        }
        byte[] facings = new byte[(d[1 + count * 4] & 0xFF) * 4];
        System.arraycopy(d, 2 + count * 4, facings, 0, facings.length);
        return new Animation(index, sheets, frames, times, facings, true);
    }

    /**
     * Creates an animation over all frames of a sprite sheet, from firstFrame on.
     */
    public static Animation createEffectAnimation(int instanceId, SpriteSheet sheet, int frameMs, boolean loop,
            int firstFrame) {
        int count = sheet.getFrameCount() - firstFrame;
        SpriteSheet[] sheets = new SpriteSheet[count];
        int[] frames = new int[count];
        int[] times = new int[count];
        for (int i = 0; i < count; i++) {
            sheets[i] = sheet;
            frames[i] = firstFrame + i;
            times[i] = frameMs;
        }
        return new Animation(-1, sheets, frames, times, new byte[0], loop);
    }

    public static int[] getClip(Graphics g) {
        return new int[]{g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()};
    }

    /**
     * Draws a text with a black shadow one pixel down and right.
     */
    public static void drawLabel(Graphics g, String text, int x, int y, int rgb, int anchor) {
        g.setColor(0);
        g.drawString(text, x + 1, y + 1, anchor);
        g.setColor(rgb);
        g.drawString(text, x, y, anchor);
    }

    public static void drawRegion(Graphics g, Image image, int srcX, int srcY, int width, int height,
            int transform, int x, int y, int anchor) {
        g.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
    }

    /**
     * World pixel position of a tile's top corner.
     */
    public static int[] tileToScreen(int tileX, int tileY) {
        return new int[]{16 * (tileX - tileY), 8 * (tileX + tileY)};
    }

    /**
     * Tile under a world pixel position.
     */
    public static int[] screenToTile(int worldX, int worldY) {
        return new int[]{(worldX + 2 * worldY) >> 5, (2 * worldY - worldX) >> 5};
    }
}
