package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Root controller that owns the shared services and the top-level screens, routes ticks and
 * input to the active screen and paints it.
 */
public final class GameController
{
  public static boolean isDemo = true;

  public static GameController instance;

  public int menuScreenId;
  public int gameScreenId;
  public int optionsScreenId;
  public int counterScreenId;

  public int mode;
  public int matchMode;
  public boolean resumeMatch;
  public boolean gameOver;
  public boolean leftGame;

  public int delayTicks;
  public boolean menuMusicOn;

  private int idleScreenId;
  private int pausedScreenId;
  private boolean needsClear;
  private boolean pendingTransition;
  private boolean repaintRequested;
  private boolean needsRedraw;
  private boolean forceRedraw;
  private GameState gameState;

  public InputHandler inputHandler;
  public StringTable strings;
  public boolean firstRun;
  public SaveData saveData;
  public CpuPlayer cpu;
  public ScreenManager screenManager;
  public SpriteBank[] players;
  public Match gameLoop;
  public ProfileSlots hud;
  public FirstTableArt animator;
  public MatchStats effects;
  public Assets assets;
  public TextRenderer resources;
  public FontArt timer;
  public SoundManager soundManager;
  public SoundTable soundTable;
  public MenuArt scoreBoard;
  public SpriteTable rules;
  public MenuPages menuPages;
  public LoadingScene loadingScene;
  private GameScreen gameScreen;
  private MenuPagesScreen menuPagesScreen;
  private MatchScreen matchScreen;
  private CounterScreen counterScreen;

  /**
   * Returns the global controller instance.
   */
  public static final GameController getInstance()
  {
    return instance;
  }

  /**
   * Creates the shared services and the top-level screen graph.
   */
  public GameController()
  {
    System.out.println("isDemo");
    // Reset on every construction, so any value assigned before this point is overwritten.
    isDemo = true;

    // Set before any service is built: SoundTable's constructor reaches the sound manager through
    // getInstance().
    instance = this;
    inputHandler = new InputHandler();
    screenManager = new ScreenManager();
    gameState = new GameState();
    assets = new Assets();
    players = new SpriteBank[4];
    for( int i = 0; i < 4; i++ )
    {
      players[i] = new SpriteBank();
    }

    getInstance().gameLoop = new Match();
    getInstance().gameLoop = null;
    System.gc();
    try
    {
      Thread.sleep(100);
    }
    catch( Exception e ){}
    System.gc();

    // Must exist and be started before SoundTable is created at 108, which registers its clips
    // here.
    soundManager = new SoundManager();
    soundManager.startThread();
    scoreBoard = new MenuArt();
    animator = new FirstTableArt();
    rules = new SpriteTable();
    timer = new FontArt();
    soundTable = new SoundTable();
    resources = new TextRenderer();
    resources.init();
    saveData = new SaveData();
    hud = new ProfileSlots();
    effects = new MatchStats();
    cpu = new CpuPlayer();
    saveData.load();
    // Read only after load(), so firstRun is true when no saved data was found.
    firstRun = !saveData.hasData();
    menuPages = new MenuPages();
    mode = 0;
    matchMode = 1;
    resumeMatch = false;
    loadingScene = new LoadingScene();
    gameScreen = new GameScreen();
    menuPagesScreen = new MenuPagesScreen();
    matchScreen = new MatchScreen();
    counterScreen = new CounterScreen();
    // -1 marks that no screen has been preserved for resumeGame yet.
    pausedScreenId = -1;
    idleScreenId = -1;

    // Added first and its id is not kept; the initial switch below uses the literal id 0.
    screenManager.addState(loadingScene);
    menuScreenId = screenManager.addState(gameScreen);
    gameScreenId = screenManager.addState(menuPagesScreen);
    optionsScreenId = screenManager.addState(matchScreen);
    counterScreenId = screenManager.addState(counterScreen);
    screenManager.requestSwitch(0);
  }

  /**
   * While the game screen is active, flags a music restart when the clip for sound id 3 is not playing.
   */
  public final void checkMusicState()
  {
    if( screenManager.currentIndex != gameScreenId )
    {
      return;
    }
    // Clearing the delay here keeps tickDelay from calling back into this method.
    delayTicks = 0;
    // getSound returns null for an index outside the registered range, which the null check
    // covers.
    SoundClip sound = getInstance().soundManager.getSound(soundTable.soundIds[3]);
    if( sound != null && !sound.isPlaying() )
    {
      menuPages.restartMusic = true;
    }
  }

  /**
   * Clears the pending delay and stops all sounds.
   */
  public final void stopMusic()
  {
    delayTicks = 0;
    getInstance().soundTable.stopSounds(3);
  }

  /**
   * Counts down the pending delay and runs {@link #checkMusicState()} when it expires.
   */
  public final void tickDelay( int ticks )
  {
    // Zero means no delay is pending, so the countdown and music check are skipped.
    if( delayTicks == 0 )
    {
      return;
    }
    // Overshoot is clamped: with delayTicks 50 and ticks 30, 20 remain; a second 30 gives -10,
    // reset to 0, then the check runs.
    delayTicks -= ticks;
    if( delayTicks > 0 )
    {
      return;
    }
    delayTicks = 0;
    checkMusicState();
  }

  /**
   * Runs one controller tick and returns whether the screen was updated.
   */
  public final boolean handleInput( int ticks, Canvas view, boolean allowUpdate )
  {
    int state = gameState.value;
    boolean handled = false;
    // Created lazily on the first tick, and hud is initialised only at that moment.
    if( strings == null )
    {
      strings = new StringTable();
      hud.init();
    }

    // Only state 2 updates the screens; states 0, 1 and 3 return false.
    if( state != 1 )
    {
      if( allowUpdate )
      {
        if( state == 2 )
        {
          // An update waits until render has painted the previous frame, unless forceRedraw is
          // set, so updates and paints alternate.
          if( !needsRedraw || forceRedraw )
          {
            screenManager.update(ticks);
            tickDelay(ticks);
            if( screenManager.active )
            {
              needsRedraw = true;
            }
            // Reported as handled even when the screen manager is inactive and no redraw was
            // requested.
            handled = true;
          }
        }
      }
    }
    return handled;
  }

  /**
   * Switches to state 1 and requests a one-time clear.
   */
  public final void pauseGame()
  {
    // State 1 stops updates in handleInput; needsClear makes the next render draw the backdrop
    // once.
    gameState.setState(1);
    pendingTransition = false;
    needsClear = true;
  }

  /**
   * Switches to state 2 and notifies the race scene when its screen is active.
   */
  public final void endGame()
  {
    pendingTransition = false;
    // State 2 is the state in which handleInput runs screen updates.
    gameState.setState(2);
    gameOver = true;
    needsClear = true;
    // Only the screen registered under optionsScreenId finishes its round here.
    if( screenManager.currentIndex == optionsScreenId )
    {
      gameLoop.finishRound();
    }
  }

  /**
   * Returns to the preserved screen and, unless a transition is pending, switches to state 3.
   */
  public final void resumeGame()
  {
    // A pending transition returns to pausedScreenId; otherwise to idleScreenId.
    if( pendingTransition )
    {
      if( screenManager.currentIndex != pausedScreenId )
      {
        screenManager.requestSwitch(pausedScreenId);
      }
    }
    else if( screenManager.currentIndex != idleScreenId )
    {
      screenManager.requestSwitch(idleScreenId);
    }
    leftGame = true;
    // Read before the flag is cleared below, so this reordering would always set state 3.
    if( !pendingTransition )
    {
      gameState.setState(3);
    }
    pendingTransition = false;
    repaintRequested = false;
  }

  /**
   * Requests one repaint.
   */
  public final void requestRepaint()
  {
    repaintRequested = true;
  }

  /**
   * Returns and consumes the repaint flag.
   */
  public final boolean consumeRepaintRequest()
  {
    boolean requested;

    // Assignment inside the condition: a true request is returned once and then reset.
    if( requested = this.repaintRequested )
    {
      repaintRequested = false;
    }
    return requested;
  }

  /**
   * Paints the current UI state; with no redraw pending the last frame stays.
   */
  public final void render( Graphics g )
  {
    // With neither flag set nothing is drawn and the previous frame stays on screen.
    if( needsRedraw || forceRedraw )
    {
      g.setColor(0);
      // The clear covers a fixed 240 by 320 area.
      g.fillRect(0, 0, 240, 320);

      if( needsClear )
      {
        // consume the one-time clear request.
        needsClear = false;
        Backdrop.draw(g);
      }

      screenManager.render(g);
      // Clearing this lets handleInput run the next update.
      needsRedraw = false;
    }
  }

  /**
   * Forwards a key press to the active screen.
   */
  public final boolean screenCanHandle( int key )
  {
    boolean handled;

    handled = screenManager.handleKeyPress(key);
    return handled;
  }

  /**
   * Forwards a key release to the active screen.
   */
  public final boolean screenHandlesRelease( int key )
  {
    boolean released;

    released = screenManager.handleKeyRelease(key);
    return released;
  }
}
