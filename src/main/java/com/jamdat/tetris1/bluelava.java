/*
 * Runs the Tetris demo on a full-screen canvas that paints a stack of named screens and passes
 * keys and a 250 ms timer tick to the top one. Screens are registered by name. setScreen,
 * showScreen and goBack push and pop names, calling stop, onExit and onEnter in a set order, and
 * redraw each shown screen's backdrop into a shared back buffer. flushScreen copies that buffer
 * onto the Graphics of the paint in progress. Settings and records are read from record 1 of a
 * record store at init and written back by saveGameData. Popping the last screen leads to the
 * pack's buy page.
 */
package com.jamdat.tetris1;

import com.jamdat.arcade.client.midp.MainMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import unnamed.BaseScreen;
import unnamed.GameBootstrap;
import unnamed.MusicPlayer;
import unnamed.TetrisScreen;

// The Tetris demo, started from the pack menu: its canvas, screen stack, keys, ticks and record store.
public final class bluelava extends BaseScreen {
    // the trial check: the demo stays a demo
    public static final boolean demoMode = true;

    /**
     * Name of the record store; init and saveGameData open it with create set, so the first run
     * makes an empty store.
     */
    public static final String RECORD_STORE = "tetris";

    public static bluelava app;
    public static GameBootstrap gameData;
    public static Image backBuffer;
    public static GameCanvas canvas;

    /**
     * Maps each screen name to its TetrisScreen; registering a name again replaces the earlier
     * screen.
     */
    public static Hashtable screens = new Hashtable();
    // names of the stacked screens, the top last
    public static Stack stack = new Stack();
    public static Timer ticker;
    /**
     * While set, paint draws the back buffer and a progress bar instead of the stacked screens.
     */
    public static boolean loading;
    public static int loadingSteps;
    /**
     * Graphics of the most recent paint call; flushScreen draws into it, so it is meaningful only
     * while a paint is running.
     */
    public static Graphics paintGraphics;

    public final void init() {
        app = this;
        // The canvas must exist before the back buffer, because screenWidth and screenHeight read
        // their size from it.
        canvas = new GameCanvas();
        backBuffer = Image.createImage(screenWidth(), screenHeight());
        MusicPlayer.loadPlayers();
        gameData = new GameBootstrap();
        try {
            RecordStore rs = RecordStore.openRecordStore(RECORD_STORE, true);
            try {
                if (rs.getNumRecords() > 0) {
                    // Record ids start at 1, so the single record written by saveGameData is
                    // always record 1.
                    gameData.readState(new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))));
                } else {
                    gameData.resetAll();
                }
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            // Any failure to open or read the store falls back to default settings instead of
            // stopping the demo.
            gameData.resetAll();
        }
        BaseScreen.display.setCurrent(canvas);
        gameData.showLegal();
    }

    public final void update() {
        // serviceRepaints makes this wait until the canvas has painted.
        requestRepaint();
    }

    public final void onPause(boolean paused) {
        // Pausing stops the top screen and resuming restarts it, the same path the canvas takes
        // when hidden or shown.
        if (paused) {
            canvas.hideNotify();
        } else {
            canvas.showNotify();
        }
    }

    public static final void registerScreen(TetrisScreen screen, String name) {
        screens.put(name, screen);
    }

    public static final TetrisScreen top() {
        // Returns null on an empty stack; the key handlers and the ticker check for that.
        return stack.empty() ? null : (TetrisScreen) screens.get(stack.peek());
    }

    public static final boolean isScreen(String name) {
        return !stack.empty() && stack.peek().equals(name);
    }

    // empties the stack, then shows the named screen
    public static final void setScreen(String name, Object arg) {
        clearStack();
        push(name, arg);
    }

    // shows the named screen over the current one
    public static final void showScreen(String name, Object arg) {
        // The covered screen is stopped but gets no onExit and stays on the stack, so goBack can
        // show it again.
        top().stop();
        push(name, arg);
    }

    // removes the top screen; with none left the demo is over: the pack's buy page
    public static final void goBack() {
        TetrisScreen screen = top();
        screen.stop();
        // stop runs before onExit, and the name is popped last, so top still returns this screen
        // during both calls.
        screen.onExit();
        stack.pop();
        if (stack.empty()) {
            app.showBuyPage();
        } else {
            // The screen below is shown again in full, redrawing its backdrop because the back
            // buffer held the popped screen's.
            show(top());
        }
    }

    public static final void clearStack() {
        // Each screen is stopped and exited from the top down, so setScreen and exit end every
        // stacked screen.
        while (!stack.empty()) {
            TetrisScreen screen = top();
            screen.stop();
            screen.onExit();
            stack.pop();
        }
    }

    private static void push(String name, Object arg) {
        TetrisScreen screen = (TetrisScreen) screens.get(name);
        // onEnter runs before the name is pushed, so during it top still returns the screen below.
        screen.onEnter(arg);
        stack.push(name);
        show(screen);
    }

    private static void show(TetrisScreen screen) {
        // The backdrop goes into the back buffer before the screen starts, so its first paint
        // already has it.
        screen.drawBackdrop(backBuffer.getGraphics(), screenWidth(), screenHeight());
        screen.startOrResume();
        screen.start();
        requestRepaint();
    }

    public static final void requestRepaint() {
        canvas.repaint();
        canvas.serviceRepaints();
    }

    // puts the back buffer on the screen being painted
    public static final void flushScreen() {
        paintGraphics.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public static final int screenWidth() {
        return canvas.getWidth();
    }

    public static final int screenHeight() {
        return canvas.getHeight();
    }

    // ticks the top screen every 250 ms
    public static final void startTicks() {
        // Cancelling any earlier timer first keeps a single ticker running. The first tick comes
        // 250 ms after this call.
        stopTicks();
        ticker = new Timer();
        ticker.schedule(new TimerTask() {
            public final void run() {
                TetrisScreen screen = top();
                // The task runs on the Timer's thread; the screen repaints only when its tick
                // reports a change.
                if (screen != null && screen.tick()) {
                    requestRepaint();
                }
            }
        }, 250L, 250L);
    }

    public static final void stopTicks() {
        if (ticker != null) {
            ticker.cancel();
            ticker = null;
        }
    }

    public static final void prepareGame() {
        loading = true;
        loadingSteps = 0;
    }

    public static final void loadingStep() {
        loadingSteps++;
        requestRepaint();
    }

    public static final void loadingDone() {
        loading = false;
    }

    // settings and records: record 1 of the record store
    public static final void saveGameData() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            gameData.writeState(new DataOutputStream(bytes));
            byte[] data = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(RECORD_STORE, true);
            try {
                // An existing record is overwritten in place; on a fresh store addRecord makes it
                // record 1, where init reads it.
                if (rs.getNumRecords() > 0) {
                    rs.setRecord(1, data, 0, data.length);
                } else {
                    rs.addRecord(data, 0, data.length);
                }
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            // A failed save is printed and ignored, so the game goes on with unsaved data.
            e.printStackTrace();
        }
    }

    public static final void openUrl(String url) throws Exception {
        // Any exception from the platform request is passed on to the caller.
        MainMIDlet.instance.platformRequest(url);
    }

    // back to the pack menu
    public final void exit() {
        // The stack is cleared before the ticker stops, so screens get stop and onExit while ticks
        // may still arrive.
        clearStack();
        stopTicks();
        MusicPlayer.stop();
        BaseScreen.showMenu();
    }

    public final void showDemoOver() {
        setScreen("demoover", null);
    }

    public static final class GameCanvas extends Canvas {
        public GameCanvas() {
            setFullScreenMode(true);
        }

        protected final void paint(Graphics g) {
            // Kept so that flushScreen, called from the screens' paint, can reach this paint's
            // Graphics.
            paintGraphics = g;
            if (loading) {
                int w = getWidth();
                g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xffffff);
                // On a 240 wide screen the outline spans x 19 to 220 and the fill grows (240 - 42)
                // * steps / 13: 76 after 5 steps, the full 198 after 13.
                g.drawRect(19, getHeight() - 41, w - 39, 7);
                g.fillRect(21, getHeight() - 39, (w - 42) * loadingSteps / 13, 4);
                return;
            }
            Object[] names;
            // Stack methods lock the stack itself, so holding its lock keeps the size and the copy
            // consistent against pushes and pops from the ticker or key threads.
            synchronized (stack) {
                names = new Object[stack.size()];
                stack.copyInto(names);
            }
            int first = names.length - 1;
            // Walks down from the top to the highest screen whose done flag is set, or to the
            // bottom one, and paints from there upward; an empty stack gives first -1 and nothing
            // is painted.
            while (first > 0 && !((TetrisScreen) screens.get(names[first])).done) {
                first--;
            }
            for (int i = first; i >= 0 && i < names.length; i++) {
                // The clip is reset for each screen because the one painted before may have
                // narrowed it.
                g.setClip(0, 0, getWidth(), getHeight());
                ((TetrisScreen) screens.get(names[i])).paint(g, false);
            }
        }

        protected final void keyPressed(int keyCode) {
            int key = toKey(keyCode);
            TetrisScreen screen = top();
            if (key != 0 && screen != null) {
                screen.handleKey(key);
            }
        }

        protected final void keyReleased(int keyCode) {
            int key = toKey(keyCode);
            TetrisScreen screen = top();
            if (key != 0 && screen != null) {
                screen.handleKeyRelease(key);
            }
        }

        // 1-5 up/down/left/right/fire, 10-19 digits, 20 *, 21 #, 22 select, 23/24 soft keys, 25 clear
        public final int toKey(int keyCode) {
            // Digits, star and pound are checked before game actions so a digit key the device
            // also maps to a direction still yields its digit: KEY_NUM7 gives 55 - 48 + 10 = 17.
            if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
                return keyCode - KEY_NUM0 + 10;
            }
            switch (keyCode) {
            case KEY_STAR:
                return 20;
            case KEY_POUND:
                return 21;
            case -6:
                return 23;
            case -7:
                return 24;
            case -8:
                return 25;
            }
            switch (getGameAction(keyCode)) {
            case UP:
                return 1;
            case DOWN:
                return 2;
            case LEFT:
                return 3;
            case RIGHT:
                return 4;
            case FIRE:
                return 5;
            }
            // Codes that match nothing give 0, which keyPressed and keyReleased ignore.
            return keyCode == -5 ? 22 : 0;
        }

        public final void showNotify() {
            TetrisScreen screen = top();
            if (screen != null) {
                screen.startOrResume();
                screen.start();
            }
        }

        public final void hideNotify() {
            TetrisScreen screen = top();
            if (screen != null) {
                screen.stop();
            }
        }
    }
}
