package unnamed;

/** The race scene's input link. */
public final class Input {
    public RaceScene scene;

    public Input(RaceScene scene) {
        this.scene = scene;
    }
}
