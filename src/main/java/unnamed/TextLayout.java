/*
 * Splits the text at spaces and fills each line greedily, measuring with the shared renderer until
 * the next word would overflow the width. draw shows up to visible lines from index first, and
 * scrollUp and scrollDown move first one line at a time, between 0 and the point where the last
 * line is visible.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Text wrapped by words into a box, shown a page of lines at a time. */
public final class TextLayout {
    private Vector lines = new Vector();
    private int x;
    private int y;
    private int fontId;
    private int lineHeight;
    private int visible;
    private int first;

    public final void setText(String text, int width, int height, int x, int y, int fontId, int spacing) {
        TextRenderer renderer = GameController.getInstance().resources;
        this.x = x;
        this.y = y;
        this.fontId = fontId;
        lineHeight = renderer.getLineHeight(fontId) + spacing;
        // Keeps at least one line even when the box is shorter than a line; height 50 with line
        // height 12 gives 4.
        visible = Math.max(1, height / lineHeight);
        first = 0;
        lines.removeAllElements();
        String line = "";
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // Because an empty line always takes the word, a word wider than the box still gets
            // its own line.
            if (line.length() > 0 && renderer.measure(fontId, joined) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            // Skips the space; runs of spaces yield empty words, each joined with an extra space.
            start = end + 1;
        }
        // The last line is always added, so empty text gives a single empty line.
        lines.addElement(line);
    }

    public final void draw(Graphics g) {
        for (int i = 0; i < visible && first + i < lines.size(); i++) {
            GameController.getInstance().resources.drawText(g, fontId, (String) lines.elementAt(first + i), x, y + i * lineHeight, 0);
        }
    }

    /** The first line shown (not 0 when there is more above). */
    public final int getLineCount() {
        return first;
    }

    public final boolean isDone() {
        // True once the last line is within the shown page; scrollDown stops there.
        return first + visible >= lines.size();
    }

    public final void scrollUp() {
        if (first > 0) {
            first--;
        }
    }

    public final void scrollDown() {
        if (!isDone()) {
            first++;
        }
    }
}
