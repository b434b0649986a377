/*
 * A named container whose entries can be read, bound, unbound, tested and listed by name; because
 * it is an element itself, one context can sit inside another.
 */
package atg.naming;

import java.util.Enumeration;

/** A folder of named objects. */
public interface NameContext extends NameContextElement
{
  public Object getElement(String pName);
  public void putElement(String pName, Object pElement);
  public void removeElement(String pName);
  public boolean isElementBound(String pName);
  public Enumeration listElementNames();
  public Enumeration listElements();
  public int size();
}
