/*
 * Describes one item type and its place in a type tree, linked upward by mSuperType and downward
 * by mSubTypes. The root of the tree supplies the primary table and id columns that queries and
 * item equality rely on. Its mItemsInUse tracks stored items for the whole tree. The sub-type
 * property and per-type value let getDescriptorForSubTypeValue pick the most specific type of a
 * stored row. The query view is built lazily. Property change events travel from a type up through
 * its super-types.
 */
package atg.adapter.gsa;

import atg.repository.ItemDescriptorImpl;
import atg.repository.PropertiesChangedEvent;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemDescriptorContainer;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * An item type of a GSARepository, read from an item-descriptor element of the repository
 * definition: its tables, its properties and its place among super- and sub-types.
 */
public class GSAItemDescriptor extends ItemDescriptorImpl implements RepositoryItemDescriptorContainer
{
  //-------------------------------------
  /** the repository, tables and view stay on the server when the descriptor is serialized */
  transient GSARepository mGSARepository;
  /** the tables, inherited ones first; the first is the primary table */
  transient List<GSATable> mTables = new ArrayList<GSATable>();
  /**
   * Null at the root of the type tree.
   */
  GSAItemDescriptor mSuperType;
  /**
   * Direct sub-types only; getTypeTree walks them to every depth.
   */
  List<GSAItemDescriptor> mSubTypes = new ArrayList<GSAItemDescriptor>();
  /** the name of the property telling the sub-type of a stored item, or null */
  String mSubTypePropertyName;
  /** the value of that property for items of exactly this type */
  Object mSubTypeValue;
  /**
   * When null, getIdSpaceName uses the root type's name.
   */
  String mIdSpaceName;
  String mIdSeparator = ":";
  String mVersionPropertyName;
  GSAPropertyDescriptor mIdProperty;
  boolean mFolder;
  /**
   * Built on first request by getRepositoryView and kept afterwards.
   */
  transient GSAView mView;
  /** of a root type: its stored items in use by id, each entry lasting while its item (which holds the id) is in use */
  transient java.util.Map<String, java.lang.ref.WeakReference<GSAItem>> mItemsInUse =
    new java.util.WeakHashMap<String, java.lang.ref.WeakReference<GSAItem>>();

  //-------------------------------------
  public GSAItemDescriptor(GSARepository pRepository, String pName) {
    super(pRepository, pName);
    mGSARepository = pRepository;
    // the views answer every kind of query
    getBeanDescriptor().setValue(atg.repository.query.SupportedQueries.class.getName(),
                                 new atg.repository.query.SupportedQueries());
  }

  //-------------------------------------
  public GSARepository getGSARepository() {
    return mGSARepository;
  }

  /** Returns the descriptor this one is a sub-type of, or null. */
  public GSAItemDescriptor getParentDescriptor() {
    return mSuperType;
  }

  /** Returns the descriptor this one is a sub-type of, or null. */
  public GSAItemDescriptor getSuperTypeDescriptor() {
    return mSuperType;
  }

  public RepositoryItemDescriptor getParentItemDescriptor() {
    return mSuperType;
  }

  /** Returns the direct sub-types. */
  public GSAItemDescriptor[] getSubTypeDescriptors() {
    return mSubTypes.toArray(new GSAItemDescriptor[mSubTypes.size()]);
  }

  /**
   * Names only the direct sub-types, not this type itself; a type with no sub-types gives an empty
   * array.
   */
  public String[] getItemDescriptorNames() {
    String[] names = new String[mSubTypes.size()];
    for (int i = 0; i < names.length; i++)
      names[i] = mSubTypes.get(i).getItemDescriptorName();
    return names;
  }

  /** Returns the top of this descriptor's type tree. */
  GSAItemDescriptor getRootDescriptor() {
    // Follows super-type links until one is null, so the chain must end.
    GSAItemDescriptor d = this;
    while (d.mSuperType != null)
      d = d.mSuperType;
    return d;
  }

  /** Returns this descriptor and all its sub-types at every depth. */
  List<GSAItemDescriptor> getTypeTree() {
    // Breadth-first: the index loop reads entries that were appended while it runs, which an
    // iterator would reject. For example, A with sub-types B and C, where B has sub-type D, gives
    // [A, B, C, D].
    List<GSAItemDescriptor> result = new ArrayList<GSAItemDescriptor>();
    result.add(this);
    for (int i = 0; i < result.size(); i++)
      result.addAll(result.get(i).mSubTypes);
    return result;
  }

  /** Returns the sub-type (or this) whose sub-type value is pValue, or null. */
  GSAItemDescriptor getDescriptorForSubTypeValue(Object pValue) {
    for (GSAItemDescriptor d : getTypeTree()) {
      // Values are compared as strings, so Integer 2 matches "2". A null never matches. The first
      // hit in breadth-first order wins, starting with this type.
      if (d.mSubTypeValue != null && pValue != null && String.valueOf(d.mSubTypeValue).equals(String.valueOf(pValue)))
        return d;
    }
    return null;
  }

  //-------------------------------------
  public GSAPropertyDescriptor getIdProperty() {
    return mIdProperty;
  }

  public boolean isIdProperty(String pPropertyName) {
    // Also true for the name of this descriptor's own id property.
    return super.isIdProperty(pPropertyName)
      || (mIdProperty != null && mIdProperty.getName().equals(pPropertyName));
  }

  public RepositoryPropertyDescriptor getVersionProperty() {
    return getRepositoryPropertyDescriptor(mVersionPropertyName);
  }

  public String getIdSpaceName() {
    // Sub-types without their own id space share the root's, so their ids come from one sequence.
    return mIdSpaceName != null ? mIdSpaceName : getRootDescriptor().getItemDescriptorName();
  }

  public String getIdSeparator() {
    return mIdSeparator;
  }

  public boolean isFolder() {
    return mFolder;
  }

  GSATable getPrimaryTable() {
    // Inherited tables come first, so a sub-type's primary table is its root's; null when no table
    // is set.
    return mTables.isEmpty() ? null : mTables.get(0);
  }

  GSAPropertyDescriptor getGSAPropertyDescriptor(String pName) {
    RepositoryPropertyDescriptor pd = getRepositoryPropertyDescriptor(pName);
    // Properties of other descriptor classes are treated like unknown names and give null.
    return pd instanceof GSAPropertyDescriptor ? (GSAPropertyDescriptor)pd : null;
  }

  //-------------------------------------
  public RepositoryView getRepositoryView() {
    // The lock ensures only one view is ever built and returned.
    synchronized (this) {
      if (mView == null)
        mView = new GSAView(this);
      return mView;
    }
  }

  /** Drops the cached items of this type. */
  public void invalidateCaches() {
    mGSARepository.invalidateCaches(this);
  }

  /** Tells the listeners of this descriptor and of its super-types about the event. */
  void fireEvent(PropertiesChangedEvent pEvent) {
    // Fires on this type first, then on each super-type up to the root.
    for (GSAItemDescriptor d = this; d != null; d = d.mSuperType)
      d.firePropertiesChangedEvent(pEvent);
  }
}
