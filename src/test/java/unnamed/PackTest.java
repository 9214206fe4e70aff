/*
 * Tests the pack's launcher. A ContentLoader reads the game names, class names, icons and buy
 * links from the descriptor, the splash screen hands over to a MenuCanvas, and that menu's keys
 * move between games, an info page, a quit page and a buy page. Each test builds a new MIDlet
 * subclass whose destroyApp only records the call, so quitting can be asserted while the emulator
 * keeps running. FakeGame lets the menu start a game by class name, so starting a demo, returning
 * and reaching the buy page can be checked without a real game. Private menu state is read through
 * reflection.
 */
package unnamed;

import static org.junit.Assert.*;

import com.jamdat.arcade.client.midp.MainMIDlet;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

public class PackTest {
    /**
     * Raw key codes passed straight to menu.keyPressed.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** A game entry class as the menu starts it. */
    public static class FakeGame extends BaseScreen {
        /**
         * Set by init, so a test can get the instance the menu created and started.
         */
        static FakeGame started;
        public void init() { started = this; }
        public void update() { }
        public void onPause(boolean paused) { }
    }

    static class Pack extends MainMIDlet {
        boolean destroyed;
        public void destroyApp(boolean unconditional) { destroyed = true; }
    }

    Pack midlet;
    MenuCanvas menu;

    @Before
    public void startPack() {
        MidpHost.start();
        midlet = new Pack();
        // Screens reach the display through static BaseScreen fields, so the display is set before
        // any screen is built.
        BaseScreen.display = Display.getDisplay(midlet);
        midlet.appData = new ContentLoader();
        // run is called on this thread, so the loader's data is complete before the splash uses
        // it.
        midlet.appData.run();
        SplashScreen splash = new SplashScreen(midlet);
        // The splash is painted 150 times before run; afterwards BaseScreen.current holds the
        // menu.
        for (int i = 0; i < 150; i++) {
            splash.paint(Image.createImage(240, 320).getGraphics());
        }
        splash.run();
        menu = BaseScreen.current;
        // Both are static, so they are cleared for each test.
        MidpHost.lastRequest = null;
        FakeGame.started = null;
    }

    void keys(int... codes) {
        for (int i = 0; i < codes.length; i++) {
            menu.keyPressed(codes[i]);
        }
    }

    /**
     * Only fields declared on the object's own class are found, not inherited ones.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void loaderReadsTheGamesOfTheJad() {
        ContentLoader data = midlet.appData;
        assertArrayEquals(new String[] {"Tetris", "Air Hockey", "The Sims 2"}, data.names);
        assertArrayEquals(new String[] {"com.jamdat.tetris1.bluelava", "com.jamdat.airhockey.AirHockeyMIDlet",
                "com.jamdat.sims2.SimsApp"}, data.urls);
        assertEquals("http://localhost/buy/airhockey", data.buyUris[1]);
        assertEquals("http://localhost/buy/pack", data.packageBuyUri);
        assertEquals(120, data.icons[2].getWidth());
        // Fields are split on commas only, and spaces inside a field are kept.
        assertArrayEquals(new String[] {"a", "b c", "d"}, data.splitFields("a,b c,d"));
    }

    @Test
    public void splashEndsOnTheMenu() {
        assertNotNull(menu);
        assertSame(midlet.appData, BaseScreen.appData);
        assertEquals(4, menu.itemIcons.length);
        assertEquals("com.jamdat.airhockey.AirHockeyMIDlet", menu.itemTargets[1]);
    }

    /**
     * LEFT from the start reaches item 1, and LEFT again wraps to item 4, the last of the four
     * icons; RIGHT wraps back to 1. Two downs leave buttonIndex at 1, and up returns it to 0.
     */
    @Test
    public void leftAndRightCycleThroughGamesAndInfo() throws Exception {
        keys(LEFT);
        assertEquals(1, ((Byte) field(menu, "selectedItem")).intValue());
        keys(LEFT);
        assertEquals(4, ((Byte) field(menu, "selectedItem")).intValue());
        keys(RIGHT);
        assertEquals(1, ((Byte) field(menu, "selectedItem")).intValue());
        keys(DOWN, DOWN);
        assertEquals(1, ((Byte) field(menu, "buttonIndex")).intValue());
        keys(UP);
        assertEquals(0, ((Byte) field(menu, "buttonIndex")).intValue());
    }

    /**
     * RIGHT twice then FIRE opens the info page (pageAction 3); UP takes firstLine from 3 to 2,
     * and the right soft key returns to the list (pageAction 1) on item 4.
     */
    @Test
    public void infoPageScrollsAndGoesBack() throws Exception {
        keys(RIGHT, RIGHT, FIRE);
        assertEquals(3, menu.pageAction);
        keys(DOWN, DOWN);
        assertEquals(3, ((Byte) field(menu, "firstLine")).intValue());
        keys(UP);
        assertEquals(2, ((Byte) field(menu, "firstLine")).intValue());
        keys(SOFT_RIGHT);
        assertEquals(1, menu.pageAction);
        assertEquals(4, ((Byte) field(menu, "selectedItem")).intValue());
    }

    @Test
    public void infoPageKeepsTheLastWordOfItsText() throws Exception {
        midlet.appData.aboutText = "Acme Arcade Demos";
        keys(RIGHT, RIGHT, FIRE);
        java.util.Vector lines = (java.util.Vector) field(menu, "wrappedLines");
        assertEquals("Acme Arcade Demos", lines.lastElement());
    }

    @Test
    public void quitAsksFirst() {
        keys(SOFT_RIGHT);
        assertEquals(4, menu.pageAction);
        keys(SOFT_RIGHT);
        assertEquals(1, menu.pageAction);
        assertFalse(midlet.destroyed);
        keys(SOFT_RIGHT, SOFT_LEFT);
        assertTrue(midlet.destroyed);
    }

    @Test
    public void buyOpensTheGamesBuyLink() {
        // The buy button of the item to the right of the start sends that game's buy link through
        // platformRequest and starts no game.
        keys(RIGHT, DOWN, FIRE);
        assertEquals("http://localhost/buy/sims2", MidpHost.lastRequest);
        assertNull(FakeGame.started);
    }

    @Test
    public void playDemoStartsTheGameAndItsEndLeadsToBuying() {
        keys(LEFT);
        // The target is replaced before each FIRE so the menu starts FakeGame; showMenu returns to
        // the list and sets subPage to null.
        menu.itemTargets[0] = FakeGame.class.getName();
        keys(FIRE);
        FakeGame game = FakeGame.started;
        assertNotNull(game);
        assertSame(game, menu.subPage);
        BaseScreen.showMenu();
        assertEquals(1, menu.pageAction);
        assertNull(menu.subPage);

        menu.itemTargets[0] = FakeGame.class.getName();
        keys(FIRE);
        // showBuyPage opens pageAction 6, where the left soft key requests this game's buy link
        // and the right soft key destroys the MIDlet.
        FakeGame.started.showBuyPage();
        assertEquals(6, menu.pageAction);
        keys(SOFT_LEFT);
        assertEquals("http://localhost/buy/tetris", MidpHost.lastRequest);
        keys(SOFT_RIGHT);
        assertTrue(midlet.destroyed);
    }
}
