/*
 * Creates several profiles in one submit. Each UserListItem's values are laid over the form's
 * common values and created through the inherited createItem, and the errors are moved from the
 * form to the user that caused them. handleCreate runs every user inside one transaction and
 * checks each user's password values first. On any failure it marks the transaction rollback-only
 * and clears the ids the users received. mCurrentUser and mCurrentIndex are set only while
 * handleCreate loops, and createUser relies on them.
 */
package atg.userprofiling;

import atg.beans.PropertyNotFoundException;
import atg.droplet.DropletException;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletException;
import javax.transaction.SystemException;
import javax.transaction.TransactionManager;

/**
 * Creates several profiles in one transaction: <code>count</code> users, each with its own values
 * (<code>users[i].value.<i>property</i></code>) over the form's common ones
 * (<code>value.<i>property</i></code>). A user whose creation fails gets the error; then no
 * profile is created. The users are objects of <code>userListItemClass</code>.
 */
public class MultiProfileAddFormHandler extends MultiProfileForm
{
  //-------------------------------------
  // Properties
  //-------------------------------------
  String mUserListItemClass = UserListItem.class.getName();

  public void setUserListItemClass(String pUserListItemClass) { mUserListItemClass = pUserListItemClass; }
  public String getUserListItemClass() { return mUserListItemClass; }

  List mUsers = new ArrayList();

  /** The users to create */
  public List getUsers() { return mUsers; }

  /** Sets how many users the form creates, keeping the ones it has */
  public void setCount(int pCount) {
    // Trims from the end and appends new items, so existing users keep their values; a negative
    // count empties the list.
    while (mUsers.size() > pCount)
      mUsers.remove(mUsers.size() - 1);
    while (mUsers.size() < pCount)
      mUsers.add(newUserListItem());
  }

  public int getCount() { return mUsers.size(); }

  UserListItem newUserListItem() {
    try {
      // The configured class needs a no-argument constructor and must be a UserListItem; any
      // failure becomes an IllegalStateException.
      return (UserListItem) Class.forName(mUserListItemClass).getDeclaredConstructor().newInstance();
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot create a user of class " + mUserListItemClass, e);
    }
  }

  UserListItem mCurrentUser;
  /**
   * Stays -1 outside handleCreate, and getValues(-1) means the form's own values.
   */
  int mCurrentIndex = -1;

  /** The user being created */
  public UserListItem getCurrentUser() { return mCurrentUser; }

  protected Dictionary getValues(int pIndex) {
    // Overrides the base so that updatePasswordValue checks the password of user pIndex rather
    // than the form's.
    return (pIndex < 0) ? getValue() : ((UserListItem) mUsers.get(pIndex)).getValue();
  }

  //-------------------------------------
  // Creation
  //-------------------------------------
  /**
   * Creates the profile of the current user from the form's values and the user's own; the
   * user gets the new profile's id, or the error.
   */
  public void createUser(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    UserListItem user = getCurrentUser();
    // A copy of the common values, needed because the user's values are written into the same
    // dictionary, which must be restored afterwards.
    Dictionary common = new java.util.Hashtable();
    for (Enumeration e = getValue().keys(); e.hasMoreElements(); ) {
      Object key = e.nextElement();
      common.put(key, getValue().get(key));
    }
    // Form exceptions beyond this count are the ones this user's creation raised.
    int before = getFormExceptions().size();
    setClearValueOnSet(false);
    // Clears the previous user's id so that the id read at the end is the one this creation leaves
    // behind.
    setRepositoryId(null);
    // User values overwrite common values with the same key: a common k=1 and a user k=2 create
    // the profile with k=2.
    for (Enumeration e = user.getValue().keys(); e.hasMoreElements(); ) {
      Object key = e.nextElement();
      getValue().put(key, user.getValue().get(key));
    }
    try {
      createItem(pRequest, pResponse);
    }
    finally {
      ((java.util.Map) getValue()).clear();
      for (Enumeration e = common.keys(); e.hasMoreElements(); ) {
        Object key = e.nextElement();
        getValue().put(key, common.get(key));
      }
      setClearValueOnSet(true);
    }
    // Removing at index before again and again moves each new error in order: with 2 earlier
    // errors and 1 new one, the error at index 2 goes to the user.
    while (getFormExceptions().size() > before)
      user.addFormException((DropletException) getFormExceptions().remove(before));
    if (!user.getFormError())
      user.setRepositoryId(getRepositoryId());
  }

  /** Creates every user's profile, or none when one fails */
  public boolean handleCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    TransactionDemarcation td = new TransactionDemarcation();
    TransactionManager tm = getTransactionManager();
    boolean failed = false;
    try {
      // Without a transaction manager no transaction begins, so a failure cannot undo profiles
      // created earlier.
      if (tm != null)
        td.begin(tm, TransactionDemarcation.REQUIRED);
      int status = checkFormError(getCreateErrorURL(), pRequest, pResponse);
      // A form error present before any creation ends the handler at once, returning true only for
      // status 1.
      if (status != 0)
        return (status == 1);
      // Profiles default to the profile tools' default type when no item descriptor is configured.
      if (getItemDescriptorName() == null && mProfileTools != null)
        setItemDescriptorName(mProfileTools.getDefaultProfileType());
      String passwordPropertyName = (mProfileTools == null || mProfileTools.getPropertyManager() == null)
        ? null : mProfileTools.getPropertyManager().getPasswordPropertyName();
      for (int i = 0; i < mUsers.size(); i++) {
        mCurrentIndex = i;
        mCurrentUser = (UserListItem) mUsers.get(i);
        mCurrentUser.getFormExceptions().clear();
        // The password check runs on this user's values through getValues(i); on failure its
        // error, the last one added to the form, moves to the user and creation is skipped.
        if (passwordPropertyName != null && !updatePasswordValue(passwordPropertyName, this, i, pRequest, pResponse)) {
          mCurrentUser.addFormException((DropletException) getFormExceptions().remove(getFormExceptions().size() - 1));
          failed = true;
          continue;
        }
        createUser(pRequest, pResponse);
        // The loop continues after a failure so that every user reports its own errors.
        if (mCurrentUser.getFormError())
          failed = true;
      }
      if (failed) {
        addFormException(new DropletException(formatUserMessage("errorCreatingProfiles", pRequest), "errorCreatingProfiles"));
        // Rollback-only undoes every profile already created in this transaction, and the ids are
        // cleared to match.
        if (tm != null && tm.getTransaction() != null)
          tm.getTransaction().setRollbackOnly();
        for (int i = 0; i < mUsers.size(); i++)
          ((UserListItem) mUsers.get(i)).setRepositoryId(null);
      }
      // The form-level error added above makes this check report the failure.
      status = checkFormError(getCreateErrorURL(), pRequest, pResponse);
      if (status != 0)
        return (status == 1);
      return checkFormSuccess(getCreateSuccessURL(), pRequest, pResponse);
    }
    catch (atg.repository.RepositoryException e) {
      throw new ServletException(e);
    }
    catch (PropertyNotFoundException e) {
      throw new ServletException(e);
    }
    catch (TransactionDemarcationException e) {
      throw new ServletException(e);
    }
    catch (SystemException e) {
      throw new ServletException(e);
    }
    finally {
      // Reset even when an exception is thrown, so getCurrentUser is null outside a create run.
      mCurrentUser = null;
      mCurrentIndex = -1;
      try {
        if (tm != null)
          td.end();
      }
      catch (TransactionDemarcationException e) {
        if (isLoggingError())
          logError(e);
      }
    }
  }

  /** Drops the form's values and users */
  public boolean handleClear(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // The users are dropped before the base clears the form's values.
    mUsers.clear();
    return super.handleClear(pRequest, pResponse);
  }
}
