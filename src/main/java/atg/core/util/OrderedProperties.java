/*
 * Keeps a Properties table whose keys are listed in the order they were first put. Every write
 * goes through put, which records the key in mKeyOrder before storing it in the table, and putAll,
 * remove and clear keep that set in step with the table. The listing methods (keys, keySet,
 * entrySet, propertyNames, stringPropertyNames) build fresh collections from mKeyOrder instead of
 * reading the table's own hashed order. As a result, anything that enumerates through them sees
 * the put order.
 */
package atg.core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Properties that remember the order in which their keys were first put, so
 * that a loaded file is stored back (and listed) in its own order.
 */
public class OrderedProperties extends Properties
{
  //-------------------------------------
  final LinkedHashSet<Object> mKeyOrder = new LinkedHashSet<Object>();

  //-------------------------------------
  public OrderedProperties()
  {
    super();
  }

  //-------------------------------------
  public OrderedProperties(Properties pDefaults)
  {
    super(pDefaults);
  }

  //-------------------------------------
  public synchronized Object put(Object pKey, Object pValue)
  {
    // Putting an existing key again leaves it where it was: putting a, b, then a again still lists
    // a, b.
    mKeyOrder.add(pKey);
    return super.put(pKey, pValue);
  }

  //-------------------------------------
  public synchronized void putAll(Map pMap)
  {
    // Routes each entry through put so the copied keys join mKeyOrder in the map's iteration
    // order.
    for (Object o : pMap.entrySet()) {
      Map.Entry entry = (Map.Entry) o;
      put(entry.getKey(), entry.getValue());
    }
  }

  //-------------------------------------
  public synchronized Object remove(Object pKey)
  {
    // A removed key that is later put again is listed last.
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
  public synchronized Enumeration<Object> keys()
  {
    return Collections.enumeration(new ArrayList<Object>(mKeyOrder));
  }

  //-------------------------------------
  public Set<Object> keySet()
  {
    return Collections.synchronizedSet(new LinkedHashSet<Object>(mKeyOrder));
  }

  //-------------------------------------
  public Set<Map.Entry<Object, Object>> entrySet()
  {
    Set<Map.Entry<Object, Object>> entries = new LinkedHashSet<Map.Entry<Object, Object>>();
    for (Object key : mKeyOrder)
      entries.add(new java.util.AbstractMap.SimpleEntry<Object, Object>(key, super.get(key)));
    return entries;
  }

  //-------------------------------------
  public Enumeration<?> propertyNames()
  {
    // Own keys come first in put order, then names from the defaults chain that are not already
    // listed; contains is a linear scan of the list.
    List<Object> names = new ArrayList<Object>(mKeyOrder);
    for (Enumeration<?> e = super.propertyNames(); e.hasMoreElements(); ) {
      Object name = e.nextElement();
      if (!names.contains(name))
        names.add(name);
    }
    return Collections.enumeration(names);
  }

  //-------------------------------------
  public Set<String> stringPropertyNames()
  {
    // Own String key and value pairs come first in put order. Adding super's names afterwards
    // appends only the names that come from defaults alone, since the LinkedHashSet ignores
    // duplicates.
    Set<String> names = new LinkedHashSet<String>();
    for (Object key : mKeyOrder) {
      if (key instanceof String && super.get(key) instanceof String)
        names.add((String) key);
    }
    names.addAll(super.stringPropertyNames());
    return names;
  }
}
