/*
 * Shows a scrollable text box: setup fits a TextLayout into a rectangle and records two footer
 * labels, draw paints text, labels and bouncing scroll arrows, and handleInput turns key flags
 * into scroll calls and result codes. A null content means nothing is shown or handled; clear
 * returns to that state until setup runs again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PopupBox {

    public Rect bounds;
    public TextLayout content = null;
    public int centerX;
    public int topY;
    public int rightX;
    public int bottomY;
    private int fontId;
    public int lineSpacing;
    public String topText;
    public String bottomText;
    public int animTick;

    public PopupBox() {
        this.bounds = new Rect();
    }

    public final void clear() {
        content = null;
    }

    public final void setup(int left, int top, int width, int height, String text, int fontId, int lineSpacing, String topText, String bottomText, boolean useArrows) {
        this.content = new TextLayout();
        this.fontId = fontId;
        this.lineSpacing = lineSpacing;
        this.topText = topText;
        this.bottomText = bottomText;
        this.animTick = 0;

        int arrowMargin = GameController.getInstance().resources.measureUnit(this.fontId);
        int lineH = GameController.getInstance().resources.getLineHeight(this.fontId);

        this.bounds.left = left;
        this.bounds.top = top;
        this.bounds.width = width;
        this.bounds.height = height;

        // Two line heights plus 4 px are reserved and the rest is rounded down to whole lines;
        // height 90 with lineH 12 gives 62, then 5 lines, then 60.
        int contentHeight = this.bounds.height - (2 * lineH) - 4;
        int visibleLines = contentHeight / lineH;
        contentHeight = visibleLines * lineH;

        this.centerX = this.bounds.left + (this.bounds.width >> 1);
        this.topY = this.bounds.top + 9;
        this.rightX = this.centerX;
        this.bottomY = (this.bounds.top + this.bounds.height) - lineH + 3;

        // The text is narrowed by one unit width, shifted by half of it and centred vertically;
        // height 90 with 60 content starts 15 px below top.
        this.content.setText(text, this.bounds.width - arrowMargin, contentHeight, this.bounds.left + (arrowMargin >> 1), this.bounds.top + ((this.bounds.height - contentHeight) >> 1), this.fontId, this.lineSpacing);
    }

    public final void draw(Graphics g) {
        if (this.content == null) {
            return;
        }

        this.content.draw(g);

        // bottomText is drawn from the left edge and topText ends at the right edge (align 4),
        // both one line height above the 320 px bottom.
        if (this.bottomText != null) {
            int marginX = GameController.getInstance().resources.measureUnit(this.fontId);
            int marginY = GameController.getInstance().resources.getLineHeight(this.fontId);
            GameController.getInstance().resources.drawText(g, 0, this.bottomText, marginX >> 1, 320 - marginY, 1);
        }

        if (this.topText != null) {
            int marginX = GameController.getInstance().resources.measureUnit(this.fontId);
            int marginY = GameController.getInstance().resources.getLineHeight(this.fontId);
            GameController.getInstance().resources.drawText(g, 0, this.topText, 240 - (marginX >> 1), 320 - marginY, 4);
        }

        // animTick steps 239 per draw and wraps within 0 to 4095; the sine shifted right 11 bits
        // bounces the arrows.
        this.animTick = (this.animTick + 239) & 4095;
        int bounceY = FixedMath.sin(this.animTick) >> 11;

        if (!GameController.getInstance().leftGame && !GameController.getInstance().gameOver) {
            // The upper arrow needs a nonzero line count and the lower one a layout not done;
            // neither is drawn once leftGame or gameOver is set.
            if (this.content.getLineCount() != 0) {
                Sprite arrows = GameController.getInstance().scoreBoard.getSprite(0);
                Backdrop.draw(g, arrows, this.centerX - arrows.getFrameSize(0), this.topY + bounceY, 0);
            }

            if (!this.content.isDone()) {
                Sprite arrows = GameController.getInstance().scoreBoard.getSprite(0);
                Backdrop.draw(g, arrows, this.rightX - arrows.getFrameSize(1), (this.bottomY - bounceY), 1);
            }
            return;
        }
    }

    public final int handleInput(int key, boolean up, boolean down, boolean left, boolean right, boolean fire) {
        if (this.content == null) {
            return 0;
        }
        // Up wins over down, then left or fire, then right; codes 1 to 4 report which, and 0 means
        // none.
        if (up) {
            this.content.scrollUp();
            return 1;
        } else if (down) {
            this.content.scrollDown();
            return 2;
        } else if (left || fire) {
            return 3;
        }
        return right ? 4 : 0;
    }
}
