/*
 * Drives the game controller the way its MIDlet would: each tick passes a step of 40 to
 * handleInput and then renders into a 240x320 off-screen image, and each key is held for one tick
 * and then released for four. Every test starts on a new emulator host with all record stores
 * deleted, vibration off, and the controller ended and run for 60 ticks. From there the tests walk
 * menus by mode number and screen index. They force goals by writing the puck's position and speed
 * straight into a match's disc array, then check scores, saved profiles and the screen the
 * controller ends on. The remaining tests exercise the sound worker, key masks, string table and
 * byte buffer on their own.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** The Air Hockey jobs through GameController as AirHockeyMIDlet drives it (ticks, keys, paints). */
public class AirHockeyTest {
    /**
     * The right soft key code, the same -7 that PackTest names SOFT_RIGHT; in these tests it backs
     * out of a menu or pauses a match.
     */
    private static final int SOFT2 = -7;
    private GameController c;
    /**
     * Every render goes into this image, so a test can read pixels back between calls.
     */
    private Image screen;
    private Graphics g;

    @Before
    public void start() throws Exception {
        // The host is built only once per JVM, so the record store cleanup below is what stops one
        // test from seeing another test's saves.
        MidpHost.start();
        // listRecordStores returns null when no store exists, hence the null check in the loop.
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            RecordStore.deleteRecordStore(stores[i]);
        }
        screen = Image.createImage(240, 320);
        g = screen.getGraphics();
        c = new GameController();
        c.saveData.vibration = false;
        // endGame followed by 60 ticks puts the controller in the state every test asserts first:
        // screen gameScreenId in mode 0, on the first-run question.
        c.endGame();
        run(60);
    }

    /**
     * One tick is a handleInput step of 40 with null and true as the other arguments, followed by
     * a paint, so game time advances only through this loop.
     */
    private void run(int ticks) {
        for (int i = 0; i < ticks; i++) {
            c.handleInput(40, null, true);
            c.render(g);
        }
    }

    /**
     * The key is offered to the screen, seen for one tick, released, and then given four more
     * ticks, so any screen change it starts has finished before the caller asserts.
     */
    private void key(int code) {
        c.screenCanHandle(code);
        run(1);
        c.screenHandlesRelease(code);
        run(4);
    }

    private void down(int times) {
        for (int i = 0; i < times; i++) {
            key(Canvas.DOWN);
        }
    }

    /** Puts the puck just before a goal mouth, moving in; side 1 scores for the player. */
    private void shoot(Match race, int side) {
        Disc puck = race.lanes[0];
        // The opponent disc (lanes[2]) is moved to x -80, out of the puck's path, so nothing
        // deflects the shot.
        race.lanes[2].posX = FixedMath.toFixed(-80);
        // Flags 1 puts the puck in play; the match sets it back to 0 when play stops, as the demo
        // and tutorial tests check.
        puck.flags = 1;
        puck.posX = FixedMath.toFixed(30);
        // At x 30, y 15 with velY -10 the puck heads for one end, and at y 305 with velY +10 for
        // the other; four ticks carry it over the goal line.
        puck.posY = FixedMath.toFixed(side == 1 ? 15 : 305);
        puck.speedX = 0;
        puck.velY = FixedMath.toFixed(side == 1 ? -10 : 10);
        run(4);
    }

    /**
     * FIRE answers yes to the first-run question, which sets saveData.finished and writes it, so a
     * new SaveData loaded from the store sees it. Two downs open difficulty (mode 11), and the
     * soft key goes back to mode 0. Five downs and two FIREs confirm exit and leave a repaint
     * request pending.
     */
    @Test
    public void loadingThenFirstRunQuestionThenMainMenuAndBack() {
        assertEquals(c.gameScreenId, c.screenManager.currentIndex);
        assertEquals(0, c.mode);
        key(Canvas.FIRE); // 37: yes
        assertTrue(c.saveData.finished);
        SaveData saved = new SaveData();
        saved.load();
        assertTrue(saved.hasData());
        assertTrue(saved.finished);
        down(2);
        key(Canvas.FIRE); // -> 11 difficulty
        assertEquals(11, c.mode);
        key(SOFT2);
        assertEquals(0, c.mode);
        down(5);
        key(Canvas.FIRE); // -> 20 exit?
        key(Canvas.FIRE); // yes
        assertEquals(c.gameScreenId, c.screenManager.currentIndex);
        assertTrue(c.consumeRepaintRequest());
    }

    /**
     * setUp has already rendered the last frame, so a render with no tick in between must leave
     * pixel (30, 70) unchanged.
     */
    @Test
    public void aRepaintBetweenTicksKeepsTheFrame() {
        int[] before = new int[1];
        int[] after = new int[1];
        screen.getRGB(before, 0, 1, 30, 70, 1, 1);
        c.render(g);
        screen.getRGB(after, 0, 1, 30, 70, 1, 1);
        assertEquals(before[0], after[0]);
    }

    /**
     * setTrack runs before startThread, so the worker has to pick up a track chosen before it
     * started waiting; the loop polls up to 100 times at 100 ms, ten seconds in all.
     */
    @Test
    public void aTrackAskedForBeforeTheSoundWorkerWaitsIsPlayed() throws InterruptedException {
        SoundManager sound = new SoundManager();
        sound.addSound("menu", 2, 0, 40);
        sound.setTrack(0);
        sound.startThread();
        for (int i = 0; i < 100 && !sound.getSound(0).isPlaying(); i++) {
            Thread.sleep(100);
        }
        assertTrue(sound.getSound(0).isPlaying());
    }

    @Test
    public void quickMatchToTheDemoLimitEndsAtTheBuyPage() {
        key(Canvas.FIRE);
        // With showHints on, the same two keys open the tutorial (see the tutorial test); turning
        // it off takes the demo straight into a mode 0 match.
        c.saveData.showHints = false;
        key(Canvas.FIRE); // play demo
        run(5);
        assertEquals(c.optionsScreenId, c.screenManager.currentIndex);
        Match race = c.gameLoop;
        assertEquals(0, race.mode);
        assertTrue(race.hud.isShowing());
        shoot(race, 1);
        assertEquals(1, race.lanes[1].score);
        // After a goal the puck is put back at y 120.
        assertEquals(FixedMath.toFixed(120), race.lanes[0].posY);
        shoot(race, 2);
        assertEquals(1, race.lanes[2].score);
        shoot(race, 1);
        assertEquals(2, race.lanes[1].score);
        // The player's second goal, with the score at 2 to 1, ends the demo match, and the puck
        // drops to flags 0.
        assertEquals(0, race.lanes[0].flags);
        // Ticks until the controller requests a repaint; the assert inside fails on the 200th
        // pass, so the match has to hand over before then.
        for (int i = 0; i < 200 && !c.consumeRepaintRequest(); i++) {
            run(1);
            assertTrue("the demo ends in the match", i < 199);
        }
        assertNotEquals("AirHockeyMIDlet goes to the buy page", c.gameScreenId, c.screenManager.currentIndex);
    }

    /**
     * In a match the soft key pauses (gameScreenId, mode 6), and FIRE resumes the same Match
     * object. Soft key, one down and two FIREs confirm quitting, which sets gameLoop to null and
     * returns to mode 0.
     */
    @Test
    public void pauseResumesOrQuitsToTheMenu() {
        key(Canvas.FIRE);
        c.saveData.showHints = false;
        key(Canvas.FIRE);
        Match race = c.gameLoop;
        key(SOFT2);
        assertEquals(c.gameScreenId, c.screenManager.currentIndex);
        assertEquals(6, c.mode);
        key(Canvas.FIRE); // resume
        assertEquals(c.optionsScreenId, c.screenManager.currentIndex);
        assertSame(race, c.gameLoop);
        key(SOFT2);
        down(1);
        key(Canvas.FIRE); // -> 17 quit?
        key(Canvas.FIRE); // yes
        assertNull(c.gameLoop);
        assertEquals(0, c.mode);
        assertEquals(c.gameScreenId, c.screenManager.currentIndex);
    }

    @Test
    public void tutorialStepsAdvanceOnAGoalAndRepeatOnAMiss() {
        key(Canvas.FIRE);
        key(Canvas.FIRE);
        // Hints are still on here, so the match opens the tutorial at step 1 with the puck out of
        // play.
        Tutorial tutorial = c.gameLoop.menu;
        assertEquals(1, tutorial.step);
        assertTrue(tutorial.isOpen());
        assertEquals(0, c.gameLoop.lanes[0].flags);
        key(Canvas.FIRE); // the shot
        run(40);
        assertEquals(2, tutorial.step);
        // The tutorial's own shot moves it to step 2 without adding to the player's score.
        assertEquals(0, c.gameLoop.lanes[1].score);
        key(Canvas.FIRE);
        shoot(c.gameLoop, 2);
        // An opponent goal counts as a miss, and the step stays at 2.
        assertEquals(2, tutorial.step);
        key(Canvas.FIRE);
        run(60);
        assertEquals(3, tutorial.step);
        key(Canvas.FIRE); // the last text: the match starts
        assertEquals(0, tutorial.step);
        // Closing the last text sets step 0 and puts the player's mallet in play (flags 1).
        assertEquals(1, c.gameLoop.lanes[1].flags);
    }

    @Test
    public void careerProfileIsCreatedPlayedSavedAndReset() {
        key(Canvas.FIRE);
        c.saveData.showHints = false;
        // New career, then easy difficulty, opens the slot list in mode 10; the second slot asks
        // to create (mode 30) and confirming gives mode 9.
        down(2);
        key(Canvas.FIRE); // new career
        key(Canvas.FIRE); // easy -> slots
        assertEquals(10, c.mode);
        down(1);
        key(Canvas.FIRE); // slot 2 -> create?
        assertEquals(30, c.mode);
        key(Canvas.FIRE);
        assertEquals(9, c.mode);
        Profile profile = c.hud.slots[1];
        assertTrue(profile.active);
        // The new profile takes the first string of record 245 as its name.
        assertEquals(c.strings.getStrings((char) 245)[0], profile.name);
        key(Canvas.FIRE); // play match
        Match race = c.gameLoop;
        assertEquals(1, race.mode);
        shoot(race, 1);
        shoot(race, 1);
        // Two player goals win the match; values 0 (labelled Wins in the string test) and 7 both
        // reach 1, and the positive score counts as a new record.
        assertEquals(1, profile.getValue(0));
        assertEquals(1, profile.getValue(7));
        assertTrue(profile.score > 0);
        assertTrue(c.effects.isNewRecord());
        key(SOFT2);
        assertEquals(7, c.mode);
        down(1);
        key(Canvas.FIRE);
        key(Canvas.FIRE); // quit: the profile is saved
        // A new ProfileSlots read from the store matches the saved score, and active reads back as
        // false.
        ProfileSlots reloaded = new ProfileSlots();
        reloaded.init();
        assertEquals(profile.score, reloaded.slots[1].score);
        assertFalse(reloaded.slots[1].active);
        down(3);
        key(Canvas.FIRE); // continue career
        down(1);
        key(Canvas.FIRE); // slot 2, played -> hub 12
        assertEquals(12, c.mode);
        down(3);
        key(Canvas.FIRE); // select profile: it becomes the one reset and shown
        assertEquals(1, c.saveData.index);
        key(SOFT2);
        // From the hub, back, up and FIRE ask to reset the profile; confirming gives mode 13 and
        // the slot's score 0.
        key(Canvas.UP);
        key(Canvas.FIRE); // -> 21 reset profile?
        key(Canvas.FIRE);
        assertEquals(13, c.mode);
        assertEquals(0, c.hud.slots[1].score);
    }

    @Test
    public void secondTableUsesItsArtAndAsksToPlayAgain() {
        key(Canvas.FIRE);
        down(1);
        key(Canvas.FIRE);
        Match race = c.gameLoop;
        assertEquals(2, race.mode);
        // The second table (mode 2) shows sprite 8 of the rules as its background viewport.
        assertSame(c.rules.getSprite(8), race.background.viewport);
        shoot(race, 2);
        shoot(race, 2);
        assertEquals(2, race.lanes[2].score);
        // Two opponent goals end this match; after 110 ticks the hud offers to play again, and
        // FIRE builds a new Match in the same mode.
        run(110);
        assertTrue(race.hud.isShowing());
        key(Canvas.FIRE); // again
        run(5);
        assertNotSame(race, c.gameLoop);
        assertEquals(2, c.gameLoop.mode);
    }

    @Test
    public void puckReboundsOffMalletsAndCushionsAndPassesOnlyTheGoalMouth() {
        // A bare Match with no controller, stepped by update with 40 and zeros, as one controller
        // tick steps it.
        Match race = new Match();
        race.setMode(0, 0);
        Disc puck = race.lanes[0];
        Disc mallet = race.lanes[1];
        puck.flags = 1;
        puck.posX = mallet.posX;
        puck.posY = mallet.posY - FixedMath.toFixed(30);
        puck.speedX = 0;
        puck.velY = FixedMath.toFixed(4);
        for (int i = 0; i < 4; i++) {
            race.update(40, 0, 0);
        }
        // The puck starts 30 above the player's mallet and moves toward it; within four updates it
        // bounces back, with lastSide 1 and one bounce counted.
        assertTrue(puck.velY < 0);
        assertEquals(1, puck.lastSide);
        assertEquals(1, puck.bounceCount);
        // At x 80 moving sideways at 6, one update reverses speedX and counts a second bounce.
        puck.posX = FixedMath.toFixed(80);
        puck.speedX = FixedMath.toFixed(6);
        race.update(40, 0, 0);
        assertTrue(puck.speedX < 0);
        assertEquals(2, puck.bounceCount);
        // At x 70, moving into the end at y 14, the puck rebounds without scoring; shoot's x 30 is
        // what lets a puck through the goal mouth.
        puck.posX = FixedMath.toFixed(70);
        puck.posY = FixedMath.toFixed(14);
        puck.speedX = 0;
        puck.velY = FixedMath.toFixed(-6);
        race.update(40, 0, 0);
        assertTrue(puck.velY > 0);
        assertEquals(0, race.lanes[1].score);
    }

    @Test
    public void keysMapToTheMaskBits() {
        Screen screen = new GameScreen();
        assertTrue(screen.keyPressed(Canvas.KEY_NUM5));
        assertFalse(screen.keyPressed(-5));
        assertTrue(screen.keyPressed(-7));
        screen.tick(0);
        assertTrue(screen.wasPressed(1040));
        assertTrue(screen.wasPressed(4194304));
        screen.keyReleased(Canvas.KEY_NUM5);
        assertFalse(screen.isHeld(1040));
        screen.tick(0);
        assertFalse(screen.wasPressed(4194304));
    }

    @Test
    public void stringTableReadsAllRecordsOfEnData() {
        StringTable strings = c.strings;
        // Record 306 opens with PLEASE WAIT, and profile labels come from the same table; record
        // 318 has text, while 319 yields null.
        assertEquals("PLEASE WAIT", strings.getStrings((char) 306)[0]);
        assertEquals("Wins", Profile.getLabel(0));
        assertNotNull(strings.getStrings((char) 318)[0]);
        assertNull(strings.getStrings((char) 319));
    }

    @Test
    public void byteBufferReadsAStreamThatHandsOverAFewBytesACall() {
        ByteBuffer saved = new ByteBuffer();
        saved.writeInt(123456);
        // The stream exposes only 5 bytes of the written value and returns at most 2 per read
        // call, so the reading constructor has to keep reading until all 5 are in before readValue
        // decodes the count.
        ByteArrayInputStream in = new ByteArrayInputStream(saved.data, 0, 5) {
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 2));
            }
        };
        assertEquals(123456, new ByteBuffer(in, 5).readValue().count);
    }
}
