/*
 * Edits a single repository item through a web form, found by repositoryId and itemDescriptorName
 * within repository. The value table holds the submitted property values, and setItemProperties
 * converts them and writes them onto a mutable item during createItem or updateItem. Repository
 * failures never escape these steps; they become form exceptions instead. The public handlers then
 * call checkFormError and checkFormSuccess to decide whether to stay on the page or redirect. Set
 * repository before itemDescriptorName so the name gets checked. Changing repositoryId can wipe
 * the pending values.
 */
package atg.repository.servlet;

import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.transaction.TransactionManager;

/**
 * A form handler that creates, updates and deletes one repository item: the item of
 * <code>repositoryId</code> and <code>itemDescriptorName</code> in <code>repository</code>, whose
 * new property values the form puts in <code>value</code> (property name to value; strings are
 * converted to the property's type, an empty string clears the property). Each handler redirects
 * to its error URL when the form has errors and to its success URL otherwise.
 */
public class RepositoryFormHandler extends GenericFormHandler
{
  //-------------------------------------
  // Properties
  //-------------------------------------
  Repository mRepository;

  public void setRepository(Repository pRepository) { mRepository = pRepository; }
  public Repository getRepository() { return mRepository; }

  TransactionManager mTransactionManager;

  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }
  public TransactionManager getTransactionManager() { return mTransactionManager; }

  String mItemDescriptorName;

  /** Sets the item type the form edits; it must be one of the repository's */
  public void setItemDescriptorName(String pItemDescriptorName) throws RepositoryException {
    // The name is checked only when both the name and the repository are non-null, so a null name,
    // or a name set before the repository, is accepted without a check.
    if (pItemDescriptorName != null && mRepository != null
        && mRepository.getItemDescriptor(pItemDescriptorName) == null)
      throw new RepositoryException("No item descriptor " + pItemDescriptorName + " in " + mRepository);
    mItemDescriptorName = pItemDescriptorName;
  }

  public String getItemDescriptorName() { return mItemDescriptorName; }

  /**
   * Defaults to true, so a form that switches to another item starts with empty values.
   */
  boolean mClearValueOnSet = true;

  /** Whether setting another repositoryId clears the form's values */
  public void setClearValueOnSet(boolean pClearValueOnSet) { mClearValueOnSet = pClearValueOnSet; }
  public boolean isClearValueOnSet() { return mClearValueOnSet; }

  String mRepositoryId;

  public void setRepositoryId(String pRepositoryId) {
    // Values are cleared only for a non-null id that differs from the current one. Example: with
    // id "a" set, setting "b" empties value, and setting "b" again keeps whatever was entered
    // since; setting null keeps them too.
    if (mClearValueOnSet && pRepositoryId != null && !pRepositoryId.equals(mRepositoryId))
      mValue.clear();
    mRepositoryId = pRepositoryId;
  }

  public String getRepositoryId() { return mRepositoryId; }

  /**
   * The one table that getValue returns; form fields write into it, and setRepositoryId,
   * handleClear and createItem read or clear this same instance.
   */
  Hashtable mValue = new Hashtable();

  /** The property values the form sets */
  public Dictionary getValue() { return mValue; }

  String mCreateSuccessURL, mCreateErrorURL, mUpdateSuccessURL, mUpdateErrorURL;
  String mDeleteSuccessURL, mDeleteErrorURL, mCancelURL;

  public void setCreateSuccessURL(String pURL) { mCreateSuccessURL = pURL; }
  public String getCreateSuccessURL() { return mCreateSuccessURL; }
  public void setCreateErrorURL(String pURL) { mCreateErrorURL = pURL; }
  public String getCreateErrorURL() { return mCreateErrorURL; }
  public void setUpdateSuccessURL(String pURL) { mUpdateSuccessURL = pURL; }
  public String getUpdateSuccessURL() { return mUpdateSuccessURL; }
  public void setUpdateErrorURL(String pURL) { mUpdateErrorURL = pURL; }
  public String getUpdateErrorURL() { return mUpdateErrorURL; }
  public void setDeleteSuccessURL(String pURL) { mDeleteSuccessURL = pURL; }
  public String getDeleteSuccessURL() { return mDeleteSuccessURL; }
  public void setDeleteErrorURL(String pURL) { mDeleteErrorURL = pURL; }
  public String getDeleteErrorURL() { return mDeleteErrorURL; }
  public void setCancelURL(String pURL) { mCancelURL = pURL; }
  public String getCancelURL() { return mCancelURL; }

  //-------------------------------------
  // Items
  //-------------------------------------
  /** The item the form edits, or null */
  public RepositoryItem getRepositoryItem() {
    // If any part of the lookup is missing, the result is null rather than an exception, and
    // handleDelete treats that null as an item that does not exist.
    if (mRepository == null || mRepositoryId == null || mItemDescriptorName == null)
      return null;
    try {
      return mRepository.getItem(mRepositoryId, mItemDescriptorName);
    }
    catch (RepositoryException e) {
      // A lookup failure is logged and returned as null, so callers see it the same way as an
      // absent item.
      if (isLoggingError())
        logError(e);
      return null;
    }
  }

  MutableRepository getMutableRepository() throws RepositoryException {
    // A null repository also fails this instanceof test, so every write path reports a
    // RepositoryException here.
    if (!(mRepository instanceof MutableRepository))
      throw new RepositoryException("The repository " + mRepository + " cannot be changed");
    return (MutableRepository) mRepository;
  }

  /**
   * Sets the form's values on the item; a string is converted to the property's type, an empty
   * one sets null.
   */
  protected void setItemProperties(MutableRepositoryItem pItem, Dictionary pValues) throws RepositoryException {
    RepositoryItemDescriptor desc = pItem.getItemDescriptor();
    // Properties are written one at a time in the table's enumeration order. An unknown name
    // throws at that point, and the properties set before it stay set on pItem.
    for (Enumeration e = pValues.keys(); e.hasMoreElements(); ) {
      String name = e.nextElement().toString();
      if (desc.getPropertyDescriptor(name) == null)
        throw new RepositoryException("No property " + name + " in " + desc.getItemDescriptorName());
      // Example: for an int property the form string " 42 " becomes Integer 42; for a typed
      // property an empty string becomes null, which clears it.
      Object value = convertValue(pValues.get(name), desc.getPropertyDescriptor(name).getPropertyType());
      // propertyValueToSet gets the converted value and the whole table, so an override can base
      // one property's value on another.
      pItem.setPropertyValue(name, propertyValueToSet(pItem, name, value, pValues));
    }
  }

  /** The value to store in a property: the given one (a subclass may transform it) */
  protected Object propertyValueToSet(MutableRepositoryItem pItem, String pPropertyName, Object pValue,
                                      Dictionary pValues)
  {
    return pValue;
  }

  static Object convertValue(Object pValue, Class pType) throws RepositoryException {
    // Non-string values, properties of unknown type, and String or Object properties pass through
    // unchanged and untrimmed.
    if (!(pValue instanceof String) || pType == null || pType == String.class || pType == Object.class)
      return pValue;
    String s = ((String) pValue).trim();
    // For every other type, a string that is empty after trimming means no value.
    if (s.length() == 0)
      return null;
    try {
      if (pType == Integer.class || pType == int.class) return Integer.valueOf(s);
      if (pType == Long.class || pType == long.class) return Long.valueOf(s);
      if (pType == Double.class || pType == double.class) return Double.valueOf(s);
      if (pType == Float.class || pType == float.class) return Float.valueOf(s);
      // Boolean.valueOf never fails: only "true", in any case, gives true, so "yes" converts to
      // false.
      if (pType == Boolean.class || pType == boolean.class) return Boolean.valueOf(s);
      // Timestamp.valueOf takes the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
      // IllegalArgumentException for anything else.
      if (pType == java.sql.Timestamp.class) return java.sql.Timestamp.valueOf(s);
    }
    catch (IllegalArgumentException e) {
      // NumberFormatException is a subclass of IllegalArgumentException, so a bad number such as
      // "4x" for an int property also ends up here.
      throw new RepositoryException("\"" + s + "\" is not a " + pType.getName());
    }
    // Any other property type gets the original, untrimmed string and the repository does the
    // conversion.
    return pValue;
  }

  //-------------------------------------
  // Create
  //-------------------------------------
  /** Creates an item of the form's type with the form's values; repositoryId becomes its id */
  protected void createItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try {
      MutableRepository repository = getMutableRepository();
      // The new item exists only in memory until addItem; if setItemProperties throws, nothing is
      // added.
      MutableRepositoryItem item = repository.createItem(getItemDescriptorName());
      setItemProperties(item, getValue());
      // The id is read from the item addItem returns, not from the one built above.
      RepositoryItem added = repository.addItem(item);
      boolean clear = mClearValueOnSet;
      // Clearing is switched off while the new id is recorded. Otherwise setRepositoryId would see
      // a changed id and wipe the values just saved. The old setting is restored afterwards.
      mClearValueOnSet = false;
      setRepositoryId(added.getRepositoryId());
      mClearValueOnSet = clear;
    }
    catch (RepositoryException e) {
      // The failure becomes a form exception with code errorCreatingItem, so callers must check
      // getFormError rather than catch anything.
      addFormException(new DropletException("Could not create the item: " + e.getMessage(), e, "errorCreatingItem"));
    }
  }

  //-------------------------------------
  // Update
  //-------------------------------------
  protected void preUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

  /** Sets the form's values on the item of repositoryId and stores it */
  protected void updateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try {
      MutableRepository repository = getMutableRepository();
      // The id and descriptor name go to the repository as they are; a null result is reported as
      // noSuchItem and nothing is updated.
      MutableRepositoryItem item = repository.getItemForUpdate(getRepositoryId(), getItemDescriptorName());
      if (item == null) {
        addFormException(new DropletException("No item " + getRepositoryId(), "noSuchItem"));
        return;
      }
      // If a value fails conversion here, updateItem is skipped and the failure is reported as
      // errorUpdatingItem.
      setItemProperties(item, getValue());
      repository.updateItem(item);
    }
    catch (RepositoryException e) {
      addFormException(new DropletException("Could not update the item " + getRepositoryId() + ": "
                                            + e.getMessage(), e, "errorUpdatingItem"));
    }
  }

  protected void postUpdateItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

  //-------------------------------------
  // Handlers
  //-------------------------------------
  /** Deletes the item of repositoryId */
  public boolean handleDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Errors recorded before this handler runs stop it before anything is removed; status 1
    // returns true and status 2 (after a redirect) returns false.
    int status = checkFormError(getDeleteErrorURL(), pRequest, pResponse);
    if (status != 0)
      return (status == 1);
    try {
      // Existence is checked first so that a missing item is reported as noSuchItem rather than as
      // a repository error.
      if (getRepositoryItem() == null)
        addFormException(new DropletException("No item " + getRepositoryId(), "noSuchItem"));
      else
        getMutableRepository().removeItem(getRepositoryId(), getItemDescriptorName());
    }
    catch (RepositoryException e) {
      addFormException(new DropletException("Could not delete the item " + getRepositoryId() + ": "
                                            + e.getMessage(), e, "errorDeletingItem"));
    }
    // Checked again so that errors from the delete itself lead to the same delete error URL.
    status = checkFormError(getDeleteErrorURL(), pRequest, pResponse);
    if (status != 0)
      return (status == 1);
    // Reached only when no form errors were recorded.
    return checkFormSuccess(getDeleteSuccessURL(), pRequest, pResponse);
  }

  /** Drops the form's errors and goes to the cancel URL */
  public boolean handleCancel(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Only the errors are reset; the entered values stay in value.
    resetFormExceptions();
    return checkFormSuccess(getCancelURL(), pRequest, pResponse);
  }

  /** Clears the form's values and errors */
  public boolean handleClear(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Clears values whatever clearValueOnSet says and keeps repositoryId, so the form stays on the
    // same item with nothing pending; returning true means no redirect.
    mValue.clear();
    resetFormExceptions();
    return true;
  }

  /**
   * With form errors, redirects to the error URL if one is given.
   * @return 0 without errors, 1 with errors and no redirect, 2 after a redirect
   */
  protected int checkFormError(String pErrorURL, DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    if (!getFormError())
      return 0;
    // An empty URL counts as none and gives 1, so the caller keeps rendering the current page with
    // its errors.
    if (pErrorURL == null || pErrorURL.length() == 0)
      return 1;
    // After the redirect the result is 2, which the handlers turn into a false return.
    pResponse.sendLocalRedirect(pErrorURL, pRequest);
    return 2;
  }

  /**
   * Redirects to the success URL if one is given.
   * @return false after a redirect (the page stops), else true
   */
  protected boolean checkFormSuccess(String pSuccessURL, DynamoHttpServletRequest pRequest,
                                     DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // A null or empty URL means no redirect, and the page carries on.
    if (pSuccessURL == null || pSuccessURL.length() == 0)
      return true;
    pResponse.sendLocalRedirect(pSuccessURL, pRequest);
    return false;
  }
}
