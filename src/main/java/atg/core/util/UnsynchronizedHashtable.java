/*
 * Exposes the Dictionary interface over a HashMap, delegating every call to mMap with no locking,
 * so callers that share one across threads must synchronize themselves. Only put checks for null;
 * get, containsKey and remove pass a null key straight on to the HashMap.
 */
package atg.core.util;

import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * A Dictionary over a HashMap, for use by one thread (or under the
 * caller's own lock); null keys and values are refused as in Hashtable.
 */
public class UnsynchronizedHashtable extends Dictionary
{
  //-------------------------------------
  HashMap<Object, Object> mMap;

  //-------------------------------------
  public UnsynchronizedHashtable()
  {
    mMap = new HashMap<Object, Object>();
  }

  public UnsynchronizedHashtable(int pInitialCapacity)
  {
    mMap = new HashMap<Object, Object>(pInitialCapacity);
  }

  //-------------------------------------
  public int size() { return mMap.size(); }
  public boolean isEmpty() { return mMap.isEmpty(); }
  /**
   * keys and elements enumerate live views of mMap, so changing the map in the middle of an
   * enumeration makes its next step throw ConcurrentModificationException.
   */
  public Enumeration keys() { return Collections.enumeration(mMap.keySet()); }
  public Enumeration elements() { return Collections.enumeration(mMap.values()); }
  public Object get(Object pKey) { return mMap.get(pKey); }
  public boolean containsKey(Object pKey) { return mMap.containsKey(pKey); }
  public void clear() { mMap.clear(); }

  public Object put(Object pKey, Object pValue)
  {
    // Refusing nulls means a null from get can only mean an absent key.
    if (pKey == null || pValue == null)
      throw new NullPointerException();
    return mMap.put(pKey, pValue);
  }

  public Object remove(Object pKey) { return mMap.remove(pKey); }
}
