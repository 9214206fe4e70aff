package unnamed;

/**
 * Mutable edge inset values.
 */
public final class Padding
{
  /**
   * Inset values for the four sides of a rectangle.
   */
  public int top = 0;
  /**
   * All insets start at zero and accept any value, including negatives.
   */
  public int left = 0;
  public int bottom = 0;
  public int right = 0;
}
