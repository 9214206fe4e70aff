package unnamed;

public final class Metrics {

    public int left;
    public int top;
    public int right;
    public int bottom;
    public int width;
    public int height;
    public int index;
}
