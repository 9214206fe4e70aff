package com.jamdat.airhockey;

import unnamed.BaseScreen;
import unnamed.GameController;
import unnamed.GameView2;

/**
 * The Air Hockey demo as the pack starts it: GameController and its canvas, driven by a thread about
 * every 40 ms. Leaving from the menu returns to the pack; the end of the demo match goes to the buy page.
 */
public final class AirHockeyMIDlet extends BaseScreen implements Runnable {
    private GameController controller;
    private GameView2 view;
    private boolean running;
    private long lastTime;

    public final void init() {
        controller = new GameController();
        view = new GameView2();
        display.setCurrent(view);
        controller.endGame();
        running = true;
        // Taken just before the thread starts, so the first elapsed time counts only from here.
        lastTime = System.currentTimeMillis();
        new Thread(this).start();
    }

    public final void run() {
        while (running) {
            update();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
            }
        }
    }

    public final void update() {
        long now = System.currentTimeMillis();
        // Real milliseconds since the last update. The 40 ms sleep is only a floor, so a slow
        // frame passes a larger value.
        int elapsed = (int) (now - lastTime);
        lastTime = now;
        controller.handleInput(elapsed, view, view.visible);
        // A true result ends the demo. No repaint follows, and run's loop stops because leave
        // clears running.
        if (controller.consumeRepaintRequest()) {
            leave();
            return;
        }
        view.repaint();
        view.serviceRepaints();
    }

    private void leave() {
        running = false;
        controller.soundManager.stopAll();
        // A leave from the game screen goes to the pack menu, any other to the buy page. The test
        // is made before resumeGame runs.
        boolean fromMenu = controller.screenManager.currentIndex == controller.gameScreenId;
        controller.resumeGame();
        if (fromMenu) {
            showMenu();
        } else {
            showBuyPage();
        }
    }

    /**
     * Resuming calls endGame, the same call init makes.
     */
    public final void onPause(boolean paused) {
        if (paused) {
            controller.pauseGame();
        } else {
            controller.endGame();
        }
    }

    public static final int getVariant() {
        return 0;
    }
}
