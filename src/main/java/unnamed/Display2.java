package unnamed;

/**
 * The display a lot layer is drawn on. The lot is painted by GameView, so
 * nothing is read from it; SimsApp hands in null.
 */
public final class Display2 {
}
