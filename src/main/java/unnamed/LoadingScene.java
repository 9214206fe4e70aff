package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoadingScene extends Screen {
        private int loadProgress;

        public final int getState() {
                return 0;
        }

        public final int update(final int interval) {
                super.update(interval);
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
                if (this.keyState != 0) {
                        this.loadProgress = 100;
                }
                return 0;
        }

        public final int draw(final Graphics graphics) {
                graphics.drawString("LOADING..", 120, 160, 0x14);
                GameController.getInstance().screenManager.ticker.repaint(0, 0, 240, 320);
                return 0;
        }

        public final int clearScreen(final Graphics graphics) {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, 240, 320);
                return 0;
        }

        public final int completeLoad() {
                this.loadProgress = 100;
                return 0;
        }
}
