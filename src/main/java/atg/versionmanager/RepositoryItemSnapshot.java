/*
 * Freezes the property values of a repository item at check-in. The constructor reads the type,
 * display name, context memberships and every property value once, copying collections, arrays and
 * dates so later changes to the live item don't reach the record. The id and the repository are
 * still read from the live item. Values are copied again on every read and write, so neither a
 * caller nor the item can change the stored record through a shared container.
 */
package atg.versionmanager;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The property values of a repository item as they were when a version of
 * it was checked in. Later changes to the item do not reach the copy;
 * items the values refer to are kept by reference.
 */
public class RepositoryItemSnapshot extends atg.adapter.version.RepositoryVersionItemImpl implements RepositoryItem
{
  RepositoryItem mSourceItem;
  RepositoryItemDescriptor mItemDescriptor;
  String mDisplayName;
  Collection<String> mContextMemberships;
  Map<String, Object> mValues = new HashMap<String, Object>();

  public RepositoryItemSnapshot(RepositoryItem pItem) {
    mSourceItem = pItem;
    mDisplayName = pItem.getItemDisplayName();
    try {
      mItemDescriptor = pItem.getItemDescriptor();
      // A failure reading the type or the memberships makes construction fail with
      // IllegalStateException, so no snapshot exists without a type.
      mContextMemberships = copy(pItem.getContextMemberships());
    }
    catch (RepositoryException e) {
      throw new IllegalStateException("No item type for " + pItem, e);
    }
    String[] names = mItemDescriptor.getPropertyNames();
    // A type with no property names leaves the value map empty, and every property then reads as
    // null.
    for (int i = 0; names != null && i < names.length; i++)
      mValues.put(names[i], copyValue(pItem.getPropertyValue(names[i])));
  }

  /** @return the item a snapshot was taken of, or the item itself when it is no snapshot */
  public static RepositoryItem getSourceItem(RepositoryItem pItem) {
    // checkOut uses this to point a new working version at the live item rather than at the frozen
    // copy held by the previous version.
    return (pItem instanceof RepositoryItemSnapshot) ? ((RepositoryItemSnapshot) pItem).mSourceItem : pItem;
  }

  static Object copyValue(Object pValue) {
    // Order matters: lists and sets keep their kind before the general Collection case, which
    // turns any other collection into an ArrayList. The copies are shallow, so elements are
    // shared.
    if (pValue instanceof List)
      return new ArrayList<Object>((List) pValue);
    if (pValue instanceof Set)
      return new LinkedHashSet<Object>((Set) pValue);
    if (pValue instanceof Map)   // a map property of a stored item is a ChangeAwareMap
      return new atg.adapter.gsa.ChangeAwareMap((Map) pValue);
    if (pValue instanceof Collection)
      return new ArrayList<Object>((Collection) pValue);
    if (pValue instanceof Object[])
      return ((Object[]) pValue).clone();
    // A Date is mutable, so it is cloned; strings, numbers and items are returned as they are.
    if (pValue instanceof java.util.Date)
      return ((java.util.Date) pValue).clone();
    return pValue;
  }

  static Collection<String> copy(Collection<String> pValues) {
    return (pValues == null) ? null : new ArrayList<String>(pValues);
  }

  public String getRepositoryId() {
    return mSourceItem.getRepositoryId();
  }

  public Object getPropertyValue(String pPropertyName) {
    // Copies on read, so a caller changing the returned list does not change the record.
    return copyValue(mValues.get(pPropertyName));
  }

  /** Changes a value of this version's record only; the item and other versions keep theirs. */
  protected void setVersionPropertyValue(String pPropertyName, Object pPropertyValue) {
    mValues.put(pPropertyName, copyValue(pPropertyValue));
  }

  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException {
    return mItemDescriptor;
  }

  public String getItemDisplayName() {
    return mDisplayName;
  }

  public Repository getRepository() {
    return mSourceItem.getRepository();
  }

  public boolean isTransient() {
    return false;
  }

  public Collection<String> getContextMemberships() throws RepositoryException {
    return copy(mContextMemberships);
  }

  public String toString() {
    return "RepositoryItemSnapshot[" + mSourceItem + "]";
  }
}
