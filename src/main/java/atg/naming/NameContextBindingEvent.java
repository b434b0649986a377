/*
 * Carries the name, element and context of one bind or unbind, with the event source given
 * separately to EventObject.
 */
package atg.naming;

import java.util.EventObject;

/** Tells an element that it was bound into or unbound from a NameContext. */
public class NameContextBindingEvent extends EventObject
{
  /**
   * Package-private fields; code outside the package reads them only through the getters.
   */
  String mName;
  Object mElement;
  NameContext mNameContext;

  public NameContextBindingEvent(Object pSource, String pName, Object pElement, NameContext pNameContext)
  {
    super(pSource);
    mName = pName;
    mElement = pElement;
    mNameContext = pNameContext;
  }

  public String getName() { return mName; }
  public Object getElement() { return mElement; }
  public NameContext getNameContext() { return mNameContext; }
}
