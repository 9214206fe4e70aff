package unnamed;

import com.jamdat.tetris1.bluelava;

import javax.microedition.lcdui.Graphics;

// Screen presenting a menu with two items
public final class ModeMenuScreen extends TetrisScreen {
    public MenuBox menu;

    // Called when the screen becomes active
    public final void onEnter(Object data) {
        menu = new MenuBox("basic", Strings.text[Strings.CLEAR_SCORES]);
        menu.addItem(new MenuItem(0, Strings.text[Strings.NO]));
        menu.addItem(new MenuItem(1, Strings.text[Strings.YES]));
        menu.layout();
    }

    // Called when the screen is exited
    public final void onExit() {
        menu = null;
    }

    // Draw the menu items
    public final void paint(Graphics g, boolean redraw) {
        menu.paint(g);
    }

    // Handle key input for navigation and selection
    public final boolean handleKey(int key) {
        if (menu.handleKey(key)) {
            bluelava.requestRepaint();
            return true;
        }

        // Keys the menu does not consume still return true, so only 5 and 22 confirm the choice.
        if (key != 5 && key != 22) {
            return true;
        }

        // Only item 1 (YES) resets and saves the data; both choices then leave the screen.
        if (menu.getSelectedId() == 1) {
            bluelava.gameData.resetForMode();
            bluelava.saveGameData();
        }

        bluelava.goBack();
        return true;
    }
}
