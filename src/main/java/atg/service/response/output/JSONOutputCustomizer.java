/*
 * Turns an arbitrary object graph into org.json values and prints them. output reads the depth
 * limit from the options. toJSON then walks maps, iterables, arrays and beans recursively,
 * counting the depth as it goes. isBean decides which objects are opened into their properties and
 * which are handed to JSONObject.wrap. Objects and arrays are printed with indentFactor; any other
 * top-level value is written as a single JSON value.
 */
package atg.service.response.output;

import atg.nucleus.GenericService;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONString;

/**
 * Writes maps, collections, arrays and beans as JSON (org.json); nested values
 * deeper than StandardOptionKey.MaxNestingDepth are written as their text.
 */
public class JSONOutputCustomizer extends GenericService implements OutputCustomizer {

  public String getFormat() {
    return "json";
  }

  public String getContentType() {
    return "application/json";
  }

  /**
   * Spaces of indentation per nesting level in printed objects and arrays.
   */
  private int mIndentFactor = 2;

  public int getIndentFactor() {
    return mIndentFactor;
  }

  public void setIndentFactor(int pIndentFactor) {
    mIndentFactor = pIndentFactor;
  }

  public String output(Object pObject, Map<OptionKey, Object> pOptions) throws OutputException {
    Object depth = (pOptions == null) ? null : pOptions.get(StandardOptionKey.MaxNestingDepth);
    // A missing or non-Integer option means no limit. Example: with a limit of 1, a map's values
    // (depth 1) are converted, but their own members (depth 2) are written as String.valueOf text.
    int maxDepth = (depth instanceof Integer) ? ((Integer) depth).intValue() : Integer.MAX_VALUE;
    Object json = toJSON(pObject, 0, maxDepth);
    if (json instanceof JSONObject)
      return ((JSONObject) json).toString(mIndentFactor);
    if (json instanceof JSONArray)
      return ((JSONArray) json).toString(mIndentFactor);
    // Scalars and JSONObject.NULL go through valueToString, so a top-level string comes out
    // quoted.
    return JSONObject.valueToString(json);
  }

  /** @return the value as an org.json value, nested values followed to the depth */
  Object toJSON(Object pValue, int pDepth, int pMaxDepth) {
    // Null is checked before the depth, so it stays JSON null even past the limit.
    if (pValue == null)
      return JSONObject.NULL;
    // Past the limit, a value becomes its toString text instead of being followed. When a limit is
    // set, this also stops cycles among maps, collections and beans.
    if (pDepth > pMaxDepth)
      return String.valueOf(pValue);
    if (pValue instanceof Map) {
      JSONObject object = new JSONObject();
      // Keys become strings through String.valueOf, so keys with the same text collide and the one
      // put last wins.
      for (Map.Entry<?, ?> e : ((Map<?, ?>) pValue).entrySet())
        object.put(String.valueOf(e.getKey()), toJSON(e.getValue(), pDepth + 1, pMaxDepth));
      return object;
    }
    // Iterables are tested before the bean check, so collections become arrays rather than beans
    // of their getters.
    if (pValue instanceof Iterable) {
      JSONArray array = new JSONArray();
      for (Object o : (Iterable<?>) pValue)
        array.put(toJSON(o, pDepth + 1, pMaxDepth));
      return array;
    }
    // Primitive arrays and object arrays are both read through reflection.
    if (pValue.getClass().isArray()) {
      JSONArray array = new JSONArray();
      int n = java.lang.reflect.Array.getLength(pValue);
      for (int i = 0; i < n; i++)
        array.put(toJSON(java.lang.reflect.Array.get(pValue, i), pDepth + 1, pMaxDepth));
      return array;
    }
    if (!isBean(pValue))
      return JSONObject.wrap(pValue);
    JSONObject object = new JSONObject();
    try {
      // Using Object.class as the stop class leaves out getClass, so the class is not written as a
      // property.
      for (PropertyDescriptor pd : Introspector.getBeanInfo(pValue.getClass(), Object.class).getPropertyDescriptors()) {
        Method read = pd.getReadMethod();
        if (read == null)
          continue;
        try {
          Object value = read.invoke(pValue);
          // Null properties are left out rather than written as JSON null.
          if (value != null)
            object.put(pd.getName(), toJSON(value, pDepth + 1, pMaxDepth));
        } catch (Exception e) {
          // skip properties that cannot be read
        }
      }
    } catch (java.beans.IntrospectionException e) {
      // If the class cannot be introspected, the whole bean falls back to its text.
      return String.valueOf(pValue);
    }
    return object;
  }

  /** @return true if the value would be written as a bean of its properties */
  private static boolean isBean(Object pValue) {
    // Values that org.json already writes as they are never get opened into properties.
    if (pValue == JSONObject.NULL || pValue instanceof JSONObject || pValue instanceof JSONArray || pValue instanceof JSONString
        || pValue instanceof Number || pValue instanceof Boolean || pValue instanceof Character
        || pValue instanceof String || pValue instanceof Enum)
      return false;
    Class<?> c = pValue.getClass();
    String name = c.getName();
    // Classes with a null class loader, and java. or javax. classes, are not treated as beans;
    // wrap handles them instead.
    return c.getClassLoader() != null && !name.startsWith("java.") && !name.startsWith("javax.");
  }
}
