/*
 * Fixed-point helpers. mul and div widen to long so the intermediate value does not overflow.
 */
package unnamed;

/**
 * 20.12 fixed-point arithmetic: 4096 is 1.0; angles run 0..4095 for one turn.
 */
public final class FixedMath {

    public static final int ONE = 4096;

    public static final int toFixed(int n) {
        return n << 12;
    }

    public static final int mul(int a, int b) {
        return (int) (((long) a * b) >> 12);
    }

    public static final int div(int a, int b) {
        return (int) (((long) a << 12) / b);
    }

    public static final int scale(int a, int factor) {
        return mul(a, factor);
    }

    public static final int sqrt(int n) {
        // Scales by ONE before the root so the result is fixed too: 4.0 (16384) gives
        // sqrt(67108864) = 8192 = 2.0.
        return n <= 0 ? 0 : (int) Math.sqrt((double) n * ONE);
    }

    public static final int sin(int angle) {
        // An angle of 1024 (a quarter turn) gives 4096 (1.0).
        return (int) (Math.sin((angle & 4095) * Math.PI / 2048) * ONE);
    }
}
