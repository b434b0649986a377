/*
 * Extends Hashtable with a parallel list of keys in the order they were first put. Every mutating
 * override updates that list and the table together under the table's lock, and keys, elements and
 * keySet read their order from the list.
 */
package atg.core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Hashtable that lists its keys and elements in the order the keys were
 * first put.
 */
public class OrderedHashtable extends Hashtable
{
  //-------------------------------------
  final List<Object> mKeyOrder = new ArrayList<Object>();

  //-------------------------------------
  public synchronized Object put(Object pKey, Object pValue)
  {
    // Only a new key is appended, so putting an existing key again replaces its value but keeps
    // its place. A null key throws NullPointerException from containsKey before the list is
    // touched.
    if (!super.containsKey(pKey))
      mKeyOrder.add(pKey);
    return super.put(pKey, pValue);
  }

  //-------------------------------------
  public synchronized void putAll(Map pMap)
  {
    for (Object o : pMap.entrySet()) {
      Map.Entry entry = (Map.Entry) o;
      // Goes through put, so each new key from pMap is appended in that map's iteration order.
      put(entry.getKey(), entry.getValue());
    }
  }

  //-------------------------------------
  public synchronized Object remove(Object pKey)
  {
    mKeyOrder.remove(pKey);
    return super.remove(pKey);
  }

  //-------------------------------------
  public synchronized void clear()
  {
    mKeyOrder.clear();
    super.clear();
  }

  //-------------------------------------
  public synchronized Enumeration keys()
  {
    // Enumerates a copy, so the table can be changed while the enumeration is being read.
    return Collections.enumeration(new ArrayList<Object>(mKeyOrder));
  }

  //-------------------------------------
  public synchronized Enumeration elements()
  {
    List<Object> values = new ArrayList<Object>(mKeyOrder.size());
    for (Object key : mKeyOrder)
      values.add(super.get(key));
    return Collections.enumeration(values);
  }

  //-------------------------------------
  public synchronized Set keySet()
  {
    // A new set in key order; changes to it do not affect the table.
    return new LinkedHashSet<Object>(mKeyOrder);
  }
}
