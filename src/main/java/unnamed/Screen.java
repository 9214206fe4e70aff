/*
 * Tracks key state as bit masks. keyPressed and keyReleased keep heldKeys current and queue
 * presses in pendingKeys, and each tick moves the queue into pressedKeys. This way wasPressed
 * reports a press for exactly one tick, even if the key was released before that tick. enter
 * clears all three masks.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Base of the Air Hockey screens: the hooks ScreenManager calls and the key masks.
 * Key bits: 0 LEFT, 1 RIGHT, 2 UP, 3 DOWN, 4 FIRE, 5+d KEY_NUMd, 21 SOFT1, 22 SOFT2, 23 CLEAR.
 */
public abstract class Screen {
    public boolean fullRepaint;
    public int heldKeys;
    public int pressedKeys;
    private int pendingKeys;

    public int enter() {
        heldKeys = 0;
        pressedKeys = 0;
        pendingKeys = 0;
        return 0;
    }

    /** Takes the keys pressed since the last tick into pressedKeys. */
    public int tick(int interval) {
        pressedKeys = pendingKeys;
        pendingKeys = 0;
        return 0;
    }

    public int paint(Graphics g) {
        return 0;
    }

    public int paintBackground(Graphics g) {
        return 0;
    }

    public int exit() {
        return 0;
    }

    public final boolean keyPressed(int keyCode) {
        int bit = keyBit(keyCode);
        if (bit < 0) {
            return false;
        }
        // Queued separately from heldKeys, so a press and release between two ticks is still seen.
        pendingKeys |= 1 << bit;
        heldKeys |= 1 << bit;
        return true;
    }

    public final boolean keyReleased(int keyCode) {
        int bit = keyBit(keyCode);
        if (bit < 0) {
            return false;
        }
        // Only the held bit is cleared; a press already queued still reaches the next tick.
        heldKeys &= ~(1 << bit);
        return true;
    }

    public final boolean wasPressed(int mask) {
        return (pressedKeys & mask) != 0;
    }

    public final boolean isHeld(int mask) {
        return (heldKeys & mask) != 0;
    }

    private static int keyBit(int keyCode) {
        // Number keys map by offset, so KEY_NUM3 gives bit 8.
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return 5 + keyCode - Canvas.KEY_NUM0;
        }
        switch (keyCode) {
            case Canvas.LEFT:
                return 0;
            case Canvas.RIGHT:
                return 1;
            case Canvas.UP:
                return 2;
            case Canvas.DOWN:
                return 3;
            case Canvas.FIRE:
                return 4;
            case -6:
                return 21;
            case -7:
                return 22;
            case -8:
                return 23;
        }
        // Unmapped codes return -1, so the caller reports the key as unhandled and leaves the
        // masks unchanged.
        return -1;
    }
}
