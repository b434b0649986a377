/*
 * Holds a JSON object as an insertion-ordered map and converts it to and from text. JSONTokener
 * drives the package-private constructor, which calls back into nextValue for every key and value,
 * so nested objects and arrays parse recursively. The Map constructor and put pass values through
 * wrap, so nested maps, collections and arrays become JSONObjects and JSONArrays. The get methods
 * throw when a key is absent or has the wrong type, while the opt methods return a default.
 * toString and toString(int) both build on valueToString and quote.
 */
package atg.json;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object: an ordered map of names to values (JSONObjects,
 * JSONArrays, Strings, Numbers, Booleans or JSONObject.NULL).
 */
public class JSONObject
{
  //-------------------------------------
  /** The JSON null value */
  public static final Object NULL = new Object() {
      // Equals null as well as itself, so NULL.equals(opt(key)) is true both for an explicit JSON
      // null and for an absent key; hashCode 0 keeps it usable in hash collections.
      public boolean equals(Object pOther) { return pOther == null || pOther == this; }
      public int hashCode() { return 0; }
      public String toString() { return "null"; }
    };

  //-------------------------------------
  Map<String, Object> mMap = new LinkedHashMap<String, Object>();

  //-------------------------------------
  public JSONObject()
  {
  }

  //-------------------------------------
  /** Parses the JSON text of an object */
  public JSONObject(String pText) throws JSONException
  {
    this(new JSONTokener(pText));
  }

  //-------------------------------------
  /** Copies the map, wrapping nested maps, collections and arrays */
  public JSONObject(Map pMap)
  {
    // A null map gives an empty object. Entries with a null value are skipped rather than stored
    // as NULL, and keys go through String.valueOf, so an Integer key 1 becomes "1".
    if (pMap != null) {
      for (Iterator i = pMap.entrySet().iterator(); i.hasNext(); ) {
        Map.Entry entry = (Map.Entry) i.next();
        if (entry.getValue() != null)
          mMap.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
      }
    }
  }

  //-------------------------------------
  JSONObject(JSONTokener pTokener) throws JSONException
  {
    // The cursor must sit on the '{', which nextValue ensures by stepping back. For
    // {"a":1,"b":[2]} the loop reads key a, value 1, a ',', key b, a JSONArray, then '}', and
    // returns with the cursor just past it.
    if (pTokener.nextClean() != '{')
      throw pTokener.syntaxError("A JSON object text must begin with '{'");
    while (true) {
      char c = pTokener.nextClean();
      if (c == 0)
        throw pTokener.syntaxError("A JSON object text must end with '}'");
      // Reached right after '{' or after a separator, so both {} and {"a":1,} parse; a text that
      // ends first gets 0 from nextClean and fails above.
      if (c == '}')
        return;
      // Steps back so nextValue sees the key's first character again; any value's text serves as a
      // key, so {a:1} gives key "a".
      pTokener.back();
      String key = pTokener.nextValue().toString();
      if (pTokener.nextClean() != ':')
        throw pTokener.syntaxError("Expected a ':' after a key");
      mMap.put(key, pTokener.nextValue());
      c = pTokener.nextClean();
      if (c == '}')
        return;
      // A ';' is accepted as a separator as well as a ','.
      if (c != ',' && c != ';')
        throw pTokener.syntaxError("Expected a ',' or '}'");
    }
  }

  //-------------------------------------
  /** Wraps maps, collections and arrays into JSON values */
  static Object wrap(Object pValue)
  {
    // Maps and collections are copied through the constructors, and arrays element by element with
    // each element wrapped, so an int[]{1,2} becomes a JSONArray of Integers 1 and 2.
    if (pValue == null)
      return NULL;
    if (pValue instanceof JSONObject || pValue instanceof JSONArray || pValue == NULL ||
        pValue instanceof String || pValue instanceof Number || pValue instanceof Boolean)
      return pValue;
    if (pValue instanceof Map)
      return new JSONObject((Map) pValue);
    if (pValue instanceof Collection)
      return new JSONArray((Collection) pValue);
    if (pValue.getClass().isArray()) {
      JSONArray array = new JSONArray();
      for (int i = 0; i < Array.getLength(pValue); i++)
        array.put(wrap(Array.get(pValue, i)));
      return array;
    }
    // Any other object is stored unchanged, and valueToString later writes it as a quoted string
    // of its toString.
    return pValue;
  }

  //-------------------------------------
  /** Returns the value; throws if there is none */
  public Object get(String pKey) throws JSONException
  {
    Object value = opt(pKey);
    // Only an absent key fails here; a key holding NULL returns NULL, which the typed getters then
    // reject or convert.
    if (value == null)
      throw new JSONException("JSONObject[" + quote(pKey) + "] not found.");
    return value;
  }

  //-------------------------------------
  public Object opt(String pKey)
  {
    return (pKey == null) ? null : mMap.get(pKey);
  }

  //-------------------------------------
  public boolean has(String pKey) { return mMap.containsKey(pKey); }
  /**
   * has is false and isNull true for an absent key, so both are true only for a key holding NULL.
   */
  public boolean isNull(String pKey) { return NULL.equals(opt(pKey)); }
  public int length() { return mMap.size(); }
  public Iterator keys() { return mMap.keySet().iterator(); }
  public Object remove(String pKey) { return mMap.remove(pKey); }

  //-------------------------------------
  /** Returns the names of the object, or null if it is empty */
  public JSONArray names()
  {
    // An empty object gives null, not an empty JSONArray, so callers must check before iterating.
    if (mMap.isEmpty())
      return null;
    return new JSONArray(mMap.keySet());
  }

  //-------------------------------------
  public String getString(String pKey) throws JSONException
  {
    Object value = get(pKey);
    // This rejects an explicit JSON null; any other value, even a number or an object, is returned
    // as its toString text.
    if (value == NULL)
      throw new JSONException("JSONObject[" + quote(pKey) + "] is null.");
    return value.toString();
  }

  //-------------------------------------
  public boolean getBoolean(String pKey) throws JSONException
  {
    Object value = get(pKey);
    // Also accepts the strings "true" and "false" in any case, so "TRUE" gives true, while 1 or
    // "yes" throws.
    Boolean b = toBoolean(value);
    if (b == null)
      throw new JSONException("JSONObject[" + quote(pKey) + "] is not a Boolean.");
    return b.booleanValue();
  }

  //-------------------------------------
  public double getDouble(String pKey) throws JSONException
  {
    Number n = toNumber(get(pKey));
    if (n == null)
      throw new JSONException("JSONObject[" + quote(pKey) + "] is not a number.");
    return n.doubleValue();
  }

  public int getInt(String pKey) throws JSONException
  {
    Number n = toNumber(get(pKey));
    if (n == null)
      throw new JSONException("JSONObject[" + quote(pKey) + "] is not a number.");
    // Numeric strings count as well, and intValue truncates toward zero, so 3.9 or "3.9" gives 3.
    return n.intValue();
  }

  public long getLong(String pKey) throws JSONException
  {
    Number n = toNumber(get(pKey));
    if (n == null)
      throw new JSONException("JSONObject[" + quote(pKey) + "] is not a number.");
    return n.longValue();
  }

  //-------------------------------------
  public JSONArray getJSONArray(String pKey) throws JSONException
  {
    Object value = get(pKey);
    if (!(value instanceof JSONArray))
      throw new JSONException("JSONObject[" + quote(pKey) + "] is not a JSONArray.");
    return (JSONArray) value;
  }

  public JSONObject getJSONObject(String pKey) throws JSONException
  {
    Object value = get(pKey);
    if (!(value instanceof JSONObject))
      throw new JSONException("JSONObject[" + quote(pKey) + "] is not a JSONObject.");
    return (JSONObject) value;
  }

  //-------------------------------------
  public String optString(String pKey) { return optString(pKey, ""); }

  public String optString(String pKey, String pDefault)
  {
    Object value = opt(pKey);
    // An absent key and an explicit JSON null both give the default; a number 5 gives "5".
    return (value == null || value == NULL) ? pDefault : value.toString();
  }

  public boolean optBoolean(String pKey) { return optBoolean(pKey, false); }

  public boolean optBoolean(String pKey, boolean pDefault)
  {
    Boolean b = toBoolean(opt(pKey));
    return (b == null) ? pDefault : b.booleanValue();
  }

  public int optInt(String pKey) { return optInt(pKey, 0); }

  public int optInt(String pKey, int pDefault)
  {
    Number n = toNumber(opt(pKey));
    return (n == null) ? pDefault : n.intValue();
  }

  public long optLong(String pKey) { return optLong(pKey, 0L); }

  public long optLong(String pKey, long pDefault)
  {
    Number n = toNumber(opt(pKey));
    return (n == null) ? pDefault : n.longValue();
  }

  /**
   * The default is NaN, so Double.isNaN tells a missing or non-numeric value from a stored 0.
   */
  public double optDouble(String pKey) { return optDouble(pKey, Double.NaN); }

  public double optDouble(String pKey, double pDefault)
  {
    Number n = toNumber(opt(pKey));
    return (n == null) ? pDefault : n.doubleValue();
  }

  public JSONArray optJSONArray(String pKey)
  {
    Object value = opt(pKey);
    return (value instanceof JSONArray) ? (JSONArray) value : null;
  }

  public JSONObject optJSONObject(String pKey)
  {
    Object value = opt(pKey);
    return (value instanceof JSONObject) ? (JSONObject) value : null;
  }

  //-------------------------------------
  /** Puts the value; a null value removes the key */
  public JSONObject put(String pKey, Object pValue) throws JSONException
  {
    // A null key is rejected here, unlike in the Map constructor, which turns it into "null".
    if (pKey == null)
      throw new JSONException("Null key.");
    // Storing an explicit JSON null needs JSONObject.NULL, because a null value removes the key.
    if (pValue == null)
      mMap.remove(pKey);
    else {
      // JSON text has no form for NaN or infinity, so such a Double is refused before it can be
      // stored.
      if (pValue instanceof Double && (((Double) pValue).isNaN() || ((Double) pValue).isInfinite()))
        throw new JSONException("JSON does not allow non-finite numbers.");
      mMap.put(pKey, wrap(pValue));
    }
    // Returns this, so calls chain: put("a", 1).put("b", true).
    return this;
  }

  public JSONObject put(String pKey, boolean pValue) throws JSONException
  {
    return put(pKey, Boolean.valueOf(pValue));
  }

  public JSONObject put(String pKey, int pValue) throws JSONException
  {
    return put(pKey, Integer.valueOf(pValue));
  }

  public JSONObject put(String pKey, long pValue) throws JSONException
  {
    return put(pKey, Long.valueOf(pValue));
  }

  public JSONObject put(String pKey, double pValue) throws JSONException
  {
    return put(pKey, Double.valueOf(pValue));
  }

  //-------------------------------------
  static Boolean toBoolean(Object pValue)
  {
    if (pValue instanceof Boolean)
      return (Boolean) pValue;
    if (pValue instanceof String) {
      if (((String) pValue).equalsIgnoreCase("true"))
        return Boolean.TRUE;
      if (((String) pValue).equalsIgnoreCase("false"))
        return Boolean.FALSE;
    }
    return null;
  }

  //-------------------------------------
  static Number toNumber(Object pValue)
  {
    if (pValue instanceof Number)
      return (Number) pValue;
    if (pValue instanceof String) {
      try {
        // Every numeric string becomes a Double, even "7", so getLong on a string above 2^53 loses
        // precision; a string that does not parse gives null.
        return Double.valueOf((String) pValue);
      }
      catch (NumberFormatException exc) {
        return null;
      }
    }
    return null;
  }

  //-------------------------------------
  /** Returns the string as a quoted JSON string */
  public static String quote(String pString)
  {
    if (pString == null)
      return "\"\"";
    StringBuilder sb = new StringBuilder(pString.length() + 2);
    sb.append('"');
    for (int i = 0; i < pString.length(); i++) {
      char c = pString.charAt(i);
      switch (c) {
        case '"': sb.append("\\\""); break;
        case '\\': sb.append("\\\\"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '\t': sb.append("\\t"); break;
        case '\b': sb.append("\\b"); break;
        case '\f': sb.append("\\f"); break;
        // A '/' is escaped only after a '<', so "</script>" is written as "<\/script>" while "a/b"
        // is kept as it is.
        case '/':
          if (i > 0 && pString.charAt(i - 1) == '<')
            sb.append('\\');
          sb.append(c);
          break;
        default:
          if (c < ' ')
            sb.append(String.format("\\u%04x", (int) c));
          else
            sb.append(c);
      }
    }
    sb.append('"');
    return sb.toString();
  }

  //-------------------------------------
  /** Returns the JSON text of a value */
  static String valueToString(Object pValue)
  {
    if (pValue == null || pValue == NULL)
      return "null";
    if (pValue instanceof Number) {
      if (pValue instanceof Double || pValue instanceof Float) {
        double d = ((Number) pValue).doubleValue();
        // Whole doubles and floats under 1e15 in magnitude lose the fraction: 3.0 gives "3", while
        // 2.5 stays "2.5" and 1e15 falls through to "1.0E15".
        if (d == Math.rint(d) && Math.abs(d) < 1e15)
          return Long.toString((long) d);
      }
      return pValue.toString();
    }
    if (pValue instanceof Boolean || pValue instanceof JSONObject || pValue instanceof JSONArray)
      return pValue.toString();
    return quote(pValue.toString());
  }

  //-------------------------------------
  /** Returns the JSON text of the object, indented by pIndent spaces a level */
  public String toString(int pIndent)
  {
    return indent(this, pIndent, 0);
  }

  //-------------------------------------
  static String indent(Object pValue, int pIndent, int pLevel)
  {
    StringBuilder pad = new StringBuilder();
    // inner pads entries at this level and outer, one level less, pads the closing bracket; with
    // pIndent 2, level 0 gives two spaces and none, and level 1 gives four and two.
    for (int i = 0; i < pIndent * (pLevel + 1); i++)
      pad.append(' ');
    String inner = pad.toString();
    String outer = inner.substring(0, Math.max(0, inner.length() - pIndent));
    if (pValue instanceof JSONObject) {
      JSONObject o = (JSONObject) pValue;
      // An empty container is written on one line, as {} or [].
      if (o.mMap.isEmpty())
        return "{}";
      StringBuilder sb = new StringBuilder("{\n");
      boolean first = true;
      for (Map.Entry<String, Object> entry : o.mMap.entrySet()) {
        if (!first)
          sb.append(",\n");
        sb.append(inner).append(quote(entry.getKey())).append(": ")
          .append(indent(entry.getValue(), pIndent, pLevel + 1));
        first = false;
      }
      return sb.append('\n').append(outer).append('}').toString();
    }
    if (pValue instanceof JSONArray) {
      JSONArray a = (JSONArray) pValue;
      if (a.mList.isEmpty())
        return "[]";
      StringBuilder sb = new StringBuilder("[\n");
      for (int i = 0; i < a.mList.size(); i++) {
        if (i > 0)
          sb.append(",\n");
        sb.append(inner).append(indent(a.mList.get(i), pIndent, pLevel + 1));
      }
      return sb.append('\n').append(outer).append(']').toString();
    }
    return valueToString(pValue);
  }

  //-------------------------------------
  /** Returns the compact JSON text of the object */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("{");
    boolean first = true;
    // Writes compact text with no spaces, such as {"a":1,"b":[2]}.
    for (Map.Entry<String, Object> entry : mMap.entrySet()) {
      if (!first)
        sb.append(',');
      sb.append(quote(entry.getKey())).append(':').append(valueToString(entry.getValue()));
      first = false;
    }
    return sb.append('}').toString();
  }
}
