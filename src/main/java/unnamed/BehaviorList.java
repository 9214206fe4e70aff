package unnamed;

import java.util.Vector;

public final class BehaviorList {
    private Vector behaviors;

    public BehaviorList() {
        behaviors = new Vector();
    }

    public final void updateAll() {
        int n = 0;
        while (n < behaviors.size()) {
            Behavior behavior;
            (behavior = (Behavior)behaviors.elementAt(n)).load();
            try {
                Thread.sleep(10L);
                Thread.yield();
            }
            catch (Exception exception) {}
            ++n;
        }
    }

    public final void refreshAll() {
        int n = 0;
        while (n < behaviors.size()) {
            Behavior behavior = (Behavior)behaviors.elementAt(n);
            ++n;
            behavior.unload();
        }
    }

    public final int add(BehaviorParams parameters) {
        Behavior behavior = new Behavior();
        behavior.init(parameters);
        behaviors.addElement(behavior);
        return behaviors.size() - 1;
    }

    public final Behavior get(int n) {
        if (n >= 0 && n < behaviors.size()) {
            return (Behavior)behaviors.elementAt(n);
        }
        return null;
    }
}
