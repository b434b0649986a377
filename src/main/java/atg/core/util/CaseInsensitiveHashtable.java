/*
 * A Hashtable that wraps each String key in a Key holding a case-folded form, used for equality
 * and hashing. Every overridden lookup or update wraps the incoming key first, and keys and keySet
 * unwrap the stored Keys back to the spelling first put. Keys that are not Strings pass through
 * unchanged, and all the overrides keep Hashtable's synchronization.
 */
package atg.core.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * A Hashtable whose String keys are compared without regard to case. The
 * key is kept as it was first put; other keys are compared as usual.
 */
public class CaseInsensitiveHashtable extends Hashtable
{
  //-------------------------------------
  /** A String key, compared without case */
  static final class Key
  {
    /**
     * The spelling as first put, which is what callers get back.
     */
    final String mString;
    final String mFolded;

    Key(String pString)
    {
      mString = pString;
      // Folding upper then lower makes, e.g., "ß" become "SS" then "ss", so "Straße" and "STRASSE"
      // are the same key. The English locale keeps the result from depending on the default
      // locale.
      mFolded = pString.toUpperCase(java.util.Locale.ENGLISH).toLowerCase(java.util.Locale.ENGLISH);
    }

    public boolean equals(Object pOther)
    {
      // Only other Keys compare equal, so a raw String never matches a Key.
      return (pOther instanceof Key) && ((Key) pOther).mFolded.equals(mFolded);
    }

    public int hashCode()
    {
      // Hashes the folded form so equal Keys hash alike.
      return mFolded.hashCode();
    }

    public String toString()
    {
      return mString;
    }
  }

  //-------------------------------------
  public CaseInsensitiveHashtable()
  {
    super();
  }

  //-------------------------------------
  public CaseInsensitiveHashtable(int pInitialCapacity)
  {
    super(pInitialCapacity);
  }

  //-------------------------------------
  static Object wrap(Object pKey)
  {
    // Each call wraps a String key anew; only the folded text decides a match.
    return (pKey instanceof String) ? new Key((String) pKey) : pKey;
  }

  //-------------------------------------
  static Object unwrap(Object pKey)
  {
    // Non-Key values come back unchanged.
    return (pKey instanceof Key) ? ((Key) pKey).mString : pKey;
  }

  //-------------------------------------
  public synchronized Object get(Object pKey)
  {
    return super.get(wrap(pKey));
  }

  //-------------------------------------
  public synchronized Object put(Object pKey, Object pValue)
  {
    // On an existing key, Hashtable keeps the stored Key and replaces the value, so put("NAME")
    // after put("Name") still reports "Name".
    return super.put(wrap(pKey), pValue);
  }

  //-------------------------------------
  public synchronized void putAll(Map pMap)
  {
    for (Object o : pMap.entrySet()) {
      Map.Entry entry = (Map.Entry) o;
      // Each entry goes through put, so its String key is wrapped too.
      put(entry.getKey(), entry.getValue());
    }
  }

  //-------------------------------------
  public synchronized boolean containsKey(Object pKey)
  {
    return super.containsKey(wrap(pKey));
  }

  //-------------------------------------
  public synchronized Object remove(Object pKey)
  {
    return super.remove(wrap(pKey));
  }

  //-------------------------------------
  /** The keys, as they were put */
  public synchronized Enumeration keys()
  {
    // Unwraps lazily, one key at a time, while the enumeration is read.
    final Enumeration keys = super.keys();
    return new Enumeration() {
        public boolean hasMoreElements() { return keys.hasMoreElements(); }
        public Object nextElement() { return unwrap(keys.nextElement()); }
      };
  }

  //-------------------------------------
  /** The keys, as they were put (a copy) */
  public synchronized Set keySet()
  {
    // A new set of unwrapped keys, so changes to it never reach the table.
    Set set = new java.util.LinkedHashSet();
    for (Object key : super.keySet())
      set.add(unwrap(key));
    return set;
  }
}
