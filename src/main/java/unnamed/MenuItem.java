/*
 * A menu entry: id, label, type, a value with its range, and up to four extra text lines.
 */
package unnamed;

public final class MenuItem {
    public int id;
    public String label;
    // 0 plain, 1 number, 2 and 3 on/off
    public int type;
    public int value;
    /**
     * The range defaults to 0..1, which fits an on/off item; setRange replaces both bounds.
     */
    public int minValue = 0;
    public int maxValue = 1;
    public int lineCount;
    public String[] lines = new String[4];

    public MenuItem(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setRange(int min, int max) {
        minValue = min;
        maxValue = max;
    }

    public final void addLine(String line) {
        // Holds at most four lines; a fifth call throws ArrayIndexOutOfBoundsException.
        lines[lineCount++] = line;
    }
}
