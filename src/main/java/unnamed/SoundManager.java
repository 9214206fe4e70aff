package unnamed;

import java.util.Vector;

/**
 * Plays registered sound clips on a worker thread.
 */
public final class SoundManager implements Runnable
{
  public boolean musicActive;

  private Object lock;
  private boolean stopped;
  private boolean running;
  private int currentIndex;
  private int requestedIndex;
  private Vector sounds;
  private boolean wasPlaying = false;
  private boolean paused = false;
  private boolean pending = false;

  /**
   * Creates the worker queue.
   */
  public SoundManager()
  {
    currentIndex = -1;
    sounds = new Vector();
    stopped = false;
    running = false;
    musicActive = false;
    lock = new Object();
  }

  /**
   * Stops every clip.
   */
  public final void stopAll()
  {
    musicActive = false;
    for( int i = 0; i < this.sounds.size(); i++ )
    {
      SoundClip sound = (SoundClip)this.sounds.elementAt(i);
      sound.stop();
    }
  }

  /**
   * Starts the worker thread if needed.
   */
  public final void startThread()
  {
    // running is set by the worker itself once run() starts.
    if( !running )
    {
      Thread thread = new Thread(this);
      thread.start();
    }
  }

  /**
   * Registers a clip and returns its index.
   */
  public final int addSound( String name, int colorCount, int tableIndex, int colorCountAlt )
  {
    SoundClip node = new SoundClip(name, colorCount, tableIndex, colorCountAlt);
    sounds.addElement( node );
    // No shown method removes clips, so a returned index stays valid.
    return sounds.size() - 1;
  }

  /**
   * Requests a track change by index.
   */
  public final void setTrack( int index )
  {
    // Written before the notify below, so the worker reads the new index after waking.
    requestedIndex = index;
    // musicActive is true only when the request is the clip registered for sound id 3.
    if( index == GameController.getInstance().soundTable.soundIds[3] )
    {
      musicActive = true;
    } 
    else
    {
      musicActive = false;
    }
    synchronized( lock )
    {
      // Several requests made before the worker wakes collapse into one pass using the latest
      // requestedIndex.
      pending = true;
      lock.notify();
    }
  }

  /**
   * Wakes the worker thread when the main thread has new work.
   */
  public final void wake()
  {
    synchronized( lock )
    {
      pending = true;
      lock.notify();
    }
  }

  /**
   * Entry point for the worker thread.
   */
  public final void run()
  {
    running = true;
    while( !stopped ) 
      {
      try
      {
        synchronized( lock )
        {
          // a request made while the worker was busy is pending: no wait for it
          while( !pending )
          {
            lock.wait();
          }
          pending = false;
        }
      }
      catch( Exception e )
      {
        e.printStackTrace();
      }

      if( stopped )
      {
        break;
      }
      else if( requestedIndex >= 0 && requestedIndex < sounds.size() )
      {
        SoundClip node = (SoundClip)sounds.elementAt(requestedIndex);
        // Requesting the current clip again replays it without another prepare().
        if( requestedIndex != currentIndex )
        {
          if( currentIndex != -1 )
          {
            stopAll();
          }
          node.prepare();
          currentIndex = requestedIndex;
        }
        // While paused, a request still switches and prepares the clip but does not play it.
        if( !paused )
        {
          node.play();
        }
      }
    }
    running = false;
  }

  /**
   * Equivalent to {@link #stopAll()}.
   */
  public final void silence()
  {
    stopAll();
  }

  /**
   * Stops the active clip when the surface is hidden.
   */
  public final void pauseAll()
  {
    try
    {
      paused = true;
      // An out-of-range requestedIndex throws here; the catch logs it and silence() is skipped.
      SoundClip sound = (SoundClip)sounds.elementAt(requestedIndex);
      if( sound.isPlaying() )
      {
        wasPlaying = true;
      }
      silence();
    }
    catch( Exception e )
    {
      System.out.println("Exception in SoundMgr::hideNotify() : " + e.getMessage());
    }
  }

  /**
   * Resumes the active clip when the surface returns.
   */
  public final void resume( boolean hasSound )
  {
    try
    {
      paused = false;
      // Replays only a clip that was playing at pause time, routed through setTrack so the worker
      // thread plays it.
      if( wasPlaying && hasSound )
      {
        setTrack(requestedIndex);
      }
      // Cleared so a second resume does not replay the clip.
      wasPlaying = false;
    }
    catch( Exception e )
    {
      System.out.println("Exception in SoundMgr::hideNotify()");
    }
  }

  /**
   * Returns the clip at {@code index}, or null when out of range.
   */
  public final SoundClip getSound( int index )
  {
    if( index >= 0 && index < sounds.size() )
    {
      return (SoundClip)sounds.elementAt(index);
    }
    return null;
  }
}
