/*
 * Describes one item type of a repository. Property descriptors are kept by name in insertion
 * order, the bean descriptor mirrors the type's name, and the display-name and context-membership
 * settings name entries among those descriptors. Instance checks compare repository identity and
 * type name. Listeners are added and removed under the object's lock and notified from a copy
 * outside it. After deserialization the repository and listeners are gone, since both fields are
 * transient.
 */
package atg.repository;

import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An item descriptor holding its property descriptors in order of addition, and the listeners
 * told about changes to its items.
 */
public class ItemDescriptorImpl implements RepositoryItemDescriptor, java.io.Serializable
{
  static {
    // Runs once, when the class is first initialized, before any descriptor is built.
    RepositoryPropertyMapper.register();
  }

  //-------------------------------------
  /** not sent along when the descriptor is serialized (to the desktop tools) */
  transient Repository mRepository;
  String mItemDescriptorName;
  /**
   * A LinkedHashMap keeps the order of first addition; replacing a descriptor under an existing
   * name keeps its old position.
   */
  Map<String, RepositoryPropertyDescriptor> mPropertyDescriptors =
    new LinkedHashMap<String, RepositoryPropertyDescriptor>();
  DynamicBeanDescriptor mBeanDescriptor = new DynamicBeanDescriptor();
  String mItemDisplayNameProperty;
  String mContextMembershipPropertyName;
  /**
   * Created with the first added listener; null until then and after deserialization.
   */
  transient List<PropertiesChangedListener> mPropertiesChangedListeners;

  //-------------------------------------
  public ItemDescriptorImpl(Repository pRepository) {
    mRepository = pRepository;
  }

  public ItemDescriptorImpl(Repository pRepository, String pItemDescriptorName) {
    this(pRepository);
    setItemDescriptorName(pItemDescriptorName);
  }

  //-------------------------------------
  public Repository getRepository() {
    return mRepository;
  }

  public String getItemDescriptorName() {
    return mItemDescriptorName;
  }

  public void setItemDescriptorName(String pItemDescriptorName) {
    mItemDescriptorName = pItemDescriptorName;
    // The bean name always follows the new name, but the display name only when blank: after
    // setting order and then cart, the display name stays order.
    mBeanDescriptor.setName(pItemDescriptorName);
    if (mBeanDescriptor.getDisplayName() == null || mBeanDescriptor.getDisplayName().length() == 0)
      mBeanDescriptor.setDisplayName(pItemDescriptorName);
  }

  public RepositoryView getRepositoryView() {
    try {
      // Null without a repository and when the view lookup throws.
      return getRepository() == null ? null : getRepository().getView(getItemDescriptorName());
    }
    catch (RepositoryException exc) {
      return null;
    }
  }

  //-------------------------------------
  // properties

  /** Adds (or replaces) a property descriptor; it belongs to this item descriptor from now on. */
  public void addPropertyDescriptor(RepositoryPropertyDescriptor pDescriptor) throws RepositoryException {
    if (pDescriptor == null || pDescriptor.getName() == null)
      throw new RepositoryException("A property descriptor needs a name");
    // Only an unowned descriptor is claimed; one already attached to another item descriptor keeps
    // its owner.
    if (pDescriptor.getItemDescriptor() == null)
      pDescriptor.setItemDescriptor(this);
    // A descriptor with an existing name replaces the old one.
    mPropertyDescriptors.put(pDescriptor.getName(), pDescriptor);
  }

  public void removePropertyDescriptor(String pPropertyName) {
    mPropertyDescriptors.remove(pPropertyName);
  }

  public RepositoryPropertyDescriptor getRepositoryPropertyDescriptor(String pPropertyName) {
    // A null name never matches, so the display-name and context-membership lookups return null
    // while those names are unset.
    if (pPropertyName == null)
      return null;
    return mPropertyDescriptors.get(pPropertyName);
  }

  public DynamicPropertyDescriptor getPropertyDescriptor(String pPropertyName) {
    return getRepositoryPropertyDescriptor(pPropertyName);
  }

  public DynamicPropertyDescriptor[] getPropertyDescriptors() {
    // A new array in insertion order on every call; changing it does not change the descriptor.
    return mPropertyDescriptors.values().toArray(new RepositoryPropertyDescriptor[mPropertyDescriptors.size()]);
  }

  public String[] getPropertyNames() {
    return mPropertyDescriptors.keySet().toArray(new String[mPropertyDescriptors.size()]);
  }

  public boolean hasProperty(String pPropertyName) {
    return getRepositoryPropertyDescriptor(pPropertyName) != null;
  }

  public boolean isIdProperty(String pPropertyName) {
    RepositoryPropertyDescriptor pd = getRepositoryPropertyDescriptor(pPropertyName);
    // False both for unknown properties and for known non-id ones.
    return pd != null && pd.isIdProperty();
  }

  //-------------------------------------
  // bean info

  public DynamicBeanDescriptor getBeanDescriptor() {
    return mBeanDescriptor;
  }

  /** True when pObject is an item of this type. */
  public boolean isInstance(Object pObject) {
    // Non-items, and items whose descriptor lookup fails or gives null, are not instances.
    if (!(pObject instanceof RepositoryItem))
      return false;
    try {
      RepositoryItemDescriptor desc = ((RepositoryItem)pObject).getItemDescriptor();
      return desc != null && areInstances(desc);
    }
    catch (RepositoryException exc) {
      return false;
    }
  }

  /** True when every bean pInfo describes is also described by this: same repository, same type. */
  public boolean areInstances(DynamicBeanInfo pInfo) {
    // A descriptor compared with itself matches even without a name.
    if (pInfo == this)
      return true;
    if (!(pInfo instanceof RepositoryItemDescriptor))
      return false;
    RepositoryItemDescriptor desc = (RepositoryItemDescriptor)pInfo;
    // The repository must be the same object and the names equal and non-null, so two unnamed
    // descriptors never match.
    return desc.getRepository() == getRepository()
      && getItemDescriptorName() != null
      && getItemDescriptorName().equals(desc.getItemDescriptorName());
  }

  //-------------------------------------
  // display name, context membership

  /** Returns the name of the property shown as the item's name, or null. */
  public String getItemDisplayNameProperty() {
    return mItemDisplayNameProperty;
  }

  public void setItemDisplayNameProperty(String pItemDisplayNameProperty) {
    mItemDisplayNameProperty = pItemDisplayNameProperty;
  }

  public RepositoryPropertyDescriptor getDisplayNameProperty() {
    return getRepositoryPropertyDescriptor(getItemDisplayNameProperty());
  }

  public String getContextMembershipPropertyName() {
    return mContextMembershipPropertyName;
  }

  public void setContextMembershipPropertyName(String pContextMembershipPropertyName) {
    mContextMembershipPropertyName = pContextMembershipPropertyName;
  }

  public RepositoryPropertyDescriptor getContextMembershipProperty() {
    return getRepositoryPropertyDescriptor(getContextMembershipPropertyName());
  }

  public boolean isContextMembershipEnabled() {
    // Enabled only when the named property is also a registered descriptor; naming a missing
    // property leaves membership off, and ContextFilteringRules then lets every item through.
    return getContextMembershipProperty() != null;
  }

  //-------------------------------------
  // change listeners

  public synchronized void addPropertiesChangedListener(PropertiesChangedListener pListener) {
    if (mPropertiesChangedListeners == null)
      mPropertiesChangedListeners = new ArrayList<PropertiesChangedListener>();
    // Listeners are compared by equals; adding one twice has no extra effect.
    if (!mPropertiesChangedListeners.contains(pListener))
      mPropertiesChangedListeners.add(pListener);
  }

  public synchronized void removePropertiesChangedListener(PropertiesChangedListener pListener) {
    if (mPropertiesChangedListeners != null)
      mPropertiesChangedListeners.remove(pListener);
  }

  /** Returns the listeners, or null when none was ever added. */
  public synchronized List<PropertiesChangedListener> getPropertiesChangedListeners() {
    // This is the list the add and remove methods change, not a copy.
    return mPropertiesChangedListeners;
  }

  /** Tells every listener about the event. */
  public void firePropertiesChangedEvent(PropertiesChangedEvent pEvent) {
    List<PropertiesChangedListener> listeners;
    // The list is copied under the lock and the listeners are called outside it. A listener may
    // therefore add or remove listeners during notification without a
    // ConcurrentModificationException and without holding the lock.
    synchronized (this) {
      if (mPropertiesChangedListeners == null)
        return;
      listeners = new ArrayList<PropertiesChangedListener>(mPropertiesChangedListeners);
    }
    for (PropertiesChangedListener listener : listeners)
      listener.propertiesChanged(pEvent);
  }

  public String toString() {
    // Class name and item descriptor name, for example atg.repository.ItemDescriptorImpl[user].
    return getClass().getName() + "[" + getItemDescriptorName() + "]";
  }
}
