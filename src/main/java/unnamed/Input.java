package unnamed;

/** The race scene's input link. */
public final class Input {
    public Match scene;

    /**
     * Match.setMode points scene back at the match each time it runs.
     */
    public Input(Match scene) {
        this.scene = scene;
    }
}
