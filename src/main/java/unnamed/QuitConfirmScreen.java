/*
 * Asks whether to quit with a No/Yes menu; Yes ends the application or, in sub mode outside demo
 * mode, returns to the main menu, and any other selection goes back.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

import javax.microedition.lcdui.Graphics;

public final class QuitConfirmScreen extends TetrisScreen {

    public static int MODE_MAIN = 0;
    public static int MODE_SUB = 1;
    public MenuBox menu;
    public int mode;

    public QuitConfirmScreen() {
        this.mode = MODE_MAIN;
    }

    /**
     * Any value other than MODE_MAIN selects MODE_SUB.
     */
    public QuitConfirmScreen(int modeType) {
        if (modeType == MODE_MAIN) {
            this.mode = MODE_MAIN;
        } else {
            this.mode = MODE_SUB;
        }
    }

    public final void onEnter(Object var) {
        this.menu = new MenuBox("basic", Strings.text[Strings.QUIT] + "?");
        this.menu.addItem(new MenuItem(0, Strings.text[Strings.NO]));
        this.menu.addItem(new MenuItem(1, Strings.text[Strings.YES]));
        this.menu.layout();
    }

    public final void onExit() {
        this.menu = null;
    }

    public final void paint(Graphics g, boolean redraw) {
        this.menu.paint(g);
        // Restores a full-screen clip after the menu paints so later drawing is not clipped.
        g.setClip(0, 0, bluelava.screenWidth(), bluelava.screenHeight());
    }

    public final boolean handleKey(int key) {
        if (this.menu.handleKey(key)) {
            bluelava.requestRepaint();
            return true;
        } else if (key != 5 && key != 22) {
            return true;
        } else {
            if (this.menu.getSelectedId() != 1) {
                bluelava.goBack();
            } else if (!bluelava.demoMode) {
                if (this.mode == MODE_SUB) {
                    bluelava.setScreen("mainmenu", null);
                } else {
                    bluelava.app.exit();
                }
            } else {
                bluelava.app.exit();
            }
        }
        return true;
    }

}
