/*
 * Holds form values keyed by property name and keeps with them the item being edited (null for a
 * new one) and the form data whose error handler applies. String keys are folded to upper case in
 * put, get, containsKey and remove, so lookups ignore case.
 */
package atg.repository.servlet;

import atg.repository.RepositoryItem;

import java.util.Hashtable;

/**
 * The form values of one repository item (property name to value), with the item they edit.
 */
public class RepositoryFormHashtable extends Hashtable<Object, Object>
{
  RepositoryItem mRepositoryItem;
  RepositoryFormData mFormData;

  public RepositoryFormHashtable() {
  }

  public RepositoryFormHashtable(RepositoryFormData pFormData, RepositoryItem pRepositoryItem) {
    mFormData = pFormData;
    mRepositoryItem = pRepositoryItem;
  }

  /** Property names are kept upper-cased, so a form may name a property in any case. */
  static Object key(Object pKey) {
    // Example: put("displayName", v) stores under "DISPLAYNAME", and get("DisplayName") finds it;
    // keys that are not strings are used as they are. keys() and keySet() show the upper-cased
    // forms.
    return (pKey instanceof String) ? ((String) pKey).toUpperCase() : pKey;
  }

  @Override
  public synchronized Object put(Object pKey, Object pValue) {
    return super.put(key(pKey), pValue);
  }

  @Override
  public synchronized Object get(Object pKey) {
    return super.get(key(pKey));
  }

  @Override
  public synchronized boolean containsKey(Object pKey) {
    return super.containsKey(key(pKey));
  }

  @Override
  public synchronized Object remove(Object pKey) {
    return super.remove(key(pKey));
  }

  /** The item the values belong to, or null for a new one. */
  public RepositoryItem getRepositoryItem() {
    return mRepositoryItem;
  }

  public void setRepositoryItem(RepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
  }

  public RepositoryFormData getFormData() {
    return mFormData;
  }

  public void setFormData(RepositoryFormData pFormData) {
    mFormData = pFormData;
  }
}
