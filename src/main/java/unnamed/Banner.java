package unnamed;

import javax.microedition.lcdui.Graphics;

/** The banner behind the match messages: one cell of the overlay image, centred. */
public final class Banner {
    private Sprite sprite;
    private int frame;

    public Banner(Sprite sprite) {
        this.sprite = sprite;
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    public final void draw(Graphics g, int width, int height) {
        // Centres the cell: a 240x40 cell on 240x320 lands at x 0, y 140.
        Backdrop.draw(g, sprite, (width - sprite.frameWidth()) >> 1, (height - sprite.frameHeight()) >> 1, frame);
    }
}
