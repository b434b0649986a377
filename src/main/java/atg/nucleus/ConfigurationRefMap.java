/*
 * Wraps a Dictionary of keys to component names and prints it as comma-separated key=name pairs.
 */
package atg.nucleus;

import java.util.Dictionary;
import java.util.Enumeration;

/** A map property whose values are components, given by name (key to name). */
public class ConfigurationRefMap extends ConfigurationProperty
{
  Dictionary mRefMap;

  public ConfigurationRefMap(Dictionary pRefMap)
  {
    // Null is replaced by an empty Hashtable, which prints as empty text.
    mRefMap = (pRefMap == null) ? new java.util.Hashtable() : pRefMap;
  }

  /** The component names by key */
  public Dictionary getRefMap() { return mRefMap; }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    // Pairs follow the order of the dictionary's key enumeration, which for a Hashtable is not
    // fixed; a map {a=/x} prints as "a=/x".
    for (Enumeration e = mRefMap.keys(); e.hasMoreElements(); ) {
      Object key = e.nextElement();
      if (sb.length() > 0) sb.append(',');
      sb.append(key).append('=').append(mRefMap.get(key));
    }
    return sb.toString();
  }
}
