/*
 * A serializable pair of whatever a condition matched and the number of matches; the shown
 * Qualifier builds one only for positive counts.
 */
package atg.commerce.pricing.definition;

import java.io.Serializable;

/** What a promotion's condition matched (an item, a shipping group, the order) and how many times. */
public class MatchingObject implements Serializable
{
  private Object mMatchingObject;
  public Object getMatchingObject() { return mMatchingObject; }
  public void setMatchingObject(Object pObject) { mMatchingObject = pObject; }

  private long mQuantity;
  public long getQuantity() { return mQuantity; }
  public void setQuantity(long pQuantity) { mQuantity = pQuantity; }

  /**
   * Leaves the object null and the quantity 0 until the setters fill them.
   */
  public MatchingObject() {
  }

  public MatchingObject(Object pObject, long pQuantity) {
    mMatchingObject = pObject;
    mQuantity = pQuantity;
  }
}
