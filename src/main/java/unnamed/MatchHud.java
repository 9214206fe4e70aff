package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The match messages (text ids 101-110) with the score under them. update() tells the scene what follows
 * a message once it times out or is confirmed.
 */
public final class MatchHud {
    /** What follows each message: 1, 3 goal -> 6; 2 CPU won -> 1; 4 player won -> 2; 5, 6 -> 3; 9 -> 7. */
    private static final int[] NEXT = {0, 6, 1, 6, 2, 3, 3, 0, 0, 7, 0};
    /** Sound played with each message (SoundTable ids), -1 none. */
    private static final int[] SOUNDS = {-1, -1, -1, -1, 6, 5, 7, -1, 4, 6, -1};
    /**
     * Key bits that end any timed message early and answer yes to message 7.
     */
    private static final int CONFIRM = 1040 | 2097152;

    public int overlay;
    private Match scene;
    private int message;
    private int time;

    public MatchHud(Match scene) {
        this.scene = scene;
    }

    /**
     * message indexes SOUNDS and NEXT, so it must be 0-10. 0 means nothing is shown.
     */
    public final void show(int message, int hitKind, int frameCount, Sprite sprite, int mode) {
        this.message = message;
        // The message times out after 2000 ms of time passed to update().
        time = 2000;
        overlay = 1;
        if (SOUNDS[message] >= 0) {
            GameController.getInstance().soundTable.playSound(SOUNDS[message], false);
        }
    }

    public final boolean isShowing() {
        return message != 0;
    }

    public final void draw(Graphics g) {
        if (message == 0) {
            return;
        }
        TextRenderer text = GameController.getInstance().resources;
        // The score line sits at y 160 with the message one line above it. With a line height of
        // 12, the message is drawn at 148.
        int y = 160 - text.getLineHeight(4);
        // Text ids run from 100 + message, so messages 1-10 use ids 101-110.
        text.drawText(g, 4, GameController.getInstance().strings.getStrings((char) (100 + message))[0], 120, y, 2);
        text.drawText(g, 4, scene.lanes[1].score + " - " + scene.lanes[2].score, 120, y + text.getLineHeight(4), 2);
    }

    /** Returns what follows the message that ended now, else 0. Message 7 asks: FIRE yes (4), DOWN no (5). */
    public final int update(int ms, int pressed) {
        if (message == 0) {
            return 0;
        }
        int next;
        // Message 7 never times out. Its time is not counted down and it stays until one of the
        // two answers is pressed.
        if (message == 7) {
            if ((pressed & CONFIRM) != 0) {
                next = 4;
            } else if ((pressed & 8200) != 0) {
                next = 5;
            } else {
                return 0;
            }
        } else {
            time -= ms;
            // The message ends once time reaches 0 or below, or when a confirm key is pressed
            // before that.
            if (time > 0 && (pressed & CONFIRM) == 0) {
                return 0;
            }
            // Messages 8 and 10 map to 0, so they end without telling the scene anything.
            next = NEXT[message];
        }
        message = 0;
        overlay = 0;
        return next;
    }
}
