/*
 * Shows a text screen over a background painted into the shared back buffer: seven label lines and
 * a footer centred on half the screen width, plus left and right softkey labels at the bottom
 * corners. Keys 23 and 24 both go back through the app, and every key is reported as handled.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends TetrisScreen {

    public final void onEnter(Object object) {
        done = true;
    }

    public final void drawBackdrop(Graphics graphics, int n, int n2) {
        Backdrops.paintBackground(bluelava.backBuffer, -1);
    }

    public final void paint(Graphics graphics, boolean render) {
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the buffer's top-left corner sits at the
        // origin.
        graphics.drawImage(bluelava.backBuffer, 0, 0, 20);
        int cx = bluelava.screenWidth() >> 1;
        // Lines are 15 pixels apart from y 50 to 140; the footer uses the number font and is
        // trimmed first.
        Backdrops.labelFont.drawString(graphics, Strings.text[Strings.aboutLine1], cx, 50, 1);
        Backdrops.labelFont.drawString(graphics, Strings.text[Strings.aboutLine2], cx, 65, 1);
        Backdrops.labelFont.drawString(graphics, Strings.text[Strings.aboutLine3], cx, 80, 1);
        Backdrops.labelFont.drawString(graphics, Strings.text[Strings.aboutLine4], cx, 95, 1);
        Backdrops.labelFont.drawString(graphics, Strings.text[Strings.aboutLine5], cx, 110, 1);
        Backdrops.labelFont.drawString(graphics, Strings.text[Strings.aboutLine6], cx, 125, 1);
        Backdrops.labelFont.drawString(graphics, Strings.text[Strings.aboutLine7], cx, 140, 1);
        Backdrops.numberFont.drawString(graphics, Strings.text[Strings.aboutFooter].trim(), cx, 160, 1);
        Backdrops.labelFont.drawString(graphics, Strings.text[Strings.leftSoftkey], 2, 305, 0);
        Backdrops.labelFont.drawString(graphics, Strings.text[Strings.rightSoftkey], 238, 305, 2);
    }

    public final boolean handleKey(int n) {
        if (n == 24) {
            bluelava.app.goBack();
        } else if (n == 23) {
            bluelava.app.goBack();
        }
        return true;
    }
}
