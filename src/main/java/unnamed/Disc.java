package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The puck (type 0), the player's mallet at the bottom (type 1) and the CPU's mallet at the top (type 2).
 * targetX is the radius; speedX/velY the move per tick (12-bit fixed, x 0 at the table's middle).
 */
public final class Disc extends Actor {
    /** Half width of the goal mouths. */
    private static final int GOAL = FixedMath.toFixed(48);
    private static final int MALLET_SPEED = FixedMath.toFixed(5);
    private static final int MAX_SPEED = FixedMath.toFixed(12);

    public int score;
    public int lastSide;
    public int bounceCount;
    public boolean inPlay;

    public final void configure(int n, int n2, int n3, int n4, int n5, int n6, int n7, int n8, int n9, int n10,
            Sprite sprite, int frame, Shadow layer) {
        configure(n, n2, n3, n4, n5, n6, n7, n8, n9, n10, sprite, layer);
        frameIndex = frame;
        layer.follow(this);
    }

    public void reset() {
        super.reset();
        lastSide = 0;
        bounceCount = 0;
    }

    /** The player's mallet follows the keys (held, or tapped this tick); the CPU's follows its CpuPlayer picks; the puck none. */
    public final void handleInput(int held, int pressed) {
        if (type == 1) {
            // A key tapped this tick counts as held.
            held |= pressed;
            // When both directions are held, the negative one wins.
            speedX = (held & 513) != 0 ? -MALLET_SPEED : (held & 2050) != 0 ? MALLET_SPEED : 0;
            velY = (held & 132) != 0 ? -MALLET_SPEED : (held & 8200) != 0 ? MALLET_SPEED : 0;
        } else if (type == 2) {
            speedX = 0;
            velY = 0;
            // The CPU's mallet stays still while the menu step is not 0.
            if (sprite.menu.step != 0) {
                return;
            }
            CpuPlayer ai = GameController.getInstance().cpu;
            Disc puck = sprite.lanes[0];
            int x = startX;
            int y = startY;
            int pick = ai.next();
            switch (pick) {
                case 1: // follow the puck across
                    x = puck.posX;
                    break;
                case 2: // strike it from above
                case 3: // strike it in the own half, else back to the goal
                    // Pick 3 strikes only while the puck's y is under 160 units. Otherwise x and y
                    // stay at the start point.
                    if (pick == 2 || puck.posY < FixedMath.toFixed(160)) {
                        x = puck.posX;
                        // Aims one puck radius above the puck.
                        y = puck.posY - puck.targetX;
                    }
                    break;
                default: // wait
                    return;
            }
            // The move per tick is capped at lockThreshold / 4: 0x2800 at level 0, 0x3200 at level
            // 2.
            int step = ai.lockThreshold >> 2;
            speedX = Math.max(-step, Math.min(step, x - posX));
            velY = Math.max(-step, Math.min(step, y - posY));
        }
    }

    public final void updatePhysics() {
        // Bit 0 of flags lets the disc move.
        if ((flags & 1) == 0) {
            return;
        }
        if (type == 0) {
            // Friction takes 1/128 of the speed per tick. Positive speeds under 128 stay
            // unchanged, and negative ones under 128 in size rise by 1 per tick.
            speedX = Math.max(-MAX_SPEED, Math.min(MAX_SPEED, speedX - (speedX >> 7)));
            velY = Math.max(-MAX_SPEED, Math.min(MAX_SPEED, velY - (velY >> 7)));
        }
        posX += speedX;
        posY += velY;
    }

    /** Keeps mallets in their half; the puck bounces off the cushions and the end walls beside the goals. */
    public final void checkBounds(Scene scene) {
        QuadGroup area = type == 1 ? scene.leftTransform : type == 2 ? scene.rightTransform : scene.mainTransform;
        int minX = area.parts[0].x + targetX;
        int maxX = area.parts[1].x - targetX;
        int minY = area.parts[2].z + targetX;
        int maxY = area.parts[0].z - targetX;
        if (type != 0) {
            // Mallets are clamped to their half without bouncing.
            posX = Math.max(minX, Math.min(maxX, posX));
            posY = Math.max(minY, Math.min(maxY, posY));
            return;
        }
        if (posX < minX || posX > maxX) {
            posX = posX < minX ? minX : maxX;
            speedX = -speedX;
            cushion();
        }
        // The end walls reflect only outside the goal mouth. With |x| under GOAL the puck may pass
        // the end.
        if ((posY < minY || posY > maxY) && (posX <= -GOAL || posX >= GOAL)) {
            posY = posY < minY ? minY : maxY;
            velY = -velY;
            cushion();
        }
    }

    private void cushion() {
        // Cushion bounces are counted only after a mallet hit has set the count to 1.
        if (bounceCount != 0) {
            bounceCount++;
        }
    }

    /** The puck meets a mallet: pushed out of it, it rebounds with the mallet's move added. */
    public final void collide(Disc mallet) {
        if (mallet == this || (flags & 1) == 0) {
            return;
        }
        Vector2 normal = new Vector2();
        normal.set(posX - mallet.posX, posY - mallet.posY);
        int reach = targetX + mallet.targetX;
        // Contact only while the centres are closer than the sum of the radii.
        if (normal.length() >= reach) {
            return;
        }
        normal.normalize();
        // When the centres coincide, the puck is pushed one unit up from the player's mallet and
        // down from the CPU's.
        if (normal.x == 0 && normal.y == 0) {
            normal.set(0, mallet.type == 1 ? -4096 : 4096);
        }
        posX = mallet.posX + FixedMath.mul(normal.x, reach);
        posY = mallet.posY + FixedMath.mul(normal.y, reach);
        // The relative speed along the normal. A negative value means they are closing, and that
        // part is reflected. A puck hitting a still mallet head-on reverses.
        int along = FixedMath.mul(speedX - mallet.speedX, normal.x) + FixedMath.mul(velY - mallet.velY, normal.y);
        if (along < 0) {
            speedX -= 2 * FixedMath.mul(along, normal.x);
            velY -= 2 * FixedMath.mul(along, normal.y);
            GameController.getInstance().soundTable.playSound(8, false);
        }
        // Set on every overlap, even when they are already separating.
        lastSide = mallet.type;
        bounceCount = 1;
    }

    public final void draw(Graphics g, int view) {
        // x 0 is the table's middle, so 120 is added. Positions are shifted down 12 bits to pixels
        // and the cell is centred on them.
        Backdrop.draw(g, behavior, 120 + (path.x >> 12) - behavior.frameWidth() / 2,
                (path.y >> 12) - behavior.frameHeight() / 2, frameIndex);
    }
}
