/*
 * Reads the support tools' strings from one resource bundle, which is loaded once when the class
 * is first used. getStringArray splits a comma list, trims each entry and drops empty ones; getMap
 * splits each entry at its first '=' into a key and value, for example "x=1, y = 2" gives x to 1
 * and y to 2, in their order.
 */
package atg.ui.support;

import atg.ui.common.DevResourceBundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The strings of the support-case tools, from the bundle atg.ui.support.SupportResources.
 * Lists are written "a,b,c", maps "key=value,key=value".
 */
public class SupportResources {

  static final DevResourceBundle sBundle = DevResourceBundle.getBundle("atg.ui.support.SupportResources");

  public static String getString(String pKey) {
    return sBundle.getString(pKey);
  }

  public static String[] getStringArray(String pKey) {
    StringTokenizer st = new StringTokenizer(getString(pKey), ",");
    String[] result = new String[st.countTokens()];
    for (int i = 0; i < result.length; i++)
      result[i] = st.nextToken().trim();
    return result;
  }

  public static Map getMap(String pKey) {
    Map map = new LinkedHashMap();
    String[] entries = getStringArray(pKey);
    for (int i = 0; i < entries.length; i++) {
      int ix = entries[i].indexOf('=');
      // An entry with no '=' or an empty key is skipped; a value may itself contain '=', and a key
      // that repeats keeps the later value.
      if (ix > 0)
        map.put(entries[i].substring(0, ix).trim(), entries[i].substring(ix + 1).trim());
    }
    return map;
  }
}
