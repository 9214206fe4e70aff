/*
 * Static about screen: entering marks it done, the backdrop is painted into the shared back
 * buffer, and paint copies that buffer, then draws a title, seventeen localized lines, a fixed
 * text line and the back label, all centered horizontally. Any key returns to the previous screen.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends TetrisScreen {
  public final void onEnter(Object arg) {
    super.done = true;
  }

  public final void drawBackdrop(Graphics g, int width, int height) {
    Backdrops.paintBackground(bluelava.backBuffer, -1);
  }

  public final void paint(Graphics g, boolean redraw) {
    g.drawImage(bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    String title = "TETRIS";
    // y0 holds half the screen width and serves as the x center for every line.
    int y0 = bluelava.screenWidth() >> 1;
    // Lines step down 13 pixels each, starting at y 13.
    Backdrops.labelFont.drawString(g, title.toUpperCase(), y0, 13, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_1], y0, 26, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_2], y0, 39, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_3], y0, 52, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_4], y0, 65, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_5], y0, 78, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_6], y0, 91, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_7], y0, 104, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_8], y0, 117, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_9], y0, 130, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_10], y0, 143, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_11], y0, 156, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_12], y0, 169, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_13], y0, 182, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_14], y0, 195, 1);
    // The last three localized lines are trimmed of surrounding whitespace before drawing.
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_15].trim(), y0, 208, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_16].trim(), y0, 221, 1);
    Backdrops.labelFont.drawString(g, Strings.text[Strings.ABOUT_LINE_17].trim(), y0, 234, 1);
    Backdrops.labelFont.drawString(g, "HELP@STUDIO.EXAMPLE", y0, 247, 1);
    // The back label sits near the bottom at y 305, centered the same way.
    Backdrops.labelFont.drawString(g, Strings.text[Strings.BACK], bluelava.screenWidth() / 2, 305, 1);
  }

  public final boolean handleKey(int key) {
    // Every key leaves the screen and is reported as handled.
    bluelava.goBack();
    return true;
  }
}
