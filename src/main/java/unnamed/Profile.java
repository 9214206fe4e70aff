/*
 * Holds a named profile with 15 integer slots, a score, an active flag and a level. save writes
 * these in a fixed order and load reads them back in the same order. values stays null until reset
 * allocates it, so reset must run before setValue, getValue, save, load or computeScore.
 * computeScore replaces score with a weighted sum of the slots.
 */
package unnamed;

public final class Profile {

    /**
     * One weight per slot; slot 1 has weight 0 and never adds to the score.
     */
    private static final int[] weights = new int[]{
        10, 0, 20,
        10,
        10, 30, 30,
        30, 10, 10,
        10, 20, 10,
        20, 20
    };
    public String name;
    public boolean active;
    public int level;
    private int[] values = null;
    public int score;

    public Profile() {
        name = "";
        score = 0;
    }

    /**
     * Allocates a fresh 15-slot array and zeroes the level and score, so earlier slot values are
     * lost.
     */
    public final void reset(String name) {
        values = new int[15];
        for (int i = 0; i < values.length; i++) {
            values[i] = 0;
        }

        active = true;
        level = 0;
        score = 0;
        this.name = name;
    }

    public final boolean setActive(boolean active) {
        this.active = active;
        return this.active;
    }

    public final int setLevel(int newLevel) {
        level = newLevel;
        return this.level;
    }

    /**
     * Maps slots 0..14 to one fixed string-table key each and returns that entry's first string;
     * any other number gives null.
     */
    public static final String getLabel(int num) {
        StringTable t = GameController.getInstance().strings;
        switch (num) {
            case 0:
                return t.getStrings('Ý')[0];
            case 1:
                return t.getStrings('Þ')[0];
            case 2:
                return t.getStrings('ß')[0];
            case 3:
                return t.getStrings('à')[0];
            case 4:
                return t.getStrings('á')[0];
            case 5:
                return t.getStrings('â')[0];
            case 6:
                return t.getStrings('ã')[0];
            case 7:
                return t.getStrings('ä')[0];
            case 8:
                return t.getStrings('å')[0];
            case 9:
                return t.getStrings('æ')[0];
            case 10:
                return t.getStrings('ç')[0];
            case 11:
                return t.getStrings('è')[0];
            case 12:
                return t.getStrings('é')[0];
            case 13:
                return t.getStrings('ê')[0];
            case 14:
                return t.getStrings('ë')[0];
            default:
                return null;
        }
    }

    /**
     * A slot outside 0..14 throws ArrayIndexOutOfBoundsException.
     */
    public final int setValue(int slot, int value) {
        values[slot] = value;
        return value;
    }

    public final int getValue(int slot) {
        return values[slot];
    }

    // SAVE
    public final void save(ByteBuffer buffer) {
        // Layout: 15 ints, score, name, active, level; load must read in exactly this order.
        for (int i = 0; i < 15; i++) {
            buffer.writeInt(values[i]);

        }
        buffer.writeInt(score);
        buffer.writeString(name);
        buffer.writeBoolean(active);
        buffer.writeInt(level);
    }

    // LOAD
    public final void load(ByteBuffer buffer) {
        // Each readValue returns a token, and the field used depends on the stored type: count for
        // ints, label for the name and flagged for the boolean.
        TextToken tok = new TextToken();

        for (int i = 0; i < 15; i++) {
            tok = buffer.readValue();
            values[i] = tok.count;
        }

        score = buffer.readValue().count;
        name = buffer.readValue().label;
        active = buffer.readValue().flagged;
        level = buffer.readValue().count;
    }

    /**
     * For example, values[0] = 2 and values[5] = 1 give 10 * 2 + 30 * 1 = 50.
     */
    public final void computeScore() {
        score = 0;
        for (int i = 0; i < 15; i++) {
            score += weights[i] * values[i];
        }
    }
}
