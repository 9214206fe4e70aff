/*
 * Runs one falling-block game on its own thread as a five-state machine: spawn, drop, lock, clear
 * and game over. run() repeatedly calls the current state's update, which blocks in sleepFor() for
 * its timing and picks the next state through setState(). Input methods such as moveLeft, hardDrop
 * and holdPiece act only in the drop or lock state. They share the busy flag with the state
 * updates and call wake() to end a pending sleep early. pauseGame/resumeGame keep a nesting count
 * that sleepFor checks so the game holds while suspended.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

public final class GameThread extends Thread {
    /**
     * Null until run() enters the spawn state, and set back to null once the game reports it is
     * finished.
     */
    public GameState currentState;
    public GameState spawnState;
    public GameState dropState;
    public GameState lockState;
    public GameState clearState;

    public GameState gameOverState;

    public boolean running;

    public Grid board;
    public Piece currentPiece = null;
    public PieceFactory pieceFactory;
    public GameLogic game;

    public boolean fastDrop;
    /**
     * Cleared by a hold and set again on every spawn, so each piece can be held at most once.
     */
    public boolean holdAllowed;
    public boolean playing;
    public Piece heldPiece;
    public boolean needsRedraw;
    public boolean stopRequested;
    public boolean notified;
    /**
     * Nesting depth of pauseGame calls; the game counts as suspended while it is above zero.
     */
    public int suspendCount;
    public static boolean leftHeld;
    public static boolean rightHeld;
    /**
     * Guards piece moves, falls and locks against each other; a caller that finds it set just
     * returns.
     */
    public boolean busy;
    /**
     * sleepFor measures each delay from this time, not from when it is called.
     */
    public long lastTickTime;
    /**
     * Demo-mode spawn budget, set to 14 in run() and decremented by every spawn.
     */
    public int countdown;
    /**
     * Static, so one watchdog thread serves every GameThread instance.
     */
    public static Thread watchdog = null;

    public GameThread() {
        bluelava.loadingStep();
        board = new Grid();
        bluelava.loadingStep();
        pieceFactory = new PieceFactory();
        bluelava.loadingStep();
        game = new GameLogic();
        bluelava.loadingStep();
        currentState = null;

        this.spawnState = new GameState(this) {
            public final void enter(GameThread game) {
                // With countdown at 14, spawns one to fourteen leave it at 13 down to 0, and the
                // fifteenth makes it -1 and ends the demo.
                boolean timesUp = false;
                if (bluelava.demoMode) {
                    countdown--;
                    if (countdown < 0)
                        timesUp = true;
                }
                if (timesUp) {
                    game.setState(game.gameOverState);
                    bluelava.app.showDemoOver();
                    return;
                }
                game.fastDrop = false;
                game.holdAllowed = true;
                System.gc();
                game.game.resetTurn();
                game.game.onNewTurn(game);
            }

            public final void update(GameThread game) {
                // Waits 500 ms after preparing the board, then takes the next piece; if its first
                // placement test fails, the stack has reached the top and the game ends.
                game.board.prepareSpawn();
                bluelava.requestRepaint();
                sleepFor(500L);
                game.currentPiece = game.pieceFactory.next(game.board);
                if (!game.currentPiece.tryMove(0, 0, -1))
                    game.setState(game.gameOverState);
                else
                    game.setState(game.dropState);
            }

        };
        bluelava.loadingStep();

        this.dropState = new GameState(this) {
            public long tickTime;

            public final void enter(GameThread game) {
                game.fastDrop = false;
                // Milliseconds per row by level: level 1 gives 1000 and level 9 gives 200; level
                // 10 gives 100 and level 14 gives 40; level 15 and above give 25.
                int level = game.game.level;
                if (level >= 15)
                    tickTime = 25;
                else if (level < 10)
                    tickTime = (long)(1000 - (level - 1) * 100);
                else
                    tickTime = 100 - (level - 10) * 15;
            }

            public final void update(GameThread game) {
                boolean boosted = game.fastDrop;
                long interval = boosted ? 25 : tickTime;
                // A sleep cut short by wake() skips this fall, so after requestFastDrop the next
                // pass already uses the 25 ms interval.
                if (!game.sleepFor(interval) || game.currentPiece == null || game.busy) {
                    return;
                }
                busy = true;
                // fall returning false means the piece rested, which starts the lock delay.
                if (!game.currentPiece.fall(game.game, boosted)) {
                    game.setState(lockState);
                }
                busy = false;
            }

        };
        bluelava.loadingStep();

        this.lockState = new GameState(this) {
            public final void enter(GameThread game) {
            }

            public final void update(GameThread game) {
                // A woken sleep means the player moved the piece during the 500 ms delay. That
                // costs one lock move and returns to dropping if the piece can fall again.
                // Otherwise the next update starts a fresh delay.
                if (!game.sleepFor(500L)) {
                    if (game.currentPiece != null) {
                        game.game.addLockMoves(-1);
                        if (game.currentPiece.canFall()) {
                            game.setState(dropState);
                        }
                    }
                    return;
                }
                if (game.currentPiece != null && !game.busy) {
                    busy = true;
                    if (game.currentPiece.canFall()) {
                        game.setState(dropState);
                    } else {
                        // lock reports whether the locked piece ends the game.
                        boolean gameOver = game.currentPiece.lock();
                        game.currentPiece = null;
                        if (gameOver) {
                            game.setState(gameOverState);
                        } else {
                            game.setState(clearState);
                        }
                    }
                    busy = false;
                }
            }

        };
        bluelava.loadingStep();

        this.clearState = new GameState(this) {
            public final void enter(GameThread game) {
            }

            public final void update(GameThread game) {
                // With no full rows, sound 6 plays and the next piece spawns at once.
                int cleared = game.board.countFullLines();
                if (cleared <= 0) {
                    MusicPlayer.play(6);
                    game.setState(spawnState);
                    return;
                }
                game.game.addLines(cleared);
                // Flashes the rows at levels 255, 0, 255, 192, 128 and 64, 100 ms apart, before
                // removing them.
                game.board.setFlash(255);
                bluelava.requestRepaint();
                game.sleepFor(100L);
                game.board.setFlash(0);
                bluelava.requestRepaint();
                game.sleepFor(100L);
                game.board.setFlash(255);
                bluelava.requestRepaint();
                game.sleepFor(100L);
                game.board.setFlash(192);
                bluelava.requestRepaint();
                game.sleepFor(100L);
                game.board.setFlash(128);
                bluelava.requestRepaint();
                game.sleepFor(100L);
                game.board.setFlash(64);
                bluelava.requestRepaint();
                game.sleepFor(100L);
                game.board.setFlash(0);
                game.board.removeFullLines();
                bluelava.requestRepaint();
                game.game.onLinesCleared(game);
                game.setState(spawnState);
            }

        };
        bluelava.loadingStep();

        this.gameOverState = new GameState(this) {
            public final void enter(GameThread game) {
                playing = false;
                game.game.stopClock();
            }

            public final void update(GameThread game) {
                // Either branch takes about three seconds: 15 on/off blinks of 200 ms each, or a
                // single 3000 ms wait.
                GameManager.running = false;
                MusicPlayer.play(1);
                Piece saved = game.currentPiece;
                if (saved != null) {
                    // blink the last piece
                    for (int j = 0; j < 15; j++) {
                        game.currentPiece = saved;
                        bluelava.requestRepaint();
                        game.sleepFor(100L);
                        game.currentPiece = null;
                        bluelava.requestRepaint();
                        game.sleepFor(100L);
                    }
                } else {
                    game.sleepFor(3000L);
                }
                // If another screen is showing, running stays true and the loop calls this update
                // again.
                if (bluelava.isScreen("tetris")) {
                    game.running = false;
                    if (bluelava.demoMode) {
                        bluelava.app.showDemoOver();
                        return;
                    }
                    bluelava.setScreen("records", game.game.getRecord());
                    return;
                }
            }

        };
        bluelava.loadingStep();

        running = true;
        suspendCount = 0;
        GameThread.leftHeld = false;
        GameThread.rightHeld = false;
        this.busy = false;
        markDirty();
    }

    public final void requestStop() {
        this.stopRequested = true;
        this.running = false;
        wake();
    }

    public final void run() {
        ScoreRecord record;

        bluelava.loadingStep();
        pieceFactory.fillQueue();
        bluelava.loadingStep();
        game.init(this);
        bluelava.loadingStep();
        lastTickTime = System.currentTimeMillis();

        bluelava.loadingStep();
        bluelava.loadingDone();
        game.startClock();
        // Demo games get the spawn budget described at the countdown field.
        countdown = 14;
        playing = true;

        setState(this.spawnState);
        MusicPlayer.play(0);
        bluelava.requestRepaint();
        game.beginGame();
        game.startClock();
        // Starts the watchdog only if none is running; its loop never exits, so it lives on after
        // this game ends.
        if (GameThread.watchdog == null || !GameThread.watchdog.isAlive()) {
        	// watchdog: after a stall of over a second, hide and re-show the canvas
        	GameThread.watchdog = new Thread() {
            public long lastTime;
            public long now;
            public long maxGap;
            public boolean hidden;
            public boolean stalled;

            {
                lastTime = System.currentTimeMillis();
                now = System.currentTimeMillis();
                maxGap = 0;
                hidden = false;
                stalled = false;
            }

            public final void run() {
                while (true) {
                    now = System.currentTimeMillis();
                    long interval = now - lastTime;
                    // maxGap tracks the longest gap seen between passes.
                    if (interval > maxGap || maxGap == 0) {
                        maxGap = interval;
                    }
                    // The thread sleeps 10 ms per pass, so a gap over one second means the process
                    // stalled.
                    if (interval > 1000L) {
                        stalled = true;
                    }
                    // After a stall, one pass calls hideNotify and the next calls showNotify,
                    // about 10 ms apart.
                    if (hidden) {
                        hidden = false;
                        bluelava.canvas.showNotify();
                    } else if (stalled) {
                        System.gc();
                        hidden = true;
                        stalled = false;
                        bluelava.canvas.hideNotify();
                    }
                    lastTime = System.currentTimeMillis();
                    try {
                        Thread.sleep(10L);
                    } catch (Exception e) {
                    }
                }
            }
        };

        watchdog.start();
    }
    // Each pass requests a repaint and runs one state update. The updates block in sleepFor, so
    // they pace the loop.
    while (running) {
        if (game.isFinished()) {
            currentState = null;
            game.stopClock();
            bluelava.requestRepaint();
            record = game.getRecord();
            MusicPlayer.play(4);
            sleepFor(3000L);
            bluelava.setScreen("records", record);
            return;
        }
        bluelava.requestRepaint();
        if (currentState != null)
            currentState.update(this);
    }
}

/**
 * enter runs on the calling thread, so input methods that switch state also reset that state's
 * timing.
 */
public final void setState(GameState s) {
    currentState = s;
    currentState.enter(this);
}

/**
 * In the lock state, a successful move also wakes the game thread. That charges a lock move and
 * may send the piece back to dropping.
 */
public final void moveLeft() {
    if (busy)
        return;
    if (currentState == dropState) {
        busy = true;
        if (currentPiece.moveLeft()) {
            bluelava.requestRepaint();
        }
        busy = false;
        return;
    }
    if (currentState == lockState) {
        busy = true;
        if (currentPiece.moveLeft()) {
            wake();
            bluelava.requestRepaint();
        }
        busy = false;
        return;
    }
}

public final void moveRight() {
    if (busy)
        return;
    if (currentState == dropState) {
        busy = true;
        if (currentPiece.moveRight()) {
            bluelava.requestRepaint();
        }
        busy = false;
        return;
    }
    if (currentState == lockState) {
        busy = true;
        if (currentPiece.moveRight()) {
            wake();
            bluelava.requestRepaint();
        }
        busy = false;
        return;
    }
}

public final void rotatePiece() {
    // Same pattern as moveLeft: only the drop and lock states accept the action.
    if (busy) {
        return;
    }
    if (currentState == dropState) {
        busy = true;
        if (currentPiece.rotate()) {
            bluelava.requestRepaint();
        }
        busy = false;
        return;
    }
    if (currentState == lockState) {
        busy = true;
        if (currentPiece.rotate()) {
            wake();
            bluelava.requestRepaint();
        }
        busy = false;
        return;
    }
}

public final void stepDown() {
    // Same pattern as moveLeft, using a one-row step down.
    if (busy)
        return;
    if (currentState == dropState) {
        busy = true;
        if (currentPiece.moveDown()) {
            bluelava.requestRepaint();
        }
        busy = false;
        return;
    }
    if (currentState == lockState) {
        busy = true;
        if (currentPiece.moveDown()) {
            wake();
            bluelava.requestRepaint();
        }
        busy = false;
        return;
    }
}

public final void hardDrop() {
    // Drops and locks the piece immediately, switches state here, then wakes the game thread so
    // its pending sleep ends.
    if ((!busy) && (currentState == dropState || currentState == lockState)) {
        busy = true;
        currentPiece.dropToBottom(game);
        boolean gameOver = currentPiece.lock();
        currentPiece = null;
        setState(gameOver ? gameOverState : clearState);
        busy = false;
        wake();
    }
    return;
}

public final void requestFastDrop() {
    fastDrop = true;
    // Waking ends the current drop tick, so the faster interval starts without waiting out the
    // slow one.
    if (currentState == dropState) {
        wake();
    }
}

public final void cancelFastDrop() {
    fastDrop = false;
}

public final void holdPiece() {
    // Swaps the current piece with the held one, drawing from the factory when nothing is held
    // yet. The held piece is stored at rotation 0. Re-entering the drop state restarts the fall
    // timing; a new piece that cannot be placed ends the game.
    if (!busy && (currentState == dropState || currentState == lockState)) {
        if (holdAllowed) {
           holdAllowed = false;
            busy = true;

            Piece temp = heldPiece;
            heldPiece = currentPiece;
            heldPiece.rotation = 0;

            if (temp == null) {
                currentPiece = pieceFactory.next(board);
            } else {
                currentPiece = temp;
                currentPiece.reset();
            }

            currentPiece.moveToStart();
            wake();

            if (!currentPiece.tryMove(0, 0, -1)) {
                busy = false;
                setState(gameOverState);
                return;
            }

            setState(dropState);
            markDirty();
            busy = false;
        }
    }
}

// returns false when stopped or woken early by wake()
public final synchronized boolean sleepFor(long duration) {
    // Example: a 500 ms request made 120 ms after lastTickTime waits 380 ms. If the time is
    // already used up, it waits 1 ms, because wait(0) would block until notified.
    long now = System.currentTimeMillis();
    if (duration > 0L) {
        duration -= now - lastTickTime;
        if (duration <= 0L) {
            duration = 1L;
        }
    }
    try {
        if (stopRequested) {
            return false;
        }
        // A duration of exactly 0 skips the adjustment and waits until notified.
        wait(duration);
        lastTickTime = System.currentTimeMillis();
        // While paused, it blocks in sleepFor(0) until resumeGame wakes it. It then repaints and
        // waits out the requested delay again, measured from the new lastTickTime.
        if (suspendCount > 0) {
            sleepFor(0L);
            bluelava.requestRepaint();
            return sleepFor(duration);
        }
    } catch (InterruptedException e) {
    }
    // The flag is consumed here, so one wake() cuts short only one sleep.
    if (notified) {
        notified = false;
        return false;
    }
    return true;
}

public final synchronized void wake() {
    try {
        notified = true;
        notifyAll();
    } catch (IllegalMonitorStateException e) {
        return;
    }
}

public final void pauseGame() {
    // Only the outermost pause stops the clock and hides the board and queue; nested calls just
    // count.
    suspendCount++;
    if (suspendCount <= 1) {
        game.stopClock();
        leftHeld = false;
        rightHeld = false;
        fastDrop = false;
        board.setPaused(true);
        pieceFactory.setHidden(true);
        markDirty();
        bluelava.requestRepaint();
    }
}

public final void resumeGame() {
    // The game restarts when the count reaches zero. Resetting the count to 0 keeps extra resumes
    // from driving it negative. wake() releases the sleepFor(0) that holds the paused thread.
    suspendCount--;
    if (suspendCount <= 0) {
        game.startClock();
        leftHeld = false;
        rightHeld = false;
        fastDrop = false;
        board.setPaused(false);
        pieceFactory.setHidden(false);
        markDirty();
        suspendCount = 0;
        wake();
    }
}

public final void markDirty() {
    needsRedraw = true;
}

public final void clearDirty() {
    needsRedraw = false;
}

public final boolean isSuspended() {
    if (suspendCount > 0) {
        return true;
    }
    return false;
}
}
