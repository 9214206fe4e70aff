/*
 * Shows one centered text line on a black screen and, from the third tick after each enter, asks
 * the screen manager to switch to targetScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Waits for three updates, then switches to the target screen.
public final class CounterScreen extends Screen {
    public int targetScreen;

    private int count;

    public CounterScreen() {
        // Stays -1 unless a caller sets the destination before the third tick.
        targetScreen = -1;
        count = 0;
    }

    public final int enter() {
        super.enter();
        // Reset so that every entry waits three ticks again.
        count = 0;
        return 0;
    }

    public final int tick(int keyState) {
        super.tick(keyState);
        count++;
        // The switch request repeats on every later tick while this screen stays active.
        if (count >= 3) {
            GameController.getInstance().screenManager.requestSwitch(targetScreen);
        }
        return 0;
    }

    public final int paint(Graphics g) {
        String msg = GameController.getInstance().strings.getStrings('\u0132')[0];
        // Centered in a 240x320 area: x = (240 - text width) / 2 and y = (320 - line height) / 2.
        GameController.getInstance().resources.drawText(g, 0, msg, (240 - GameController.getInstance().resources.measure(0, msg)) >> 1, (320 - GameController.getInstance().resources.getLineHeight(0)) >> 1, 1);
        return 0;
    }

    public final int paintBackground(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        return 0;
    }

    public final int exit() {
        return 0;
    }
}
