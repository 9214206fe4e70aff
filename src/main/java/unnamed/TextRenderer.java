/*
 * Draws and measures text in six font slots held in parallel arrays indexed by font id: slot 4 is
 * a MIDP system Font, the others are sprite fonts whose glyphs are indexed from character codes.
 * init must run before any other call because it allocates the arrays, and within it each sprite
 * slot's spacing and narrowDigits are set before setImageFont, which reads them. drawText and
 * measure share the character-to-glyph mapping, so both must change together; drawText also
 * reports each drawn box to the screen manager's ticker.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {

    /**
     * Per-slot font: a Font when kinds is 0, a Sprite when kinds is 1.
     */
    private Object[] fonts;
    /**
     * baselines plus heights give a slot's line height; see getLineHeight.
     */
    private int[] baselines;
    private int[] heights;
    private int[] kinds;
    /**
     * Advance direction: a nonzero spacingX means horizontal text, leftward if negative; otherwise
     * a positive spacingY runs downward and a negative one upward. For narrow slots setImageFont
     * turns spacingX into a pixel step.
     */
    private int[] spacingX;
    private int[] spacingY;
    private int[] offsetX;
    private int[] offsetY;
    /**
     * Narrow slots advance by a fixed width, that of glyph 33, except 'I', which takes 4 px.
     */
    private boolean[] narrowDigits;
    private boolean[] wideSpacing;

    public TextRenderer() {
        this.fonts = null;
        this.heights = null;
        this.baselines = null;
        this.kinds = null;
        this.spacingX = null;
        this.spacingY = null;
        this.offsetX = null;
        this.offsetY = null;
        this.narrowDigits = null;
        this.wideSpacing = null;
        GameController.getInstance().players[3].start();
    }

    public final void init() {
        this.fonts = new Object[6];
        this.heights = new int[6];
        this.baselines = new int[6];
        this.kinds = new int[6];
        this.spacingX = new int[6];
        this.spacingY = new int[6];
        this.offsetX = new int[6];
        this.offsetY = new int[6];
        this.narrowDigits = new boolean[6];
        this.wideSpacing = new boolean[6];
        // Slot 4: face 64 is proportional, style 0 plain and size 8 small, in MIDP terms.
        this.loadFont(4, 64, 0, 8);
        this.setSpacing(0, 1, 0);
        this.setOffset(0, 0, 1);
        this.narrowDigits[0] = false;
        this.wideSpacing[0] = true;
        this.setImageFont(0, GameController.getInstance().timer.getSprite(2));
        this.setSpacing(5, 1, 0);
        this.setOffset(5, 0, 1);
        this.narrowDigits[5] = false;
        this.wideSpacing[5] = false;
        this.setImageFont(5, GameController.getInstance().timer.getSprite(3));
        // Slots 0 and 3 share sprite 2; slot 3 is narrow, so setImageFont multiplies its spacingX
        // by the width of glyph 33.
        this.setSpacing(3, 1, 0);
        this.setOffset(3, 0, 1);
        this.narrowDigits[3] = true;
        this.wideSpacing[3] = true;
        this.setImageFont(3, GameController.getInstance().timer.getSprite(2));
        // Slot 1 runs upward (spacingY -1) and slot 2 downward (spacingY 1), so their line height
        // comes from the sprite frame width.
        this.setSpacing(1, 0, -1);
        this.setOffset(1, 1, 0);
        this.narrowDigits[1] = false;
        this.wideSpacing[1] = true;
        this.setImageFont(1, GameController.getInstance().timer.getSprite(1));
        this.setSpacing(2, 0, 1);
        this.setOffset(2, -1, 0);
        this.narrowDigits[2] = false;
        this.wideSpacing[2] = true;
        this.setImageFont(2, GameController.getInstance().timer.getSprite(0));
    }

    /**
     * Returns the extent along the advance direction: pixel width for system fonts and horizontal
     * sprite fonts, summed glyph heights for vertical ones. Characters with no glyph add nothing,
     * and a slot of another kind gives 0; for a narrow slot "II" measures 8.
     */
    public final int measure(int fontId, String text) {
        Object fontObj = this.fonts[fontId];
        switch (this.kinds[fontId]) {
            case 0: {
                Font f = (Font) fontObj;
                return f.stringWidth(text);
            }
            case 1: {
                Sprite spr = (Sprite) fontObj;
                int totalWidth = 0;
                for (int i = 0; i < text.length(); i++) {
                    int charIdx = this.mapCharForFont(text.charAt(i), fontId);
                    if (charIdx != -1) {
                        if (this.narrowDigits[fontId]) {
                            // 73 is 'I'; every other character counts as glyph 33, matching the
                            // fixed advance in drawText.
                            if (text.charAt(i) == 73) {
                                totalWidth += 4;
                            } else {
                                totalWidth += spr.charWidth(33);
                            }
                        } else if (this.spacingX[fontId] != 0) {
                            totalWidth += spr.charWidth(charIdx);
                        } else if (this.spacingY[fontId] != 0) {
                            totalWidth += spr.charHeight(charIdx);
                        }
                    }
                }
                return totalWidth;
            }
        }
        return 0;
    }

    /**
     * Width of "A", which PopupBox uses as a one-character margin.
     */
    public final int measureUnit(int fontId) {
        return this.measure(fontId, "A");
    }

    public final int measureSubstring(int fontId, String text, int start, int len) {
        // Measures len characters from start; the range must lie within text.
        return this.measure(fontId, text.substring(start, start + len));
    }

    /**
     * For a system font this equals Font.getHeight; for a sprite font it is the frame height
     * (frame width for vertical slots), since the 2 px padding is added back. Slot 5 gets 1 px
     * more.
     */
    public final int getLineHeight(int fontId) {
        return fontId == 5 ? this.baselines[fontId] + this.heights[fontId] + 1 : this.baselines[fontId] + this.heights[fontId];
    }

    /**
     * Along the advance direction, align bit 2 centres the text on the point and bit 4 ends it
     * there; other bits start it there. The system font honours only bit 2.
     */
    public final void drawText(Graphics g, int fontId, String text, int x, int y, int align) {
        // Slots 0, 1 and 2 are drawn in upper case.
        if (fontId == 0 || fontId == 1 || fontId == 2) {
            text = text.toUpperCase();
        }
        if (this.kinds[fontId] == 0) {
            g.setFont((Font) this.fonts[fontId]);
            if ((align & 2) != 0) {
                x -= this.measure(fontId, text) >> 1;
            }
            // System-font text is drawn white at TOP|LEFT (anchor 20) inside a clip reset to 240
            // by 320.
            g.setClip(0, 0, 240, 320);
            g.setColor(0x00FFFFFF);
            g.drawString(text, x, y, 20);
            return;
        }
        Sprite spr = (Sprite) this.fonts[fontId];
        int drawX = x;
        int drawY = y;
        int width = this.measure(fontId, text);
        int height = this.getLineHeight(fontId);
        if (this.spacingX[fontId] != 0) {
            if ((align & 2) != 0) {
                drawX = x - (width >> 1);
            } else if ((align & 4) != 0) {
                drawX = x - width;
            }
            if (fontId == 5) {
                // Slot 5's clip is 12 px wider and 1 px shorter than its measured box.
                g.setClip(drawX, y, width + 12, height - 1);
            } else {
                g.setClip(drawX, y, width, height);
            }
            // The ticker receives the drawn box with inclusive corners.
            GameController.getInstance().screenManager.ticker.extendBounds(drawX, y, drawX + width - 1, y + height - 1);
        } else if (this.spacingY[fontId] > 0) {
            if ((align & 2) != 0) {
                drawY = y - (width >> 1);
            } else if ((align & 4) != 0) {
                drawY = y - width;
            }
            // For vertical text the box is turned: its width is the line height and its height the
            // measured length.
            g.setClip(drawX, drawY, height, width);
            GameController.getInstance().screenManager.ticker.extendBounds(drawX, drawY, drawX + height - 1, drawY + width - 1);
        } else if (this.spacingY[fontId] < 0) {
            // Upward text sits one line height left of x and starts at the bottom; centring puts
            // that start width/2 below y.
            drawX -= height;
            if ((align & 2) != 0) {
                drawY = y + (width >> 1);
            } else if ((align & 4) != 0) {
                drawY = y + width - 1;
            }
            g.setClip(drawX, drawY - width, height, width);
            GameController.getInstance().screenManager.ticker.extendBounds(drawX, drawY - width + 1, drawX + height - 1, drawY);
        }
        if (this.narrowDigits[fontId]) {
            for (int i = 0; i < text.length(); i++) {
                int charCode = text.charAt(i);
                // Lowercase a to z map to glyphs 63 to 88 and other codes drop by 32, so space is
                // glyph 0 and 'A' is 33; codes with no glyph are skipped without advancing.
                if (charCode >= 97 && charCode <= 122) {
                    charCode = 63 + (charCode - 97);
                } else {
                    charCode -= 32;
                }
                if (charCode >= 0 && charCode < spr.charCount()) {
                    // Drawing stops mid-string once leftGame or gameOver is set.
                    if (GameController.getInstance().leftGame) {
                        return;
                    }
                    if (GameController.getInstance().gameOver) {
                        return;
                    }
                    spr.drawChar(g, charCode, drawX, drawY);
                    // 'I' advances 4 px; others advance by the pixel step set in setImageFont.
                    if (text.charAt(i) == 73) {
                        drawX += 4;
                    } else {
                        drawX += this.spacingX[fontId];
                    }
                    drawY += this.spacingY[fontId];
                }
            }
        } else {
            for (int i = 0; i < text.length(); i++) {
                int charCode = text.charAt(i);
                // ']' takes code 33, which the shift below turns into glyph 1, the glyph of '!'.
                if (text.charAt(i) == ']') {
                    charCode = 33;
                }
                if (charCode >= 97 && charCode <= 122) {
                    charCode = 63 + (charCode - 97);
                } else {
                    charCode -= 32;
                }
                // Codes past glyph 88 go through a lookup table, mapSymbol for slot 5 and
                // mapFullWidth otherwise; a table miss gives -5, which the range check skips.
                if (charCode > 88) {
                    if (fontId == 5) {
                        charCode = this.mapSymbol(text.charAt(i));
                    } else {
                        if (i < text.length() - 1) {
                            text.charAt(i + 1);
                        }
                        charCode = this.mapFullWidth(text.charAt(i));
                    }
                }
                if (charCode >= 0 && charCode < spr.charCount()) {
                    // Upward text moves up by the glyph height before drawing, so each glyph lands
                    // above the previous one; rightward and downward text moves after drawing.
                    if (this.spacingY[fontId] < 0) {
                        drawY -= spr.charHeight(charCode);
                    }
                    if (GameController.getInstance().leftGame) {
                        return;
                    }
                    if (GameController.getInstance().gameOver) {
                        return;
                    }
                    spr.drawChar(g, charCode, drawX, drawY);
                    if (this.spacingX[fontId] < 0) {
                        drawX -= spr.charWidth(charCode);
                    } else if (this.spacingX[fontId] > 0) {
                        drawX += spr.charWidth(charCode);
                    }
                    if (this.spacingY[fontId] > 0) {
                        drawY += spr.charHeight(charCode);
                    }
                }
            }
        }
    }

    /**
     * Only the low 8 bits of ch are looked up, so any char with the same low byte maps alike;
     * unlisted values give -5.
     */
    private int mapSymbol(char ch) {
        System.out.println("               - " + ch + " - " + ch + " - " + (ch & 0xFF));
        switch ((char) (ch & 0xFF)) {
            case '\u00a1':
                return 108;
            case '\u00bf':
                return 109;
            case '\u00c0':
                return 111;
            case '\u00c1':
                return 96;
            case '\u00c2':
                return 127;
            case '\u00c4':
                return 89;
            case '\u00c7':
                return 128;
            case '\u00c8':
                return 113;
            case '\u00c9':
                return 98;
            case '\u00ca':
                return 116;
            case '\u00cc':
                return 115;
            case '\u00cd':
                return 100;
            case '\u00ce':
                return 125;
            case '\u00d1':
                return 106;
            case '\u00d2':
                return 120;
            case '\u00d3':
                return 102;
            case '\u00d4':
                return 122;
            case '\u00d6':
                return 91;
            case '\u00d9':
                return 118;
            case '\u00da':
                return 104;
            case '\u00dc':
                return 93;
            case '\u00df':
                return 95;
            case '\u00e0':
                return 110;
            case '\u00e1':
                return 97;
            case '\u00e2':
                return 126;
            case '\u00e4':
                return 90;
            case '\u00e7':
                return 129;
            case '\u00e8':
                return 112;
            case '\u00e9':
                return 99;
            case '\u00ea':
                return 117;
            case '\u00ec':
                return 114;
            case '\u00ed':
                return 101;
            case '\u00ee':
                return 124;
            case '\u00f1':
                return 107;
            case '\u00f2':
                return 121;
            case '\u00f3':
                return 103;
            case '\u00f4':
                return 123;
            case '\u00f6':
                return 92;
            case '\u00f9':
                return 119;
            case '\u00fa':
                return 105;
            case '\u00fc':
                return 94;
        }
        return -5;
    }

    /**
     * Case values are offsets from 65280 (0xFF00), so ch matches only as 0xFF00 plus a listed
     * value, and several pairs of cases share a glyph; anything else gives -5.
     */
    private int mapFullWidth(char ch) {
        switch ((char) (ch - 65280)) {
            case '\u00a1':
                return 76;
            case '\u00bf':
                return 71;
            case '\u00c0':
            case '\u00e0':
                return 72;
            case '\u00c1':
            case '\u00e1':
                return 65;
            case '\u00c2':
                return 81;
            case '\u00c4':
            case '\u00e4':
                return 61;
            case '\u00c8':
            case '\u00e8':
                return 73;
            case '\u00c9':
            case '\u00e9':
                return 66;
            case '\u00ca':
            case '\u00ea':
                return 75;
            case '\u00cc':
            case '\u00ec':
                return 74;
            case '\u00cd':
            case '\u00ed':
                return 67;
            case '\u00ce':
                return 80;
            case '\u00d1':
            case '\u00f1':
                return 70;
            case '\u00d2':
            case '\u00f2':
                return 78;
            case '\u00d3':
            case '\u00f3':
                return 68;
            case '\u00d4':
                return 82;
            case '\u00d6':
            case '\u00f6':
                return 62;
            case '\u00d9':
            case '\u00f9':
                return 77;
            case '\u00da':
            case '\u00fa':
                return 69;
            case '\u00db':
                return 79;
            case '\u00dc':
            case '\u00fc':
                return 63;
            case '\u00df':
                return 64;
        }
        return -5;
    }

    /**
     * Registers a system font as horizontal text; heights holds the part below the baseline and
     * baselines the baseline offset, so their sum is the font height.
     */
    private void loadFont(int fontId, int face, int style, int size) {
        this.setSpacing(fontId, 1, 0);
        this.setOffset(fontId, 0, 1);
        this.fonts[fontId] = Font.getFont(face, style, size);
        this.kinds[fontId] = 0;
        Font f = (Font) this.fonts[fontId];
        this.heights[fontId] = f.getHeight() - f.getBaselinePosition();
        this.baselines[fontId] = f.getBaselinePosition();
    }

    /**
     * Registers a sprite font; it reads the slot's spacing and narrowDigits, so those must be set
     * first. A slot whose spacings are both zero gets no height.
     */
    private void setImageFont(int fontId, Sprite sprite) {
        this.fonts[fontId] = sprite;
        this.kinds[fontId] = 1;
        if (this.spacingX[fontId] != 0) {
            byte padding = 2;
            this.heights[fontId] = sprite.frameHeight() - padding;
            this.baselines[fontId] = padding;
            if (this.narrowDigits[fontId]) {
                // Turns the unit step into pixels: spacingX 1 becomes the width of glyph 33, and
                // spacingY 0 stays 0.
                this.spacingX[fontId] *= sprite.charWidth(33);
                this.spacingY[fontId] *= sprite.charHeight(33);
            }
        } else if (this.spacingY[fontId] != 0) {
            byte padding = 2;
            this.heights[fontId] = sprite.frameWidth() - padding;
            this.baselines[fontId] = padding;
        }
    }

    /**
     * Same mapping as drawText's normal path but without the ']' substitution; gives -1 for
     * system-font slots and for any code with no glyph, table misses included.
     */
    private int mapCharForFont(int ch, int fontId) {
        if (this.kinds[fontId] != 1) {
            return -1;
        }
        int charIdx = ch;
        Sprite spr = (Sprite) this.fonts[fontId];
        if (charIdx >= 97 && charIdx <= 122) {
            charIdx = 63 + (charIdx - 97);
        } else {
            charIdx -= 32;
        }
        if (charIdx > 88) {
            charIdx = fontId == 5 ? this.mapSymbol((char) ch) : this.mapFullWidth((char) ch);
        }
        if (charIdx < 0 || charIdx >= spr.charCount()) {
            charIdx = -1;
        }
        return charIdx;
    }

    private void setSpacing(int fontId, int dx, int dy) {
        this.spacingX[fontId] = dx;
        this.spacingY[fontId] = dy;
    }

    private void setOffset(int fontId, int ox, int oy) {
        this.offsetX[fontId] = ox;
        this.offsetY[fontId] = oy;
    }

}
