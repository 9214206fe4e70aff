/*
 * Builds the options menu on entry from the current GameManager and MusicPlayer settings, lets
 * MenuBox edit it, and writes the edited values back in stop; onExit drops the menu. Item ids tie
 * these together: 1 is start level, 2 next pieces and 3 music, while keys 5 or 22 run the action
 * of the selected item.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

import javax.microedition.lcdui.Graphics;

public final class OptionsScreen extends TetrisScreen {

    public MenuBox menu;

    public final void onEnter(Object arg) {
        this.menu = new MenuBox("basic", Strings.text[Strings.OPTIONS]);
        MenuItem item = new MenuItem(0, Strings.text[Strings.BACK]);
        this.menu.addItem(item);
        MenuItem levelItem = new MenuItem(1, Strings.text[Strings.START_LEVEL]);
        levelItem.setType(1);
        levelItem.value = GameManager.startLevel;
        // Start level is limited to 1 through 15.
        levelItem.setRange(1, 0xF);
        this.menu.addItem(levelItem);
        MenuItem nextPiecesItem = new MenuItem(2, Strings.text[Strings.NEXT_PIECES]);
        nextPiecesItem.setType(3);
        nextPiecesItem.value = GameManager.showNextPieces ? 1 : 0;
        this.menu.addItem(nextPiecesItem);
        if (MusicPlayer.isAudioEnabled()) {
            MenuItem musicItem = new MenuItem(3, Strings.text[Strings.MUSIC]);
            musicItem.setType(3);
            // The music item stores 1 for on, the inverse of the muted flag.
            musicItem.value = MusicPlayer.isMuted() ? 0 : 1;
            this.menu.addItem(musicItem);
        }
        MenuItem clearItem = new MenuItem(4, Strings.text[Strings.CLEAR_SCORES]);
        this.menu.addItem(clearItem);
        if (FeatureFlags.enabled) {
            MenuItem websiteItem = new MenuItem(5, Strings.text[Strings.WEBSITE]);
            this.menu.addItem(websiteItem);
        }
        this.menu.layout();
    }

    public final void stop() {
        // The start level is narrowed to a byte; next pieces is on only at value 1, and music
        // value 0 mutes.
        GameManager.startLevel = (byte) this.menu.getValueById(1);
        GameManager.showNextPieces = this.menu.getValueById(2) == 1;
        if (MusicPlayer.isAudioEnabled()) {
            MusicPlayer.setMuted(this.menu.getValueById(3) == 0);
        }
    }

    public final void onExit() {
        this.menu = null;
    }

    public final void paint(Graphics g, boolean redraw) {
        this.menu.paint(g);
    }

    public final boolean handleKey(int key) {
        if (this.menu.handleKey(key)) {
            // When the menu consumed the key, the music item is selected and now on, and the key
            // is 3, 4, 5 or 22, sound is unmuted and track 2 plays as a preview.
            if (this.menu.getSelectedId() == 3) {
                if (this.menu.getValueById(3) != 1) {
                } else if ((key == 5 | key == 22 | key == 3) || key == 4) {
                    MusicPlayer.setMuted(false);
                    MusicPlayer.play(2);
                }
            }
            bluelava.requestRepaint();
            return true;
        } else if (key != 5 && key != 22) {
            return true;
        } else {
            switch (this.menu.getSelectedId()) {
                case 0: {
                    bluelava.goBack();
                    // Leaving through Back also saves game data.
                    bluelava.saveGameData();
                    return true;
                }
                case 4: {
                    // In demo mode clearing scores leads to the unavail screen instead.
                    if (bluelava.demoMode) {
                        bluelava.showScreen("unavail", null);
                    } else {
                        bluelava.showScreen("clearscores", null);
                    }
                    return true;
                }
                case 5: {
                    String url;
                    try {
                        url = "Dwww.publisher.example";
                        // a leading 'D' shows the website screen instead of opening the address
                        if (url.indexOf('D') != 0) {
                            bluelava.openUrl(url);
                        } else {
                            bluelava.showScreen("website", null);
                        }
                    } catch (Exception e) {
                        return true;
                    }
                    return true;
                }
                case 6: {
                    bluelava.app.exit();
                    return true;
                }
            }
        }
        return true;
    }

}
