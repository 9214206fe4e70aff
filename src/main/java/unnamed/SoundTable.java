package unnamed;

/**
 * Maps game events to loaded sound-clip indexes.
 */
public final class SoundTable
{
  /**
   * Sound-clip indexes keyed by sound id.
   */
  public int[] soundIds = new int[11];

  /**
   * Builds the logical sound map.
   */
  public SoundTable()
  {
    // Requires GameController.instance to be set and its soundManager built before this
    // constructor runs.
    this.soundIds[3] = GameController.getInstance().soundManager.addSound("menu", 2, 0, 40);
    this.soundIds[4] = GameController.getInstance().soundManager.addSound("getready", 2, 0, 40);
    this.soundIds[5] = GameController.getInstance().soundManager.addSound("lose", 2, 0, 40);
    this.soundIds[6] = GameController.getInstance().soundManager.addSound("champion", 2, 0, 40);
    this.soundIds[7] = GameController.getInstance().soundManager.addSound("victory", 2, 0, 40);
    // Ids 0, 1, 2 and 9 are never assigned and keep index 0.
    this.soundIds[8] = GameController.getInstance().soundManager.addSound("fx07", 2, 0, 100);
    this.soundIds[10] = GameController.getInstance().soundManager.addSound("pickup", 2, 0, 60);
  }

  /**
   * Starts the requested sound id.
   */
  public final void playSound( int id, boolean loop )
  {
    // Ids outside 0..10 are ignored; the loop argument is not read.
    if( id < 0 || id >= 11 )
    {
      return;
    }
    GameController.getInstance().soundManager.setTrack(this.soundIds[id]);
  }

  /**
   * Stops every sound registered with the sound manager.
   */
  public final void stopSounds( int id )
  {
    // The id is not read; every registered clip is stopped.
    GameController.getInstance().soundManager.stopAll();
  }
}
