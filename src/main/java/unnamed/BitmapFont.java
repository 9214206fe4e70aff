/*
 * Unpacks a one-bit-per-pixel glyph resource into a single ARGB strip image, with the glyphs side
 * by side in character order, and draws strings by copying each character's cell out of that
 * strip. The constructor must finish reading before drawString is used, since drawString reads
 * glyphs, charWidth, firstChar and count.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Fixed-width font read from a .fnt resource: byte charWidth, byte height, int rgb, byte firstChar,
// byte count, then count * height row bytes (bit 7 = leftmost pixel).
public final class BitmapFont {
    public int charWidth;
    public int height;
    public int lineHeight;
    public int firstChar;
    public int count;
    public Image glyphs;

    public BitmapFont(String resource) {
        try {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(resource));
            charWidth = in.readByte();
            height = in.readByte();
            // The read colour is forced fully opaque; pixels left at 0 stay transparent because
            // the image is created with alpha processing on.
            int rgb = 0xff000000 | in.readInt();
            firstChar = in.readByte();
            count = in.readUnsignedByte();
            // Glyph c occupies columns c*charWidth to c*charWidth+charWidth-1 of the strip; for
            // example, width 6 and 96 glyphs give a 576-pixel-wide image.
            int stride = charWidth * count;
            int[] pixels = new int[stride * height];
            for (int c = 0; c < count; c++) {
                for (int y = 0; y < height; y++) {
                    int bits = in.readUnsignedByte();
                    for (int x = 0; x < charWidth; x++) {
                        // Shifting left by x moves bit 7-x into the 0x80 position, so x=0 tests
                        // bit 7 and x=7 tests bit 0.
                        if ((bits << x & 0x80) != 0) {
                            pixels[y * stride + c * charWidth + x] = rgb;
                        }
                    }
                }
            }
            in.close();
            glyphs = Image.createRGBImage(pixels, stride, height, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Leaves a two-pixel gap between lines.
        lineHeight = height + 2;
    }

    // align: 0 left of x, 1 centred on x, 2 right of x; y is the top
    public final void drawString(Graphics g, String s, int x, int y, int align) {
        int length = s.length();
        // Shifts left by half or all of the string width; for example, align 1 with 5 characters
        // of width 6 moves x left by 15, and align 2 moves it by 30.
        x -= align * length * charWidth / 2;
        for (int i = 0; i < length; i++) {
            int c = s.charAt(i) - firstChar;
            // Characters outside the font are not drawn, but they still take up a cell, because
            // positions come from i.
            if (c >= 0 && c < count) {
                g.drawRegion(glyphs, c * charWidth, 0, charWidth, height, Sprite.TRANS_NONE,
                        x + i * charWidth, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
