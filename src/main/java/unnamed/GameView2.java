/*
 * Full-screen canvas that forwards painting and key events to the GameController singleton and
 * pauses or resumes its sound when hidden or shown. Each key is offered first as its raw code and
 * then as its game action; the canvas's own handler runs only when the controller takes neither.
 * Exceptions from the controller are caught and dropped, so none escape paint or the visibility
 * callbacks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameView2 extends GameCanvas {
    public boolean visible;

    public GameView2() {
        super(false);
        super.setFullScreenMode(true);
        visible = false;
    }

    public final void hideNotify() {
        try {
            GameController.getInstance().soundManager.pauseAll();
        } catch (Exception e) {}
        visible = false;
    }

    public final void showNotify() {
        visible = true;
        try {
            // On the options screen sound resumes with false and the game loop's round is
            // finished; on any other screen it resumes with true.
            if (GameController.getInstance().screenManager.currentIndex == GameController.getInstance().optionsScreenId) {
                GameController.getInstance().soundManager.resume(false);
                GameController.getInstance().gameLoop.finishRound();
            } else {
                GameController.getInstance().soundManager.resume(true);
            }
        } catch (Exception e) {}
    }

    public final void paint(Graphics graphics) {
        try {
            GameController.getInstance().render(graphics);
        } catch (Exception e) {}
    }

    public final void keyPressed(int n) {
        boolean bl;
        if (!(bl = GameController.getInstance().screenCanHandle(n))) {
            int gameAction = getGameAction(n);
            bl = GameController.getInstance().screenCanHandle(gameAction);
        }
        if (!bl) {
            super.keyPressed(n);
        }
    }

    public final void keyReleased(int n) {
        boolean bl;
        if (!(bl = GameController.getInstance().screenHandlesRelease(n))) {
            int gameAction = getGameAction(n);
            bl = GameController.getInstance().screenHandlesRelease(gameAction);
        }
        if (!bl) {
            super.keyReleased(n);
        }
    }
}
