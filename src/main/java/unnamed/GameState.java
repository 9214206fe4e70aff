package unnamed;

/**
 * Global game-state holder for the runtime.
 */
public class GameState
{
  /**
   * Current top-level application state.
   */
  public int value;

  /**
   * Sets the top-level application state; values outside 0..3 are ignored.
   */
  public final void setState( int val )
  {
    // Values outside 0..3 leave the current state unchanged, so setState(4) is a no-op.
    if( val < 0 || val > 3 )
    {
      return;
    }
    this.value = val;
  }

  /**
   * Starts in state 0.
   */
  public GameState()
  {
    setState(0);
  }

  public GameState(GameThread game){
  }

  public void enter(GameThread t){
  }

  public void update(GameThread t){
  }
}
