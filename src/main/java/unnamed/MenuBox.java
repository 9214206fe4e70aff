/*
 * Centred boxed menu of up to eight items, drawn with a named Style taken from a static table that
 * registerStyle fills. Construct it with a registered style name, add items with addItem, then
 * call layout before paint. addItem tracks the widest row in characters and the most description
 * lines. layout turns those into pixel geometry and pre-renders the frame into an image through
 * drawFrame. paint blits that image, then draws the selection bar, each item's text with its
 * value, and the selected item's description lines. handleKey changes the selection or cycles item
 * values, and the id methods find items by id.
 */
package unnamed;

import com.jamdat.tetris1.bluelava;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuBox {

    private static final int MAX_ITEMS = 8;

    /**
     * Maps style name to Style; created by the first registerStyle call.
     */
    public static Hashtable styles;

    public Style style;
    /**
     * Off-screen image of the frame, title and bands, sized width by height in layout.
     */
    public Image buffer;
    public int left;
    public int top;
    public int width;
    public int height;
    public int textX;
    public int textY;
    public int textWidth;
    public int centerX;
    public int rowHeight;
    public int itemCount;
    public int maxLineCount;
    public int subRowsHeight;
    public int subRowHeight;
    public int titleHeight;
    /**
     * Widest row in characters, starting from the title length; layout multiplies it by the item
     * font's character width.
     */
    public int maxTextLength;
    public String title;
    /**
     * Index into items; -1 means no selection, and paint and handleKey then skip everything tied
     * to a selected item.
     */
    public int selectedIndex;
    public MenuItem[] items = new MenuItem[MAX_ITEMS];

    public static final void registerStyle(
        BitmapFont titleFont,
        BitmapFont itemFont,
        BitmapFont valueFont,
        int borderColor,
        int backColor,
        int selectColor,
        String styleName) {
        // Registering a name that already exists replaces its earlier style.
        if (styles == null) {
            styles = new Hashtable();
        }
        styles.put(
            styleName,
            new Style(titleFont, itemFont, valueFont, borderColor, backColor, selectColor));
    }

    public MenuBox(String styleName, String title) {
        this.style = (Style)styles.get(styleName);
        // An unregistered name leaves style null and the other fields at their defaults.
        if (this.style == null) {
            return;
        }
        this.itemCount = 0;
        this.maxLineCount = 0;
        this.maxTextLength = title == null ? 0 : title.length();
        this.title = title;
    }

    public final void addItem(MenuItem item) {
        // Items past the eighth are silently dropped.
        if (this.itemCount >= MAX_ITEMS) {
            return;
        }
        this.items[this.itemCount++] = item;
        if (item.lineCount > this.maxLineCount) {
            this.maxLineCount = item.lineCount;
        }
        int length = item.label.length();
        // Adds room for the value text. A type 1 item with label "Level" and maxValue 15 counts 5
        // + 2 digits + 2 for ": " = 9. Types 2 and 3 add 5, room for ": " and a three-letter
        // on/off word.
        switch (item.type) {
        case 1:
            length += Integer.toString(item.maxValue).length() + 2;
            break;

        case 2:
            length += 5;
            break;

        case 3:
            length += 5;
            break;
        }
        if (length > this.maxTextLength) {
            this.maxTextLength = length;
        }
    }

    /**
     * Example with an 8-pixel item font, 6-pixel characters, 3 items, 10 characters, no
     * description lines and no title on a 240x320 screen. rowHeight is 10, textWidth 64, width 74
     * and left 83. Height is 37, then 39, so top is 140 and textY 144. With no title, textY
     * becomes 145 and height 40.
     */
    public final void layout() {
        int fontHeight = this.style.itemFont.height;
        int fontCharW = this.style.itemFont.charWidth;

        this.rowHeight = fontHeight + 2;
        // subRowHeight is only set when the style has a value font.
        if (this.style.valueFont != null) {
            this.subRowHeight = this.style.valueFont.height + 1;
        }
        this.textWidth = this.maxTextLength * fontCharW + 4;
        this.width = this.textWidth + 10;
        this.left = (bluelava.screenWidth() - this.width) / 2;
        this.textX = this.left + 5;
        this.centerX = bluelava.screenWidth() / 2;
        this.height = this.itemCount * this.rowHeight + 7;
        if (this.maxLineCount > 0) {
            this.subRowsHeight = this.maxLineCount * this.subRowHeight + 2;
            this.height += this.subRowsHeight;
        } else {
            this.height = this.height + 2;
            this.subRowsHeight = 2;
        }
        // The box is centred before the title is added. A title then moves top up by its height
        // plus 2 while textY stays, so the items keep their centred position.
        this.top = (bluelava.screenHeight() - this.height) / 2;
        this.textY = this.top + 4;
        if (this.title != null) {
            this.titleHeight = this.style.titleFont.height;
            this.height = this.height + this.titleHeight + 2;
            this.top = this.top - (this.titleHeight + 2);
        } else {
            this.textY = this.textY + 1;
            this.height = this.height + 1;
        }

        buffer = Image.createImage(this.width, this.height);
        drawFrame();
    }

    public final void drawFrame() {
        Graphics graphics = this.buffer.getGraphics();

        graphics.setColor(0, 0, 0);
        graphics.drawRect(0, 0, this.width - 1, this.height - 1);
        graphics.setColor(this.style.backColor);
        graphics.fillRect(1, 1, this.width - 2, this.height - 2);

        int i = this.width - 2;
        int j = this.height - 2;
        // k is the y of the line between the item rows and the description band. l is the top of
        // the inner panel, placed below the title band when there is one.
        int k = this.height - this.subRowsHeight - 2;
        int l;
        if (this.title != null) {
            l = this.titleHeight + 4;
        } else {
            l = 3;
        }
        // Shadow on the outer right and bottom edges and on the inner top and left, highlight on
        // the opposite sides, so the outer rim looks raised and the inner item panel looks sunken.
        graphics.setColor(this.style.shadowColor);
        graphics.drawLine(i, 1, i, j);
        graphics.drawLine(1, j, i, j);
        graphics.drawLine(3, l, i - 3, l);
        graphics.drawLine(3, l, 3, k);
        graphics.setColor(this.style.highlightColor);
        graphics.drawLine(1, 1, 1, j);
        graphics.drawLine(1, 1, i, 1);
        graphics.drawLine(3, k, i - 2, k);
        graphics.drawLine(i - 2, l, i - 2, k);
        graphics.setColor(this.style.borderColor);
        graphics.drawRect(2, 2, this.width - 5, this.height - 5);
        // The title band and the description band are filled with the border colour, so the title
        // text and description lines sit on solid bars.
        if (this.title != null) {
            graphics.fillRect(2, 2, this.width - 4, this.titleHeight + 2);
            this.style.titleFont.drawString(graphics, this.title, this.width / 2, 3, 1);
        }
        if (this.maxLineCount > 0) {
            graphics.fillRect(2, k + 1, this.width - 4, this.subRowHeight * this.maxLineCount + 1);
        }
    }

    public final void paint(Graphics graphics) {
        // Replaces the caller's clip with the box bounds and leaves it set afterwards.
        graphics.setClip(this.left, this.top, this.width, this.height);
        graphics.drawImage(this.buffer, this.left, this.top, Graphics.TOP | Graphics.LEFT);
        if (this.selectedIndex >= 0) {
            graphics.setColor(this.style.selectColor);
            graphics.fillRect(
                this.textX,
                this.textY + this.rowHeight * this.selectedIndex,
                this.textWidth,
                this.rowHeight);
        }
        // Each item's text starts 1 pixel below the top of its row.
        int j = 1 + this.textY;
        for (int k = 0; k < this.itemCount; k++) {
            String text;
            switch (this.items[k].type) {
            case 1:
                String s1 = this.items[k].label;
                text = (new StringBuffer())
                    .append(s1)
                    .append(": ")
                    .append(Integer.toString(this.items[k].value))
                    .toString();
                break;

            case 2:
                String s2 = this.items[k].label;
                if (this.items[k].value == 0) {
                    text = (new StringBuffer())
                        .append(s2)
                        .append(": ")
                        .append(Strings.text[Strings.off])
                        .toString();
                } else {
                    text = (new StringBuffer())
                        .append(s2)
                        .append(": ")
                        .append(Strings.text[Strings.on])
                        .toString();
                }
                break;

            case 3:
                String s3 = this.items[k].label;
                if (this.items[k].value == 0) {
                    // Type 3 items use the literal ON/OFF only when the language is "en"; other
                    // languages and all type 2 items use the localised words.
                    if (Strings.language.equals("en")) {
                        text = (new StringBuffer())
                            .append(s3)
                            .append(": OFF")
                            .toString();
                    } else {
                        text = (new StringBuffer())
                            .append(s3)
                            .append(": ")
                            .append(Strings.text[Strings.off])
                            .toString();
                    }
                } else if (Strings.language.equals("en")) {
                    text = (new StringBuffer())
                        .append(s3)
                        .append(": ON")
                        .toString();
                } else {
                    text = (new StringBuffer())
                        .append(s3)
                        .append(": ")
                        .append(Strings.text[Strings.on])
                        .toString();
                }
                break;

            default:
                text = this.items[k].label;
                break;
            }
            this.style.itemFont.drawString(graphics, text, this.centerX, j, 1);
            j += this.rowHeight;
        }
        int count;
        // Description lines of the selected item start 2 pixels below the last item row, one
        // subRowHeight apart.
        if (this.selectedIndex >= 0 && (count = this.items[this.selectedIndex].lineCount) > 0) {
            j += 2;
            for (int l = 0; l < count; l++) {
                this.style.valueFont.drawString(
                    graphics,
                    this.items[this.selectedIndex].lines[l],
                    this.centerX,
                    j,
                    1);
                j += this.subRowHeight;
            }
        }
    }

    /**
     * Returns true only when the selection or a value changed. False means the key was not used,
     * including every key when nothing is selected.
     */
    public final boolean handleKey(int key) {
        if (this.selectedIndex >= 0) {
            switch (key) {
            case 1:
                if (this.selectedIndex > 0) {
                    this.selectedIndex--;
                    return true;
                }
                break;

            case 2:
                if (this.selectedIndex < this.itemCount - 1) {
                    this.selectedIndex++;
                    return true;
                }
                break;

            // Keys 3 and 4 step any valued item down or up and wrap at the ends. For example, with
            // min 1 and max 3, stepping down from 1 gives 3.
            case 3:
                if (this.items[this.selectedIndex].type > 0) {
                    if (this.items[this.selectedIndex].value 
                        > this.items[this.selectedIndex].minValue) {
                        this.items[this.selectedIndex].value--;
                    } else {
                        this.items[this.selectedIndex].value = this.items[this.selectedIndex].maxValue;
                    }
                    return true;
                }
                break;

            case 4:
                if (this.items[this.selectedIndex].type > 0) {
                    if (this.items[this.selectedIndex].value 
                        < this.items[this.selectedIndex].maxValue) {
                        this.items[this.selectedIndex].value++;
                    } else {
                        this.items[this.selectedIndex].value = this.items[this.selectedIndex].minValue;
                    }
                    return true;
                }
                break;

            // Select only cycles types 2 and 3, upward with wraparound; plain and type 1 items
            // return false here.
            case 5:
            case 22:
                if (this.items[this.selectedIndex].type > 1) {
                    if (this.items[this.selectedIndex].value 
                        < this.items[this.selectedIndex].maxValue) {
                        this.items[this.selectedIndex].value++;
                    } else {
                        this.items[this.selectedIndex].value = this.items[this.selectedIndex].minValue;
                    }
                    return true;
                }
                break;
            }
        }
        return false;
    }

    public final int getSelectedId() {
        // Needs selectedIndex to be 0 or more; -1 would index outside the array.
        return this.items[this.selectedIndex].id;
    }

    /**
     * Returns the value of the first item with the id, or -1 if none matches.
     */
    public final int getValueById(int searchId) {
        for (int k = 0; k < this.itemCount; k++) {
            if (this.items[k].id == searchId) {
                return this.items[k].value;
            }
        }
        return -1;
    }

    /**
     * With duplicate ids the last match wins, and an id that matches nothing leaves the selection
     * unchanged.
     */
    public final void setSelectedId(int selectId) {
        if (selectId == -1) {
            this.selectedIndex = -1;
            return;
        }
        for (int k = 0; k < this.itemCount; k++) {
            if (this.items[k].id == selectId) {
                this.selectedIndex = k;
            }
        }
    }

    static final class Style {

        public BitmapFont titleFont;
        public BitmapFont itemFont;
        public BitmapFont valueFont;
        public int borderColor;
        public int shadowColor;
        public int highlightColor;
        public int backColor;
        public int selectColor;

        Style(
            BitmapFont titleFont,
            BitmapFont itemFont,
            BitmapFont valueFont,
            int borderColor,
            int backColor,
            int selectColor) {

            this.titleFont = titleFont;
            this.itemFont = itemFont;
            this.valueFont = valueFont;
            this.backColor = backColor;
            this.selectColor = selectColor;
            this.borderColor = borderColor;
            // darker and lighter shades of the border color for the bevel
            this.shadowColor = borderColor >>> 1 & 0x7f7f7f;
            // Each channel is averaged with 255, so 0x4080ff becomes 0x9fbfff.
            this.highlightColor = 
                (((borderColor >>> 16 & 0xff) + 255) / 2 << 16)
              | (((borderColor >>> 8  & 0xff) + 255) / 2 << 8)
              |  (((borderColor       & 0xff) + 255) / 2);
        }
    }
}
