/*
 * Holds the values of a JSON array in an ArrayList and converts them to and from text. Parsing
 * reads through a JSONTokener. The typed getters go through opt and get and convert with the
 * JSONObject helpers. Values added by the collection constructor and by put are wrapped by
 * JSONObject.wrap. Output is compact from toString or indented through JSONObject.indent.
 */
package atg.json;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON array: an ordered list of values (JSONObjects, JSONArrays,
 * Strings, Numbers, Booleans or JSONObject.NULL).
 */
public class JSONArray implements Iterable<Object>
{
  //-------------------------------------
  List<Object> mList = new ArrayList<Object>();

  //-------------------------------------
  /** Iterates over the values in order */
  public Iterator<Object> iterator()
  {
    return mList.iterator();
  }

  //-------------------------------------
  public JSONArray()
  {
  }

  //-------------------------------------
  /** Parses the JSON text of an array */
  public JSONArray(String pText) throws JSONException
  {
    this(new JSONTokener(pText));
  }

  //-------------------------------------
  /** Copies the collection, wrapping nested maps, collections and arrays */
  public JSONArray(Collection pCollection)
  {
    // A null collection gives an empty array; each element is wrapped, so nested maps and
    // collections become JSON types.
    if (pCollection != null) {
      for (Iterator i = pCollection.iterator(); i.hasNext(); )
        mList.add(JSONObject.wrap(i.next()));
    }
  }

  //-------------------------------------
  JSONArray(JSONTokener pTokener) throws JSONException
  {
    // The first non-blank character must be '['; an immediate ']' gives an empty array.
    if (pTokener.nextClean() != '[')
      throw pTokener.syntaxError("A JSONArray text must start with '['");
    char c = pTokener.nextClean();
    if (c == ']')
      return;
    // Pushes the character back so the loop's first nextClean reads it again as the start of the
    // first value.
    pTokener.back();
    while (true) {
      c = pTokener.nextClean();
      // A comma where a value should be marks a missing value, stored as JSONObject.NULL; the
      // comma is pushed back so the separator check below consumes it, and [1,,2] gives 1, NULL,
      // 2.
      if (c == ',') {
        pTokener.back();
        mList.add(JSONObject.NULL);
      }
      else {
        pTokener.back();
        mList.add(pTokener.nextValue());
      }
      c = pTokener.nextClean();
      if (c == ']')
        return;
      // Semicolons are accepted as separators too, so [1;2] parses like [1,2].
      if (c != ',' && c != ';')
        throw pTokener.syntaxError("Expected a ',' or ']'");
    }
  }

  //-------------------------------------
  public int length() { return mList.size(); }
  public boolean isEmpty() { return mList.isEmpty(); }

  public Object opt(int pIndex)
  {
    // An index out of range gives null rather than an exception: index 3 of a three-element array
    // gives null.
    return (pIndex < 0 || pIndex >= mList.size()) ? null : mList.get(pIndex);
  }

  public Object get(int pIndex) throws JSONException
  {
    // JSONObject.NULL is a non-null value, so get returns it; only a missing index throws.
    Object value = opt(pIndex);
    if (value == null)
      throw new JSONException("JSONArray[" + pIndex + "] not found.");
    return value;
  }

  public boolean isNull(int pIndex) { return JSONObject.NULL.equals(opt(pIndex)); }

  //-------------------------------------
  public String getString(int pIndex) throws JSONException
  {
    return get(pIndex).toString();
  }

  public int getInt(int pIndex) throws JSONException
  {
    // toNumber decides what counts as a number, and intValue then truncates: when it yields the
    // Double 2.9, the result is 2.
    Number n = JSONObject.toNumber(get(pIndex));
    if (n == null)
      throw new JSONException("JSONArray[" + pIndex + "] is not a number.");
    return n.intValue();
  }

  public long getLong(int pIndex) throws JSONException
  {
    Number n = JSONObject.toNumber(get(pIndex));
    if (n == null)
      throw new JSONException("JSONArray[" + pIndex + "] is not a number.");
    return n.longValue();
  }

  public boolean getBoolean(int pIndex) throws JSONException
  {
    Boolean b = JSONObject.toBoolean(get(pIndex));
    if (b == null)
      throw new JSONException("JSONArray[" + pIndex + "] is not a Boolean.");
    return b.booleanValue();
  }

  public JSONObject getJSONObject(int pIndex) throws JSONException
  {
    Object value = get(pIndex);
    if (!(value instanceof JSONObject))
      throw new JSONException("JSONArray[" + pIndex + "] is not a JSONObject.");
    return (JSONObject) value;
  }

  public JSONArray getJSONArray(int pIndex) throws JSONException
  {
    Object value = get(pIndex);
    if (!(value instanceof JSONArray))
      throw new JSONException("JSONArray[" + pIndex + "] is not a JSONArray.");
    return (JSONArray) value;
  }

  public String optString(int pIndex)
  {
    Object value = opt(pIndex);
    // A missing index and JSONObject.NULL both give "".
    return (value == null || value == JSONObject.NULL) ? "" : value.toString();
  }

  public JSONObject optJSONObject(int pIndex)
  {
    Object value = opt(pIndex);
    return (value instanceof JSONObject) ? (JSONObject) value : null;
  }

  //-------------------------------------
  /** Appends the value (null is appended as JSONObject.NULL) */
  public JSONArray put(Object pValue)
  {
    mList.add(JSONObject.wrap(pValue));
    return this;
  }

  public JSONArray put(int pValue) { return put(Integer.valueOf(pValue)); }
  public JSONArray put(long pValue) { return put(Long.valueOf(pValue)); }
  public JSONArray put(double pValue) { return put(Double.valueOf(pValue)); }
  public JSONArray put(boolean pValue) { return put(Boolean.valueOf(pValue)); }

  //-------------------------------------
  /** Sets the value at the index, filling any gap with nulls */
  public JSONArray put(int pIndex, Object pValue) throws JSONException
  {
    // A negative index fails. An index past the end first pads with JSONObject.NULL, so put(3, x)
    // on an empty array gives NULL, NULL, NULL, x.
    if (pIndex < 0)
      throw new JSONException("JSONArray[" + pIndex + "] not found.");
    while (mList.size() <= pIndex)
      mList.add(JSONObject.NULL);
    mList.set(pIndex, JSONObject.wrap(pValue));
    return this;
  }

  //-------------------------------------
  /**
   * Returns the values as an array; JSONObject.NULL elements become null.
   */
  public Object[] toArray()
  {
    // Fills a new array and turns the NULL markers into Java null, so callers need not know
    // JSONObject.NULL.
    Object[] result = new Object[mList.size()];
    for (int i = 0; i < result.length; i++)
      result[i] = (mList.get(i) == JSONObject.NULL) ? null : mList.get(i);
    return result;
  }

  //-------------------------------------
  /**
   * Returns the values in an array of the given array's type (a new one if
   * it is too small); JSONObject.NULL elements become null.
   * @exception ArrayStoreException if a value is not of that type
   */
  public Object[] toArray(Object[] pArray)
  {
    Object[] result = pArray;
    // When the given array is too small, allocates a new one of the given array's component type,
    // as Collection.toArray does.
    if (result.length < mList.size())
      result = (Object[]) Array.newInstance(pArray.getClass().getComponentType(), mList.size());
    for (int i = 0; i < mList.size(); i++)
      result[i] = (mList.get(i) == JSONObject.NULL) ? null : mList.get(i);
    // When the given array is longer, the slot after the last value is set to null to mark the
    // end, and later slots keep their contents.
    if (result.length > mList.size())
      result[mList.size()] = null;
    return result;
  }

  //-------------------------------------
  /** Returns the JSON text of the array, indented by pIndent spaces a level */
  public String toString(int pIndent)
  {
    // The indentation is done by JSONObject.indent, starting at level 0.
    return JSONObject.indent(this, pIndent, 0);
  }

  //-------------------------------------
  /** Returns the compact JSON text of the array */
  public String toString()
  {
    // Each value is rendered by JSONObject.valueToString and the values are joined by commas with
    // no spaces, as in [1,2].
    StringBuilder sb = new StringBuilder("[");
    for (int i = 0; i < mList.size(); i++) {
      if (i > 0)
        sb.append(',');
      sb.append(JSONObject.valueToString(mList.get(i)));
    }
    return sb.append(']').toString();
  }
}
