/*
 * Holds an actor's start, target and current positions, velocities, a timer and a phase, together
 * with a path, two behaviour sprites and a shadow callback. configure stores its arguments and
 * then calls reset, which puts the position back at the start and zeroes velocities, timer and
 * phase. move copies the current position into the path, and animate passes states 0 and 3 to the
 * path only when bit 0 of flags is set.
 */
package unnamed;

public class Actor {

    public Match sprite = null;

    public int flags;
    public int type;

    public int offsetX;
    public int offsetY;

    public int frameIndex;
    public int speed;

    public int startX;
    public int startY;

    public int targetX;
    public int targetY;

    public int posX;
    public int posY;

    public int speedX;
    public int velY;

    public Path path;

    public Sprite behavior;
    public Sprite activeBehavior;

    public Shadow shadow;

    public int timer;
    public int phase;

    public Actor() {
        shadow = null;
        behavior = null;
        activeBehavior = null;
        path = new Path();
    }

    public final void configure(int n, int n2, int n3, int n4, int n5, int n6, int n7, int n8, int n9, int n10, Sprite behavior, Shadow callback) {
        int n11 = n;
        this.flags = n11;
        this.shadow = callback;
        this.startX = n2;
        this.startY = n3;
        this.targetY = n8;
        this.targetX = n9;
        this.type = n10;
        this.path.shape.size = FixedMath.toFixed(124);
        this.behavior = behavior;
        this.activeBehavior = this.behavior;
        // Runs after startX and startY are stored, so the reset position is the new start and not
        // the previous one.
        this.reset();
    }

    public void reset() {
        this.posX = this.startX;
        this.posY = this.startY;
        this.speedX = 0;
        this.velY = 0;
        this.timer = 0;
        this.phase = 0;
    }

    public final void move() {
        this.path.setPosition(this.posX, this.posY);
    }

    public final void animate(int n) {
        if ((this.flags & 1) == 1) {
            switch (n) {
                case 0:
                case 3: {
                    this.path.setState(n);
                }
                default: {
                    return;
                }
            }
        }
    }
}
