/*
 * An L piece: the J layout with the corner block moved to (1, -1), colour index 3.
 */
package unnamed;

public final class LShapePiece extends Shape {

    public LShapePiece() {
        super.blocks[0].set(1, -1);
        super.blocks[1].set(-1, 0);
        super.blocks[2].set(0, 0);
        super.blocks[3].set(1, 0);
        super.colorIndex = 3;
        // With lastRotation 3, Piece.rotate cycles through all four rotations.
        super.lastRotation = 3;
        super.buildRotations();
        super.reset();
    }
}
