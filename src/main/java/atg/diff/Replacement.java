/*
 * Change that sets the value to a fixed new value.
 */
package atg.diff;

/** A change that replaces the whole value. */
public class Replacement extends Change
{
  Object mOldValue;
  Object mNewValue;

  public Replacement(Object pOldValue, Object pNewValue) {
    mOldValue = pOldValue;
    mNewValue = pNewValue;
  }

  public Object getOldValue() {
    return mOldValue;
  }

  public Object getNewValue() {
    return mNewValue;
  }

  public Object apply(Object pValue) {
    // Ignores the current value; the old value is only kept for getOldValue() and toString().
    return mNewValue;
  }

  public String toString() {
    return "Replacement[" + mOldValue + " -> " + mNewValue + "]";
  }
}
