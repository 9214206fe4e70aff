/*
 * Shows a one-item menu with the publisher's address under the website title; the menu is built on
 * entry and dropped on exit.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

import javax.microedition.lcdui.Graphics;

// "website": the publisher's address; select or a soft key goes back
public final class WebsiteScreen extends TetrisScreen {
    public MenuBox menu;

    public final void onEnter(Object arg) {
        menu = new MenuBox("visit", Strings.text[Strings.WEBSITE]);
        menu.addItem(new MenuItem(0, "www.publisher.example"));
        menu.layout();
    }

    public final void onExit() {
        menu = null;
    }

    public final void paint(Graphics g, boolean redraw) {
        menu.paint(g);
    }

    public final boolean handleKey(int key) {
        // Every key is reported as handled, whether or not it leaves the screen.
        if (key == 5 || key >= 22) {
            bluelava.goBack();
        }
        return true;
    }
}
