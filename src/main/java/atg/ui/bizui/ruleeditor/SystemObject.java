/*
 * Holds three strings set once by the constructor and only read by the shown methods; toString
 * gives the display name so list widgets show it.
 */
package atg.ui.bizui.ruleeditor;

/**
 * A named object whose properties rules can read (the profile, the
 * request...), as offered in the rule editor's lists: its name in the
 * rules, the path of the component behind it and the name shown.
 */
public class SystemObject
{
  protected String mName;
  protected String mComponentName;
  protected String mDisplayName;

  public SystemObject(String pName, String pComponentName, String pDisplayName)
  {
    mName = pName;
    mComponentName = pComponentName;
    // A null display name falls back to the rule name, so ("profile", c, null) shows "profile".
    mDisplayName = (pDisplayName == null) ? pName : pDisplayName;
  }

  public String getName() { return mName; }
  public String getComponentName() { return mComponentName; }
  public String getDisplayName() { return mDisplayName; }

  public String toString() { return mDisplayName; }
}
