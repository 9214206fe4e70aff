package unnamed;

public final class IShapePiece extends Shape {

    public IShapePiece() {
        super.blocks[0].set(-1, 0);
        super.blocks[1].set(0, 0);
        super.blocks[2].set(1, 0);
        super.blocks[3].set(2, 0);
        super.colorIndex = 1;
        // With lastRotation 1, Piece.rotate alternates between rotations 0 and 1.
        super.lastRotation = 1;
        super.buildRotations();
        super.reset();
    }
}
