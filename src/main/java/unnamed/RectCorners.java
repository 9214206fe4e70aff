package unnamed;

/**
 * Rectangle expressed as corners instead of width and height.
 */
public final class RectCorners
{
  /**
   * Left edge.
   */
  public int left = 0;

  /**
   * Top edge.
   */
  public int top = 0;

  /**
   * Right edge.
   */
  public int right = 0;

  /**
   * Bottom edge.
   */
  public int bottom = 0;

  /**
   * Converts the corner-based rectangle to the width/height form.
   */
  public final Rect toFrame()
  {
    // Order the corners so that width and height come out non-negative.
    Rect frame = new Rect();
    int cornerLeft;
    int cornerRight;
    // Equal corners take the else branch, which gives a width of 0 either way.
    if( this.left < this.right )
    {
      cornerLeft = this.left;
      cornerRight = this.right;
    }
    else
    {
      cornerLeft = this.right;
      cornerRight = this.left;
    }
    int cornerTop;
    int cornerBottom;
    if( this.top < this.bottom )
    {
      cornerTop = this.top;
      cornerBottom = this.bottom;
    }
    else
    {
      cornerTop = this.bottom;
      cornerBottom = this.top;
    }
    frame.left = cornerLeft;
    frame.top = cornerTop;
    // Example: left 10 and right 4 give frame.left 4 and width 6.
    frame.width = cornerRight - cornerLeft;
    frame.height = cornerBottom - cornerTop;

    return frame;
  }

  /**
   * Allocates a blank corner rectangle.
   */
  public RectCorners()
  {
  }
}
