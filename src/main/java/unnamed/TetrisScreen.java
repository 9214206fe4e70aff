package unnamed;

import javax.microedition.lcdui.Graphics;

// A screen of the Tetris demo: com.jamdat.tetris1.bluelava keeps them on a stack and calls these hooks.
public abstract class TetrisScreen {
    // true when the screen covers the whole display (painting starts at the topmost such screen)
    public boolean done;

    // pushed or set, with the caller's argument
    public void onEnter(Object arg) {
    }

    // becomes the top screen; g draws on bluelava.backBuffer
    public void drawBackdrop(Graphics g, int width, int height) {
    }

    public void startOrResume() {
    }

    public void start() {
    }

    // covered, popped or hidden
    public void stop() {
    }

    // removed from the stack
    public void onExit() {
    }

    public void paint(Graphics g, boolean redraw) {
    }

    /**
     * The base version handles no key.
     */
    public boolean handleKey(int key) {
        return false;
    }

    /**
     * The base version handles no key release.
     */
    public boolean handleKeyRelease(int key) {
        return false;
    }

    // called by the tick timer; true asks for a repaint
    public boolean tick() {
        return false;
    }
}
