/*
 * An immutable pair of a message type and its default alert value; the constructor fixes both,
 * since there are no setters.
 */
package atg.portal.alert;

/**
 * The alert setting that a gear offers for one message type: its default value ("yes",
 * "no", or "yes_locked" and "no_locked" which users cannot change).
 */
public class AlertParameter
{
  private String mName;
  private String mDefaultValue;

  public AlertParameter(String pName, String pDefaultValue)
  {
    mName = pName;
    mDefaultValue = pDefaultValue;
  }

  /** The message type the setting is for */
  public String getName()
  {
    return mName;
  }

  public String getDefaultValue()
  {
    return mDefaultValue;
  }
}
