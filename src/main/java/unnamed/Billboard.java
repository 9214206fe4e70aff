package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Linked node holding an image, several integer values and child references.
 */
public final class Billboard
{
  public Billboard next;

  public Image image;

  public int anchorX;
  public int anchorY;

  public int srcX;
  public int srcY;

  public int width;
  public int height;

  public int frame;

  public boolean flipped;

  public Vector children;
  public Billboard parent;

  /**
   * Set from the constructor argument.
   */
  public boolean leaf;

  public int x;
  public int y;

  public Billboard left;
  public Billboard right;

  /**
   * Returns y minus half the distance between val and x.
   */
  public final int scoreAt( int val )
  {
    return this.y - ((val < x) ? (x - val) >> 1 : (val - x) >> 1);
  }

  /**
   * Creates an empty node.
   */
  public Billboard( boolean leaf )
  {
    this.leaf = leaf;
    this.children = new Vector();
  }
}
