/*
 * Game startup and persistence: the constructor loads fonts, registers menu styles, initialises
 * strings and registers every screen with bluelava under a name. showLegal opens the first screen.
 * readState and writeState move records and settings between a data stream and the GameManager
 * statics plus the music mute flag, and must keep the same field order. resetForMode clears the
 * records of the current mode only, and resetAll restores every persisted value to its default.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameBootstrap {
    public GameBootstrap() {
        // These fonts are stored in Backdrops before the registerStyle calls below, which capture
        // the same font objects into the styles.
        Backdrops.smallFont = new BitmapFont("/tetris/a5.fnt");
        Backdrops.labelFont = new BitmapFont("/tetris/alpha8.fnt");
        Backdrops.numberFont = new BitmapFont("/tetris/a8.fnt");
        new BitmapFont("/tetris/a10.fnt");
        // Both styles share fonts and border colour; "basic" uses an orange selection colour while
        // "visit" passes 0, black in packed RGB.
        MenuBox.registerStyle(Backdrops.labelFont, Backdrops.labelFont, Backdrops.smallFont, 0x4080ff, 0, 0xffb040, "basic");
        MenuBox.registerStyle(Backdrops.labelFont, Backdrops.labelFont, Backdrops.smallFont, 0x4080ff, 0, 0, "visit");
        // Strings.init runs only when demo mode is off.
        if (!bluelava.demoMode) {
            Strings.init();
        }

        // These names are the keys other screens pass to setScreen and showScreen; for example
        // MainMenuScreen opens "tetris", "gameselect" and "exitconfirm" by name.
        bluelava.registerScreen(new IntroScreen(), "ttclegal");
        bluelava.registerScreen(new MainMenuScreen(), "mainmenu");
        
        bluelava.registerScreen(new ResultScreen(), "records");
        bluelava.registerScreen(new HelpPagesScreen(), "help");

        bluelava.registerScreen(new OptionsScreen(), "options");
        bluelava.registerScreen(new ModeMenuScreen(), "clearscores");
        bluelava.registerScreen(new InfoScreen(), "gameselect");
        bluelava.registerScreen(new GameManager(), "tetris");
        bluelava.registerScreen(new PauseScreen(), "paused");
        bluelava.registerScreen(new WebsiteScreen(), "website");
        MenuScreen demoOverScreen = new MenuScreen();
        bluelava.registerScreen(demoOverScreen, "demoover");
        UnavailableScreen unavailableScreen = new UnavailableScreen();
        bluelava.registerScreen(unavailableScreen, "unavail");
        QuitConfirmScreen exitConfirmScreen = new QuitConfirmScreen();
        bluelava.registerScreen(exitConfirmScreen, "exitconfirm");
        // Same class as the exit confirmation, built in its MODE_SUB variant for ending a game.
        QuitConfirmScreen endGameConfirmScreen = new QuitConfirmScreen(QuitConfirmScreen.MODE_SUB);
        bluelava.registerScreen(endGameConfirmScreen, "endgameconfirm");
        HelpScreen aboutScreen = new HelpScreen();
        bluelava.registerScreen(aboutScreen, "about");
    }

    public final void showLegal() {
        bluelava.setScreen("ttclegal", null);
    }

    /**
     * Reads in exactly the order writeState writes: ten ints, the mute boolean, the mode byte, the
     * next-pieces boolean and the start-level byte. Changing either method without the other makes
     * every later field load from the wrong bytes.
     */
    public final void readState(DataInputStream is) throws IOException {
        GameManager.bestScore = is.readInt();
        GameManager.bestLevel = is.readInt();
        GameManager.bestRate = is.readInt();
        GameManager.bestPercent = is.readInt();
        GameManager.bestLines = is.readInt();
        GameManager.secondScore = is.readInt();
        GameManager.secondLevel = is.readInt();
        GameManager.secondLines = is.readInt();
        GameManager.bestTimeScore = is.readInt();
        GameManager.bestTime = is.readInt();
        MusicPlayer.setMuted(is.readBoolean());
        // Mode and start level travel as single bytes, so only the low 8 bits survive a save and
        // readByte sign-extends them.
        GameManager.mode = is.readByte();
        GameManager.showNextPieces = is.readBoolean();
        GameManager.startLevel = is.readByte();
    }

    public final void writeState(DataOutputStream os) throws IOException {
        os.writeInt(GameManager.bestScore);
        os.writeInt(GameManager.bestLevel);
        os.writeInt(GameManager.bestRate);
        os.writeInt(GameManager.bestPercent);
        os.writeInt(GameManager.bestLines);
        os.writeInt(GameManager.secondScore);
        os.writeInt(GameManager.secondLevel);
        os.writeInt(GameManager.secondLines);
        os.writeInt(GameManager.bestTimeScore);
        os.writeInt(GameManager.bestTime);
        os.writeBoolean(MusicPlayer.isMuted());
        os.writeByte(GameManager.mode);
        os.writeBoolean(GameManager.showNextPieces);
        os.writeByte(GameManager.startLevel);
    }

    /**
     * Mode 0 clears the main score set, mode 1 the second set and mode 2 the timed set; any other
     * mode value changes nothing.
     */
    public final void resetForMode() {
        switch (GameManager.mode) {
        default:
            break;

        case 0:
            GameManager.bestScore = 0;
            GameManager.bestLevel = 0;
            GameManager.bestLines = 0;
            GameManager.bestRate = 0;
            GameManager.bestPercent = 0;
            break;

        case 1:
            GameManager.secondScore = 0;
            GameManager.secondLevel = 0;
            GameManager.secondLines = 0;
            break;

        case 2:
            GameManager.bestTimeScore = 0;
            // The best time resets to 9999 rather than 0, the same value resetAll uses.
            GameManager.bestTime = 9999;
            break;
        }
    }

    /**
     * Resets every value that writeState saves: records cleared, sound unmuted, mode 0, next
     * pieces shown and start level 1.
     */
    public final void resetAll() {
        GameManager.bestScore = 0;
        GameManager.bestLevel = 0;
        GameManager.bestLines = 0;
        GameManager.bestRate = 0;
        GameManager.bestPercent = 0;
        GameManager.secondScore = 0;
        GameManager.secondLevel = 0;
        GameManager.secondLines = 0;
        GameManager.bestTimeScore = 0;
        GameManager.bestTime = 9999;
        MusicPlayer.setMuted(false);
        GameManager.mode = 0;
        GameManager.showNextPieces = true;
        GameManager.startLevel = 1;
    }
}
