/*
 * Bean-property descriptor extended with repository facts. It records the owning item type and the
 * item type of a single item value or of collection elements. It also carries flags for
 * queryability, id membership and cascade delete, plus a default value and a resource bundle name.
 * Plain setters fill it, and the copy constructor carries every one of these fields over.
 * RepositoryUtils reads the queryable flag, isMultiValued and the two item types to find items
 * that refer to another item.
 */
package atg.repository;

import atg.beans.DynamicPropertyDescriptor;

/**
 * Describes one property of a repository item type.
 */
public class RepositoryPropertyDescriptor extends DynamicPropertyDescriptor
{
  //-------------------------------------
  /** the item descriptor this property belongs to */
  RepositoryItemDescriptor mItemDescriptor;

  /** the item type of the value, when the value is an item */
  RepositoryItemDescriptor mPropertyItemDescriptor;

  /** the item type of the elements, when the value is a collection of items */
  RepositoryItemDescriptor mComponentItemDescriptor;

  /**
   * Queryable unless turned off. RepositoryUtils skips non-queryable properties when it searches
   * for references, because it finds them by query.
   */
  boolean mQueryable = true;
  boolean mIdProperty;
  boolean mCascadeDelete;
  Object mDefaultValue;
  String mResourceBundleName;

  //-------------------------------------
  public RepositoryPropertyDescriptor() {
  }

  public RepositoryPropertyDescriptor(String pPropertyName) {
    // The name doubles as the display name until setDisplayName is called again.
    setName(pPropertyName);
    setDisplayName(pPropertyName);
  }

  /** Copies the settings of another descriptor. */
  public RepositoryPropertyDescriptor(RepositoryPropertyDescriptor pOther) {
    super(pOther);
    // Fields are assigned by reference, so the copy shares pOther's descriptor objects and the
    // same default value object.
    mItemDescriptor = pOther.mItemDescriptor;
    mPropertyItemDescriptor = pOther.mPropertyItemDescriptor;
    mComponentItemDescriptor = pOther.mComponentItemDescriptor;
    mQueryable = pOther.mQueryable;
    mIdProperty = pOther.mIdProperty;
    mCascadeDelete = pOther.mCascadeDelete;
    mDefaultValue = pOther.mDefaultValue;
    mResourceBundleName = pOther.mResourceBundleName;
  }

  public RepositoryPropertyDescriptor(String pPropertyName, Class pPropertyType, String pShortDescription) {
    this(pPropertyName);
    setPropertyType(pPropertyType);
    setShortDescription(pShortDescription);
  }

  //-------------------------------------
  public RepositoryItemDescriptor getItemDescriptor() {
    return mItemDescriptor;
  }

  public void setItemDescriptor(RepositoryItemDescriptor pItemDescriptor) {
    mItemDescriptor = pItemDescriptor;
  }

  public RepositoryItemDescriptor getPropertyItemDescriptor() {
    return mPropertyItemDescriptor;
  }

  public void setPropertyItemDescriptor(RepositoryItemDescriptor pPropertyItemDescriptor) {
    mPropertyItemDescriptor = pPropertyItemDescriptor;
  }

  public RepositoryItemDescriptor getComponentItemDescriptor() {
    return mComponentItemDescriptor;
  }

  public void setComponentItemDescriptor(RepositoryItemDescriptor pComponentItemDescriptor) {
    mComponentItemDescriptor = pComponentItemDescriptor;
  }

  /** True when the value is a collection, an array or a map. */
  public boolean isMultiValued() {
    // Widens the inherited test to maps: a property of type HashMap counts as multi-valued even
    // when the superclass says no. A null property type falls back to the superclass answer alone.
    // RepositoryUtils relies on this answer to choose between element and value item types.
    return super.isMultiValued()
      || (getPropertyType() != null && java.util.Map.class.isAssignableFrom(getPropertyType()));
  }

  public boolean isQueryable() {
    return mQueryable;
  }

  public void setQueryable(boolean pQueryable) {
    mQueryable = pQueryable;
  }

  public boolean isIdProperty() {
    return mIdProperty;
  }

  public void setIdProperty(boolean pIdProperty) {
    mIdProperty = pIdProperty;
  }

  public boolean getCascadeDelete() {
    return mCascadeDelete;
  }

  public void setCascadeDelete(boolean pCascadeDelete) {
    mCascadeDelete = pCascadeDelete;
  }

  public Object getDefaultValue() {
    return mDefaultValue;
  }

  public void setDefaultValue(Object pDefaultValue) {
    mDefaultValue = pDefaultValue;
  }

  /** The resource bundle the display names are looked up in, or null. */
  public String getResourceBundleName() {
    return mResourceBundleName;
  }

  public void setResourceBundleName(String pResourceBundleName) {
    mResourceBundleName = pResourceBundleName;
  }

  public String toString() {
    // For a property named color this gives the class name followed by [color].
    return getClass().getName() + "[" + getName() + "]";
  }
}
