/*
 * Shows a menu of three game modes, each with its description word-wrapped into up to four lines.
 * Confirming stores the chosen mode and saves it, except in demo mode, where only mode 0 can be
 * chosen.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

import javax.microedition.lcdui.Graphics;

public final class InfoScreen extends TetrisScreen {

    public MenuBox menu;

    public final void onEnter(Object obj) {
        done = false;
        menu = new MenuBox("basic", Strings.text[Strings.gameSelect]);
        // Line width in value-font characters: e.g. maxTextLength 10 with title width 8 gives 80
        // pixels, 80 / 6 = 13 characters, plus 2 gives 15.
        int maxTextWidth = menu.maxTextLength * menu.style.titleFont.charWidth;
        int charWidth = menu.style.valueFont.charWidth;
        int chars = maxTextWidth / charWidth;
        int lineWidth = chars + 2;

        MenuItem item0 = new MenuItem(0, Strings.text[Strings.mode0Name]);
        addWrappedText(item0, Strings.text[Strings.mode0Description], lineWidth);
        menu.addItem(item0);

        MenuItem item1 = new MenuItem(1, Strings.text[Strings.mode1Name]);
        addWrappedText(item1, Strings.text[Strings.mode1Description], lineWidth);
        menu.addItem(item1);

        MenuItem item2 = new MenuItem(2, Strings.text[Strings.mode2Name]);
        addWrappedText(item2, Strings.text[Strings.mode2Description], lineWidth);
        menu.addItem(item2);

        menu.layout();
        menu.setSelectedId(GameManager.mode);
    }

    // splits the text at spaces into at most four lines
    public final void addWrappedText(MenuItem menuItem, String text, int lineWidth) {
        // Each round scans at most lineWidth characters for the last space. If the remaining text
        // fits, it is added whole. Otherwise the text is cut there and the space dropped. Example
        // at width 5: "aaa bbb ccc" becomes "aaa", "bbb" and "ccc". Text still left after four
        // lines is dropped.
        for(int round = 0; round < 4; round++) {
            int textLen = text.length();
            int space = 0;
            int spaceIndexMax;
            for(spaceIndexMax = 0; spaceIndexMax < textLen && spaceIndexMax < lineWidth; spaceIndexMax++) {
                if (text.charAt(spaceIndexMax) == ' ') {
                    space = spaceIndexMax;
                }
            }

            if (spaceIndexMax == textLen) {
                menuItem.addLine(text);
                return;
            }

            // a word longer than the line is cut at the line width
            menuItem.addLine(text.substring(0, space > 0 ? space : lineWidth));
            // A space at index 0 counts as no space, so that text is cut at lineWidth too.
            text = text.substring(space > 0 ? space + 1 : lineWidth);
        }
    }

    public final void onExit() {
        menu = null;
    }

    public final void paint(Graphics g, boolean redraw) {
        menu.paint(g);
    }

    public final boolean handleKey(int i) {
    	if(menu.handleKey(i)){
    		bluelava.requestRepaint();
    		return true;
    	}
        // Codes 5 and 22 confirm the selection; every key is reported as handled.
        if( i == 5 || i == 22){
            if( bluelava.demoMode && (byte)menu.getSelectedId() > 0 )
                bluelava.showScreen("unavail", null);
            else {
                GameManager.mode = (byte)menu.getSelectedId();
                bluelava.saveGameData();
                done = true;
                bluelava.goBack();
            }
        }
        return true;
    }
}
