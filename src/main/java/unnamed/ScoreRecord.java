/*
 * Builds a result record from score, level, lines and elapsed milliseconds, derives percent, rate
 * and a time in tenths of a second, and, by GameManager.mode, may replace that mode's stored best
 * values in GameManager and set isNewBest. Save data is written after every record, new best or
 * not.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

public final class ScoreRecord {
    public int score;
    public int level;
    public int lines;
    public int percent;
    public int rate;
    public int time;

    public boolean isNewBest;

    public ScoreRecord(int score, int level, int lines, long millis) {
        this.score = score;
        this.level = level;
        this.lines = lines;

        percent = this.lines > 0
                ? (this.score * this.level * 100) / 1789110
                : 0;

        // Continuing the example, 10000 / (1192 + 1) gives a rate of 8.
        rate = this.score / (596 * 2 + percent / 2);

        time = (int)(millis / 100L);
        isNewBest = false;

        switch (GameManager.mode) {
            case 0:
                if (this.score >= GameManager.bestScore) {
                    GameManager.bestScore   = this.score;
                    GameManager.bestLevel   = this.level;
                    GameManager.bestLines   = this.lines;
                    GameManager.bestRate    = this.percent;
                    GameManager.bestPercent = this.rate;
                    this.isNewBest          = true;
                }
                break;

            case 1:
                if (this.score >= GameManager.secondScore) {
                    GameManager.secondScore = this.score;
                    GameManager.secondLevel = this.level;
                    GameManager.secondLines = this.lines;
                    this.isNewBest          = true;
                }
                break;

            case 2:
                // Mode 2 records only a run with no lines whose time is at most the stored best
                // time; a tie replaces it.
                if (this.lines <= 0 && this.time <= GameManager.bestTime) {
                    GameManager.bestTime      = this.time;
                    GameManager.bestTimeScore = this.score;
                    this.isNewBest            = true;
                }
                break;
        }

        bluelava.saveGameData();
    }
}
