package unnamed;

import javax.microedition.lcdui.Graphics;

/** The optional figure on the table (shown when SaveData's single/duel player option is on): the puck bounces off it. */
public final class Player2 extends Actor {
    public boolean swapped;

    /** Walks across the table's middle and back. */
    public final void tick(int ms) {
        if (speedX == 0) {
            speedX = FixedMath.toFixed(1);
        }
        posX += speedX;
        // Past ±80 units the speed flips sign; posX is not clamped, so it can end one step beyond
        // the limit before it walks back.
        if (posX < -FixedMath.toFixed(80) || posX > FixedMath.toFixed(80)) {
            speedX = -speedX;
        }
    }

    public final void track(Disc puck) {
        // Only a puck of type 0 is bounced.
        if (puck.type != 0) {
            return;
        }
        int dx = puck.posX - posX;
        int dy = puck.posY - posY;
        int reach = puck.targetX + targetX;
        if (Math.abs(dx) < reach && Math.abs(dy) < reach) {
            // Keeps the puck's vertical speed and only sets its sign, so the puck always leaves on
            // the side it is on.
            puck.velY = dy < 0 ? -Math.abs(puck.velY) : Math.abs(puck.velY);
        }
    }

    public final void draw(Graphics g, int view, int frameCount) {
        Backdrop.draw(g, behavior, 120 + (path.x >> 12) - behavior.frameWidth() / 2, (path.y >> 12) - behavior.frameHeight() / 2, 0);
    }

    public final void drawOverlay(Graphics g, int view, int frameCount) {
    }
}
