/*
 * Two-component integer vector whose scale, length and normalize work through FixedMath
 * multiplication, square root and division.
 */
package unnamed;

public final class Vector2 {

    public int x = 0;
    public int y = 0;

    public final void copyFrom(Vector2 vector2) {
        x = vector2.x;
        y = vector2.y;
    }

    public final void scale(int n) {
        x = FixedMath.mul(x, n);
        y = FixedMath.mul(y, n);
    }

    public final int length() {
        int n = FixedMath.mul(x, x) + FixedMath.mul(y, y);
        return FixedMath.sqrt(n);
    }

    public final void negate() {
        x = -x;
        y = -y;
    }

    public final void normalize() {
        int n = FixedMath.sqrt(FixedMath.mul(x, x) + FixedMath.mul(y, y));
        // A zero-length vector is set to (0, 0) instead of dividing by zero; otherwise the
        // reciprocal of the length is computed once and both components are scaled by it.
        if (n > 0) {
            n = FixedMath.div(FixedMath.ONE, n);
            x = FixedMath.scale(x, n);
            y = FixedMath.scale(y, n);
            return;
        }
        x = 0;
        y = 0;
    }

    public final void set(int newX, int newY) {
        x = newX;
        y = newY;
    }
}
