package atg.beans;

/**
 * A property editor that shows its value with a text other than the one it
 * edits.
 */
public interface PropertyDisplay
{
  /** The text shown for the value */
  public String getAsDisplayText();
}
