/*
 * Holds one key of a sort order: a property name and a direction. Only the direction can change
 * after construction. Its string form, for example "+ name" or "- name", is what SortPanel's
 * right-hand list shows.
 */
package atg.ui.common;

/**
 * A property to sort by and its direction.
 */
public class SortOrderElement
{
  String mName;
  /**
   * true means ascending.
   */
  boolean mOrder;

  /** @param pOrder true for ascending, false for descending */
  public SortOrderElement(String pName, boolean pOrder)
  {
    mName = pName;
    mOrder = pOrder;
  }

  public String getName()
  {
    return mName;
  }

  /** True for ascending, false for descending */
  public boolean getOrder()
  {
    return mOrder;
  }

  public void setOrder(boolean pOrder)
  {
    mOrder = pOrder;
  }

  public String toString()
  {
    return (mOrder ? "+ " : "- ") + mName;
  }
}
