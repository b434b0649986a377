/*
 * Carries one repository change to listeners: the id, the descriptor name, one of the four type
 * constants and, for updates, the changed properties. The item itself is attached afterwards with
 * setItem.
 */
package atg.repository;

import java.util.EventObject;
import java.util.Map;

/**
 * Tells that an item was changed, removed or added, or that cached items were dropped.
 */
public class PropertiesChangedEvent extends EventObject
{
  //-------------------------------------
  // event types

  /** the properties in getProperties were changed */
  public static final int UPDATE = 0;
  /** the item was removed */
  public static final int DELETE = 1;
  /** the item was added */
  public static final int INSERT = 2;
  /** cached items were dropped */
  public static final int CACHE_INVALIDATE = 3;

  String mRepositoryId;
  String mItemDescriptorName;
  int mType;
  Map mProperties;
  RepositoryItem mItem;

  //-------------------------------------
  public PropertiesChangedEvent(Object pSource, String pRepositoryId, String pItemDescriptorName,
                                int pType, Map pProperties) {
    // The source is what EventObject reports as getSource.
    super(pSource);
    mRepositoryId = pRepositoryId;
    mItemDescriptorName = pItemDescriptorName;
    mType = pType;
    // The map is kept as given, not copied.
    mProperties = pProperties;
  }

  public String getRepositoryId() {
    return mRepositoryId;
  }

  public String getItemDescriptorName() {
    return mItemDescriptorName;
  }

  public int getType() {
    return mType;
  }

  /** The changed properties (name to new value), or null. */
  public Map getProperties() {
    return mProperties;
  }

  public RepositoryItem getItem() {
    return mItem;
  }

  /**
   * Not set by the constructor, so getItem returns null until a sender calls this.
   */
  public void setItem(RepositoryItem pItem) {
    mItem = pItem;
  }

  public String toString() {
    // The item is left out; the map prints through its own toString.
    return "type=" + mType + " itemDescriptor=" + mItemDescriptorName + " id=" + mRepositoryId
      + " properties=" + mProperties;
  }
}
