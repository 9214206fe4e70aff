package unnamed;

/** A position with a size and a state: a corner of a QuadGroup or an actor's body. */
public final class Path {
    public int x;
    public int y;
    public int z;
    public int size;
    public int state;
    public Path point = this;
    public Path shape = this;

    public final void set(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setState(int state) {
        this.state = state;
    }
}
