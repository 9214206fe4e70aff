package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The tutorial shown before a match while hints are on: each step's text (ids 121-123), then its shot
 * (puck x, y, move x, move y per tick; move x -1 = no shot). A shot into the CPU goal goes on to the next
 * step, one into the player's goal repeats it; after the last step the match starts.
 */
public final class Tutorial {
    /**
     * One row per step. step is 1-based, so step n uses row n - 1. Example: step 2 starts the puck
     * at (-40, 220), moving 6 right and 6 up per tick.
     */
    private static final int[][] SHOTS = {
        {FixedMath.toFixed(36), FixedMath.toFixed(220), 0, -FixedMath.toFixed(8)},
        {-FixedMath.toFixed(40), FixedMath.toFixed(220), FixedMath.toFixed(6), -FixedMath.toFixed(6)},
        {0, FixedMath.toFixed(160), -1, 0}
    };

    public int step;
    private boolean open;
    private Match scene;
    private PopupBox box = new PopupBox();

    public Tutorial(Match scene) {
        this.scene = scene;
    }

    public final void setVisible(boolean visible) {
        step = 0;
        open = false;
        SaveData data = GameController.getInstance().saveData;
        // A pending skip is used up once: the tutorial stays closed this time and the flag is
        // cleared.
        if (visible && data.skipRequested) {
            data.skipRequested = false;
        } else if (visible) {
            openStep(1);
        }
    }

    public final boolean isOpen() {
        return open;
    }

    public final void draw(Graphics g) {
        if (open) {
            box.draw(g);
        }
    }

    /** Scrolls the text; true when it is closed (FIRE, 5 or the left soft key). */
    public final boolean update(int ms, int pressed) {
        if (!open) {
            return false;
        }
        box.handleInput(pressed, (pressed & 132) != 0, (pressed & 8200) != 0, false, false, false);
        if ((pressed & (1040 | 2097152)) == 0) {
            return false;
        }
        open = false;
        // Closing the text-only step sets step to 0, so nextSpec returns null and the tutorial
        // ends.
        if (SHOTS[step - 1][2] == -1) {
            step = 0;
        }
        return true;
    }

    public final TileSpec nextSpec() {
        if (step == 0) {
            return null;
        }
        int[] shot = SHOTS[step - 1];
        // While the text is open, move x is -1, so no shot comes until the text closes.
        return new TileSpec(shot[0], shot[1], open ? -1 : shot[2], shot[3], ' ', ' ', 0, false, 0);
    }

    /** 10: the shot went in, on to the next step; 9: it missed, again. */
    public final void trigger(int event) {
        openStep(event == 10 ? step + 1 : step);
        scene.startRace(1);
    }

    private void openStep(int next) {
        // Clamped to 3, so going past the last step reopens it.
        step = Math.min(next, SHOTS.length);
        open = true;
        // The text id is 120 + step, which gives 121..123 for steps 1..3.
        box.setup(10, 40, 220, 180, GameController.getInstance().strings.getStrings((char) (120 + step))[0], 4, 0,
                null, null, true);
    }
}
