/*
 * Keeps Sprite objects in a Vector, where add builds one from an ImageSpec and returns its index,
 * get returns null for indexes out of range, and start and stop load or unload every sprite in
 * insertion order.
 */
package unnamed;

import java.util.Vector;

public final class SpriteBank {
    private Vector behaviors;

    public SpriteBank() {
        behaviors = new Vector();
    }

    public final void start() {
        int n = 0;
        while (n < behaviors.size()) {
            Sprite behavior;
            (behavior = (Sprite)behaviors.elementAt(n)).load();
            try {
                // Pauses 10 ms and yields between loads; any exception from this, such as an
                // interrupt, is ignored.
                Thread.sleep(10L);
                Thread.yield();
            }
            catch (Exception exception) {}
            ++n;
        }
    }

    public final void stop() {
        int n = 0;
        while (n < behaviors.size()) {
            Sprite behavior = (Sprite)behaviors.elementAt(n);
            ++n;
            behavior.unload();
        }
    }

    public final int add(ImageSpec parameters) {
        Sprite behavior = new Sprite();
        behavior.init(parameters);
        behaviors.addElement(behavior);
        return behaviors.size() - 1;
    }

    public final Sprite get(int n) {
        if (n >= 0 && n < behaviors.size()) {
            return (Sprite)behaviors.elementAt(n);
        }
        return null;
    }
}
