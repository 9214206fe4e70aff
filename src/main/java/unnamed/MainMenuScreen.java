/*
 * Main menu screen with seven entries: play (or demo), game select, records, help, options, about
 * and exit. drawBackdrop paints the background into bluelava's back buffer, draws the logo and
 * mode title, and picks one of two layouts by setting menuY, centerX and align. paint copies the
 * back buffer and draws the entries using that layout. handleKey moves the selection and opens
 * other screens by their registered names. The launching flag makes paint show a loading line
 * while the game screen is being set.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends TetrisScreen {

    /**
     * Reference y set by drawBackdrop; paint draws the first entry 120 pixels above it.
     */
    public int menuY;
    /**
     * Anchor x and alignment code for drawString. Either align 1 at mid-screen, or align 2 at 4
     * pixels from the right edge.
     */
    public int centerX;
    /**
     * Highlighted entry, kept between 0 (play) and 6 (exit) by handleKey.
     */
    public int selectedIndex;
    public int align;
    /**
     * True only while handleKey is inside the setScreen call that starts the game.
     */
    public boolean launching;

    public final void onEnter(Object tag) {
        // Every entry sets the inherited done flag; the tag is ignored.
        super.done = true;
    }

    public final void drawBackdrop(Graphics graphics, int width, int height) {
        Image logo;
        try {
            logo = Image.createImage("/tetris/tlogo.png");
        } catch (IOException e) {
            // If the logo cannot load, nothing is drawn and the layout fields keep their earlier
            // values.
            return;
        }
        String title = Strings.text[Strings.mode0Name];
        if (GameManager.mode == 1) {
            title = Strings.text[Strings.mode1Name];
        }
        if (GameManager.mode == 2) {
            title = Strings.text[Strings.mode2Name];
        }
        Backdrops.paintBackground(bluelava.backBuffer, -1);
        int gap;
        // Vertical room left after the logo and a fixed 73 pixels, split three ways. For example,
        // a logo 80 pixels tall on a 320-pixel screen gives (320 - 10 - 80 - 63) / 3 = 55, so the
        // roomy centred layout is used. A gap of 2 or less selects the compact layout, which draws
        // no mode title.
        if ((gap = (height - 10 - logo.getHeight() - 63) / 3) > 2) {
            this.centerX = width / 2;
            this.align = 1;
            graphics.drawImage(logo, (width - logo.getWidth()) / 2 + 4 + 1, gap - 4, Graphics.TOP | Graphics.LEFT);
            Backdrops.numberFont.drawString(graphics, title, this.centerX, gap + 44, 1);
            menuY = height - gap;
        } else {
            this.centerX = width - 4;
            this.align = 2;
            graphics.drawImage(logo, 4, 11, Graphics.TOP | Graphics.LEFT);
            menuY = height - 4;
        }
    }

    public final void paint(Graphics graphics, boolean redraw) {
        graphics.drawImage(bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (!launching) {
            // Unselected entries use labelFont and advance 20 pixels. The selected one uses
            // numberFont, drawn 5 pixels lower, and advances 25. With menuY 265 and play selected,
            // play is drawn at y 150 and game select at 170.
            int y = this.menuY - 120;
            if (this.selectedIndex == 0) {
                // Demo mode shows the literal "DEMO" instead of the localised play string.
                if (!bluelava.demoMode) {
                    Backdrops.numberFont.drawString(
                        graphics, 
                        Strings.text[Strings.play], 
                        this.centerX, 
                        5 + y, 
                        this.align);
                } else {
                    Backdrops.numberFont.drawString(graphics, "DEMO", this.centerX, 5 + y, this.align);
                }
                y += 25;
            } else {
                if (!bluelava.demoMode) {
                    Backdrops.labelFont.drawString(graphics, Strings.text[Strings.play], this.centerX, y, this.align);
                } else {
                    Backdrops.labelFont.drawString(graphics, "DEMO", this.centerX, y, this.align);
                }
                y += 20;
            }
            if (this.selectedIndex == 1) {
                Backdrops.numberFont.drawString(graphics, Strings.text[Strings.gameSelect], this.centerX, 5 + y, this.align);
                y += 25;
            } else {
                Backdrops.labelFont.drawString(graphics, Strings.text[Strings.gameSelect], this.centerX, y, this.align);
                y += 20;
            }
            if (this.selectedIndex == 2) {
                Backdrops.numberFont.drawString(graphics, Strings.text[Strings.records], this.centerX, 5 + y, this.align);
                y += 25;
            } else {
                Backdrops.labelFont.drawString(graphics, Strings.text[Strings.records], this.centerX, y, this.align);
                y += 20;
            }
            if (this.selectedIndex == 3) {
                Backdrops.numberFont.drawString(graphics, Strings.text[Strings.help], this.centerX, 5 + y, this.align);
                y += 25;
            } else {
                Backdrops.labelFont.drawString(graphics, Strings.text[Strings.help], this.centerX, y, this.align);
                y += 20;
            }
            if (this.selectedIndex == 4) {
                Backdrops.numberFont.drawString(graphics, Strings.text[Strings.OPTIONS], this.centerX, 5 + y, this.align);
                y += 25;
            } else {
                Backdrops.labelFont.drawString(graphics, Strings.text[Strings.OPTIONS], this.centerX, y, this.align);
                y += 20;
            }
            if (this.selectedIndex == 5) {
                Backdrops.numberFont.drawString(graphics, Strings.text[Strings.about], this.centerX, 5 + y, this.align);
                y += 25;
            } else {
                Backdrops.labelFont.drawString(graphics, Strings.text[Strings.about], this.centerX, y, this.align);
                y += 20;
            }
            if (this.selectedIndex == 6) {
                Backdrops.numberFont.drawString(graphics, Strings.text[Strings.exit], this.centerX, 5 + y, this.align);
            } else {
                Backdrops.labelFont.drawString(graphics, Strings.text[Strings.exit], this.centerX, y, this.align);
            }
        } else {
            String s1 = 
                (new StringBuffer())
                    .append(Strings.text[Strings.loading])
                    .append("...")
                    .toString();
            // While launching, the loading line is drawn onto the back buffer's own graphics and
            // pushed out with flushScreen rather than through the graphics argument.
            Backdrops.labelFont.drawString(
                bluelava.backBuffer.getGraphics(), 
                s1, 
                bluelava.screenWidth() / 2, 
                bluelava.screenHeight() - 20, 
                1);
            bluelava.flushScreen();
        }
    }

    /**
     * Key 1 moves up and key 2 moves down, repainting only when the index changes. Keys 5 and 22
     * activate the highlighted entry. Every key is reported as handled.
     */
    public final boolean handleKey(int key) {
        switch (key) {
        case 1:
            if (this.selectedIndex > 0) {
                this.selectedIndex--;
                bluelava.requestRepaint();
            }
            break;

        case 2:
            if (this.selectedIndex < 6) {
                this.selectedIndex++;
                bluelava.requestRepaint();
            }
            break;

        case 5:
        case 22:
            switch (this.selectedIndex) {
            case 0: 
                // launching is set before setScreen and cleared after it, so a paint during the
                // switch shows the loading line instead of the menu.
                launching = true;
                bluelava.requestRepaint();
                bluelava.setScreen("tetris", null);
                launching = false;
                break;

            case 1: 
                bluelava.showScreen("gameselect", null);
                break;

            case 2:
                // Records are not reachable in demo mode; the unavailable screen opens instead.
                if (bluelava.demoMode) {
                    bluelava.showScreen("unavail", null);
                } else {
                    bluelava.showScreen("records", null);
                }
                break;

            case 3: 
                bluelava.showScreen("help", null);
                break;

            case 4: 
                bluelava.showScreen("options", null);
                break;

            case 5: 
                bluelava.showScreen("about", null);
                break;

            case 6:
                bluelava.showScreen("exitconfirm", null);
            default:
                break;
            }
        default:
            break;
        }
        return true;
    }
}
