/*
 * Edits one repository item shown in an asset tree. setRepositoryId loads the item's property
 * values into the value dictionary under upper-case names and turns map values into maps of text;
 * the page reads values with getValueProperty and writes them with setValueProperty. handleAdd
 * creates a new item, copies the form values in through copyValues, adds it, then appends it to
 * the parent's parentPropertyName property through linkToParent. handleUpdate copies the values
 * into the item fetched for update and stores it. Both raise refreshNeeded after a successful
 * store and redirect to their success or error URL.
 */
package atg.web.assetmanager.editor;

import atg.beans.DynamicPropertyDescriptor;
import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.servlet.RepositoryFormHashtable;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.servlet.ServletException;

/**
 * Form handler that adds and updates one repository item shown in an asset tree. The form
 * values live in the value dictionary under upper-case property names; a new item is linked
 * to its tree parent (parentRepository / parentItemDescriptorName / parentRepositoryId) through
 * the parent's parentPropertyName property.
 */
public class TreeAssetRepositoryFormHandler extends GenericFormHandler
{
  private MutableRepository mRepository;
  private String mItemDescriptorName;
  private String mRepositoryId;
  /**
   * Form values keyed by upper-case property name. Map properties are held as a RepositoryFormMap
   * of text, so the page can edit their keys and values.
   */
  private RepositoryFormHashtable mValue = new RepositoryFormHashtable();
  private MutableRepository mParentRepository;
  private String mParentItemDescriptorName;
  private String mParentRepositoryId;
  private String mParentPropertyName;
  private String mParentAssetURI;
  private String mSuccessMessage;
  private boolean mRefreshNeeded;
  /**
   * When true, copyValues trims string values before converting them.
   */
  private boolean mTrimProperties = true;
  /**
   * When true, a successful update empties the value dictionary.
   */
  private boolean mCleanValueDictionaryBeforeUpdate = false;
  /**
   * Set by setValueProperty; cleared on load, on a successful update and by clearForm.
   */
  private boolean mModified;
  private String mAddSuccessURL;
  private String mAddErrorURL;
  private String mUpdateSuccessURL;
  private String mUpdateErrorURL;

  public MutableRepository getRepository() { return mRepository; }
  public void setRepository(MutableRepository pRepository) { mRepository = pRepository; }
  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pItemDescriptorName) { mItemDescriptorName = pItemDescriptorName; }
  /** @return the item descriptor of the items the form edits */
  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException { return getRepository().getItemDescriptor(getItemDescriptorName()); }
  public MutableRepository getParentRepository() { return mParentRepository; }
  public void setParentRepository(MutableRepository pParentRepository) { mParentRepository = pParentRepository; }
  public String getParentItemDescriptorName() { return mParentItemDescriptorName; }
  public void setParentItemDescriptorName(String pParentItemDescriptorName) { mParentItemDescriptorName = pParentItemDescriptorName; }
  public String getParentRepositoryId() { return mParentRepositoryId; }
  public void setParentRepositoryId(String pParentRepositoryId) { mParentRepositoryId = pParentRepositoryId; }
  public String getParentPropertyName() { return mParentPropertyName; }
  public void setParentPropertyName(String pParentPropertyName) { mParentPropertyName = pParentPropertyName; }
  public String getParentAssetURI() { return mParentAssetURI; }
  public void setParentAssetURI(String pParentAssetURI) { mParentAssetURI = pParentAssetURI; }
  public String getSuccessMessage() { return mSuccessMessage; }
  public void setSuccessMessage(String pSuccessMessage) { mSuccessMessage = pSuccessMessage; }
  public boolean isRefreshNeeded() { return mRefreshNeeded; }
  public void setRefreshNeeded(boolean pRefreshNeeded) { mRefreshNeeded = pRefreshNeeded; }
  public boolean getTrimProperties() { return mTrimProperties; }
  public void setTrimProperties(boolean pTrimProperties) { mTrimProperties = pTrimProperties; }
  public boolean getCleanValueDictionaryBeforeUpdate() { return mCleanValueDictionaryBeforeUpdate; }
  public void setCleanValueDictionaryBeforeUpdate(boolean pClean) { mCleanValueDictionaryBeforeUpdate = pClean; }
  public String getAddSuccessURL() { return mAddSuccessURL; }
  public void setAddSuccessURL(String pAddSuccessURL) { mAddSuccessURL = pAddSuccessURL; }
  public String getAddErrorURL() { return mAddErrorURL; }
  public void setAddErrorURL(String pAddErrorURL) { mAddErrorURL = pAddErrorURL; }
  public String getUpdateSuccessURL() { return mUpdateSuccessURL; }
  public void setUpdateSuccessURL(String pUpdateSuccessURL) { mUpdateSuccessURL = pUpdateSuccessURL; }
  public String getUpdateErrorURL() { return mUpdateErrorURL; }
  public void setUpdateErrorURL(String pUpdateErrorURL) { mUpdateErrorURL = pUpdateErrorURL; }

  /** The form values, keyed by upper-case property name. */
  public Dictionary getValue() {
    return mValue;
  }

  public String getRepositoryId() {
    return mRepositoryId;
  }

  /**
   * Selects the item to edit and loads its property values into the value dictionary.
   */
  public void setRepositoryId(String pId) {
    mRepositoryId = pId;
    // Cleared first, so the previous item's values never carry over, even when the new id names no
    // item.
    mValue.clear();
    mModified = false;
    RepositoryItem item = getRepositoryItem();
    if (item == null)
      return;
    try {
      DynamicPropertyDescriptor[] props = item.getItemDescriptor().getPropertyDescriptors();
      if (props == null)
        return;
      for (DynamicPropertyDescriptor prop : props) {
        Object value = item.getPropertyValue(prop.getName());
        if (value instanceof Map) { // a map is edited as its keys and values, in order, as form text
          atg.repository.servlet.RepositoryFormMap formMap = new atg.repository.servlet.RepositoryFormMap();
          for (Object entry : ((Map) value).entrySet()) {
            Object v = ((Map.Entry) entry).getValue();
            // Keys, and values that are not null, become strings through String.valueOf; a null
            // value stays null. {1=2, 3=null} becomes {"1"="2", "3"=null}.
            formMap.put(String.valueOf(((Map.Entry) entry).getKey()), (v == null) ? null : String.valueOf(v));
          }
          value = formMap;
        }
        // A null property gets no key, so copyValues treats it as not given and leaves it alone
        // unless the page sets it.
        if (value != null)
          mValue.put(prop.getName().toUpperCase(), value);
      }
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    }
  }

  /** Returns the item named by repositoryId, or null. */
  public RepositoryItem getRepositoryItem() {
    return findItem(getRepository(), getRepositoryId(), getItemDescriptorName());
  }

  /** Returns the tree parent named by parentRepositoryId, or null. */
  public RepositoryItem getParentRepositoryItem() {
    // A parent in the same repository needs no parentRepository; the item's repository is used
    // then.
    Repository repository = getParentRepository() != null ? getParentRepository() : getRepository();
    return findItem(repository, getParentRepositoryId(), getParentItemDescriptorName());
  }

  private RepositoryItem findItem(Repository pRepository, String pId, String pDescriptorName) {
    // Any missing part of the lookup, or a repository error, yields null rather than an exception.
    if (pRepository == null || pId == null || pDescriptorName == null)
      return null;
    try {
      return pRepository.getItem(pId, pDescriptorName);
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
      return null;
    }
  }

  /**
   * Returns a form value; a dotted name reads a property of the item or map the first part
   * names.
   */
  public Object getValueProperty(String pName) {
    if (pName == null)
      return null;
    // For "author.name", the key "AUTHOR" is read first; if it holds an item, its "name" property
    // follows. A map is read with the part as given, a dictionary with the part upper-cased, and
    // any other value ends the walk with null.
    String[] parts = pName.split("\\.");
    Object value = mValue.get(parts[0].toUpperCase());
    for (int i = 1; i < parts.length && value != null; i++) {
      if (value instanceof RepositoryItem)
        value = ((RepositoryItem) value).getPropertyValue(parts[i]);
      else if (value instanceof Map)
        value = ((Map) value).get(parts[i]);
      else if (value instanceof Dictionary)
        value = ((Dictionary) value).get(parts[i].toUpperCase());
      else
        value = null;
    }
    return value;
  }

  /** Sets a form value and marks the form modified. */
  public void setValueProperty(String pName, Object pValue) {
    // A null value removes the key, which copyValues then treats as not given, so the property is
    // kept. An empty string is what clears a property.
    if (pValue == null)
      mValue.remove(pName.toUpperCase());
    else
      mValue.put(pName.toUpperCase(), pValue);
    mModified = true;
  }

  /** True once a form value was set through setValueProperty. */
  public boolean isModified() {
    return mModified;
  }

  protected void preAddItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
  }

  protected void postAddItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
  }

  protected void preUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
  }

  protected void postUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
  }

  /**
   * Creates a new item of itemDescriptorName from the form values and adds it to the
   * parentPropertyName property of the tree parent, when one is given.
   */
  public boolean handleAdd(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // The pre hook runs even when the form already has errors; only the create step below is
    // guarded.
    preAddItem(pRequest, pResponse);
    if (!getFormError()) {
      try {
        MutableRepositoryItem item = getRepository().createItem(getItemDescriptorName());
        copyValues(item);
        // A conversion error in copyValues stops here, before addItem, so no item is stored and
        // the error URL is used.
        if (getFormError())
          return checkFormRedirect(getAddSuccessURL(), getAddErrorURL(), pRequest, pResponse);
        RepositoryItem added = getRepository().addItem(item);
        // The handler now points at the new item, so a later update edits it.
        mRepositoryId = added.getRepositoryId();
        // Linking comes after addItem because the parent must hold the stored item. If linking
        // throws, the error is caught below, but addItem has already run.
        linkToParent(added);
        // Tells the page that the tree must be redrawn.
        setRefreshNeeded(true);
      }
      catch (RepositoryException e) {
        if (isLoggingError())
          logError(e);
        addFormException(new DropletException(e.getMessage(), e));
      }
    }
    if (!getFormError())
      postAddItem(pRequest, pResponse);
    return checkFormRedirect(getAddSuccessURL(), getAddErrorURL(), pRequest, pResponse);
  }

  /**
   * Writes the form values into the item named by repositoryId.
   */
  public boolean handleUpdate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    preUpdateItem(pRequest, pResponse);
    if (!getFormError()) {
      try {
        // A missing item or a repository exception becomes a form error, and nothing is stored.
        MutableRepositoryItem item = getRepository().getItemForUpdate(getRepositoryId(), getItemDescriptorName());
        if (item == null)
          addFormException(new DropletException("no item " + getRepositoryId()));
        else {
          copyValues(item);
          if (!getFormError()) {
            getRepository().updateItem(item);
            setRefreshNeeded(true);
          }
        }
      }
      catch (RepositoryException e) {
        if (isLoggingError())
          logError(e);
        addFormException(new DropletException(e.getMessage(), e));
      }
    }
    if (!getFormError()) {
      postUpdateItem(pRequest, pResponse);
      // Values are cleared only after a successful update and only when
      // cleanValueDictionaryBeforeUpdate is set; otherwise they stay, so the page shows what was
      // saved.
      if (getCleanValueDictionaryBeforeUpdate())
        mValue.clear();
      mModified = false;
    }
    return checkFormRedirect(getUpdateSuccessURL(), getUpdateErrorURL(), pRequest, pResponse);
  }

  /** Forgets the form values, the item and any errors. */
  public void clearForm() {
    mValue.clear();
    mRepositoryId = null;
    mModified = false;
    mSuccessMessage = null;
    // Also drops recorded errors, so the next submit starts without them.
    resetFormExceptions();
  }

  /**
   * Copies each form value whose key names a writable property of the item into it; strings
   * are trimmed when trimProperties is set, an empty string clears the property.
   */
  protected void copyValues(MutableRepositoryItem pItem) throws RepositoryException {
    RepositoryItemDescriptor descriptor = pItem.getItemDescriptor();
    DynamicPropertyDescriptor[] props = descriptor.getPropertyDescriptors();
    if (props == null)
      return;
    for (DynamicPropertyDescriptor prop : props) {
      String key = prop.getName().toUpperCase();
      // Read-only properties, keys the form never set and the id property are skipped, so the form
      // can never change an item's id.
      if (!prop.isWritable() || !mValue.containsKey(key) || descriptor.isIdProperty(prop.getName()))
        continue;
      Object value = mValue.get(key);
      if (value instanceof atg.repository.servlet.RepositoryFormMap) {
        // When the edited map equals the item's current map converted to text, the property is
        // skipped, so an unchanged map is not rewritten.
        value = ((atg.repository.servlet.RepositoryFormMap) value).toMap();
        if (asText(pItem.getPropertyValue(prop.getName())).equals(value))
          continue;
      }
      if (value instanceof String) {
        String text = getTrimProperties() ? ((String) value).trim() : (String) value;
        try {
          // Empty text clears the property. With trimProperties on, "  " also clears it, and " 7 "
          // for an int property becomes 7.
          value = text.length() == 0 ? null : convert(text, prop.getPropertyType());
        }
        catch (NumberFormatException e) {
          addFormException(new DropletException("bad number for " + prop.getName() + ": " + text, e));
          // A bad number records an error for this property and moves on, so every bad field is
          // reported. The caller then sees the form error and does not store the item.
          continue;
        }
      }
      Object current = pItem.getPropertyValue(prop.getName());
      // Only changed values are set, which keeps unchanged properties out of the update.
      if (value == null ? current != null : !value.equals(current))
        pItem.setPropertyValue(prop.getName(), value);
    }
  }

  /** Returns the keys and values of a map as form text, as they are loaded into the form. */
  private Map<String, String> asText(Object pMap) {
    // Uses the same text conversion as setRepositoryId, so both sides compare as text. Anything
    // that is not a map gives an empty map.
    Map<String, String> text = new HashMap<String, String>();
    if (pMap instanceof Map)
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) pMap).entrySet())
        text.put(String.valueOf(entry.getKey()), (entry.getValue() == null) ? null : String.valueOf(entry.getValue()));
    return text;
  }

  /** Converts a form string to a simple property type; other types get the string. */
  protected Object convert(String pText, Class pType) throws NumberFormatException {
    // Types without a case here, such as dates or items, get the text as is.
    if (pType == null || pType == String.class || pType == Object.class)
      return pText;
    if (pType == Integer.class || pType == int.class) return Integer.valueOf(pText);
    if (pType == Long.class || pType == long.class) return Long.valueOf(pText);
    if (pType == Double.class || pType == double.class) return Double.valueOf(pText);
    if (pType == Float.class || pType == float.class) return Float.valueOf(pText);
    if (pType == Short.class || pType == short.class) return Short.valueOf(pText);
    // Boolean.valueOf gives true only for "true" in any letter case; "yes" or "1" become false.
    if (pType == Boolean.class || pType == boolean.class) return Boolean.valueOf(pText);
    return pText;
  }

  /** Adds pItem to the parentPropertyName property of the tree parent. */
  protected void linkToParent(RepositoryItem pItem) throws RepositoryException {
    // With no parent property or no parent id, nothing is linked.
    if (getParentPropertyName() == null || getParentRepositoryId() == null)
      return;
    MutableRepository repository = getParentRepository() != null ? getParentRepository() : getRepository();
    MutableRepositoryItem parent = repository.getItemForUpdate(getParentRepositoryId(), getParentItemDescriptorName());
    // A parent id that names no item is ignored, and the new item stays unlinked.
    if (parent == null)
      return;
    Object children = parent.getPropertyValue(getParentPropertyName());
    Object value;
    // The children are copied into a new collection, which is then set on the parent. A set keeps
    // its rule against duplicates, a list gets pItem appended, and a single-valued property is
    // replaced by pItem.
    if (children instanceof Set) {
      Set<Object> set = new HashSet<Object>((Set<?>) children);
      set.add(pItem);
      value = set;
    }
    else if (children instanceof Collection) {
      List<Object> list = new ArrayList<Object>((Collection<?>) children);
      list.add(pItem);
      value = list;
    }
    else
      value = pItem;
    parent.setPropertyValue(getParentPropertyName(), value);
    // The parent is stored in its own update, after the child has been added.
    repository.updateItem(parent);
  }
}
