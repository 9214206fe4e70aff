package unnamed;

/** Held by GameController; the screens read the keys themselves. */
public final class InputHandler {
}
