/*
 * Holds a label, separator, values, labels, count, characters and a flag.
 */
package unnamed;

/**
 * Plain mutable data holder.
 */
public final class TextToken
{
  public String label;

  public char separator;

  public int[] values;

  public String[] labels;

  public int count;

  public char[] chars;

  public boolean flagged;
}
