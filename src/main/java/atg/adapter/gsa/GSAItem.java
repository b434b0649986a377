/*
 * Holds one repository item and caches its property values in mValues, guarded by the item's own
 * monitor, while every database or repository call runs outside that lock. getPropertyValue
 * answers the id from mId. For a stored item it loads a multi-valued property on first read. For a
 * transient item it supplies the default or an empty collection. It then swaps ItemRef
 * placeholders for loaded items and writes the result back only if no other thread replaced the
 * value meanwhile. setPropertyValue converts the value, writes it to the database for a stored
 * item's persistent property, and only then caches it. Equality and hashing go by id only once the
 * item is stored.
 */
package atg.adapter.gsa;

import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * An item of a GSARepository. A transient item (from createItem) holds its values until it is
 * added; a stored item writes each changed value to the database at once, in the connection of
 * the running transaction if there is one.
 */
public class GSAItem implements MutableRepositoryItem
{
  static {
    atg.repository.RepositoryPropertyMapper.register();
  }

  //-------------------------------------
  /** an item-valued property value not yet resolved: the id and type of the item */
  static class ItemRef {
    /**
     * The referenced item's id; the placeholder is cached in mValues until resolve turns it into
     * the item.
     */
    final String mId;
    /**
     * Carried along to resolveItemRef, which resolves the placeholder from this property.
     */
    final GSAPropertyDescriptor mProperty;

    ItemRef(String pId, GSAPropertyDescriptor pProperty) {
      mId = pId;
      mProperty = pProperty;
    }
  }

  //-------------------------------------
  GSARepository mRepository;
  GSAItemDescriptor mDescriptor;
  String mId;
  /**
   * Starts true, so a newly built item keeps its values only in memory; while true, reads fall
   * back to defaults and writes skip the database.
   */
  boolean mTransient = true;
  /**
   * When set, getPropertyValue no longer loads multi-valued properties from the database.
   */
  boolean mRemoved;
  /** property name to value (values of item-valued properties may be ItemRefs) */
  Map<String, Object> mValues = new HashMap<String, Object>();

  //-------------------------------------
  GSAItem(GSARepository pRepository, GSAItemDescriptor pDescriptor, String pId) {
    mRepository = pRepository;
    mDescriptor = pDescriptor;
    mId = pId;
  }

  //-------------------------------------
  public String getRepositoryId() {
    return mId;
  }

  public Repository getRepository() {
    return mRepository;
  }

  public RepositoryItemDescriptor getItemDescriptor() {
    return mDescriptor;
  }

  public GSAItemDescriptor getGSAItemDescriptor() {
    return mDescriptor;
  }

  public boolean isTransient() {
    return mTransient;
  }

  /**
   * Reduces the context membership value to ids: a collection gives one id per element, a single
   * value gives a one-element list, and items give getRepositoryId while other values give
   * String.valueOf; for example a set of two items with ids a and b gives [a, b]. Null when the
   * descriptor has no such property or the value is null.
   */
  public Collection<String> getContextMemberships() throws RepositoryException {
    GSAPropertyDescriptor pd = (GSAPropertyDescriptor)mDescriptor.getContextMembershipProperty();
    if (pd == null)
      return null;
    Object value = getPropertyValue(pd.getName());
    if (value == null)
      return null;
    java.util.List<String> ids = new java.util.ArrayList<String>();
    for (Object o : value instanceof Collection ? (Collection<?>)value : java.util.Collections.singletonList(value))
      ids.add(o instanceof RepositoryItem ? ((RepositoryItem)o).getRepositoryId() : String.valueOf(o));
    return ids;
  }

  /**
   * Falls back to the id when there is no display-name property or its value is null.
   */
  public String getItemDisplayName() {
    String prop = mDescriptor.getItemDisplayNameProperty();
    if (prop != null) {
      Object value = getPropertyValue(prop);
      if (value != null)
        return String.valueOf(value);
    }
    return mId;
  }

  //-------------------------------------
  public Object getPropertyValue(String pPropertyName) {
    GSAPropertyDescriptor pd = mDescriptor.getGSAPropertyDescriptor(pPropertyName);
    // An unknown name yields null here, while setPropertyValue throws for it.
    if (pd == null)
      return null;
    // The id is rebuilt from mId on every read and is never kept in mValues.
    if (pd == mDescriptor.getIdProperty())
      return GSARepository.idValue(pd, mId);
    // other items are loaded outside this item's lock, as each load of an item in use takes its lock
    Object value = null;
    boolean load;
    synchronized (this) {
      // A load is needed only for a stored, not removed item whose property lives in a multi table
      // and has nothing cached yet.
      load = !mTransient && !mRemoved && pd.mTable != null && pd.mTable.isMulti() && !mValues.containsKey(pPropertyName);
    }
    if (load) {
      try {
        value = mRepository.loadMultiValue(this, pd);
      }
      catch (RepositoryException exc) {
        // Wrapped as unchecked because getPropertyValue declares no checked exception.
        throw new IllegalStateException("Cannot load property " + pPropertyName + " of " + this + ": " + exc.getMessage(), exc);
      }
    }
    synchronized (this) {
      // Checked again because another thread may have loaded or set the value while the lock was
      // released; that value wins and this load is dropped.
      if (load && !mValues.containsKey(pPropertyName))
        mValues.put(pPropertyName, value);
      // Cached rather than returned fresh, so that later reads and in-place changes of a new
      // item's collection all see the same object.
      if (!mValues.containsKey(pPropertyName) && mTransient && pd.getDefaultValue() == null && pd.mTable != null
          && pd.mTable.isMulti())
        mValues.put(pPropertyName, emptyMultiValue(pd)); // a new item's collection starts empty, as a stored item's
      if (!mValues.containsKey(pPropertyName))
        return mTransient ? pd.getDefaultValue() : null;
      value = mValues.get(pPropertyName);
    }
    // Resolving can load other items, so it runs outside the lock.
    Object resolved = resolve(value);
    if (resolved != value) {
      synchronized (this) {
        // The identity check keeps a value set by another thread during the resolve from being
        // overwritten by the older resolved one.
        if (mValues.get(pPropertyName) == value)
          mValues.put(pPropertyName, resolved);
      }
    }
    return resolved;
  }

  /** The empty value of a multi-valued property, of the kind a stored item's reads as. */
  static Object emptyMultiValue(GSAPropertyDescriptor pd) {
    // Picks the container by collection kind: a map kind gives a ChangeAwareMap, a set gives an
    // insertion-ordered LinkedHashSet, and LIST or SINGLE give an ArrayList.
    switch (pd.mCollectionKind) {
      case GSAPropertyDescriptor.MAP:
        return new ChangeAwareMap();
      case GSAPropertyDescriptor.SET:
        return new java.util.LinkedHashSet<Object>();
      case GSAPropertyDescriptor.ARRAY:
        // An array's element class is RepositoryItem for item properties, else the
        // DATA_TYPE_CLASSES entry of the first data type; for example INT gives a zero-length
        // Integer array.
        return java.lang.reflect.Array.newInstance(pd.isItem() ? RepositoryItem.class
                                                   : GSAPropertyDescriptor.DATA_TYPE_CLASSES[pd.getDataType()], 0);
      default:
        return new java.util.ArrayList<Object>();
    }
  }

  /** Replaces ItemRefs (alone or in a collection or map) by the items. */
  Object resolve(Object pValue) {
    // Returns pValue itself when it holds no ItemRef, which is how getPropertyValue notices no
    // change; otherwise it builds a new container of the same kind and leaves the original
    // untouched.
    try {
      if (pValue instanceof ItemRef)
        return mRepository.resolveItemRef((ItemRef)pValue);
      if (pValue instanceof java.util.List && containsRef((Collection<?>)pValue)) {
        java.util.List<Object> l = new java.util.ArrayList<Object>();
        for (Object o : (Collection<?>)pValue)
          l.add(o instanceof ItemRef ? mRepository.resolveItemRef((ItemRef)o) : o);
        return l;
      }
      if (pValue instanceof java.util.Set && containsRef((Collection<?>)pValue)) {
        java.util.Set<Object> s = new java.util.LinkedHashSet<Object>();
        for (Object o : (Collection<?>)pValue)
          s.add(o instanceof ItemRef ? mRepository.resolveItemRef((ItemRef)o) : o);
        return s;
      }
      if (pValue instanceof Map && containsRef(((Map<?, ?>)pValue).values())) {
        ChangeAwareMap m = new ChangeAwareMap();
        for (Map.Entry<?, ?> e : ((Map<?, ?>)pValue).entrySet())
          m.put(e.getKey(), e.getValue() instanceof ItemRef ? mRepository.resolveItemRef((ItemRef)e.getValue()) : e.getValue());
        // So the puts of the rebuild are not recorded as changes of the value.
        m.clearChanged();
        return m;
      }
      if (pValue instanceof Object[] && containsRef(java.util.Arrays.asList((Object[])pValue))) {
        // clone keeps the array's runtime component type, such as RepositoryItem[].
        Object[] a = ((Object[])pValue).clone();
        for (int i = 0; i < a.length; i++)
          if (a[i] instanceof ItemRef)
            a[i] = mRepository.resolveItemRef((ItemRef)a[i]);
        return a;
      }
    }
    catch (RepositoryException exc) {
      throw new IllegalStateException("Cannot load an item referred to by " + this + ": " + exc.getMessage(), exc);
    }
    return pValue;
  }

  static boolean containsRef(Collection<?> pValues) {
    for (Object o : pValues)
      if (o instanceof ItemRef)
        return true;
    return false;
  }

  //-------------------------------------
  public void setPropertyValue(String pPropertyName, Object pPropertyValue) {
    GSAPropertyDescriptor pd = mDescriptor.getGSAPropertyDescriptor(pPropertyName);
    if (pd == null)
      throw new IllegalArgumentException("No property " + pPropertyName + " in item descriptor "
                                         + mDescriptor.getItemDescriptorName());
    // Read-only properties can still be set while the item is transient.
    if (!pd.isWritable() && !mTransient)
      throw new IllegalArgumentException("Property " + pPropertyName + " of item descriptor "
                                         + mDescriptor.getItemDescriptorName() + " is not writable");
    // The id may change only while the item is transient; it is kept as a string, and null clears
    // it.
    if (pd == mDescriptor.getIdProperty()) {
      if (!mTransient)
        throw new IllegalArgumentException("The id of a stored item cannot be changed");
      mId = pPropertyValue == null ? null : String.valueOf(pPropertyValue);
      return;
    }
    Object value;
    try {
      // Conversion comes first, so a rejected value leaves both the database and the cache
      // unchanged.
      value = mRepository.convertValue(pd, pPropertyValue);
    }
    catch (RepositoryException exc) {
      throw new IllegalArgumentException(exc.getMessage(), exc);
    }
    // The database write precedes caching, so a failed write leaves the old cached value in place;
    // transient items and properties without a table are only cached.
    if (!mTransient && !pd.isTransient()) {
      try {
        mRepository.writePropertyValue(this, pd, value);
      }
      catch (RepositoryException exc) {
        throw new IllegalStateException("Cannot store property " + pPropertyName + " of " + this + ": " + exc.getMessage(), exc);
      }
    }
    synchronized (this) {
      mValues.put(pPropertyName, value);
    }
  }

  //-------------------------------------
  public boolean equals(Object pOther) {
    // A transient item equals only itself. Stored items are equal when they share repository, id
    // and root type, so items of two sub-types with the same id compare equal.
    if (pOther == this)
      return true;
    if (!(pOther instanceof GSAItem) || mTransient)
      return false;
    GSAItem other = (GSAItem)pOther;
    return !other.mTransient && other.mRepository == mRepository && mId != null && mId.equals(other.mId)
      && other.mDescriptor.getRootDescriptor() == mDescriptor.getRootDescriptor();
  }

  public int hashCode() {
    // Stored items hash by id, matching equals; transient or id-less ones hash by identity.
    return mTransient || mId == null ? System.identityHashCode(this) : mId.hashCode();
  }

  public String toString() {
    // For example "user:7 (transient)" for a new item of type user.
    return mDescriptor.getItemDescriptorName() + ":" + mId + (mTransient ? " (transient)" : "");
  }
}
