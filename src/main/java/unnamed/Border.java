/*
 * Places a table end or rail image at the top left (mode 0) or bottom right (mode 1) of a 240 by
 * 320 screen and keeps a slide value between 0 and phase. The speed index picks from SPEEDS,
 * negated for mode 0, and update moves the slide by that speed scaled per millisecond.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A table end (or rail): side (mode) 0 at the top left, 1 at the bottom right. Its slide (position) moves
 * after a goal but is not drawn. */
public final class Border {

    public Match sprite;
    public Sprite image;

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
            // Mode 0 slides the other way, so its speed is negated.
            velocity = -SPEEDS[index];
        } else {
            velocity = SPEEDS[index];
        }
    }

    public final void configure(int velocity, int position, int phase, int mode, Sprite image) {
        assign(velocity, position, phase, mode);
        this.image = image;
    }

    public final void reset(int index) {
        setSpeedIndex(index);
    }

    /** Moves the slide by its speed per second, between 0 and phase. */
    public final void update(int ms) {
        // velocity is divided by 1000 before the multiply, so speeds under 1000 never move it:
        // velocity 5000 over 40 ms adds 200.
        position = Math.max(0, Math.min(phase, position + velocity / 1000 * ms));
    }

    public final void clear() {
        velocity = 0;
        position = 0;
    }

    public final void draw(Sprite table, Graphics g) {
        Backdrop.draw(g, image, leftEdge(), topEdge(), 0);
    }

    public final int leftEdge() {
        // Mode 1 is flush with the right edge: a 16 wide rail starts at x 224.
        return mode == 0 ? 0 : 240 - image.frameWidth();
    }

    public final int topEdge() {
        return mode == 0 ? 0 : 320 - image.frameHeight();
    }

    public final int rightEdge() {
        // The right and bottom edges are inclusive: a 240 by 16 end in mode 1 spans y 304 to 319.
        return leftEdge() + image.frameWidth() - 1;
    }

    public final int bottomEdge() {
        return topEdge() + image.frameHeight() - 1;
    }

    static {
        // Speeds fall by index, and index 5 stops the slide.
        SPEEDS[0] = 393216 + BASE_OFFSET;
        SPEEDS[1] = 314572 + BASE_OFFSET;
        SPEEDS[2] = 235929 + BASE_OFFSET;
        SPEEDS[3] = 157286 + BASE_OFFSET;
        SPEEDS[4] = 78643  + BASE_OFFSET;
        SPEEDS[5] = 0;
    }
}
