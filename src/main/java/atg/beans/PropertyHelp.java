package atg.beans;

/**
 * A property editor that has a help topic.
 */
public interface PropertyHelp
{
  /** The id of the help topic of the property */
  public String getHelpID();
}
