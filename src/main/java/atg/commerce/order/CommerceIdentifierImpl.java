/*
 * Base for order objects whose properties live in a repository item. setPropertyValue writes to
 * the item and records the property name; isChanged is true if that record is non-empty or the
 * changed flag is set, and clearChangedProperties resets both. Property access throws
 * RuntimeException until setRepositoryItem has been called, so the item must be set before any
 * property getter or setter is used.
 */
package atg.commerce.order;

import atg.repository.MutableRepositoryItem;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Observable;
import java.util.Set;

/**
 * Base of the order objects: an id, and property values kept in the repository item that
 * stores the object, with the names of the properties changed since the last save.
 */
public class CommerceIdentifierImpl implements CommerceIdentifier, ChangedProperties
{
  private String mId;

  public String getId() {
    // With no explicit id, the id comes from the repository item. An explicit id always wins, even
    // if it differs from the item's id.
    if (mId == null && mRepositoryItem != null)
      return mRepositoryItem.getRepositoryId();
    return mId;
  }

  public void setId(String pId) {
    mId = pId;
  }

  private boolean mSaveAllProperties = false;
  public boolean getSaveAllProperties() { return mSaveAllProperties; }
  public void setSaveAllProperties(boolean pSaveAllProperties) { mSaveAllProperties = pSaveAllProperties; }

  private boolean mChanged = false;
  public boolean isChanged() {
    // For example, with the flag false and one property recorded, the result is still true. The
    // null check avoids creating the set just to test it.
    return mChanged || (mChangedProperties != null && !mChangedProperties.isEmpty());
  }
  public void setChanged(boolean pChanged) { mChanged = pChanged; }

  private HashSet mChangedProperties = null;
  public Set getChangedProperties() {
    // Created on first use with a small capacity; objects that never change never allocate it.
    if (mChangedProperties == null)
      mChangedProperties = new HashSet(7);
    return mChangedProperties;
  }

  public void addChangedProperty(String pPropertyName) {
    getChangedProperties().add(pPropertyName);
  }

  public void clearChangedProperties() {
    if (mChangedProperties != null)
      mChangedProperties.clear();
    mChanged = false;
  }

  private MutableRepositoryItem mRepositoryItem = null;
  public MutableRepositoryItem getRepositoryItem() { return mRepositoryItem; }
  public void setRepositoryItem(MutableRepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
  }

  public Object getPropertyValue(String pPropertyName) {
    if (mRepositoryItem == null)
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_OBJECT, getId()));
    return mRepositoryItem.getPropertyValue(pPropertyName);
  }

  public void setPropertyValue(String pPropertyName, Object pPropertyValue) {
    if (mRepositoryItem == null)
      throw new RuntimeException(MessageFormat.format(Constants.NULL_REPITEM_IN_OBJECT, getId()));
    mRepositoryItem.setPropertyValue(pPropertyName, pPropertyValue);
    // The name is recorded only after the write returns, so a write that throws leaves no record.
    addChangedProperty(pPropertyName);
  }

  /** An observed address or price info changed: the named property must be saved. */
  public void update(Observable pObservable, Object pArg) {
    // A String argument names the one property to save; any other argument, including null, marks
    // the whole object as changed.
    if (pArg instanceof String)
      addChangedProperty((String) pArg);
    else
      setChanged(true);
  }

  public String toString() {
    return getClass().getName() + ":" + getId();
  }
}
