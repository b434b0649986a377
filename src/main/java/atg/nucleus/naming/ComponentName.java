/*
 * Canonical name objects: a static concurrent map hands out one instance per string, and each
 * instance lazily caches its path segments, which are themselves interned.
 */
package atg.nucleus.naming;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A component name, interned so that equal names are the same object.
 * getSubNames() splits an absolute name into the root ("/") and one
 * ComponentName per path segment.
 */
public class ComponentName
{
  static final ConcurrentHashMap<String, ComponentName> sNames = new ConcurrentHashMap<String, ComponentName>();

  final String mName;
  volatile ComponentName[] mSubNames;

  ComponentName(String pName)
  {
    mName = pName;
  }

  public static ComponentName getComponentName(String pName)
  {
    // computeIfAbsent creates at most one instance per string, even under concurrent calls, so
    // names can be compared with ==.
    return sNames.computeIfAbsent(pName, ComponentName::new);
  }

  public String getName() { return mName; }

  public boolean isAbsolute() { return mName.startsWith("/"); }

  public ComponentName[] getSubNames()
  {
    if (mSubNames == null) {
      List<ComponentName> names = new ArrayList<ComponentName>();
      if (mName.startsWith("/")) names.add(getComponentName("/"));
      // "/atg/Foo" gives ["/", "atg", "Foo"]; empty parts from doubled or trailing slashes are
      // skipped, and "/" alone gives ["/"].
      for (String part : mName.split("/")) {
        if (part.length() > 0) names.add(getComponentName(part));
      }
      mSubNames = names.toArray(new ComponentName[names.size()]);
    }
    return mSubNames;
  }

  public String toString() { return mName; }
}
