/*
 * Sets up the Z piece's four cells and palette colour 5, then builds its two rotation tables.
 */
package unnamed;

public final class ZShapePiece extends Shape {

    public ZShapePiece() {
        super.blocks[0].set(-1, -1);
        super.blocks[1].set(0, -1);
        super.blocks[2].set(0, 0);
        super.blocks[3].set(1, 0);
        super.colorIndex = 5;
        super.lastRotation = 1;
        super.buildRotations();
        super.reset();
    }
}
