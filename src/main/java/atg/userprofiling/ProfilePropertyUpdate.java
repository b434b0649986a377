/*
 * Record of one changed property, built by ProfileTools.buildUpdateMessage and serializable so it
 * can travel inside a ProfileUpdateEvent. Outside the package only the constructor sets its
 * fields. toString renders, for example, "color: red -> blue".
 */
package atg.userprofiling;

import java.io.Serializable;

/** One property change of a profile update: the property, its old and its new value */
public class ProfilePropertyUpdate implements Serializable
{
  private static final long serialVersionUID = 1L;

  String mPropertyName;
  Object mOldValue;
  Object mNewValue;

  public ProfilePropertyUpdate(String pPropertyName, Object pOldValue, Object pNewValue) {
    mPropertyName = pPropertyName;
    mOldValue = pOldValue;
    mNewValue = pNewValue;
  }

  public String getPropertyName() { return mPropertyName; }
  public Object getOldValue() { return mOldValue; }
  public Object getNewValue() { return mNewValue; }

  public String toString() {
    return mPropertyName + ": " + mOldValue + " -> " + mNewValue;
  }
}
