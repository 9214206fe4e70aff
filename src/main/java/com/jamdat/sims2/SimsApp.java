package com.jamdat.sims2;

import javax.microedition.lcdui.Image;

import unnamed.BaseScreen;
import unnamed.EdithObject;
import unnamed.GameView;
import unnamed.LotScene;
import unnamed.MessageDialog;
import unnamed.RoutingSimObject;

/**
 * The Sims 2 demo: the player's sim on a lot, with needs, skills and mood.
 * Started from the pack menu; the right soft key leaves back to it.
 */
public class SimsApp extends BaseScreen implements Runnable {
    public static SimsApp app;
    public static SimsApp instance;

    // Menu screens (states 5-7, 11-13); the demo shows only the lot
    public static Image background;
    public static Image menuBackground;
    public static int menuBackgroundX;
    public static int menuBackgroundY;
    public static Image[] menuImages;
    public static Image[] menuIcons;
    public static int[][] menuImagePositions;
    public static int[][] menuIconPositions;

    /** Appearance data ids: one for the lot's objects, one for its walls (guid 39 on), one for the sim. */
    private static final int OBJECT_APPEARANCE = 1;
    private static final int WALL_APPEARANCE = 3;
    private static final int SIM_APPEARANCE = 2;

    /** String table index of the sim's name. */
    private static final int SIM_NAME = 0;

    /**
     * A need runs from 0 to FULL_NEED. Skills run from 0 to TOP_SKILL.
     */
    private static final int FULL_NEED = 5120;
    private static final int TOP_SKILL = 5;

    /** 0 loading, 9 on the lot. */
    public int state;

    /** 0x4 shows the notice, 32 stops walking, 0x4000000 hides the player overlay and hover. */
    public int flags;
    public String notice;
    public MessageDialog[] widgets = new MessageDialog[19];
    public RoutingSimObject player;
    public RoutingSimObject otherSim;
    public byte moodLevel;
    public int phoneState;
    public byte plumbBobMode = -1;

    /** Appearance id of each object guid, from guid 7 on. */
    public int[] objectAppearanceGuids = new int[36];

    /** Needs 0-5 (0..5120) and skills 6-10 (0..5). */
    private final int[] stats = new int[11];

    private EdithObject usedObject;
    private boolean running;
    boolean paused;
    private long lastTime;

    public SimsApp() {
        app = instance = this;
    }

    public void init() {
        GameView.instance = new GameView();
        display.setCurrent(GameView.instance);
        running = true;
        new Thread(this).start();
    }

    /**
     * Loads the lot under the white loading screen, then runs the game loop.
     */
    public void run() {
        load();
        GameView view = GameView.instance;
        while (running) {
            // While paused the lot is still repainted but not advanced.
            if (!paused) {
                // Frame updates hold the view's lock, so other code that locks the view never sees
                // a half-done frame.
                synchronized (view) {
                    update();
                }
            }
            view.repaint();
            view.serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Loads strings, images, the lot and the player's sim, and goes to the lot.
     */
    void load() {
        for (int i = 0; i < objectAppearanceGuids.length; i++) {
            // Entry i is guid i + 7. Guids 7-38 get the object appearance and 39-42 the wall one.
            objectAppearanceGuids[i] = i + 7 < 39 ? OBJECT_APPEARANCE : WALL_APPEARANCE;
        }
        // Needs start half full, at 2560. Skills 6-10 start at 0.
        for (int i = 0; i < 6; i++) {
            stats[i] = FULL_NEED / 2;
        }
        GameView view = GameView.instance;
        view.loadStrings();
        view.loadImages();
        RoutingSimObject.loadImages();
        LotScene.create(1, 0, 0, null);
        RoutingSimObject sim = new RoutingSimObject(56, SIM_APPEARANCE, true, SIM_NAME);
        sim.setPosX(11);
        sim.setPosY(12);
        LotScene.instance.addObject(sim);
        state = 9;
        view.ready = true;
        // Set after loading, so the first step's dt leaves out the load time.
        lastTime = System.currentTimeMillis();
    }

    public void update() {
        long now = System.currentTimeMillis();
        step((int) (now - lastTime));
        lastTime = now;
    }

    /**
     * One frame of dt ms on the lot.
     */
    void step(int dt) {
        GameView view = GameView.instance;
        LotScene.instance.update(dt);
        player.tick(dt);
        if (view.isPressed(2048)) {
            view.toggleFlip();
        }
        // The notice stays until hideTime passes, then widget slot 17 is freed.
        if (MessageDialog.showing && System.currentTimeMillis() > MessageDialog.hideTime) {
            widgets[17] = null;
            MessageDialog.showing = false;
        }
        int sum = 0;
        for (int i = 0; i < 6; i++) {
            sum += stats[i];
        }
        // Mood runs 0-9. It never reaches 10 because of the +1: all needs full gives 307200 /
        // 30726 = 9, and all at 2560 gives 153600 / 30726 = 4.
        moodLevel = (byte) (sum * 10 / (6 * (FULL_NEED + 1)));
        // Key 1024 leaves to the pack menu. Clearing running ends the loop after this frame.
        if (view.isPressed(1024)) {
            running = false;
            showMenu();
        }
        view.shiftKeys(false);
    }

    public void onPause(boolean paused) {
        this.paused = paused;
        // lastTime is reset on pause and on resume, so the paused time is never fed to step as one
        // large dt.
        lastTime = System.currentTimeMillis();
    }

    public int getNeed(int need) {
        return stats[need];
    }

    /**
     * Skills share the stats array, so this takes stat index 6-10, not 0-4.
     */
    public int getSkillLevel(int skill) {
        return stats[skill];
    }

    public boolean isObjectDisabled(int guid) {
        return false;
    }

    /** The demo's household owns every object on its lot. */
    public boolean ownsObject(int guid) {
        return true;
    }

    /**
     * Sends the player to the object's slot, turns it to the object, then
     * lets the object act on the player's needs or skills.
     */
    public void useObject(EdithObject object) {
        // One use at a time: a call is ignored while the player still has queued actions.
        if (player.hasPendingActions()) {
            return;
        }
        usedObject = object;
        // The queue runs in this order: walk to the object, face it, then do action 4.
        player.queueInteract(object);
        player.queueTurnTowards(object, true);
        player.queueAction(4);
    }

    /**
     * The used object has done its action: objects serve the needs and
     * skills in turn of their guid.
     */
    public void setActionDone(boolean done) {
        // The guid must be at least 7, or the index goes negative. Guids cycle every 11: guid 7
        // serves need 0, guid 13 serves skill 6, guid 18 serves need 0 again.
        int stat = (usedObject.guid - 7) % stats.length;
        if (stat < 6) {
            // Adds a quarter need (1280), capped at 5120.
            stats[stat] = Math.min(FULL_NEED, stats[stat] + FULL_NEED / 4);
            player.showPlusEffect(stat);
        } else {
            // Skills rise by one, capped at 5. The plumb-bob effect takes the skill number 0-4.
            stats[stat] = Math.min(TOP_SKILL, stats[stat] + 1);
            player.showPlumbBobEffect(stat - 6);
        }
    }

    public void onObjectAction(int action) {
    }

    public void cancelPlayerAction(boolean showMessage, boolean keepRoute) {
        player.cancelActions();
    }
}
