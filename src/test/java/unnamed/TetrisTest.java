/*
 * Covers the block-dropping demo that the pack starts by class name: its screen stack and menus,
 * the live game thread, piece and grid rules, scoring, records and saved options. start builds the
 * pack's menu once per JVM and then creates and starts a new demo instance, which the tests drive
 * through bluelava's static stack with numeric key codes. Tests that play on the live thread poll
 * with short sleeps until it reaches a state, under a time limit. Others build GameThread, Grid or
 * Piece objects and call them directly. GameManager's static mode, start level and records carry
 * over between tests, so each test sets them first, and several put mode back to 0.
 */
package unnamed;

import static org.junit.Assert.*;

import com.jamdat.arcade.client.midp.MainMIDlet;
import com.jamdat.tetris1.bluelava;

import java.util.Random;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class TetrisTest {

    // the pack's menu, then the Tetris demo started from it as MenuCanvas does
    static void start() throws Exception {
        MidpHost.start();
        // The menu is built only while no BaseScreen is current, so later calls reuse it while
        // each call gets a new demo.
        if (BaseScreen.current == null) {
            MainMIDlet midlet = new MainMIDlet();
            BaseScreen.display = Display.getDisplay(midlet);
            ContentLoader loader = new ContentLoader();
            midlet.appData = loader;
            loader.run();
            new MenuCanvas(loader);
        }
        ((BaseScreen) Class.forName("com.jamdat.tetris1.bluelava").newInstance()).init();
    }

    static void key(int key) {
        // Keys go to the screen on top of the stack; top() is null once the demo has left.
        bluelava.top().handleKey(key);
    }

    static void keys(int key, int times) {
        for (int i = 0; i < times; i++) {
            key(key);
        }
    }

    static void assertOn(String name) {
        // On failure the message shows the whole stack.
        assertTrue("on " + bluelava.stack, bluelava.isScreen(name));
    }

    static void toMainMenu() throws Exception {
        start();
        assertOn("ttclegal");
        // Key 5 leaves the legal screen for the main menu.
        key(5);
        assertOn("mainmenu");
    }

    static void assertBackInPack() throws Exception {
        assertNull(bluelava.top());
        // The display may switch back some time after the demo leaves, so it is polled for up to
        // 100 times 20 ms.
        for (int i = 0; i < 100 && BaseScreen.display.getCurrent() != BaseScreen.current; i++) {
            Thread.sleep(20);
        }
        assertSame(BaseScreen.current, BaseScreen.display.getCurrent());
    }

    @Test
    public void legalScreenMainMenuAndExitToThePack() throws Exception {
        toMainMenu();
        // Nine presses of key 2 land on index 6, whose selection asks to confirm exit; NO is
        // selected first, and one press of key 2 moves to YES.
        keys(2, 9);
        assertEquals(6, ((MainMenuScreen) bluelava.top()).selectedIndex);
        key(5);
        assertOn("exitconfirm");
        key(5); // NO
        assertOn("mainmenu");
        key(5);
        key(2);
        key(5); // YES
        assertBackInPack();
    }

    @Test
    public void legalScreenLeavesByItself() throws Exception {
        start();
        // Thirteen ticks with no key are enough for the legal screen to move on by itself.
        for (int i = 0; i < 13; i++) {
            bluelava.top().tick();
        }
        assertOn("mainmenu");
    }

    static GameThread playDemo() throws Exception {
        toMainMenu();
        // Mode 0 at level 1 is set before key 5 selects the first entry, so every demo game starts
        // the same way.
        GameManager.mode = 0;
        GameManager.startLevel = 1;
        key(5);
        assertOn("tetris");
        GameThread thread = ((GameManager) bluelava.top()).gameThread;
        long end = System.currentTimeMillis() + 10000;
        // Waits up to ten seconds until the countdown is over and the thread is dropping a piece,
        // so keys act on a live piece.
        while (GameManager.countdown > 0 || thread.currentState != thread.dropState) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        return thread;
    }

    @Test(timeout = 60000)
    public void demoGameEndsAfterItsPiecesAndLeadsToTheBuyPage() throws Exception {
        GameThread thread = playDemo();
        thread.board.rows[29] = Grid.FULL; // cleared after the first piece locks
        key(3); // held left: the move repeats until the key is released
        Thread.sleep(600);
        bluelava.top().handleKeyRelease(3);
        Piece piece = thread.currentPiece;
        // After the held move the piece is against the left wall and cannot move again.
        assertFalse(piece.moveLeft());
        key(10); // hold
        // Key 10 moves the piece into heldPiece and brings in a different current piece.
        assertSame(piece, thread.heldPiece);
        assertNotSame(piece, thread.currentPiece);
        // Hard drops whenever the thread is dropping on the game screen, until the demo's
        // allowance of pieces runs out on demoover.
        while (!bluelava.isScreen("demoover")) {
            if (thread.currentState == thread.dropState && bluelava.isScreen("tetris")) {
                key(1); // hard drop
            }
            Thread.sleep(20);
        }
        // The row filled above gives at least one line, and the score reaches at least 100.
        assertTrue(thread.game.score >= 100);
        assertTrue(thread.game.lines >= 1);
        assertFalse(thread.isAlive() && thread.running);
        // Key 23 leaves demoover for the pack, which opens its buy page (pageAction 6).
        key(23);
        assertBackInPack();
        assertEquals(6, BaseScreen.current.pageAction);
    }

    @Test(timeout = 60000)
    public void pauseResumesOrEndsTheGame() throws Exception {
        GameThread thread = playDemo();
        key(23);
        assertOn("paused");
        // Key 23 pauses and suspends the thread, and RESUME lets it run again.
        assertTrue(thread.isSuspended());
        key(5); // RESUME
        assertOn("tetris");
        assertFalse(thread.isSuspended());
        // Key 25 brings the pause menu back, where one down selects QUIT and the confirm page
        // needs one down to reach YES.
        key(25);
        key(2);
        key(5); // QUIT
        assertOn("endgameconfirm");
        key(2);
        key(5); // YES: the demo leaves for the pack
        assertBackInPack();
        // Once the demo has left, the game thread finishes within five seconds.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void gameSelectOffersOnlyTheFirstModeInTheDemo() throws Exception {
        toMainMenu();
        GameManager.mode = 0;
        key(2);
        key(5);
        assertOn("gameselect");
        InfoScreen select = (InfoScreen) bluelava.top();
        // Game select offers three items, and item 1 carries text lines; choosing the entry below
        // the first shows unavail.
        assertEquals(3, select.menu.itemCount);
        assertTrue(select.menu.items[1].lineCount > 0);
        key(2);
        key(5);
        assertOn("unavail");
        key(5);
        assertOn("gameselect");
        // Key 1 moves up one entry, and selecting it returns to the main menu with mode still 0.
        key(1);
        key(5);
        assertOn("mainmenu");
        assertEquals(0, GameManager.mode);
    }

    @Test
    public void recordsAreUnavailableInTheDemoAndShowAFinishedGame() throws Exception {
        toMainMenu();
        // Two downs then select reach records, which the demo refuses with unavail; key 22 goes
        // back.
        keys(2, 2);
        key(5);
        assertOn("unavail");
        key(22);
        assertOn("mainmenu");

        GameManager.mode = 0;
        GameManager.bestScore = 500;
        // A score of 800 against a best of 500 opens the records page as NEW RECORD!.
        ScoreRecord record = new ScoreRecord(800, 2, 12, 61000L);
        bluelava.setScreen("records", record);
        ResultScreen result = (ResultScreen) bluelava.top();
        assertEquals("NEW RECORD!", result.title);
        assertEquals(800, result.score);
        key(5); // ignored until its delay has run
        assertOn("records");
        // Eight ticks run the page's delay, after which key 5 returns to the main menu.
        for (int i = 0; i < 8; i++) {
            result.tick();
        }
        key(5);
        assertOn("mainmenu");
    }

    @Test
    public void helpPagesAndAbout() throws Exception {
        toMainMenu();
        keys(2, 3);
        key(5);
        assertOn("help");
        HelpPagesScreen help = (HelpPagesScreen) bluelava.top();
        assertTrue(help.pageCount >= 2);
        // Key 4 pressed pageCount + 1 times stops on the last page instead of wrapping, and key 3
        // steps back one page.
        keys(4, help.pageCount + 1);
        assertEquals(help.pageCount - 1, help.pageIndex);
        key(3);
        assertEquals(help.pageCount - 2, help.pageIndex);
        key(23);
        assertOn("mainmenu");
        // Two more downs from where the menu was left reach about.
        keys(2, 2);
        key(5);
        assertOn("about");
        key(5);
        assertOn("mainmenu");
    }

    @Test
    public void optionsAreSavedAndSurviveARestart() throws Exception {
        toMainMenu();
        GameManager.startLevel = 1;
        GameManager.showNextPieces = true;
        MusicPlayer.setMuted(false);
        keys(2, 4);
        key(5);
        assertOn("options");
        key(2);
        // Key 4 twice raises the start level from 1 to 3.
        keys(4, 2); // start level 3
        key(2);
        key(5); // next pieces off
        key(2);
        key(3); // music off
        key(2);
        key(5); // clear scores: not in the demo
        assertOn("unavail");
        key(5);
        key(2);
        key(5);
        assertOn("website");
        key(23);
        keys(1, 5);
        // Key 1 five times climbs back to BACK, and selecting it writes the options to the record
        // store.
        key(5); // BACK saves
        assertOn("mainmenu");

        GameManager.startLevel = 1;
        GameManager.showNextPieces = true;
        MusicPlayer.setMuted(false);
        // The static values are reset first, so the new instance's load is what restores 3, next
        // pieces off and muted.
        start();
        assertEquals(3, GameManager.startLevel);
        assertFalse(GameManager.showNextPieces);
        assertTrue(MusicPlayer.isMuted());
        // The muted state is static and would otherwise carry into later tests.
        MusicPlayer.setMuted(false);
    }

    @Test
    public void musicPlaysAgainAfterItsPlayersAreReleased() throws Exception {
        start();
        MusicPlayer.releasePlayers();
        MusicPlayer.play(2); // silent until the players are loaded again
        MusicPlayer.loadPlayers();
        // The test passes as long as neither play call throws.
        MusicPlayer.play(2);
    }

    @Test
    public void startLevelWrapsAndSwitchesToggle() throws Exception {
        start();
        MenuItem level = new MenuItem(1, "START LEVEL");
        // Type 1 is a number in the range 1 to 15 set to its maximum, and type 3 is the toggle the
        // test switches.
        level.setType(1);
        level.setRange(1, 15);
        level.value = 15;
        MenuItem toggle = new MenuItem(2, "MUSIC");
        toggle.setType(3);
        MenuBox menu = new MenuBox("basic", "OPTIONS");
        menu.addItem(new MenuItem(0, "BACK"));
        menu.addItem(level);
        menu.addItem(toggle);
        // handleKey returns whether the box used the key; up from the first item is refused.
        assertFalse(menu.handleKey(1));
        assertFalse(menu.handleKey(5)); // a plain item is the screen's to select
        assertTrue(menu.handleKey(2));
        // Key 4 on the number at 15 wraps to 1, and key 3 wraps 1 back to 15.
        assertTrue(menu.handleKey(4));
        assertEquals(1, level.value);
        assertTrue(menu.handleKey(3));
        assertEquals(15, level.value);
        assertFalse(menu.handleKey(5)); // numbers don't change on select
        menu.handleKey(2);
        // Down from the last item is refused, and key 5 on the toggle sets it to 1.
        assertFalse(menu.handleKey(2));
        assertTrue(menu.handleKey(5));
        assertEquals(1, menu.getValueById(2));
        // Key 22 on the toggle sets it back to 0.
        assertTrue(menu.handleKey(22));
        assertEquals(0, menu.getValueById(2));
    }

    @Test
    public void menuWithoutATitle() throws Exception {
        start();
        MenuBox menu = new MenuBox("basic", null);
        menu.addItem(new MenuItem(0, "OK"));
        menu.layout();
        menu.paint(bluelava.backBuffer.getGraphics());
        // With a null title the box lays out and paints with a title height of 0.
        assertEquals(0, menu.titleHeight);
    }

    // the hand-written rules of the T piece agree with the cell tables every shape turns with
    @Test
    public void tShapeRulesMatchItsRotatedCells() {
        Shape t = new TShapePiece();
        // The fixed seed 7 gives the same 40 grids on every run.
        Random random = new Random(7);
        for (int round = 0; round < 40; round++) {
            Grid grid = new Grid();
            for (int row = 5; row < 30; row++) {
                // ANDing two random ints with the full-row mask leaves each cell set about one
                // time in four, so rows 5 to 29 are partly filled and rows 0 to 4 stay empty.
                grid.rows[row] = random.nextInt() & Grid.FULL & random.nextInt();
            }
            for (int rot = 0; rot < 4; rot++) {
                for (int col = 1; col < 9; col++) {
                    for (int row = 0; row < 29; row++) {
                        boolean fits = t.isValidPlacement(grid, col, row, rot);
                        boolean cells = true;
                        boolean below = true;
                        for (int i = 0; i < 4; i++) {
                            int x = col + t.cellX[rot][i];
                            int y = row + t.cellY[rot][i];
                            // A placement fits when none of its four cells is occupied; it can
                            // move down when every cell has a row y + 1 inside the 30 rows and
                            // that cell is free.
                            cells &= !grid.isOccupied(x, y);
                            below &= y < 29 && !grid.isOccupied(x, y + 1);
                        }
                        assertEquals("fits " + rot + " " + col + "," + row, cells, fits);
                        // canMoveDown is compared only where the placement fits.
                        if (fits) {
                            assertEquals("supported " + rot + " " + col + "," + row, below, t.canMoveDown(grid, col, row, rot));
                        }
                    }
                }
            }
        }
    }

    @Test
    public void piecesStayInsideTheGridAndTurn() {
        Grid grid = new Grid();
        Piece square = new Piece(new OShapePiece(), grid);
        while (square.moveRight()) {
        }
        assertEquals(8, square.col);
        assertTrue(square.rotate());
        assertEquals(0, square.rotation);
        Piece line = new Piece(new IShapePiece(), grid);
        while (line.moveLeft()) {
        }
        assertEquals(1, line.col);
        assertTrue(line.rotate());
        assertEquals(1, line.rotation);
        assertTrue(line.rotate());
        assertEquals(0, line.rotation);
        grid.set(5, 1, 0xff);
        Piece t = new Piece(new TShapePiece(), grid);
        // With a cell filled at column 5, row 1, tryMove(0, 0, -1) on a new T piece is refused.
        assertFalse(t.tryMove(0, 0, -1));
        t.row = 0;
        assertTrue(t.lock()); // its top cell is above the grid: top-out
    }

    @Test
    public void fullLinesClearAndScoreByLevel() {
        GameManager.mode = 0;
        GameManager.startLevel = 2;
        GameThread thread = new GameThread();
        GameLogic game = thread.game;
        game.init(thread);
        Grid grid = thread.board;
        // Row 27 holds one cell at column 0 with a colour. Rows 28 and 29 are full except bits
        // 0x300, the two cells an O piece fills at column 8.
        grid.rows[27] = 0x001;
        grid.set(0, 27, 0x123456);
        grid.rows[28] = Grid.FULL & ~0x300;
        grid.rows[29] = Grid.FULL & ~0x300;
        Piece square = new Piece(new OShapePiece(), grid);
        square.col = 8;
        square.dropToBottom(game);
        assertEquals(29, square.row);
        // Dropping over 28 rows at level 2 scores 2 * 28 = 56, and two cleared lines then add 300
        // * 2 for 656.
        assertEquals(2 * 28, game.score);
        assertFalse(square.lock());
        assertEquals(2, grid.countFullLines());
        game.addLines(2);
        assertEquals(2 * 28 + 300 * 2, game.score);
        grid.removeFullLines();
        assertEquals(0x001, grid.rows[29]);
        // The lone cell moves down two rows to row 29; its colour sits at index 290, which is 29 *
        // 10 + 0, so colours are stored ten per row.
        assertEquals(0x123456, grid.colors[290]);
        assertEquals(0, grid.rows[28]);
        assertEquals(0, grid.countFullLines());
        game.onLinesCleared(thread);
        assertEquals(2, game.level);
        // Two lines keep level 2, and reaching 10 lines (9 + 1) raises it to 3.
        game.lines = 9;
        game.addLines(1);
        game.onLinesCleared(thread);
        assertEquals(3, game.level);
        assertFalse(game.isFinished());
    }

    // the game thread's fall waits while a key moves the piece; a hold waits while the piece is being locked
    @Test
    public void fallAndHoldWaitWhileTheOtherThreadHasThePiece() throws Exception {
        start();
        GameThread thread = new GameThread();
        Piece piece = thread.currentPiece = new Piece(new TShapePiece(), thread.board);
        thread.setState(thread.dropState);
        // busy marks the piece as held by a key, and the drop update leaves it at row 1.
        thread.busy = true;
        thread.dropState.update(thread);
        assertEquals(1, piece.row);
        thread.setState(thread.lockState);
        thread.currentPiece = null;
        // In the lock state with no current piece, holdPiece does nothing, and holdAllowed stays
        // true.
        thread.holdAllowed = true;
        thread.holdPiece();
        assertTrue(thread.holdAllowed);
    }

    @Test
    public void modesEndByLinesOrTime() {
        // Mode 2 counts down from 40 lines and finishes at 0; mode 1 finishes once elapsed reaches
        // 120000, not at 119000.
        GameManager.mode = 2;
        GameManager.startLevel = 1;
        GameThread thread = new GameThread();
        GameLogic game = thread.game;
        game.init(thread);
        assertEquals(40, game.lines);
        game.addLines(4);
        assertEquals(36, game.lines);
        assertFalse(game.isFinished());
        game.lines = 1;
        game.addLines(1);
        assertTrue(game.isFinished());
        GameManager.mode = 1;
        game.elapsed = 119000L;
        assertFalse(game.isFinished());
        game.elapsed = 120000L;
        assertTrue(game.isFinished());
        GameManager.mode = 0;
    }

    @Test
    public void recordsKeepTheBestOfEachMode() throws Exception {
        start();
        // resetAll clears the stored records, so every first score is a new best.
        bluelava.gameData.resetAll();
        GameManager.mode = 0;
        assertTrue(new ScoreRecord(1000, 3, 20, 90000L).isNewBest);
        assertFalse(new ScoreRecord(900, 4, 30, 90000L).isNewBest);
        assertEquals(1000, GameManager.bestScore);
        assertEquals(20, GameManager.bestLines);
        GameManager.mode = 2;
        assertFalse(new ScoreRecord(5000, 5, 3, 60000L).isNewBest); // lines left: not finished
        // In mode 2 only finished games count, and the shorter time wins: 80000 is kept as
        // bestTime 800 (divided by 100), and a later 90000 with a higher score is not a new best.
        assertTrue(new ScoreRecord(4000, 5, 0, 80000L).isNewBest);
        assertFalse(new ScoreRecord(6000, 5, 0, 90000L).isNewBest);
        assertEquals(800, GameManager.bestTime);
        assertEquals(4000, GameManager.bestTimeScore);
        // resetForMode clears only the current mode's records, setting the time back to 9999 and
        // keeping mode 0's best score.
        bluelava.gameData.resetForMode();
        assertEquals(9999, GameManager.bestTime);
        assertEquals(1000, GameManager.bestScore);
        start(); // the record store kept them
        assertEquals(1000, GameManager.bestScore);
        GameManager.mode = 0;
    }
}
