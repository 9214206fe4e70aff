package unnamed;

// CPU settings for each level
public final class CpuPlayer {

    // Current configured settings
    public int level;
    public int threshold;
    public int lockThreshold;
    public int width;
    public int height;

    /** Number of times each piece type repeats once picked */
    private int[] weights = new int[5];

    /** Current piece type */
    private int currentIndex;
    /** Remaining repeats of the current piece type */
    private int countdown;

    // Configure settings based on a specific level
    public final void select(int level) {
        this.level = level;
        countdown = 0;

        // weights[0] is never read, because picks run 1-4.
        switch (this.level) {
            case 0:
                // Level 0: every piece type repeats once (weights 1:1:1:1)
                weights[1] = 1;
                weights[2] = 1;
                weights[3] = 1;
                weights[4] = 1;

                width = 8;
                height = 8;
                threshold = 0xC000;
                lockThreshold = 0xA000;
                break;

            case 1:
                // Level 1: piece type 1 repeats longest (weights 32:8:4:2)
                weights[1] = 0x20;
                weights[2] = 8;
                weights[3] = 4;
                weights[4] = 2;

                width = 3;
                height = 3;
                threshold = 0xC000;
                lockThreshold = 0xC000;
                break;

            case 2:
                // Level 2: Variation (weights 16:8:8:8)
                weights[1] = 0x10;
                weights[2] = 8;
                weights[3] = 8;
                weights[4] = 8;

                width = 1;
                height = 3;
                threshold = 0xC000;
                lockThreshold = 0xC800;
                break;

            // An unknown level keeps the previous level's weights and thresholds.
            default:
                // Level outside 0-2 range - no change
                break;
        }

        countdown = 0;
    }

    // Return the next piece type, repeating each pick as often as its weight says
    public final int next() {
        if (countdown != 0) {
            // Repeat previous piece until countdown is over
            countdown--;
        } else {
            // Pick next piece from standard set (1 through 4)
            currentIndex = GameController.getInstance().assets.nextInt(4) + 1;
            // A pick is returned weight + 1 times in a row. At level 0 each is returned twice, and
            // at level 1 pick 1 is returned 33 times.
            countdown = weights[currentIndex];
        }
        return currentIndex;
    }
}
