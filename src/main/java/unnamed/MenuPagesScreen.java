/*
 * Menu screen that hands each tick's keys to the controller's menuPages and turns its result into
 * controller state and a screen switch. On entry it clears resumeMatch, loads two sprites of the
 * first player and prepares the pages for the current mode; on exit it unloads them unless the
 * next screen is the game screen. A result of -2 goes straight to the game screen, and -66 means
 * an item was chosen: menuPages.key picks the item and, for some keys, menuPages.command picks the
 * action. Most choices set mode before requesting a switch to the game or options screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuPagesScreen extends Screen {

    public final int enter() {
        super.enter();
        GameController.getInstance().resumeMatch = false;
        // Loaded here and unloaded in exit, so the pair stays loaded while the menu is showing.
        GameController.getInstance().players[0].get(1).load();
        GameController.getInstance().players[0].get(0).load();
        // Mode 0 resets the effects and forces menu music on before the music check; in other
        // modes the check runs only if menu music was already on.
        if (GameController.getInstance().mode == 0) {
            GameController.getInstance().effects.reset();
        }
        GameController.getInstance().menuPages.prepare(GameController.getInstance().mode);
        if (GameController.getInstance().mode == 0) {
            GameController.getInstance().menuMusicOn = true;
        }
        if (GameController.getInstance().menuMusicOn) {
            GameController.getInstance().checkMusicState();
        }
        return 0;
    }

    public final int tick(int n) {
        super.tick(n);
        // menuPages gets the raw key plus one pressed test and eight held tests, and its result
        // replaces n; only -2 and -66 are acted on here, and any other result falls through to
        // return 0.
        n = GameController.getInstance().menuPages.handleKey(n, super.wasPressed(9372), super.isHeld(132),
                super.isHeld(8200), super.isHeld(513), super.isHeld(2050), super.isHeld(1040),
                super.isHeld(4194304), super.isHeld(2097152), pressedKeys);
        if (n == -2) {
            GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
            return 0;
        }
        // The key tests below are separate ifs, but they compare against distinct values, so at
        // most one block runs per selection.
        if (n == -66) {
            // Key 255 always takes this path, key 307 only while GameController.isDemo is set; the
            // lesson id from the save data picks the cpu, and matchMode 0 goes with the switch to
            // the options screen.
            if (GameController.getInstance().menuPages.key == 255
                    || (GameController.getInstance().menuPages.key == 307 && GameController.isDemo)) {
                GameController.getInstance().cpu.select(GameController.getInstance().saveData.lessonId);
                GameController.getInstance().stopMusic();
                GameController.getInstance().mode = 0;
                GameController.getInstance().matchMode = 0;
                GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().optionsScreenId);
            }
            // Keys 29, 30 and 31 store difficulty 0, 1 and 2, and all three use mode 10.
            if (GameController.getInstance().menuPages.key == 29) {
                GameController.getInstance().saveData.difficulty = 0;
                GameController.getInstance().mode = 10;
                GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
            }
            if (GameController.getInstance().menuPages.key == 30) {
                GameController.getInstance().saveData.difficulty = 1;
                GameController.getInstance().mode = 10;
                GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
            }
            if (GameController.getInstance().menuPages.key == 31) {
                GameController.getInstance().saveData.difficulty = 2;
                GameController.getInstance().mode = 10;
                GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
            }
            // Keys 154 to 161 map to slots 0 to 7; for example key 157 selects slot 3.
            if (GameController.getInstance().menuPages.key >= 154 && GameController.getInstance().menuPages.key <= 161) {
                GameController.getInstance().saveData.selectedSlot = GameController.getInstance().menuPages.key - 154;
                switch (GameController.getInstance().menuPages.command) {
                    // Command 10 on an active slot selects it, applies the stored difficulty to
                    // both slot and cpu, and uses mode 9; an inactive slot uses mode 30 instead.
                    case 10: {
                        if (GameController.getInstance().hud.slots[GameController.getInstance().saveData.selectedSlot].active) {
                            GameController.getInstance().hud.selectSlot(GameController.getInstance().saveData.selectedSlot);
                            GameController.getInstance().hud.slots[GameController.getInstance().saveData.selectedSlot].setLevel(
                                    GameController.getInstance().saveData.difficulty);
                            GameController.getInstance().cpu.select(GameController.getInstance().saveData.difficulty);
                            GameController.getInstance().mode = 9;
                        } else {
                            GameController.getInstance().mode = 30;
                        }
                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
                    }
                    break;
                    // Command 32 reverses the test: an active slot gives mode 33, while an
                    // inactive one seeds the cpu from the slot's own level and gives mode 12.
                    case 32: {
                        if (GameController.getInstance().hud.slots[GameController.getInstance().saveData.selectedSlot].active) {
                            GameController.getInstance().mode = 33;
                        } else {
                            GameController.getInstance().cpu.select(
                                    GameController.getInstance().hud.slots[GameController.getInstance().saveData.selectedSlot].level);
                            GameController.getInstance().mode = 12;
                        }
                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
                    }
                    break;
                }
            }
            // Keys 165 and 164 test the slot at saveData.index, not selectedSlot; an active slot
            // gives mode 35 for both, an inactive one gives 15 or 16.
            if (GameController.getInstance().menuPages.key == 165) {
                if (GameController.getInstance().hud.slots[GameController.getInstance().saveData.index].active) {
                    GameController.getInstance().mode = 35;
                } else {
                    GameController.getInstance().mode = 15;
                }
                GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
            }
            if (GameController.getInstance().menuPages.key == 164) {
                if (GameController.getInstance().hud.slots[GameController.getInstance().saveData.index].active) {
                    GameController.getInstance().mode = 35;
                } else {
                    GameController.getInstance().mode = 16;
                }
                GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
            }
            // Stops the music and marks the selected slot inactive before going to the options
            // screen with matchMode 1.
            if (GameController.getInstance().menuPages.key == 237) {
                GameController.getInstance().stopMusic();
                GameController.getInstance().hud.slots[GameController.getInstance().saveData.selectedSlot].setActive(false);
                GameController.getInstance().mode = 0;
                GameController.getInstance().matchMode = 1;
                GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().optionsScreenId);
            }
            if (GameController.getInstance().menuPages.key == 92) {
                GameController.getInstance().hud.selectSlot(GameController.getInstance().saveData.selectedSlot);
                GameController.getInstance().mode = 1;
                GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
            }
            // confirmFlag is consumed: when set it is cleared and mode 25 is used, so a second
            // selection gives mode 29.
            if (GameController.getInstance().menuPages.key == 48) {
                if (GameController.getInstance().saveData.confirmFlag) {
                    GameController.getInstance().mode = 25;
                    GameController.getInstance().saveData.confirmFlag = false;
                } else {
                    GameController.getInstance().mode = 29;
                }
                GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
            }
            if (GameController.getInstance().menuPages.key == 65 || GameController.getInstance().menuPages.key == 63) {
                // Keys 65 and 63 share one command table; command 19 here goes to the options
                // screen, while in the 64/66/55 table it goes to the game screen.
                switch (GameController.getInstance().menuPages.command) {
                    case 17: {
                        // The game loop is released and its reference cleared before the switch;
                        // the null check skips both when no loop exists.
                        if (GameController.getInstance().gameLoop != null) {
                            GameController.getInstance().gameLoop.release();
                            GameController.getInstance().gameLoop = null;
                        }
                        GameController.getInstance().mode = 0;
                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
                    }
                    break;
                    case 19: {
                        GameController.getInstance().mode = 0;
                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().optionsScreenId);
                    }
                    break;
                    case 20: {
                        // Command 20 only requests a repaint and stays on this screen.
                        GameController.getInstance().requestRepaint();
                    }
                    break;
                    case 21: {
                        GameController.getInstance().hud.resetSlot(GameController.getInstance().saveData.index);
                        GameController.getInstance().mode = 13;
                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
                    }
                    break;
                    case 22: {
                        GameController.getInstance().hud.resetAll();
                        GameController.getInstance().mode = 3;
                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
                    }
                    break;
                    case 23: {
                        GameController.getInstance().saveData.skipRequested = true;
                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().optionsScreenId);
                    }
                    break;
                    case 30: {
                        // Command 30 starts a fresh slot: it resets it with the first string of a
                        // fixed table entry, marks it active, applies the stored difficulty to
                        // slot and cpu, and uses mode 9, the same mode command 10 gives an active
                        // slot.
                        GameController.getInstance().hud.slots[GameController.getInstance().saveData.selectedSlot].reset(
                                GameController.getInstance().strings.getStrings('\u00f5')[0]);
                        GameController.getInstance().hud.slots[GameController.getInstance().saveData.selectedSlot].setActive(true);
                        GameController.getInstance().hud.slots[GameController.getInstance().saveData.selectedSlot].setLevel(GameController.getInstance().saveData.difficulty);
                        GameController.getInstance().cpu.select(GameController.getInstance().saveData.difficulty);
                        GameController.getInstance().mode = 9;
                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
                    }
                    break;
                    case 37: {
                        // The two command 37 cases differ only in the finished flag, true here and
                        // false below; each commits the save data before the switch.
                        GameController.getInstance().saveData.finished = true;
                        GameController.getInstance().saveData.commit();
                        GameController.getInstance().mode = 0;
                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
                    }
                    break;
                }
            }
            if (GameController.getInstance().menuPages.key == 64 || GameController.getInstance().menuPages.key == 66
                    || GameController.getInstance().menuPages.key == 55) {
                switch (GameController.getInstance().menuPages.command) {
                    case 6:
                    case 7:
                    case 8: {
                        // Commands 6, 7 and 8 set resumeMatch, which enter clears the next time
                        // this screen opens, and go to the options screen without changing mode.
                        GameController.getInstance().resumeMatch = true;
                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().optionsScreenId);
                    }
                    break;
                    case 19: {
                        GameController.getInstance().mode = 0;
                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
                    }
                    break;
                    case 37: {
                        GameController.getInstance().saveData.finished = false;
                        GameController.getInstance().saveData.commit();
                        GameController.getInstance().mode = 0;
                        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
                    }
                    break;
                }
            }
            if (GameController.getInstance().menuPages.key == 243) {
                // Key 243 stops the music, fixes the cpu at 1, and goes to the options screen with
                // matchMode 2.
                GameController.getInstance().stopMusic();
                GameController.getInstance().cpu.select(1);
                GameController.getInstance().mode = 0;
                GameController.getInstance().matchMode = 2;
                GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().optionsScreenId);
            }
        }
        return 0;
    }

    public final int paint(Graphics graphics) {
        GameController.getInstance().menuPages.paint(graphics);
        return 0;
    }

    /**
     * Draws menuPages' overlay rather than a separate background; both paint methods always return
     * 0.
     */
    public final int paintBackground(Graphics graphics) {
        GameController.getInstance().menuPages.paintOverlay(graphics);
        return 0;
    }

    public final int exit() {
        // When the pending switch is to the game screen the two sprites stay loaded; otherwise
        // they are unloaded in the reverse order of enter.
        if (GameController.getInstance().screenManager.pendingIndex != GameController.getInstance().gameScreenId) {
            GameController.getInstance().players[0].get(0).unload();
            GameController.getInstance().players[0].get(1).unload();
        }
        return 0;
    }

    public MenuPagesScreen() {
    }
}
