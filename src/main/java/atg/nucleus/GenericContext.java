/*
 * Keeps named elements in a concurrent map and runs the binding callbacks around each change. A
 * pre-binding listener hears of a binding before the element is stored. A replaced element is told
 * it is unbound, and the new element is told it is bound only once it can be found. Removal
 * follows the same order. The listing methods copy the map first, so callers get a sorted snapshot
 * of the names and a snapshot of the elements that later changes do not affect.
 */
package atg.nucleus;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import atg.naming.NameContext;
import atg.naming.NameContextBindingEvent;
import atg.naming.NameContextBindingListener;
import atg.naming.NameContextPreBindingListener;

/**
 * A component that is also a folder of named elements. Elements that
 * implement NameContextBindingListener are told when they are bound and
 * unbound.
 */
public class GenericContext extends GenericService implements NameContext
{
  Map<String, Object> mElements = new ConcurrentHashMap<String, Object>();

  public GenericContext() { }

  public Object getElement(String pName)
  {
    return (pName == null) ? null : mElements.get(pName);
  }

  public void putElement(String pName, Object pElement)
  {
    // Null names or elements are ignored without any error, because the concurrent map accepts
    // neither.
    if (pName == null || pElement == null) return;
    NameContextBindingEvent event = new NameContextBindingEvent(this, pName, pElement, this);
    if (pElement instanceof NameContextPreBindingListener)
      ((NameContextPreBindingListener) pElement).nameContextElementPreBound(event);
    Object old = mElements.put(pName, pElement);
    // Rebinding the same object under its own name does not unbind it. A different previous
    // element is told it is unbound only after the new one is already stored.
    if (old != null && old != pElement && old instanceof NameContextBindingListener)
      ((NameContextBindingListener) old).nameContextElementUnbound(new NameContextBindingEvent(this, pName, old, this));
    if (pElement instanceof NameContextBindingListener)
      ((NameContextBindingListener) pElement).nameContextElementBound(event);
  }

  public void removeElement(String pName)
  {
    Object old = getElement(pName);
    if (old == null) return;
    NameContextBindingEvent event = new NameContextBindingEvent(this, pName, old, this);
    if (old instanceof NameContextPreBindingListener)
      ((NameContextPreBindingListener) old).nameContextElementPreUnbound(event);
    mElements.remove(pName);
    if (old instanceof NameContextBindingListener)
      ((NameContextBindingListener) old).nameContextElementUnbound(event);
  }

  public boolean isElementBound(String pName)
  {
    return pName != null && mElements.containsKey(pName);
  }

  public Enumeration listElementNames()
  {
    return Collections.enumeration(new java.util.TreeSet<String>(mElements.keySet()));
  }

  public Enumeration listElements()
  {
    return Collections.enumeration(new java.util.ArrayList<Object>(mElements.values()));
  }

  public int size() { return mElements.size(); }
}
