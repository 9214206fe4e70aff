/*
 * Holds a selected target and its index; cleared means a null target and index -1.
 */
package unnamed;

public final class Selection {
    public Selectable target = null;
    public int index;

    public Selection() {
        clear();
    }

    public final void clear() {
        target = null;
        index = -1;
    }
}
