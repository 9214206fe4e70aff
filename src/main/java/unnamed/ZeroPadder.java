package unnamed;

public final class ZeroPadder {

    public static final String padNumber(int n, int n2) {
        String s = "" + n;
        n2 -= s.length();
        while (n2 > 0) {
            --n2;
            s = "0" + s;
        }
        return s;
    }

    public ZeroPadder() {
    }
}
