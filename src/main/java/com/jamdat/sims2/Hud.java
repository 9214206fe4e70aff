package com.jamdat.sims2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The Sims' screen overlay: its font and the line where the lot shows an
 * object's name. The demo has no overlay content, so paint draws nothing of
 * its own.
 */
public final class Hud {
    public static Font font = Font.getDefaultFont();

    /**
     * Pixel row of the object-name line. It is static, so it is shared by every screen that reads
     * it.
     */
    public static int titleY = 18;

    public static void paint(Graphics g) {
    }
}
