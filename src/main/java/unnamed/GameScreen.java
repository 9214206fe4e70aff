package unnamed;

/** Hands on to the menu screen (MenuPagesScreen) without the counter screen. */
public final class GameScreen extends Screen {
    /**
     * Requests the switch on every tick it runs and always returns 0.
     */
    public final int tick(int interval) {
        super.tick(interval);
        GameController.getInstance().screenManager.requestSwitch(GameController.getInstance().gameScreenId);
        return 0;
    }
}
