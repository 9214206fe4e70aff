/*
 * Sets up the S piece's four cells and palette colour 4, then builds its two rotation tables.
 */
package unnamed;

public final class SShapePiece extends Shape {

    public SShapePiece() {
        super.blocks[0].set(0, -1);
        super.blocks[1].set(1, -1);
        super.blocks[2].set(-1, 0);
        super.blocks[3].set(0, 0);
        super.colorIndex = 4;
        super.lastRotation = 1;
        super.buildRotations();
        super.reset();
    }
}
