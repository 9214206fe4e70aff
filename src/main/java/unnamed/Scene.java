package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite wrapper with three transform groups built from one shared table.
 */
public final class Scene
{
  /**
   * Initial transform values copied into each group.
   */
  public static final int[][] transforms;

  /**
   * Built once when the class loads and shared by every Scene, so changing its entries affects all
   * later setup calls.
   */
  static
  {
    transforms = new int[4][3];

    transforms[0][0] = -393216;
    transforms[0][1] = FixedMath.toFixed(128);
    transforms[0][2] = 1310720;

    transforms[1][0] = 393216;
    transforms[1][1] = FixedMath.toFixed(128);
    transforms[1][2] = 1310720;

    transforms[2][0] = 393216;
    transforms[2][1] = FixedMath.toFixed(128);
    transforms[2][2] = FixedMath.toFixed(0);

    transforms[3][0] = -393216;
    transforms[3][1] = FixedMath.toFixed(128);
    transforms[3][2] = FixedMath.toFixed(0);
  }

  public int flags;
  public Sprite viewport;
  public QuadGroup mainTransform;
  public QuadGroup leftTransform;
  public QuadGroup rightTransform;

  /**
   * Stores the viewport and builds the three transform groups.
   */
  public final void setup( Sprite sprite, int variant )
  {
    flags = 0xfe0;
    mainTransform.setValues(transforms);
    leftTransform.setValues(transforms);
    rightTransform.setValues(transforms);

    // These overrides must follow setValues, which would otherwise replace them.
    leftTransform.parts[2].point.z = 655360;
    leftTransform.parts[3].point.z = 655360;

    // An arithmetic shift halves the value, rounding toward negative infinity: -3 becomes -2.
    rightTransform.parts[0].point.z >>= 1;
    rightTransform.parts[1].point.z >>= 1;
    viewport = sprite;
  }

  /**
   * Draws the viewport sprite.
   */
  public final void render( Graphics g )
  {
    // viewport is null until setup runs, so setup must come before render.
    viewport.draw(g, 0,0, 0);
  }

  /**
   * Creates the transform groups.
   */
  public Scene()
  {
    mainTransform = new QuadGroup();
    leftTransform = new QuadGroup();
    rightTransform = new QuadGroup();
    viewport = null;
  }
}
