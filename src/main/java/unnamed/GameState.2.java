package unnamed;

public abstract class GameState {
    public GameState(GameThread game){
    }
    public abstract void enter(GameThread t);
    public abstract void update(GameThread t);
}
