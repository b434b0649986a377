/*
 * An immutable description of one comparable property; toString gives its display name for the
 * lists.
 */
package atg.ui.bizui.ruleeditor;

/**
 * A property that a rule condition can compare, as offered in the rule
 * editor's lists: its name in the rules, the name shown and its type.
 */
public class Attribute
{
  protected String mName;
  protected String mDisplayName;
  protected Class mType;

  public Attribute(String pName, String pDisplayName, Class pType)
  {
    mName = pName;
    // A null display name falls back to the rule name, so the lists show the rule name instead of
    // null.
    mDisplayName = (pDisplayName == null) ? pName : pDisplayName;
    mType = pType;
  }

  public String getName() { return mName; }
  public String getDisplayName() { return mDisplayName; }
  public Class getType() { return mType; }

  public String toString() { return mDisplayName; }
}
