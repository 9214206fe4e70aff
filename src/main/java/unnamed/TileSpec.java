/*
 * Value holder whose constructor copies its nine arguments unchanged into public fields describing
 * a tile's position, index, frame count, slide and animation types, flags, animate switch and
 * speed.
 */
package unnamed;

public final class TileSpec {

    public int x;
    public int y;
    public int tileIndex;
    public int frameCount;
    public char slideDir;
    public char animType;
    public int flags;
    public boolean animate;
    public int speed;

    public TileSpec(int x, int y, int tileIndex, int frameCount, char slideDir, char animType, int flags, boolean animate, int speed) {
        this.x = x;
        this.y = y;
        this.tileIndex = tileIndex;
        this.frameCount = frameCount;
        this.slideDir = slideDir;
        this.animType = animType;
        this.flags = flags;
        this.animate = animate;
        this.speed = speed;
    }
}
