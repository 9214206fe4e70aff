/*
 * Shows a pause menu with resume and quit over the game. The menu is built in onEnter and dropped
 * in onExit, so paint and handleKey depend on onEnter having run.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

import javax.microedition.lcdui.Graphics;

// "paused": shown over the game; resume it, or quit (with its confirm screen)
public final class PauseScreen extends TetrisScreen {
    public MenuBox menu;

    public final void onEnter(Object arg) {
        menu = new MenuBox("basic", Strings.text[Strings.PAUSED]);
        menu.addItem(new MenuItem(0, Strings.text[Strings.RESUME]));
        menu.addItem(new MenuItem(1, Strings.text[Strings.QUIT]));
        menu.layout();
    }

    public final void onExit() {
        menu = null;
    }

    public final void paint(Graphics g, boolean redraw) {
        menu.paint(g);
    }

    public final boolean handleKey(int key) {
        // Keys the menu consumes only cause a repaint. Keys 23 and 25 always go back. Keys 5 and
        // 22 go back when item 0 is selected, otherwise they open the end-game confirm screen.
        if (menu.handleKey(key)) {
            bluelava.requestRepaint();
        } else if (key == 23 || key == 25 || (key == 5 || key == 22) && menu.getSelectedId() == 0) {
            bluelava.goBack();
        } else if (key == 5 || key == 22) {
            bluelava.showScreen("endgameconfirm", null);
        }
        // Returning true marks every key as handled.
        return true;
    }
}
