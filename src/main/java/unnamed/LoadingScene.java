/*
 * Shows a white full-screen "LOADING.." page and hands control to the menu screen once an internal
 * progress counter reaches 100. Each tick raises the counter by 2 and any pressed key jumps it to
 * 100. The switch happens on the tick after the counter is full.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoadingScene extends Screen {
        private int loadProgress;

        public final int enter() {
                return 0;
        }

        /**
         * Starting from 0, the counter reaches 100 after 50 ticks, and the menu switch is
         * requested on the 51st. The clamp keeps the value at 100 exactly so the else branch is
         * reached.
         */
        public final int tick(final int interval) {
                super.tick(interval);
                if (this.loadProgress < 100) {
                        this.loadProgress += 2;
                        if (this.loadProgress > 100) {
                                this.loadProgress = 100;
                        }
                }
                else {
                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().menuScreenId);
                        System.gc();
                }
                // Runs after the progress step, so a key press shortens the wait to a single
                // further tick.
                if (this.pressedKeys != 0) {
                        this.loadProgress = 100;
                }
                return 0;
        }

        public final int paint(final Graphics graphics) {
                graphics.setColor(0);
                graphics.drawString("LOADING..", 120, 160, 0x14);
                // Extends the ticker's bounds to the whole 240x320 area on every paint.
                GameController.getInstance().screenManager.ticker.extendBounds(0, 0, 240, 320);
                return 0;
        }

        public final int paintBackground(final Graphics graphics) {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, 240, 320);
                return 0;
        }

        public final int exit() {
                this.loadProgress = 100;
                return 0;
        }
}
