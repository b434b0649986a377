package atg.repository.servlet;

/**
 * The form values of a map-valued property: the values in order, with the key of each.
 */
public class RepositoryFormMap extends RepositoryFormList
{
  String[] mKeys = new String[0];

  /** The keys, one per value. */
  public String[] getKeys() {
    return mKeys;
  }

  public void setKeys(String[] pKeys) {
    mKeys = pKeys == null ? new String[0] : pKeys;
  }

  public Object[] getValues() {
    return toArray();
  }

  public void setValues(Object[] pValues) {
    clear();
    if (pValues != null)
      for (Object v : pValues)
        add(v);
  }

  /** Sets the value of the key, adding the key when it is new. */
  public Object put(String pKey, Object pValue) {
    for (int i = 0; i < mKeys.length; i++) {
      if (mKeys[i] != null && mKeys[i].equals(pKey) && i < size())
        return set(i, pValue);
    }
    String[] keys = new String[size() + 1];
    System.arraycopy(mKeys, 0, keys, 0, Math.min(mKeys.length, size()));
    keys[size()] = pKey;
    mKeys = keys;
    add(pValue);
    return null;
  }

  /** Removes the value at pIndex with its key and skip mark. */
  public Object remove(int pIndex) {
    Object value = super.remove(pIndex);
    if (pIndex < mKeys.length) {
      String[] keys = new String[mKeys.length - 1];
      System.arraycopy(mKeys, 0, keys, 0, pIndex);
      System.arraycopy(mKeys, pIndex + 1, keys, pIndex, keys.length - pIndex);
      mKeys = keys;
    }
    return value;
  }

  /** Returns the map the keys and values stand for, skipped entries left out. */
  public java.util.Map<String, Object> toMap() {
    java.util.Map<String, Object> m = new java.util.LinkedHashMap<String, Object>();
    for (int i = 0; i < size() && i < mKeys.length; i++)
      if (!isSkip(i))
        m.put(mKeys[i], get(i));
    return m;
  }
}
