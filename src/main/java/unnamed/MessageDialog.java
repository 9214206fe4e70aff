package unnamed;

import com.jamdat.sims2.SimsApp;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A boxed message over the lot, shown for a while. Also holds the lot's
 * interface sprites and fonts.
 */
public final class MessageDialog {
    /**
     * Lot interface frames: 0 cursor, 1 label marker, 3-6 top, bottom, left
     * and right screen edges, 7-10 the same edges lit.
     */
    public static SpriteSheet sprites;
    public static Font labelFont;
    public static Font titleFont;
    public static boolean showing;

    /**
     * Time at which the dialog that is showing is taken down.
     */
    public static long hideTime;

    private static final int SPRITES_ID = 10;

    private final String text;

    public static void loadResources() {
        sprites = new SpriteSheet(SPRITES_ID, 0, true);
        labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    public static void show(MessageDialog dialog, int ms) {
        SimsApp.app.widgets[17] = dialog;
        hideTime = System.currentTimeMillis() + ms;
        showing = true;
    }

    public MessageDialog(String text) {
        this.text = text;
    }

    public final void paint(Graphics g) {
        g.setFont(labelFont);
        int width = labelFont.stringWidth(text) + 12;
        int height = labelFont.getHeight() + 8;
        int x = 120 - width / 2;
        int y = 130 - height / 2;
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, width, height);
        g.setColor(0);
        g.drawRect(x, y, width - 1, height - 1);
        g.drawString(text, 120, y + 4, Graphics.HCENTER | Graphics.TOP);
    }
}
