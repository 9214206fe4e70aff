package unnamed;

import com.jamdat.tetris1.bluelava;

import javax.microedition.lcdui.Graphics;

// Screen that displays the result of a game or the stored records
public final class ResultScreen extends TetrisScreen {
    private int frames;

    public String title;
    public boolean hasResult;
    public int score;
    public int level;
    public int lines;
    public int time;
    public int efficiency;
    public int power;

    // Called when the screen is entered
    public final void onEnter(Object data) {
        super.done = true;
        // For the first 8 ticks after entering, input is ignored and the prompt is hidden.
        frames = 8;
        // Every stat is cleared, so modes that fill only some fields never show values left over
        // from an earlier entry.
        score = 0;
        level = 0;
        lines = 0;
        efficiency = 0;
        power = 0;
        time = 0;

        if (data != null) {
            // Initialize with result data from ScoreRecord
            ScoreRecord res = (ScoreRecord)data;
            hasResult = true;
            title = res.isNewBest
                ? (Strings.text[Strings.NEW_RECORD] + "!")
                : "GAME OVER";

            score = res.score;
            level = res.level;
            lines = res.lines;
            efficiency = res.percent;
            power = res.rate;
            time = res.time;
        } else {
            // No result given - show the stored records
            hasResult = false;
            title = "RECORDS";

            switch (GameManager.mode) {
                case 0:
                    // Mode 0: levels + efficiency and power
                    score = GameManager.bestScore;
                    level = GameManager.bestLevel;
                    lines = GameManager.bestLines;
                    efficiency = GameManager.bestRate;
                    power = GameManager.bestPercent;
                    break;
                case 1:
                    // Mode 1: basic score, level, lines
                    score = GameManager.secondScore;
                    level = GameManager.secondLevel;
                    lines = GameManager.secondLines;
                    break;
                case 2:
                    // Mode 2: score and time
                    score = GameManager.bestTimeScore;
                    time = GameManager.bestTime;
                    break;
            }
        }
    }

    public final void start() {
        bluelava.startTicks();
    }

    public final void stop() {
        bluelava.stopTicks();
    }

    // Count down the input delay, repainting once it has run out
    public final boolean tick() {
        // Once frames reaches 0, a repaint is requested on every later tick, not just once.
        if (--frames <= 0) {
            bluelava.requestRepaint();
        }
        return true;
    }

    // Render the score board for the current mode into the back buffer
    public final void drawBackdrop(Graphics g, int width, int height) {
        // This draws into the back buffer rather than into g, and paint copies the buffer to the
        // screen. A mode outside 0..2 leaves the buffer unchanged.
        switch (GameManager.mode) {
            case 0:
                Backdrops.drawScoreBoard(title, score, level, lines, efficiency, power);
                break;
            case 1:
                Backdrops.drawCompactScoreBoard(title, score, level, lines);
                break;
            case 2:
                Backdrops.drawTimeBoard(title, score, time);
                break;
        }
    }

    // Draw results and prompt
    public final void paint(Graphics g, boolean redraw) {
        g.drawImage(bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

        // The prompt is centred at y = 305 (0x131).
        if (frames <= 0) {
            // Display prompt to continue
            Backdrops.labelFont.drawString(
                g,
                Strings.text[Strings.PROMPT_CONTINUE],
                bluelava.screenWidth() / 2,
                0x131,
                1
            );
        }
    }

    // Allow continuing after input
    public final boolean handleKey(int key) {
        if (frames <= 0) {
            // A fresh result leads to the main menu, while the records view goes back instead.
            if (hasResult) {
                bluelava.showScreen("mainmenu", null);
            } else {
                bluelava.goBack();
            }
        }
        return true;
    }
}
