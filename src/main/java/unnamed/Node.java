package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Linked node holding an image, several integer values and child references.
 */
public final class Node
{
  public Node next;

  public Image image;

  public int drawX;
  public int drawY;

  public int srcX;
  public int srcY;

  public int srcWidth;
  public int srcHeight;

  public int frame;

  public boolean active;

  public Vector children;
  public Node parent;

  /**
   * Set from the constructor argument.
   */
  public boolean leaf;

  public int centerX;
  public int centerY;

  public Node left;
  public Node right;

  /**
   * Returns centerY minus half the distance between val and centerX.
   */
  public final int scoreAt( int val )
  {
    return this.centerY - ((val < centerX) ? (centerX - val) >> 1 : (val - centerX) >> 1);
  }

  /**
   * Creates an empty node.
   */
  public Node( boolean leaf )
  {
    this.leaf = leaf;
    this.children = new Vector();
  }
}
