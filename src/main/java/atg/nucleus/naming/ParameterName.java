/*
 * Keeps one ParameterName per distinct string in a static concurrent map; outside the package,
 * getParameterName is the only way to get one.
 */
package atg.nucleus.naming;

import java.util.concurrent.ConcurrentHashMap;

/** A request parameter name, interned so that equal names are the same object. */
public class ParameterName
{
  static final ConcurrentHashMap<String, ParameterName> sNames = new ConcurrentHashMap<String, ParameterName>();

  final String mName;

  ParameterName(String pName)
  {
    mName = pName;
  }

  public static ParameterName getParameterName(String pName)
  {
    return sNames.computeIfAbsent(pName, ParameterName::new);
  }

  public String getName() { return mName; }

  public String toString() { return mName; }
}
