/*
 * Left-pads a number's decimal text with zeros to the given width, for example padNumber(42, 5)
 * gives "00042"; longer text is returned unchanged.
 */
package unnamed;

public final class ZeroPadder {

    public static final String padNumber(int value, int digits) {
        String s = "" + value;
        digits -= s.length();
        while (digits > 0) {
            --digits;
            s = "0" + s;
        }
        return s;
    }

    public ZeroPadder() {
    }
}
