/*
 * Runs the match screen: enter starts a player object chosen by matchMode, clears menuMusicOn and
 * either builds a fresh Match or keeps the existing one, then each tick and paint is passed to
 * GameController's gameLoop. exit stops all sound and the same player that enter started, so the
 * two mode checks must stay in step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MatchScreen extends Screen {

    public final int enter() {
        super.enter();
        // Modes 0 and 1 use players[1]; any other mode uses players[2].
        if (GameController.getInstance().matchMode != 0 && GameController.getInstance().matchMode != 1) {
            GameController.getInstance().players[2].start();
        } else {
            GameController.getInstance().players[1].start();
        }
        GameController.getInstance().menuMusicOn = false;
        // A resume keeps the current gameLoop and only clears the flag, so the next entry builds a
        // new Match; reset runs in both cases.
        if (!GameController.getInstance().resumeMatch) {
            GameController.getInstance().gameLoop = new Match();
            // The hint menu is never shown in mode 2.
            if (GameController.getInstance().saveData.showHints && GameController.getInstance().matchMode != 2) {
                GameController.getInstance().gameLoop.menu.setVisible(true);
            }
            GameController.getInstance().gameLoop.setMode(0, GameController.getInstance().matchMode);
            GameController.getInstance().effects.reset();
        } else {
            GameController.getInstance().resumeMatch = false;
        }
        GameController.getInstance().gameLoop.reset();
        return 0;
    }

    public final int tick(int keyCode) {
        super.tick(keyCode);
        GameController.getInstance().gameLoop.update(keyCode, heldKeys, pressedKeys);
        return 0;
    }

    public final int paint(Graphics g) {
        GameController.getInstance().gameLoop.paintScene(g);
        return 0;
    }

    public final int paintBackground(Graphics g) {
        GameController.getInstance().gameLoop.draw(g);
        return 0;
    }

    public final int exit() {
        GameController.getInstance().soundManager.stopAll();
        if (GameController.getInstance().matchMode != 0 && GameController.getInstance().matchMode != 1) {
            GameController.getInstance().players[2].stop();
        } else {
            GameController.getInstance().players[1].stop();
        }
        // Only mode 1 hides the hud on leaving.
        if (GameController.getInstance().matchMode == 1) {
            GameController.getInstance().hud.hide();
        }
        return 0;
    }

}
