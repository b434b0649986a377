/*
 * Gives a short text, formatValue, and a long one, formatLongValue, for one object.
 */
package atg.nucleus;

/** An object that describes itself in a short and a long text. */
public interface ValueFormatter
{
  public String formatValue();
  public String formatLongValue();
}
