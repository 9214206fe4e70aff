/*
 * Exercises the lot scene end to end on a host that runs the MIDP classes. Before each test the
 * lot is loaded and one frame is run. Tests then drive key events through the view and frames
 * through app.step. They check object lookup, painted pixel colours, scrolling limits, walking
 * round obstacles, need and skill gains, the failure message, key states and the parsing of object
 * lines. The helpers tap, centreOn and runPlayer share the app, view and lot fields set in
 * loadLot.
 */
package com.jamdat.sims2;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import com.jamdat.arcade.client.midp.MainMIDlet;

import unnamed.BaseScreen;
import unnamed.Billboard;
import unnamed.ContentLoader;
import unnamed.EdithObject;
import unnamed.GameView;
import unnamed.ImageUtil;
import unnamed.LotScene;
import unnamed.MenuCanvas;
import unnamed.MessageDialog;
import unnamed.MidpHost;
import unnamed.RoutingSimObject;

public class SimsAppTest {
    private MainMIDlet midlet;
    private SimsApp app;
    private GameView view;
    private LotScene lot;

    /**
     * Static state such as MessageDialog.showing lives across tests, so it is reset here after
     * loading.
     */
    @Before
    public void loadLot() {
        MidpHost.start();
        midlet = new MainMIDlet(); // resources are read through the running MIDlet
        app = new SimsApp();
        view = GameView.instance = new GameView();
        app.load();
        lot = LotScene.instance;
        MessageDialog.showing = false;
        app.step(50); // the first frame centres the view on the player
    }

    private void centreOn(int tileX, int tileY) {
        tap(Canvas.KEY_NUM6); // scrolled: the view no longer follows the player
        // Places the tile's middle, 8 px below its top point, at x 120 and y 154 on the 240-wide
        // screen; callers then run one frame.
        int[] p = ImageUtil.tileToScreen(tileX, tileY);
        lot.viewX = p[0] - 120;
        lot.viewY = p[1] + 8 - 154;
    }

    /**
     * Press and release both land before the frame, which still sees the press, as
     * keyStatesFollowPressHoldAndRelease checks.
     */
    private void tap(int keyCode) {
        view.keyPressed(keyCode);
        view.keyReleased(keyCode);
        app.step(50);
    }

    /** Runs frames until the player has nothing left to do; returns the tiles it stood on. */
    private Vector runPlayer() {
        Vector tiles = new Vector();
        // Runs at most 400 frames of 100 ms each; the assertion after the loop fails if the player
        // is still busy then.
        for (int i = 0; i < 400 && app.player.hasPendingActions(); i++) {
            app.step(100);
            // the sprite slides between its tile and the next
            Billboard b = app.player.billboard;
            // While moving, the sprite's foot point (its left edge plus half its width, and its
            // bottom) may lie up to 16 px across and 8 px up or down from the tile's middle.
            int[] top = ImageUtil.tileToScreen(app.player.posX, app.player.posY);
            assertTrue(Math.abs(b.x - b.anchorX + b.width / 2 - top[0]) <= 16);
            assertTrue(Math.abs(b.y - b.anchorY + b.height - top[1] - 8) <= 8);
            // Tiles are kept as x,y strings in first-visit order; contains compares them by
            // equals, so each tile is listed once.
            String tile = app.player.posX + "," + app.player.posY;
            if (!tiles.contains(tile)) {
                tiles.addElement(tile);
            }
        }
        assertFalse(app.player.hasPendingActions());
        return tiles;
    }

    private static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // Masks off the alpha byte so the result compares with plain RGB constants.
        return pixel[0] & 0xFFFFFF;
    }

    private int[] onScreen(int tileX, int tileY) {
        int[] p = ImageUtil.tileToScreen(tileX, tileY);
        // The screen position is the tile's lot point minus the view origin.
        return new int[]{p[0] - lot.viewX, p[1] - lot.viewY};
    }

    @Test
    public void lotShowsObjectsPlayerAndPanels() {
        assertEquals(9, app.state);
        EdithObject fridge = lot.getObjectById(7);
        assertEquals("Kühlschrank", fridge.name);
        assertSame(fridge, lot.getObjectAt(8, 8));
        assertEquals(1, fridge.getPartCount());
        assertEquals(1, fridge.getFootprintCount());
        assertNotNull(lot.getObjectById(41));
        assertSame(app.player, lot.getObjectAt(11, 12));

        Image screen = Image.createImage(240, 320);
        Graphics g = screen.getGraphics();
        lot.paint(g);
        view.paintPanels(g);
        int[] sim = onScreen(11, 12);
        // Samples the player 20 px above its tile point, and the object on (8, 8) 4 px below its
        // own.
        assertEquals(0x3060e0, rgb(screen, sim[0], sim[1] - 20));
        int[] obj = onScreen(8, 8);
        assertEquals(0xc08040, rgb(screen, obj[0], obj[1] + 4));
        assertEquals(0x30507a, rgb(screen, 5, 270)); // needs panel
        assertEquals(0xe0e0e0, rgb(screen, 220, 308)); // phone icon
        assertEquals(4, app.moodLevel);
    }

    @Test
    public void arrowsScrollAndLightTheEdge() {
        int x = lot.viewX;
        view.keyPressed(Canvas.KEY_NUM6);
        app.step(50); // seen from the next frame on
        x = lot.viewX;
        // For five frames with the key held, the direction stays 8 and the view moves right by at
        // most 5 × 6 = 30 px in all.
        for (int i = 0; i < 5; i++) {
            app.step(50);
            assertEquals(8, LotScene.scrollDirection);
        }
        assertTrue(lot.viewX > x && lot.viewX <= x + 5 * 6);
        view.keyReleased(Canvas.KEY_NUM6);
        app.step(50);
        app.step(50);
        assertEquals(0, LotScene.scrollDirection);

        // The view stops where the centre would leave the lot
        view.keyPressed(Canvas.KEY_NUM2);
        // Two hundred frames with the key held take the view to its limit; one more frame leaves
        // viewY unchanged.
        for (int i = 0; i < 200; i++) {
            app.step(50);
        }
        int[] centre = lot.getCenterTile();
        assertTrue(lot.isValidTile(centre[0], centre[1]));
        int y = lot.viewY;
        app.step(50);
        assertEquals(y, lot.viewY);
    }

    @Test
    public void hoverShowsTheObjectsName() {
        centreOn(8, 8);
        app.step(50);
        Image screen = Image.createImage(240, 320);
        lot.paintLabel(screen.getGraphics());
        boolean named = false;
        // Looks for the label colour in a strip 36 px wide and 12 px tall, starting at the title
        // line.
        for (int x = 4; x < 40 && !named; x++) {
            for (int y = Hud.titleY; y < Hud.titleY + 12; y++) {
                named |= rgb(screen, x, y) == 0xFBED05;
            }
        }
        assertTrue(named);
    }

    @Test
    public void fireWalksTileByTileRoundAnObstacle() {
        // Object 42 on (11, 13) sits on the straight path from the start (11, 12) to (11, 15).
        assertTrue(lot.addObject(new EdithObject(42, 3, 11, 13, false, 0)));
        centreOn(11, 15);
        app.step(50);
        tap(Canvas.KEY_NUM5);
        Vector tiles = runPlayer();
        // The straight line is 3 steps; 5 steps means the route went round (11, 13), and the walk
        // must end on the target.
        assertEquals("11,15", tiles.lastElement());
        assertFalse(tiles.contains("11,13"));
        assertEquals(6, tiles.size()); // the start and 5 steps round the obstacle
        assertSame(app.player, lot.getObjectAt(11, 15));
        assertNull(lot.getObjectAt(11, 12));
        // the sprite came along: its feet on the tile's middle
        Billboard b = app.player.billboard;
        int[] top = ImageUtil.tileToScreen(11, 15);
        // Once the walk is over, the foot point matches exactly, with the bottom on the tile's
        // middle 8 px below its top point.
        assertEquals(top[0], b.x - b.anchorX + b.width / 2);
        assertEquals(top[1] + 8, b.y - b.anchorY + b.height);
    }

    @Test
    public void usingAnObjectRaisesItsNeedOrSkill() {
        centreOn(8, 8);
        app.step(50);
        tap(Canvas.KEY_NUM5);
        runPlayer();
        // 5120 / 2 is the need's starting value, as the failed use later in the file shows; one
        // use adds 1280, so 2560 + 1280 = 3840.
        assertEquals(9, app.player.posX); // the fridge's slot
        assertEquals(8, app.player.posY);
        assertEquals(2, app.player.facing); // turned to it
        assertEquals(5120 / 2 + 1280, app.getNeed(0));

        // The object on (15, 16) raises skill 6 by one level rather than a need.
        centreOn(15, 16);
        app.step(50);
        tap(Canvas.KEY_NUM5);
        runPlayer();
        assertEquals(1, app.getSkillLevel(6));
    }

    @Test
    public void slotOrRouteThatCannotBeHadShowsTheMessage() {
        // The fridge's slot is taken by something else
        assertTrue(lot.addObject(new EdithObject(42, 3, 9, 8, false, 0)));
        // With (9, 8) taken, the message opens in widget 17 and need 0 stays at 2560.
        app.useObject(lot.getObjectById(7));
        runPlayer();
        assertTrue(MessageDialog.showing);
        assertNotNull(app.widgets[17]);
        assertEquals(5120 / 2, app.getNeed(0));
        // Setting hideTime to 0 lets the next frame close the message and clear its widget.
        MessageDialog.hideTime = 0;
        app.step(50);
        assertFalse(MessageDialog.showing);
        assertNull(app.widgets[17]);

        // A tile walled in on all sides
        int[][] sides = {{20, 19}, {20, 21}, {19, 20}, {21, 20}};
        // Four objects on the four neighbours of (20, 20) leave no way in, so the player stays on
        // (11, 12).
        for (int i = 0; i < 4; i++) {
            assertTrue(lot.addObject(new EdithObject(19 + i, 1, sides[i][0], sides[i][1], false, 0)));
        }
        app.player.queueMoveTo(20, 20);
        runPlayer();
        assertTrue(MessageDialog.showing);
        assertEquals(11, app.player.posX);
        assertEquals(12, app.player.posY);
    }

    @Test
    public void panelKeySwapsPanelsAndHidingPauses() {
        tap(Canvas.KEY_NUM0);
        Image screen = Image.createImage(240, 320);
        for (int i = 0; i < 30; i++) {
            view.paintPanels(screen.getGraphics());
        }
        assertEquals(0x6a3a7a, rgb(screen, 5, 270)); // skills panel

        // hideNotify pauses and showNotify resumes while the state is as loaded.
        view.hideNotify();
        assertTrue(app.paused);
        view.showNotify();
        assertFalse(app.paused);
        app.state = 15; // not paused there
        view.hideNotify();
        assertFalse(app.paused);
    }

    @Test
    public void rightSoftKeyLeavesToThePackMenu() throws Exception {
        BaseScreen.display = Display.getDisplay(midlet);
        ContentLoader loader = new ContentLoader();
        midlet.appData = loader;
        loader.run();
        MenuCanvas menu = new MenuCanvas(loader);
        tap(-7);
        // The display switch is polled for up to 20 × 50 ms, one second, since getCurrent can
        // still be null right after the key.
        for (int i = 0; i < 20 && BaseScreen.display.getCurrent() == null; i++) {
            Thread.sleep(50);
        }
        assertSame(menu, BaseScreen.display.getCurrent());
    }

    @Test
    public void keyStatesFollowPressHoldAndRelease() {
        view.keyPressed(Canvas.KEY_NUM4);
        // The state goes 1 on press, then 2 and then 8 on later frames while held, 4 on the frame
        // after release, then 1 again.
        assertEquals(1, view.getKeyState(4)); // seen at the next frame
        view.shiftKeys(false);
        assertEquals(2, view.getKeyState(4));
        view.shiftKeys(false);
        assertEquals(8, view.getKeyState(4));
        view.keyReleased(Canvas.KEY_NUM4);
        view.shiftKeys(false);
        assertEquals(4, view.getKeyState(4));
        view.shiftKeys(false);
        assertEquals(1, view.getKeyState(4));
        // pressed and released within one frame still counts as pressed
        view.keyPressed(Canvas.KEY_NUM4);
        view.keyReleased(Canvas.KEY_NUM4);
        assertTrue(view.isPressed(4));
    }

    @Test
    public void readObjectsSkipsLinesItCannotPlace() {
        // Of the four lines, the first and the last are kept; the one with guid 60 and the one
        // with x as a coordinate are dropped, and both \r\n and \n end a line.
        Vector objects = EdithObject.readObjects("NEWOBJECT 7 1 1\r\nNEWOBJECT 60 2 2\nNEWOBJECT 40 3 x\nNEWOBJECT 39 4 4".getBytes());
        assertEquals(2, objects.size());
        assertEquals(7, ((EdithObject) objects.elementAt(0)).guid);
        assertEquals(39, ((EdithObject) objects.elementAt(1)).guid);
    }

    @Test
    public void readObjectsListsAnObjectOnceBeforeOneNotOwned() {
        // ownsObject rejects guid 8 in this instance; with the shared appearance guids, only one
        // of the two lines is returned.
        SimsApp other = new SimsApp() {
            public boolean ownsObject(int guid) {
                return guid != 8;
            }
        };
        other.objectAppearanceGuids = app.objectAppearanceGuids;
        assertEquals(1, EdithObject.readObjects("NEWOBJECT 7 1 1\nNEWOBJECT 8 2 2".getBytes()).size());
    }

    @Test
    public void objectWithoutAppearanceStandsOnTheLotUnseen() {
        // Appearance -1; the test passes as long as painting does not throw.
        assertTrue(lot.addObject(new EdithObject(42, -1, 5, 5, false, 0)));
        lot.paint(Image.createImage(240, 320).getGraphics());
    }

    @Test
    public void removedObjectTakesItsCloudAndSparklesAlong() {
        EdithObject fridge = lot.getObjectById(7);
        fridge.setAppearance(0, true, 3); // a cloud
        fridge.setAppearance(0, true, 1); // sparkles
        fridge.tick(100);
        assertTrue(lot.removeObject(fridge));
        // Changing the appearance after removal must not throw either.
        fridge.setAppearance(0, true, 0); // no effects
    }

    @Test
    public void billboardKeepsItsAnchorAcrossUpdates() {
        EdithObject fridge = lot.getObjectById(7);
        // Reading the billboard before and after tick and updateBillboards checks that they keep
        // the same anchor and position.
        int anchorY = fridge.billboard.anchorY;
        int y = fridge.billboard.y;
        fridge.tick(100);
        fridge.updateBillboards();
        assertEquals(anchorY, fridge.billboard.anchorY);
        assertEquals(y, fridge.billboard.y);
        // the object's sprite bottom sits on its tile's bottom corner
        int[] top = ImageUtil.tileToScreen(8, 8);
        assertEquals(top[1] + 16, fridge.billboard.y - fridge.billboard.anchorY + fridge.billboard.height);
    }
}
