/*
 * Switches between registered Screen objects and forwards ticks, key events and painting to the
 * current one. addState returns the index used to refer to a screen, requestSwitch records a
 * switch, and the next update performs it by calling exit on the old screen and enter on the new
 * one. Entering certain screens first detours through the counter screen, whose targetScreen holds
 * the real destination. The active flag is cleared on a switch and set again by the next tick, so
 * render paints nothing between a switch and the following update.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScreenManager {
    private Vector states;
    public int currentIndex;
    public int pendingIndex;
    public int previousIndex;
    private boolean switchPending;
    public boolean active;
    public DirtyRect ticker;
    /**
     * True while the counter screen stands in for a target; the next switch then enters its target
     * directly, so the counter screen's own switch to the target does not detour again.
     */
    private boolean pushed = false;
    
    public ScreenManager() {
        this.states = new Vector();
        this.ticker = new DirtyRect();
        // -1 means no current screen, so ticks, painting and key handling are skipped until the
        // first switch.
        this.currentIndex = -1;
        this.previousIndex = -1;
        this.active = false;
    }
    
    public final int addState(Screen screen) {
        this.states.addElement(screen);
        // The returned index is what requestSwitch expects.
        return this.states.size() - 1;
    }
    
    public final void requestSwitch(int index) {
        System.out.println(new StringBuffer().append(" change process ").append(index).toString());
        // Out-of-range indices are ignored; the switch itself waits for the next update.
        if (index >= 0 && index < this.states.size()) {
            this.pendingIndex = index;
            this.switchPending = true;
        }
    }
    
    public final void update(int delta) {
        if (this.currentIndex != -1) {
            Screen screen = (Screen)this.states.elementAt(this.currentIndex);
            // The old screen still gets this tick before a pending switch is applied.
            screen.tick(delta);
            this.active = true;
        }
        if (this.switchPending) {
            this.active = false;
            if (this.currentIndex != -1) {
                Screen screen = (Screen)this.states.elementAt(this.currentIndex);
                screen.exit();
            }
            this.previousIndex = this.currentIndex;
            this.currentIndex = this.pendingIndex;
            this.switchPending = false;
            if (this.currentIndex != -1) {
                // Entering the options or game screen first shows the score screen, which then continues to the target
                if (!this.pushed && ((this.currentIndex == GameController.getInstance().optionsScreenId || this.currentIndex == GameController.getInstance().gameScreenId) && this.currentIndex != this.previousIndex && this.previousIndex != GameController.getInstance().menuScreenId || this.pendingIndex == GameController.getInstance().gameScreenId && (GameController.getInstance().mode == 4 || GameController.getInstance().mode == 5 || GameController.getInstance().mode == 2))) {
                    CounterScreen counterScreen = (CounterScreen)this.states.elementAt(GameController.getInstance().counterScreenId);
                    counterScreen.targetScreen = this.currentIndex;
                    this.currentIndex = GameController.getInstance().counterScreenId;
                    counterScreen.enter();
                    this.pushed = true;
                }
                else {
                    Screen screen = (Screen)this.states.elementAt(this.currentIndex);
                    screen.enter();
                    // fullRepaint stays true until render paints this screen once.
                    screen.fullRepaint = true;
                    this.pushed = false;
                }
            }
        }
    }
    
    public final boolean handleKeyPress(int keyCode) {
        boolean handled = false;
        if (this.currentIndex != -1) {
            Screen screen = (Screen)this.states.elementAt(this.currentIndex);
            // False when no screen is current.
            handled = screen.keyPressed(keyCode);
        }
        return handled;
    }
    
    public final boolean handleKeyRelease(int keyCode) {
        boolean handled = false;
        if (this.currentIndex != -1) {
            Screen screen = (Screen)this.states.elementAt(this.currentIndex);
            handled = screen.keyReleased(keyCode);
        }
        return handled;
    }

    public final void render(Graphics graphics) {
        if (!this.active) return;
        if (this.currentIndex != -1) {
            this.ticker.reset();
            Screen screen = (Screen)this.states.elementAt(this.currentIndex);
            // When the game has just been left or ended, both flags are cleared and this frame is
            // not painted.
            if (GameController.getInstance().leftGame || GameController.getInstance().gameOver) {
                GameController.getInstance().leftGame = false;
                GameController.getInstance().gameOver = false;
            } else {
                screen.paintBackground(graphics);
                // Checked again after paintBackground, so a flag raised by then still skips paint
                // for this frame.
                if (GameController.getInstance().leftGame || GameController.getInstance().gameOver) {
                    GameController.getInstance().leftGame = false;
                    GameController.getInstance().gameOver = false;
                } else {
                    screen.paint(graphics);
                    screen.fullRepaint = false;
                }
            }
        }
    }
}
