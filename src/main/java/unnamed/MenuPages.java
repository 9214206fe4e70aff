/*
 * The static tables map each menu id to its items and its back target. prepare loads one menu and
 * resets the selection. handleKey reads the pressed-key mask, then moves the selection, follows a
 * link by setting GameController.mode, or records a pick. paint draws the current menu from the
 * same state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The menus: menu id = GameController.mode. An item is a text id that MenuPagesScreen handles (key = item,
 * command = menu) or, negative, a link to that menu (its label is the text of the menu id). Titles are
 * texts 260 + menu id. Up/down move, FIRE, 5 or the left soft key select, the right soft key goes back
 * (resumes the match in the pause menus 6-8).
 */
public final class MenuPages {
    /**
     * Menu ids with no entry here are menus without items; prepare gives them an empty array.
     */
    private static final int[][] ITEMS = new int[38][];
    /**
     * Back targets that are never set stay 0.
     */
    private static final int[] BACK = new int[38];
    private static final int SLOTS[] = {154, 155, 156, 157, 158, 159, 160, 161};

    static {
        ITEMS[0] = new int[] {307, 243, -11, -32, -22, -20};
        ITEMS[11] = new int[] {29, 30, 31};
        // Menus 10 and 32 share one array, so both list the eight slot texts 154-161.
        ITEMS[10] = SLOTS;
        ITEMS[32] = SLOTS;
        ITEMS[9] = new int[] {237, 165, 164, 92, 48, -21};
        ITEMS[12] = ITEMS[9];
        // The chained assignment makes these six menus share one single-item array.
        ITEMS[30] = ITEMS[17] = ITEMS[20] = ITEMS[21] = ITEMS[22] = ITEMS[23] = new int[] {65};
        ITEMS[6] = ITEMS[7] = new int[] {66, -17};
        ITEMS[8] = new int[] {66, -17, -23};
        ITEMS[19] = ITEMS[37] = new int[] {65, 64};
        BACK[0] = 20;
        BACK[10] = 11;
        BACK[30] = 10;
        BACK[21] = BACK[1] = BACK[15] = BACK[16] = BACK[25] = BACK[29] = BACK[35] = 9;
        BACK[17] = 6;
        BACK[23] = 8;
        BACK[33] = 32;
    }

    public int key;
    public int command;
    public boolean restartMusic;
    private int menu;
    private int[] items;
    private int selected;

    public final void prepare(int menuId) {
        // Clearing firstRun means menu 37 replaces menu 0 only the first time.
        if (menuId == 0 && GameController.getInstance().firstRun) {
            GameController.getInstance().firstRun = false;
            menuId = 37;
        }
        menu = menuId;
        // An id past the table or without items gives an empty list.
        items = menuId < ITEMS.length && ITEMS[menuId] != null ? ITEMS[menuId] : new int[0];
        selected = 0;
    }

    /** Returns -66 when an item was picked (key, command), -2 to go to the menu in GameController.mode, else 0. */
    public final int handleKey(int ticks, boolean navPressed, boolean up, boolean down, boolean left, boolean right,
            boolean fire, boolean backHeld, boolean selectHeld, int pressed) {
        // Replays sound 3 once, on the next key call after restartMusic is set.
        if (restartMusic) {
            restartMusic = false;
            GameController.getInstance().soundTable.playSound(3, true);
        }
        // The back key is checked before the empty-items test, so a menu with no items can still
        // be left.
        if ((pressed & 4194304) != 0) {
            // In pause menus 6-8, back reports the same pick as selecting item 66.
            if (menu >= 6 && menu <= 8) {
                return pick(66);
            }
            GameController.getInstance().mode = BACK[menu];
            return -2;
        }
        if (items.length == 0) {
            return 0;
        }
        if ((pressed & 132) != 0) {
            // Adding items.length keeps the operand non-negative: with 3 items and selected 0 this
            // gives (0+3-1)%3 = 2, wrapping to the last item.
            selected = (selected + items.length - 1) % items.length;
        } else if ((pressed & 8200) != 0) {
            selected = (selected + 1) % items.length;
        } else if ((pressed & (1040 | 2097152)) != 0) {
            // A negative item is a link, so its negation becomes the next menu id.
            if (items[selected] < 0) {
                GameController.getInstance().mode = -items[selected];
                return -2;
            }
            return pick(items[selected]);
        }
        return 0;
    }

    private int pick(int item) {
        key = item;
        command = menu;
        return -66;
    }

    public final void paintOverlay(Graphics g) {
        GameController.getInstance().scoreBoard.getSprite(1).draw(g, 0, 0, 0);
    }

    public final void paint(Graphics g) {
        TextRenderer text = GameController.getInstance().resources;
        // Each row adds 6 pixels to the font's line height; the highlight bar uses that full row
        // height.
        int lineHeight = text.getLineHeight(4) + 6;
        text.drawText(g, 4, label(260 + menu), 120, 24, 2);
        int y = 70;
        for (int i = 0; i < items.length; i++, y += lineHeight) {
            if (i == selected) {
                g.setColor(0x2050c0);
                g.fillRect(20, y - 3, 200, lineHeight);
            }
            text.drawText(g, 4, label(items[i] < 0 ? -items[i] : items[i]), 120, y, 2);
        }
        // Menu 15 lists profile values 0-7; menu 16 shows the score and then values 8-14, below
        // the items.
        if (menu == 15 || menu == 16) {
            Profile profile = GameController.getInstance().hud.slots[GameController.getInstance().saveData.index];
            if (menu == 16) {
                text.drawText(g, 4, label(164) + ": " + profile.score, 20, y, 0);
                y += lineHeight;
            }
            for (int i = menu == 15 ? 0 : 8; i < (menu == 15 ? 8 : 15); i++, y += lineHeight) {
                text.drawText(g, 4, Profile.getLabel(i) + ": " + profile.getValue(i), 20, y, 0);
            }
        }
        text.drawText(g, 4, label(63), 4, 320 - lineHeight, 0);
        // Right-aligns the label by ending it at x = 236.
        text.drawText(g, 4, label(60), 236 - text.measure(4, label(60)), 320 - lineHeight, 0);
    }

    private static String label(int id) {
        // Only the first string of the text id is used.
        return GameController.getInstance().strings.getStrings((char) id)[0];
    }
}
