package unnamed;

/**
 * A career match's counters: 0 wins, 1-4 CPU goals after 1-4 cushions, 5 direct CPU goals, 6 own goals
 * by the CPU. At the end they are added to the profile (values 0-6; 7 matches, 8 goals for, 9 goals against).
 */
public final class MatchStats {
    /**
     * Index i is added to profile value i. The array must stay at 7 entries, or it would overwrite
     * values 7-9.
     */
    public int[] counters = new int[7];
    private int scoreBefore;

    /**
     * scoreBefore is not cleared here; beginResult() sets it.
     */
    public final void reset() {
        for (int i = 0; i < counters.length; i++) {
            counters[i] = 0;
        }
    }

    /**
     * Must run before commitResult(), so scoreBefore holds the score before computeScore(). A draw
     * or a loss adds no win.
     */
    public final void beginResult(int playerScore, int cpuScore) {
        scoreBefore = profile().score;
        if (playerScore > cpuScore) {
            counters[0]++;
        }
    }

    public final void commitResult(int playerScore, int cpuScore) {
        Profile p = profile();
        for (int i = 0; i < counters.length; i++) {
            p.setValue(i, p.getValue(i) + counters[i]);
        }
        p.setValue(7, p.getValue(7) + 1);
        p.setValue(8, p.getValue(8) + playerScore);
        p.setValue(9, p.getValue(9) + cpuScore);
        // Runs after all values are added, so isNewRecord() compares against the updated score.
        p.computeScore();
    }

    public final boolean isNewRecord() {
        return profile().score > scoreBefore;
    }

    private Profile profile() {
        return GameController.getInstance().hud.slots[GameController.getInstance().saveData.selectedSlot];
    }
}
