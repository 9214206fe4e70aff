/*
 * Keeps four Path objects and updates them in place: setValues passes the first three ints of row
 * i to part i.
 */
package unnamed;

public final class QuadGroup {
    public Path[] parts;
    
    public QuadGroup() {
        this.parts = new Path[4];
        for (int i=0; i < 4; ++i) {
            this.parts[i] = new Path();
        }
        return;
    }
    
    public final void setValues(int[][] values) {
        for (int i=0; i < 4; ++i) {
            this.parts[i].set(values[i][0], values[i][1], values[i][2]);
        }
        return;
    }
}
