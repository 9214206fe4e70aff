package unnamed;

// Score, level, lines and the game clock of one game.
public final class GameLogic {
    /**
     * Points per clear, indexed by lines cleared minus one.
     */
    public static final int[] LINE_POINTS = { 100, 300, 500, 800 };

    public int level;
    public int score;
    // lines cleared; in mode 2 the lines still to clear
    public int lines;
    public int startLevel;
    public int lastCleared;
    public int lockMoves;
    public long elapsed;
    public long clockStart;
    public boolean clockRunning;
    public ScoreRecord record;

    /**
     * Mode 2 counts down from 40 lines; the clock is reset by beginGame, not here.
     */
    public final void init(GameThread thread) {
        score = 0;
        startLevel = level = GameManager.startLevel;
        lines = GameManager.mode == 2 ? 40 : 0;
    }

    public final void beginGame() {
        clockRunning = false;
        elapsed = 0;
    }

    public final void startClock() {
        if (!clockRunning) {
            clockStart = System.currentTimeMillis();
            clockRunning = true;
        }
    }

    public final void stopClock() {
        if (clockRunning) {
            // Only the running span is added, so stop and start pairs pause the clock without
            // losing time.
            elapsed += System.currentTimeMillis() - clockStart;
            clockRunning = false;
        }
    }

    // milliseconds played
    public final long time() {
        return clockRunning ? elapsed + System.currentTimeMillis() - clockStart : elapsed;
    }

    public final void resetTurn() {
        lockMoves = 0;
    }

    public final void onNewTurn(GameThread thread) {
        thread.markDirty();
    }

    public final void addLockMoves(int n) {
        lockMoves += n;
    }

    public final void addLines(int n) {
        lastCleared = n;
        // Mode 2 counts down and can go below zero on the last clear, which isFinished accepts
        // with lines <= 0.
        lines += GameManager.mode == 2 ? -n : n;
        // n must be 1 to 4 for LINE_POINTS; e.g. a 3-line clear at level 2 adds 500 * 2 = 1000.
        score += LINE_POINTS[n - 1] * level;
    }

    // a level every ten lines; a sound for the clear, four lines or the new level
    public final void onLinesCleared(GameThread thread) {
        // Turns the mode 2 countdown back into lines cleared; e.g. 13 left means 27 cleared, so
        // level is startLevel + 2.
        int cleared = GameManager.mode == 2 ? 40 - lines : lines;
        int newLevel = startLevel + cleared / 10;
        if (newLevel > level) {
            MusicPlayer.play(5);
        } else {
            MusicPlayer.play(lastCleared == 4 ? 3 : 2);
        }
        level = newLevel;
        thread.markDirty();
    }

    // mode 1 lasts two minutes, mode 2 until its lines are cleared, mode 0 has no end
    public final boolean isFinished() {
        if (GameManager.mode == 1) {
            return time() >= 120000L;
        }
        return GameManager.mode == 2 && lines <= 0;
    }

    // the game's record, made once (making it saves the bests)
    public final ScoreRecord getRecord() {
        if (record == null) {
            record = new ScoreRecord(score, level, lines, time());
        }
        return record;
    }
}
