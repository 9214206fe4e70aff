/*
 * Runs the game screen: it creates a GameThread and a Metrics renderer, starts the thread and the
 * tick source, paints the renderer's view plus a softkey label, and turns key codes into piece
 * moves on the thread. Static fields keep the mode, start level, best records and a countdown that
 * onEnter sets to 2 and each tick lowers; key presses are ignored until it reaches 0. Holding left
 * or right starts a shared java.util.Timer that repeats the move while the static held flags stay
 * set; onExit cancels that timer, stops the thread and disposes of the renderer.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

public final class GameManager extends TetrisScreen {

    public GameThread gameThread;
    public Metrics renderer;

    public static boolean running;
    public static byte mode;

    public static int bestScore;
    public static int bestLevel;
    public static int bestRate;
    public static int bestPercent;
    public static int bestLines;

    public static int secondScore;
    public static int secondLevel;
    public static int secondLines;

    public static int bestTimeScore;
    public static int bestTime;

    public static boolean showNextPieces;

    public static byte startLevel;
    public static Timer timer;
    public static int countdown;

    public final void onEnter(Object object) {
        done = true;
        running = false;
        // Starting at 2 means two tick calls must pass before handleKey acts on any key.
        countdown = 2;
    }

    public final void onExit() {
        running = false;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (gameThread != null) {
            gameThread.requestStop();
            gameThread = null;
        }
        if (renderer != null) {
            renderer.dispose();
            renderer = null;
        }
    }

    /**
     * The first call builds the thread and sizes the renderer to the screen; later calls only
     * resume the existing thread.
     */
    public final void startOrResume() {
        if (gameThread == null) {
            bluelava.prepareGame();
            gameThread = new GameThread();
            renderer = new Metrics();
            renderer.setSize(bluelava.screenWidth(), bluelava.screenHeight());
        } else {
            gameThread.resumeGame();
        }
    }

    public final void start() {
        // Guards against a second Thread.start, which throws IllegalThreadStateException on a
        // thread that was already started.
        if (!gameThread.isAlive()) {
            gameThread.start();
            bluelava.startTicks();
            running = true;
        }
    }

    public final void stop() {
        if (gameThread != null && running) {
            gameThread.pauseGame();
        }
    }

    public final void pauseGame() {
        if (running) {
            bluelava.showScreen("paused", null);
        }
    }

    public final void paint(Graphics graphics, boolean redraw) {
        if (gameThread != null) {
            renderer.draw(graphics, gameThread);
            // The softkey label is drawn only while the thread reports no suspensions.
            if (gameThread.suspendCount == 0) {
                Backdrops.labelFont.drawString(graphics, Strings.text[Strings.gameSoftkey], 2, 305, 0);
            }
        }
    }

    /**
     * Returns true on every path, so no key reaches other handlers, even while the countdown runs
     * or the thread is not playing.
     */
    public final boolean handleKey(int n) {
        if (countdown <= 0 && gameThread.playing) {
            switch (n) {
                case 1:
                case 12: {
                    gameThread.hardDrop();
                    break;
                }
                case 2:
                case 18: {
                    gameThread.requestFastDrop();
                    break;
                }
                case 3:
                case 14: {
                    gameThread.moveLeft();
                    GameThread.leftHeld = true;
                    this.startKeyRepeat();
                    break;
                }
                case 4:
                case 16: {
                    gameThread.moveRight();
                    GameThread.rightHeld = true;
                    this.startKeyRepeat();
                    break;
                }
                case 5:
                case 13:
                case 15:
                case 17:
                case 21: {
                    gameThread.rotatePiece();
                    break;
                }
                case 10: {
                    gameThread.holdPiece();
                    break;
                }
                case 11:
                case 19:
                case 20: {
                    gameThread.stepDown();
                    break;
                }
                case 23:
                case 25: {
                    this.pauseGame();
                    break;
                }
            }
            return true;
        }
        return true;
    }

    public final boolean handleKeyRelease(int n) {
        if (!gameThread.playing) {
            return true;
        }
        // Any released key clears both held flags and the fast drop, which also ends the repeat
        // task on its next run.
        GameThread.leftHeld = false;
        GameThread.rightHeld = false;
        gameThread.cancelFastDrop();
        return true;
    }

    public final boolean tick() {
        --countdown;
        // Tested with equality, so the ticks are stopped once, when the count passes from 1 to 0.
        if (countdown == 0) {
            bluelava.stopTicks();
        }
        return true;
    }

    public final void startKeyRepeat() {
        // Cancelling the old timer first keeps a single repeat task alive when left and right are
        // pressed in turn.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();

        // repeats the held left/right move until the key is released
        timer.schedule(new TimerTask() {
            public final void run() {
                if (GameThread.leftHeld) {
                    gameThread.moveLeft();
                } else if (GameThread.rightHeld) {
                    gameThread.moveRight();
                } else {
                    cancel();
                }
            }
        }, 200L, 50L);
    }
}
