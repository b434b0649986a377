package atg.web.assetmanager.editor.profile;

import atg.beans.DynamicPropertyConverterImpl;
import atg.beans.DynamicPropertyDescriptor;
import atg.droplet.DropletException;
import atg.droplet.DropletFormException;
import atg.droplet.GenericFormHandler;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryTools;
import atg.userdirectory.repository.RepositoryUserDirectoryImpl;
import atg.userdirectory.repository.RepositoryUserDirectoryProperties;
import atg.userprofiling.ProfileTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletException;

/**
 * The form handler the profile asset editors (users, roles, organizational roles, role folders)
 * build on. It edits one item of the profile repository: the form sets values in the value
 * dictionary (keyed by upper-cased property name); handleCreate adds a new item (or the transient
 * item a subclass set in preAddItem) and links it into the parent item's parentLinkPropertyName;
 * handleUpdate writes the values onto the item named by repositoryId. Subclasses hook in through
 * preAddItem and preUpdateItem and report errors as form exceptions.
 */
public class BaseProfileFormHandler extends GenericFormHandler {

  //-------------------------------------
  // property: profileTools
  ProfileTools mProfileTools;
  public void setProfileTools(ProfileTools pProfileTools) { mProfileTools = pProfileTools; }
  public ProfileTools getProfileTools() { return mProfileTools; }

  //-------------------------------------
  // property: repository (defaults to the profile repository)
  MutableRepository mRepository;
  public void setRepository(MutableRepository pRepository) { mRepository = pRepository; }
  public MutableRepository getRepository() {
    if (mRepository == null && getProfileTools() != null)
      return getProfileTools().getProfileRepository();
    return mRepository;
  }

  //-------------------------------------
  // property: userDirectoryTools
  UserDirectoryTools mUserDirectoryTools;
  public void setUserDirectoryTools(UserDirectoryTools pUserDirectoryTools) { mUserDirectoryTools = pUserDirectoryTools; }
  public UserDirectoryTools getUserDirectoryTools() { return mUserDirectoryTools; }

  public UserDirectory getUserDirectory() {
    return getUserDirectoryTools().getUserDirectory();
  }

  /** The property names of the repository user directory the tools work on. */
  public RepositoryUserDirectoryProperties getUserDirectoryProperties() {
    return ((RepositoryUserDirectoryImpl) getUserDirectory()).getRepositoryUserDirectoryProperties();
  }

  //-------------------------------------
  // property: itemDescriptorName
  String mItemDescriptorName = "user";
  public void setItemDescriptorName(String pItemDescriptorName) { mItemDescriptorName = pItemDescriptorName; }
  public String getItemDescriptorName() { return mItemDescriptorName; }

  //-------------------------------------
  // property: organizationItemDescriptorName, roleFolderItemDescriptorName
  String mOrganizationItemDescriptorName = "organization";
  public void setOrganizationItemDescriptorName(String pName) { mOrganizationItemDescriptorName = pName; }
  public String getOrganizationItemDescriptorName() { return mOrganizationItemDescriptorName; }

  String mRoleFolderItemDescriptorName = "roleFolder";
  public void setRoleFolderItemDescriptorName(String pName) { mRoleFolderItemDescriptorName = pName; }
  public String getRoleFolderItemDescriptorName() { return mRoleFolderItemDescriptorName; }

  //-------------------------------------
  // property: repositoryId
  String mRepositoryId;
  public void setRepositoryId(String pRepositoryId) { mRepositoryId = pRepositoryId; }
  public String getRepositoryId() { return mRepositoryId; }

  //-------------------------------------
  // properties: parentRepositoryId, parentItemDescriptorName, parentLinkPropertyName
  String mParentRepositoryId;
  public void setParentRepositoryId(String pParentRepositoryId) { mParentRepositoryId = pParentRepositoryId; }
  public String getParentRepositoryId() { return mParentRepositoryId; }

  String mParentItemDescriptorName;
  public void setParentItemDescriptorName(String pName) { mParentItemDescriptorName = pName; }
  public String getParentItemDescriptorName() { return mParentItemDescriptorName; }

  String mParentLinkPropertyName;
  public void setParentLinkPropertyName(String pName) { mParentLinkPropertyName = pName; }
  public String getParentLinkPropertyName() { return mParentLinkPropertyName; }

  //-------------------------------------
  // property: value (the form values, keyed by upper-cased property name)
  Dictionary mValue = new ValueDictionary();
  public Dictionary getValue() { return mValue; }

  //-------------------------------------
  // property: clearValueOnSet (whether setting the transient item clears the form values)
  boolean mClearValueOnSet = true;
  public void setClearValueOnSet(boolean pClearValueOnSet) { mClearValueOnSet = pClearValueOnSet; }
  public boolean isClearValueOnSet() { return mClearValueOnSet; }

  //-------------------------------------
  // property: transientItem (the item a create adds)
  MutableRepositoryItem mTransientItem;
  public void setTransientItem(MutableRepositoryItem pTransientItem) {
    mTransientItem = pTransientItem;
    if (isClearValueOnSet())
      ((Hashtable) mValue).clear();
  }
  public MutableRepositoryItem getTransientItem() { return mTransientItem; }

  //-------------------------------------
  // properties: success and error URLs
  String mCreateSuccessURL, mCreateErrorURL, mUpdateSuccessURL, mUpdateErrorURL;
  public void setCreateSuccessURL(String pURL) { mCreateSuccessURL = pURL; }
  public String getCreateSuccessURL() { return mCreateSuccessURL; }
  public void setCreateErrorURL(String pURL) { mCreateErrorURL = pURL; }
  public String getCreateErrorURL() { return mCreateErrorURL; }
  public void setUpdateSuccessURL(String pURL) { mUpdateSuccessURL = pURL; }
  public String getUpdateSuccessURL() { return mUpdateSuccessURL; }
  public void setUpdateErrorURL(String pURL) { mUpdateErrorURL = pURL; }
  public String getUpdateErrorURL() { return mUpdateErrorURL; }

  //-------------------------------------
  // Item access
  //-------------------------------------

  /** The item being edited: the transient item during a create, else the item of repositoryId. */
  public RepositoryItem getRepositoryItem() {
    if (mTransientItem != null)
      return mTransientItem;
    if (getRepositoryId() == null)
      return null;
    try {
      return getRepository().getItem(getRepositoryId(), getItemDescriptorName());
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
      return null;
    }
  }

  /** The item named by parentRepositoryId and parentItemDescriptorName, or null. */
  public RepositoryItem getParentRepositoryItem() {
    if (getParentRepositoryId() == null)
      return null;
    try {
      return getRepository().getItem(getParentRepositoryId(), getParentItemDescriptorName());
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
      return null;
    }
  }

  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException {
    return getRepository().getItemDescriptor(getItemDescriptorName());
  }

  /** This handler reports its own errors. */
  public BaseProfileFormHandler getErrorHandler() {
    return this;
  }

  /** Records a form error for a required property that has no value. */
  public void errorMissingRequiredProperty(RepositoryItemDescriptor pItemDescriptor,
                                           DynamicPropertyDescriptor pProperty) {
    String name = pProperty == null ? null : pProperty.getName();
    addFormException(new DropletFormException("Missing value for the required property " + name
                                              + " of " + pItemDescriptor.getItemDescriptorName(),
                                              getAbsoluteName() + ".value." + name,
                                              "missingRequiredValue"));
  }

  /**
   * Records a form error for each required property of the item type that neither the form nor
   * the item gives a value; properties named in pSkipNames are not checked.
   */
  protected void checkForRequiredProperties(Collection pSkipNames) throws RepositoryException {
    RepositoryItemDescriptor desc = getItemDescriptor();
    RepositoryItem item = getRepositoryItem();
    DynamicPropertyDescriptor[] props = desc.getPropertyDescriptors();
    for (int i = 0; props != null && i < props.length; i++) {
      String name = props[i].getName();
      if (!props[i].isRequired() || desc.isIdProperty(name) ||
          (pSkipNames != null && pSkipNames.contains(name)))
        continue;
      Object value = getValue().get(name);
      if (isEmptyValue(value) && (item == null || item.getPropertyValue(name) == null))
        errorMissingRequiredProperty(desc, props[i]);
    }
  }

  static boolean isEmptyValue(Object pValue) {
    return pValue == null || (pValue instanceof String && ((String) pValue).trim().length() == 0);
  }

  /**
   * The ids of the items the form gives for the named properties, or null when the form gives
   * none of them. A value may be an item, an id, a comma-separated list of ids, an array or a
   * collection of these.
   */
  protected Collection getRepIdsFromForm(ArrayList pPropertyNames) {
    Collection ids = null;
    for (int i = 0; i < pPropertyNames.size(); i++) {
      String name = (String) pPropertyNames.get(i);
      if (name == null || ((Hashtable) mValue).get(name) == null)
        continue;
      if (ids == null)
        ids = new ArrayList();
      addIds(mValue.get(name), ids, true);
    }
    return ids;
  }

  /** The ids of the items the edited item holds in the named properties (never null). */
  protected Collection getRepIdsFromItem(ArrayList pPropertyNames) {
    Collection ids = new ArrayList();
    RepositoryItem item = getRepositoryItem();
    if (item == null)
      return ids;
    for (int i = 0; i < pPropertyNames.size(); i++) {
      String name = (String) pPropertyNames.get(i);
      if (name != null)
        addIds(item.getPropertyValue(name), ids, false);
    }
    return ids;
  }

  static void addIds(Object pValue, Collection pIds, boolean pSplit) {
    if (pValue == null)
      return;
    if (pValue instanceof RepositoryItem)
      pIds.add(((RepositoryItem) pValue).getRepositoryId());
    else if (pValue instanceof Object[]) {
      Object[] values = (Object[]) pValue;
      for (int i = 0; i < values.length; i++)
        addIds(values[i], pIds, pSplit);
    }
    else if (pValue instanceof Collection) {
      for (Iterator it = ((Collection) pValue).iterator(); it.hasNext(); )
        addIds(it.next(), pIds, pSplit);
    }
    else if (pSplit) {
      StringTokenizer st = new StringTokenizer(pValue.toString(), ",");
      while (st.hasMoreTokens()) {
        String id = st.nextToken().trim();
        if (id.length() > 0 && !id.equals("null"))
          pIds.add(id);
      }
    }
    else
      pIds.add(pValue.toString());
  }

  /** True when a form value differs from the edited item's value (any value for a new item). */
  public boolean isModified() {
    RepositoryItem item = getRepositoryItem();
    for (Enumeration keys = mValue.keys(); keys.hasMoreElements(); ) {
      String key = (String) keys.nextElement();
      Object value = mValue.get(key);
      if (item == null)
        return true;
      DynamicPropertyDescriptor pd = findProperty(key);
      if (pd == null)
        continue;
      Object old = item.getPropertyValue(pd.getName());
      Object converted = convertValue(value, pd);
      if (old == null ? converted != null : !old.equals(converted))
        return true;
    }
    return false;
  }

  /** Clears the form values and any transient item. */
  public void clearForm() {
    ((Hashtable) mValue).clear();
    mTransientItem = null;
  }

  //-------------------------------------
  // Handlers
  //-------------------------------------

  /** Adds a new item from the form values. */
  public boolean handleCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try {
      if (mTransientItem == null)
        mTransientItem = getRepository().createItem(getItemDescriptorName());
      preAddItem(pRequest, pResponse);
      if (!getFormError())
        addItem(pRequest, pResponse);
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
      addFormException(new DropletException(e.getMessage(), e));
    }
    catch (IllegalArgumentException e) {
      addFormException(new DropletException(e.getMessage(), e));
    }
    mTransientItem = null;
    return checkFormRedirect(getCreateSuccessURL(), getCreateErrorURL(), pRequest, pResponse);
  }

  /** Writes the form values onto the item named by repositoryId. */
  public boolean handleUpdate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try {
      if (getRepositoryItem() == null)
        addFormException(new DropletException("No " + getItemDescriptorName() + " with id " + getRepositoryId()));
      if (!getFormError())
        preUpdateItem(pRequest, pResponse);
      if (!getFormError())
        updateItem(pRequest, pResponse);
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
      addFormException(new DropletException(e.getMessage(), e));
    }
    catch (IllegalArgumentException e) {
      addFormException(new DropletException(e.getMessage(), e));
    }
    return checkFormRedirect(getUpdateSuccessURL(), getUpdateErrorURL(), pRequest, pResponse);
  }

  /** Called before a create adds the item; subclasses check the form and prepare the item. */
  protected void preAddItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

  /** Called before an update writes the item. */
  protected void preUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

  /**
   * Sets the form values on the transient item, adds it to the repository (or stores it when a
   * subclass gave an item that is already there) and links it into the parent item.
   */
  protected void addItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws RepositoryException
  {
    MutableRepositoryItem item = mTransientItem;
    applyValues(item);
    RepositoryItem added;
    if (item.isTransient())
      added = getRepository().addItem(item);
    else {
      getRepository().updateItem(item);
      added = item;
    }
    setRepositoryId(added.getRepositoryId());
    if (isLoggingDebug())
      logDebug("added " + getItemDescriptorName() + " " + added.getRepositoryId());

    RepositoryItem parent = getParentRepositoryItem();
    if (parent != null && getParentLinkPropertyName() != null) {
      MutableRepositoryItem mutableParent =
        getRepository().getItemForUpdate(parent.getRepositoryId(),
                                         parent.getItemDescriptor().getItemDescriptorName());
      Object link = mutableParent.getPropertyValue(getParentLinkPropertyName());
      if (link instanceof Collection) {
        Collection children = new ArrayList((Collection) link);
        if (!children.contains(added))
          children.add(added);
        if (link instanceof java.util.Set)
          children = new java.util.HashSet(children);
        mutableParent.setPropertyValue(getParentLinkPropertyName(), children);
      }
      else
        mutableParent.setPropertyValue(getParentLinkPropertyName(), added);
      getRepository().updateItem(mutableParent);
    }
  }

  /** Sets the form values on the item named by repositoryId and stores it. */
  protected void updateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws RepositoryException
  {
    MutableRepositoryItem item = getRepository().getItemForUpdate(getRepositoryId(), getItemDescriptorName());
    applyValues(item);
    getRepository().updateItem(item);
  }

  /**
   * Copies the form values of the item's plain properties (text, numbers, flags, dates) onto the
   * item; values of item-valued properties are left to the subclasses.
   */
  protected void applyValues(MutableRepositoryItem pItem) throws RepositoryException {
    for (Enumeration keys = mValue.keys(); keys.hasMoreElements(); ) {
      String key = (String) keys.nextElement();
      DynamicPropertyDescriptor pd = findProperty(key);
      if (pd == null || !pd.isWritable() || getItemDescriptor().isIdProperty(pd.getName()))
        continue;
      Class type = pd.getPropertyType();
      if (type != null && !(type == String.class || Number.class.isAssignableFrom(type) ||
                            type == Boolean.class || java.util.Date.class.isAssignableFrom(type) ||
                            type.isPrimitive()))
        continue;
      pItem.setPropertyValue(pd.getName(), convertValue(mValue.get(key), pd));
    }
  }

  DynamicPropertyDescriptor findProperty(String pKey) {
    try {
      DynamicPropertyDescriptor[] props = getItemDescriptor().getPropertyDescriptors();
      for (int i = 0; props != null && i < props.length; i++)
        if (props[i].getName().equalsIgnoreCase(pKey))
          return props[i];
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    }
    return null;
  }

  /** A form value as the property's type; an empty or "null" text is no value. */
  static Object convertValue(Object pValue, DynamicPropertyDescriptor pProperty) {
    Class type = pProperty.getPropertyType();
    if (!(pValue instanceof String) || type == null || type == String.class)
      return pValue;
    String text = ((String) pValue).trim();
    if (text.length() == 0 || text.equals("null"))
      return null;
    if (type == Boolean.class || type == boolean.class) return Boolean.valueOf(text);
    if (type == Integer.class || type == int.class) return Integer.valueOf(text);
    if (type == Long.class || type == long.class) return Long.valueOf(text);
    if (type == Double.class || type == double.class) return Double.valueOf(text);
    if (type == Float.class || type == float.class) return Float.valueOf(text);
    if (java.util.Date.class.isAssignableFrom(type)) return DynamicPropertyConverterImpl.CONVERTER.convertValue(type, text);
    return pValue;
  }

  /** The form values: keys are held upper-cased, so any spelling of a property name finds its value. */
  static class ValueDictionary extends Hashtable {
    static Object key(Object pKey) {
      return pKey instanceof String ? ((String) pKey).toUpperCase(Locale.ENGLISH) : pKey;
    }
    public synchronized Object put(Object pKey, Object pValue) { return super.put(key(pKey), pValue); }
    public synchronized Object get(Object pKey) { return super.get(key(pKey)); }
    public synchronized Object remove(Object pKey) { return super.remove(key(pKey)); }
    public synchronized boolean containsKey(Object pKey) { return super.containsKey(key(pKey)); }
  }
}
