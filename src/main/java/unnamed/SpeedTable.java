package unnamed;

public final class SpeedTable {

    public int velocity;
    public int position;
    public int phase;
    public int mode;

    public static final int BASE_OFFSET = FixedMath.toFixed(3);

    public static int[] SPEEDS = new int[6];

    public final void assign(int velocity, int position, int phase, int mode) {
        this.velocity = velocity;
        this.position = position;
        this.phase = phase;
        this.mode = mode;
    }

    public final void setSpeedIndex(int index) {
        if (mode == 0) {
            velocity = -SPEEDS[index];
        } else {
            velocity = SPEEDS[index];
        }
    }

    static {
        SPEEDS[0] = 393216 + BASE_OFFSET;
        SPEEDS[1] = 314572 + BASE_OFFSET;
        SPEEDS[2] = 235929 + BASE_OFFSET;
        SPEEDS[3] = 157286 + BASE_OFFSET;
        SPEEDS[4] = 78643  + BASE_OFFSET;
        SPEEDS[5] = 0;
    }
}
