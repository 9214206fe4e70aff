/*
 * Shows a one-item menu saying the feature is not in the demo, and returns to the previous screen
 * on certain keys.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

import javax.microedition.lcdui.Graphics;

// "unavail": what the demo does not offer; select or a soft key goes back
public final class UnavailableScreen extends TetrisScreen {
    public MenuBox menu;

    /**
     * The menu exists only between onEnter and onExit, so paint relies on onEnter having run.
     */
    public final void onEnter(Object arg) {
        menu = new MenuBox("visit", Strings.text[Strings.UNAVAILABLE]);
        menu.addItem(new MenuItem(0, Strings.text[Strings.NOT_IN_DEMO]));
        menu.layout();
    }

    public final void onExit() {
        menu = null;
    }

    public final void paint(Graphics g, boolean redraw) {
        menu.paint(g);
    }

    public final boolean handleKey(int key) {
        if (key == 5 || key >= 22) {
            bluelava.goBack();
        }
        return true;
    }
}
