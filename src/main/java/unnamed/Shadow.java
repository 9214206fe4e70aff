package unnamed;

import javax.microedition.lcdui.Graphics;

/** An actor's shadow: one cell of the shadow image, a little below and right of its owner. */
public final class Shadow {
    private Sprite sprite;
    private int cell;
    private Actor owner;
    private int x;
    private int y;

    public final void attach(Sprite sprite, int cell) {
        this.sprite = sprite;
        this.cell = cell;
    }

    public final void follow(Actor owner) {
        this.owner = owner;
    }

    public final void update() {
        refresh();
    }

    public final void refresh() {
        // Without an owner, the last copied position is kept.
        if (owner != null) {
            x = owner.posX;
            y = owner.posY;
        }
    }

    public final void draw(Graphics g) {
        if (owner == null || sprite == null) {
            return;
        }
        // Drawn 3 px right of the 120 offset used for actors and 3 px lower, from the position
        // copied at the last refresh.
        Backdrop.draw(g, sprite, 123 + (x >> 12) - sprite.frameWidth() / 2, (y >> 12) + 3 - sprite.frameHeight() / 2, cell);
    }
}
