package atg.userprofiling;

import atg.beans.PropertyNotFoundException;
import atg.droplet.DropletException;
import atg.droplet.DropletFormException;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.transaction.SystemException;
import javax.transaction.TransactionManager;

/**
 * Applies one form submission to every id in repositoryIds inside one transaction. Each id is
 * selected in turn through setRepositoryId. If any id fails, the whole batch is marked for
 * rollback.
 */
public class MultiProfileUpdateFormHandler extends MultiProfileForm
{
  
  // ----------------------------------------
  // CONSTANTS
  // ----------------------------------------

  /**
   * Resource bundle name.
   */
  static final String RESOURCE_BUNDLE_NAME = 
    "atg.userprofiling.ProfileUserResources";

  /**
   * Resource bundle (for the current locale).
   */
  static ResourceBundle sResourceBundle = 
    ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME, LangLicense.getLicensedDefault());

  /**
   * The name of the form value holding the old password. It is removed
   * from the form values and checked before each user is updated.
   */
  public static final String OLDPASSWORD_PARAM = "OLDPASSWORD";


  // ----------------------------------------
  // PROPERTY: RepositoryIds
  // ----------------------------------------

  String[] mRepositoryIds;

  /**
   * Gets property RepositoryIds
   **/
  public String[] getRepositoryIds () {
    return mRepositoryIds;
  }

  /**
   * Sets property RepositoryIds
   **/
  public void setRepositoryIds (String[] pRepositoryIds) {
    // Stores the caller's array without copying it. handleCancel and handleClear null its entries
    // in place, so the caller's array changes too.
    mRepositoryIds = pRepositoryIds;
  }

  // ----------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/MultiProfileUpdateFormHandler.java#2 $$Change: 768647 $";

  // Event that will be sent to update sessions with updated data
  ProfileUpdateEvent mProfileUpdateEvent = null;

  // List of listeners
  Vector mProfileUpdateListeners;

  // Reference to trigger service
  ProfileUpdateTrigger mProfileUpdateTrigger;

  // controls triggering of the events
  boolean mGenerateProfileUpdateEvents = false;

  /** Controls whether values in the form are cleared on update */
  boolean mClearValuesOnUpdate;

  /** Controls whether values in the form are cleared on delete */
  boolean mClearValuesOnDelete;


  /**
   * Sets property ProfileUpdateEvent
   **/
  public void setProfileUpdateEvent (ProfileUpdateEvent pProfileUpdateEvent) {
    mProfileUpdateEvent = pProfileUpdateEvent;
  }

  /**
   * Gets property ProfileUpdateEvent
   **/
  public ProfileUpdateEvent getProfileUpdateEvent () {
    return mProfileUpdateEvent;
  }

  /**
   * Gets property ProfileUpdateTrigger
   **/
  public ProfileUpdateTrigger getProfileUpdateTrigger () {
    return mProfileUpdateTrigger;
  }

  /**
   * Sets property ProfileUpdateTrigger
   **/
  public void setProfileUpdateTrigger (ProfileUpdateTrigger pProfileUpdateTrigger) {
    mProfileUpdateTrigger = pProfileUpdateTrigger;
  }


  /**
   * Sets property GenerateProfileUpdateEvents
   **/
  public void setGenerateProfileUpdateEvents (boolean pGenerateProfileUpdateEvents) {
    mGenerateProfileUpdateEvents = pGenerateProfileUpdateEvents;
  }

  /**
   * Gets property GenerateProfileUpdateEvents
   **/
  public boolean isGenerateProfileUpdateEvents () {
    return mGenerateProfileUpdateEvents;
  }

  /**
   * Sets property ClearValuesOnUpdate
   **/
  public void setClearValuesOnUpdate (boolean pClearValuesOnUpdate) {
    mClearValuesOnUpdate = pClearValuesOnUpdate;
  }

  /**
   * Gets property ClearValuesOnUpdate
   **/
  public boolean getClearValuesOnUpdate () {
    return mClearValuesOnUpdate;
  }

  /**
   * Sets property ClearValuesOnDelete
   **/
  public void setClearValuesOnDelete (boolean pClearValuesOnDelete) {
    mClearValuesOnDelete = pClearValuesOnDelete;
  }

  /**
   * Gets property ClearValuesOnDelete
   **/
  public boolean getClearValuesOnDelete () {
    return mClearValuesOnDelete;
  }

  /**
   * Perform pre-update operations in preparation for update of an single user.
   * This method is called before each user is updated.
   *
   * This method is called in a multirequest transaction,
   *  so all exceptions thrown must be ServletExceptions or IOExceptions.
   **/
  protected void preUpdateUser (DynamoHttpServletRequest pRequest, 
				DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    if (isLoggingDebug())
      logDebug("preUpdateUser");
    
    
    // Builds an event only when events are enabled and an item is selected for the current id.
    if (isGenerateProfileUpdateEvents()) {
      RepositoryItem item = getRepositoryItem();
      
      if (item != null) {
        Vector propertyUpdatesVector = new Vector();
        Dictionary valueDict = getValue();

        // build the update message for the update event.

        try {
          // Fills propertyUpdatesVector with the differences between the item and the submitted
          // values. A RepositoryException is only logged, so the update itself still goes ahead.
          mProfileTools.buildUpdateMessage(item, valueDict, propertyUpdatesVector,
                                           pRequest, pResponse);  

        } catch (RepositoryException e) {
          if (isLoggingError())
            logError(e);
        }

        // An event is created only when at least one property change was found.
        if (propertyUpdatesVector.size() > 0) {
          ProfilePropertyUpdate[] propertyUpdates = 
            new ProfilePropertyUpdate[propertyUpdatesVector.size()];

          propertyUpdatesVector.copyInto(propertyUpdates);

          mProfileUpdateEvent = new ProfileUpdateEvent();

          mProfileUpdateEvent.setPropertyUpdates(propertyUpdates);
        }
      }
    }  
  }


  /**
   * Update an single user
   * @exception ServletException if a servlet error occurs
   * @exception IOException if an IO error occurs
   **/
  protected void updateUser (DynamoHttpServletRequest pRequest, 
			     DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // updateItem is skipped when preUpdateItem records a form error, but postUpdateItem always
    // runs.
    preUpdateItem(pRequest, pResponse);
    
    if (!getFormError()) {
      updateItem(pRequest, pResponse);
    }

    postUpdateItem(pRequest, pResponse);
  }


  /**
   * Perform post-update operations after update of a single user.
   * This method is called after each user is updated. It sends the
   * profile update event to the registered listeners.
   *
   * This method is called in a multirequest transaction,
   *  so all exceptions thrown must be ServletExceptions or IOExceptions.
   **/
  protected void postUpdateUser (DynamoHttpServletRequest pRequest, 
				 DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Needs both a selected item and a logged-in profile. The logged-in profile is recorded as the
    // admin who made the change.
    if (isGenerateProfileUpdateEvents() && mProfileUpdateEvent != null)
    {
      RepositoryItem profile = getRepositoryItem();
      RepositoryItem currentUser = getProfile().getDataSource();

      if (profile != null && currentUser != null) {
        mProfileUpdateEvent.setProfile(profile);
        mProfileUpdateEvent.setAdminProfile(currentUser);

        sendProfileUpdateEvent(mProfileUpdateEvent);
      }
    }
  }

  /**
   * Sends a profile update event.
   *
   */
  public void sendProfileUpdateEvent(ProfileUpdateEvent pEvent)
  {

    // No registered listeners means nothing is sent. Listeners are called in registration order,
    // and an exception from one stops the rest.
    if (mProfileUpdateListeners != null) {
      int listenerCount = mProfileUpdateListeners.size();

      for (int i = 0; i < listenerCount; i++) {
        ((ProfileUpdateListener)mProfileUpdateListeners.
         elementAt(i)).profileUpdate(pEvent);
      }
    }
  }

  // ----------------------------------------------------------------------
  // Allow subclasses to intercept update and delete operations
  // ----------------------------------------------------------------------
  
  /**
   * Called immediately before an item is updated.
   *
   * This method is called in a multirequest transaction,
   *  so all exceptions thrown must be ServletExceptions or IOExceptions.
   **/
  protected void preUpdate (DynamoHttpServletRequest pRequest, 
			    DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }


  /**
   * Called immediately after an item is updated.
   *
   * This method is called in a multirequest transaction,
   *  so all exceptions thrown must be ServletExceptions or IOExceptions.
   **/
  protected void postUpdate (DynamoHttpServletRequest pRequest, 
			     DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // handleClear also nulls the entries of repositoryIds, so the ids are gone after a cleared
    // update.
    if (getClearValuesOnUpdate()) {
      handleClear(pRequest, pResponse); 
    }
  }


  /**
   * Called immediately before an item is deleted.
   *
   * This method is called in a multirequest transaction,
   *  so all exceptions thrown must be ServletExceptions or IOExceptions.
   **/
  protected void preDelete (DynamoHttpServletRequest pRequest, 
			    DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }


  /**
   * Called immediately after an item is deleted.
   *
   * This method is called in a multirequest transaction,
   *  so all exceptions thrown must be ServletExceptions or IOExceptions.
   **/
  protected void postDelete (DynamoHttpServletRequest pRequest, 
			     DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Same clearing as postUpdate, applied after a successful delete.
    if (getClearValuesOnDelete()) {
      handleClear(pRequest, pResponse); 
    }
  }

  /**
   * Called immediately before a user is deleted. 
   * This method may be overridden by subclasses
   */
  protected void preDeleteUser (DynamoHttpServletRequest pRequest,
			        DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }


  /**
   * Called immediately after a user is deleted. 
   * This method may be overridden by subclasses
   */
  protected void postDeleteUser (DynamoHttpServletRequest pRequest,
			         DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }


  /**
   * Called immediately before handleCancel executes. This method
   *  may be overridden by subclasses
   */
  protected void preCancel (DynamoHttpServletRequest pRequest,
                            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

  /**
   * Called immediately after handleCancel executes. This method
   *  may be overridden by subclasses
   */
  protected void postCancel (DynamoHttpServletRequest pRequest,
                             DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

  /**
   * Called immediately before handleClear executes. This method
   *  may be overridden by subclasses
   */
  protected void preClear (DynamoHttpServletRequest pRequest,
                           DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }

  /**
   * Called immediately after handleClear executes. This method
   *  may be overridden by subclasses
   */
  protected void postClear (DynamoHttpServletRequest pRequest,
                            DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
  }


  // ----------------------------------------------------------------------
  // Handler methods
  // ----------------------------------------------------------------------
  
  /**
   * Update methods
   */
  public boolean handleUpdate(DynamoHttpServletRequest pRequest, 
			      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    
    // Start transaction
    // Use begin() instead of requireNew()
    TransactionDemarcation td = new TransactionDemarcation();
    int status;
    TransactionManager tm = getTransactionManager();
    
    
    try {
      // A transaction is begun only when a manager is configured. The finally block ends it under
      // the same condition.
      if (tm != null) td.begin(tm, TransactionDemarcation.REQUIRED);
      
      
      // Determine error protocol
      if ((status = checkFormError(getUpdateErrorURL(), pRequest, pResponse)) != 0)
        return (status == 1);
      
      
      // preUpdate callback
      preUpdate(pRequest, pResponse);
      
      // Update users in the repository; a failure skips to the error check below
      updateUsers:
      if (!getFormError()) 
        {
          
          // A null or empty id list becomes a form error. Nothing has been written yet, so no
          // rollback is requested.
          if (getRepositoryIds() == null ||
              ((getRepositoryIds() != null) && (getRepositoryIds().length <= 0)) ) 
            {
              String msg = formatUserMessage("noRepositoryIdsProperty", pRequest);
              
              String propName = getAbsoluteName() + ".value.repositoryIds";
              addFormException(new DropletFormException(msg, propName, 
                                                        "noRepositoryIdsProperty"));
            } 
          else 
            {
              // The old password is removed from the shared values once, before the loop, so it is
              // never written as a profile property. It is then checked against every id in turn.
              String oldPassword = (String) getValue().get(OLDPASSWORD_PARAM);
              getValue().remove(OLDPASSWORD_PARAM);
              PropertyManager pmgr = mProfileTools.getPropertyManager();
              String passwordPropertyName = null;

              try {
                if (pmgr != null) {
                  passwordPropertyName = pmgr.getPasswordPropertyName();
                  // Runs once for the whole batch; the -1 is passed through unchanged. A false
                  // result skips every user update. When there is no property manager,
                  // passwordPropertyName stays null and is still passed to confirmPasswordValue.
                  if (!updatePasswordValue(passwordPropertyName, this, -1, 
                                           pRequest, pResponse))
                    break updateUsers; 
                }
              } catch (PropertyNotFoundException e) {
                String msg = formatUserMessage("noSuchProfileProperty", pRequest);
                String propName = getAbsoluteName() + ".value." + passwordPropertyName;
                addFormException(new DropletFormException(msg, e, 
                                                          propName, 
                                                          "noSuchProfileProperty"));
                if (isLoggingError())
                  logError(e);
                break updateUsers;
              }
              
              
              // get repository item descriptor
              String ItemDescriptorName=getItemDescriptorName();
              try {
                // Sets the current descriptor name again. A RepositoryException here stops the
                // batch before any user is touched.
                setItemDescriptorName(ItemDescriptorName);
              } catch (RepositoryException e) {
                addFormException(new DropletException(formatUserMessage("errorUpdatingProfile",
                                                                        pRequest),
                                                      e, "errorUpdatingProfile"));
                if (isLoggingError())
                  logError(e);
                break updateUsers;
              }
              // numUsers is read once, so the second loop walks the same count of ids as the
              // first.
              int numUsers = getRepositoryIds().length;  
              for (int userIndex  = 0; userIndex < numUsers; userIndex++) {
                // clearValueOnSet is held false only while the id changes, then restored. This
                // keeps the one set of submitted values applying to each id in turn.
                setClearValueOnSet(false);
                setRepositoryId(getRepositoryIds()[userIndex]);
                setClearValueOnSet(true);

                if (isLoggingDebug())
                  logDebug("handleUpdate: updating user " + getRepositoryId());
                
                try {
                  // Any form error from here stops the loop at this id. The ids after it are never
                  // processed.
                  preUpdateUser(pRequest, pResponse);
                  
                  if (getFormError())
                    break;

                  // The old password is confirmed for each id. A failed confirmation stops the
                  // loop before this id is updated.
                  if (confirmPasswordValue(passwordPropertyName, oldPassword, this, 
                                           pRequest, pResponse)) {
                    updateUser (pRequest, pResponse);
                  } else {
                    break;
                  }
                  
                  if (getFormError())
                    break;
                  
                } catch (PropertyNotFoundException e) {
                  // Every failure for one id becomes a form exception and ends the loop. That lets
                  // the check below request the rollback.
                  String msg = formatUserMessage("noSuchProfileProperty", pRequest);
                  String propName = getAbsoluteName() + ".value." + passwordPropertyName;
                  addFormException(new DropletFormException(msg, e, 
                                                            propName, 
                                                            "noSuchProfileProperty"));
                  if (isLoggingError())
                    logError(e);
                  break;
                } catch (RepositoryException e) {
                  addFormException(new DropletException(formatUserMessage("errorUpdatingProfile",
                                                                          pRequest),
                                                        e, "errorUpdatingProfile"));
                  if (isLoggingError())
                    logError(e);
                  break;
                } catch (ServletException e) {
                  addFormException(new DropletException(formatUserMessage("errorUpdatingProfile",
                                                                          pRequest),
                                                        e, "errorUpdatingProfile"));
                  if (isLoggingError())
                    logError(e);
                  break;
                } catch (IOException e) {
                  addFormException(new DropletException(formatUserMessage("errorUpdatingProfile",
                                                                          pRequest),
                                                        e, "errorUpdatingProfile"));
                  if (isLoggingError())
                    logError(e);
                  break;
                }
              } 
              
              // Rollback-only discards the updates already made to earlier ids in this pass when
              // td.end() runs.
              if (getFormError()) {
                if (isLoggingError())
                  logError ("could not update all users; rolling back the transaction");
                try {
                  tm.getTransaction().setRollbackOnly();
                } catch (SystemException e) {
                  if (isLoggingError())
                    logError ("could not rollback the current transaction", e);
                }
              }
              else {
                
                //call postUpdateUser for each repositoryId
                for (int userIndex  = 0; userIndex < numUsers; userIndex++) {
                  // Selects each id again, the same way as in the update loop, so postUpdateUser
                  // sees that id's item.
                  setClearValueOnSet(false);
                  setRepositoryId(getRepositoryIds()[userIndex]);
                  setClearValueOnSet(true);
                  try {
                    // Errors here are reported but neither stop the loop nor roll back, because
                    // the updates have already been accepted.
                    postUpdateUser (pRequest, pResponse);
                  } catch (ServletException e) {
                    addFormException(new DropletException(formatUserMessage("errorUpdatingProfile",pRequest),
                                                          e, "errorUpdatingProfile"));
                    if (isLoggingError())
                      logError(e);
                  } catch (IOException e) {
                    addFormException(new DropletException(formatUserMessage("errorUpdatingProfile",
                                                                            pRequest),
                                                          e, "errorUpdatingProfile"));
                    if (isLoggingError())
                      logError(e);
                  }        
                }
                  // Runs once after all ids, and only when no id failed.
                  postUpdate(pRequest, pResponse);
              }
            }
        }
      
      // Determine success or failure protocol
      if ((status = checkFormError(getUpdateErrorURL(), pRequest, pResponse)) != 0)
        return (status == 1);
      
      
      // Reached only when no form error remains, from any step.
      return checkFormSuccess(getUpdateSuccessURL(), pRequest, pResponse);
      
    } catch (TransactionDemarcationException e) {
      throw new ServletException(e);
    } finally {
      // A failure while ending the transaction is swallowed, so it cannot replace the return value
      // or an exception already in flight.
      try {
        if (tm != null)
          td.end();
      } catch (TransactionDemarcationException e) {};
    }
  }
  
  /** 
   * Delete method
   */
  @Override
  public boolean handleDelete(DynamoHttpServletRequest pRequest, 
			      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {

    // Start transaction
    // Use begin() instead of requireNew()
    TransactionDemarcation td = new TransactionDemarcation();
    int status;
    TransactionManager tm = getTransactionManager();
    
    try {
      // Same transaction rules as handleUpdate: begun only with a manager and ended in finally.
      if (tm != null) td.begin(tm, TransactionDemarcation.REQUIRED);
      
      // Determine error protocol
      if ((status = checkFormError(getDeleteErrorURL(), pRequest, pResponse)) != 0)
        return (status == 1);
      

      // preDelete callback
      preDelete(pRequest, pResponse);
      
      // Delete users in the repository; a failure skips to the error check below
      deleteUsers:
      if (!getFormError()) 
        {
          
          if (getRepositoryIds() == null ||
              ((getRepositoryIds() != null) && (getRepositoryIds().length <= 0)) ) 
            {
              String msg = formatUserMessage("noRepositoryIdsProperty", pRequest);
              String propName = getAbsoluteName() + ".value.repositoryIds";
              addFormException(new DropletFormException(msg, propName, 
                                                        "noRepositoryIdsProperty"));
            } 
          else 
            {
              
              // get repository item descriptor
              String itemDescriptorName=getItemDescriptorName();
              try {
                setItemDescriptorName(itemDescriptorName);
              } catch (RepositoryException e) {
                // No id is selected yet at this point, so the message names the first id of the
                // batch.
                addFormException(new DropletException(formatUserMessage("errorDeletingProfile",
                                                                        getRepositoryIds()[0],pRequest),
                                                      e, "errorDeletingProfile"));
                if (isLoggingError())
                  logError(e);
                break deleteUsers;
              }
              
              
              int numUsers = getRepositoryIds().length;
              for (int userIndex  = 0; userIndex < numUsers; userIndex++) {
                setClearValueOnSet(false);
                // Same id switch as in handleUpdate, keeping the submitted values while the
                // selected id changes.
                setRepositoryId(getRepositoryIds()[userIndex]);
                setClearValueOnSet(true);

                if (isLoggingDebug())
                  logDebug("handleDelete: deleting user " + getRepositoryId());
                
                try {
                  // allow subclass to do any initial processing.
                  preDeleteUser (pRequest, pResponse);
                  
                  if (getFormError()) 
                    break; 
                  
                  // Deletes the id selected just above through the inherited single-item handler.
                  // A form error it records stops the batch.
                  super.handleDelete(pRequest, pResponse);
                  
                  if (getFormError())
                    break;
                  
                } catch (ServletException e) {
                  // The message names the id that failed, not the first one.
                  addFormException(new DropletException(formatUserMessage("errorDeletingProfile",
                                                                          getRepositoryId(), pRequest),
                                                        e, "errorDeletingProfile"));
                  if (isLoggingError())
                    logError(e);
                  break;
                } catch (IOException e) {
                  addFormException(new DropletException(formatUserMessage("errorDeletingProfile",
                                                                          getRepositoryId(), pRequest),
                                                        e, "errorDeletingProfile"));
                  if (isLoggingError())
                    logError(e);      
                  break;
                }
              } 
              
              // Marks the transaction rollback-only, so deletions of earlier ids in this pass are
              // undone together.
              if (getFormError()) {
                if (isLoggingError())
                  logError ("could not delete all users; rolling back the transaction");
                try {
                  tm.getTransaction().setRollbackOnly();
                } catch (SystemException e) {
                  if (isLoggingError())
                    logError ("could not rollback the current transaction", e);
                }
              }
              else {
                
                // call postDeleteUser for each repositoryId
                
                for (int userIndex  = 0; userIndex < numUsers; userIndex++) {
                  setClearValueOnSet(false);
                  setRepositoryId(getRepositoryIds()[userIndex]);
                  setClearValueOnSet(true);
                  try {
                    // Errors from postDeleteUser are reported but do not roll back the deletions
                    // already accepted.
                    postDeleteUser (pRequest, pResponse);
                  } catch (ServletException e) {
                    addFormException(new DropletException(formatUserMessage("errorDeletingProfile",
                                                                            getRepositoryId(), 
                                                                            pRequest),
                                                          e, "errorDeletingProfile"));
                    if (isLoggingError())
                      logError(e);
                  } catch (IOException e) {
                    addFormException(new DropletException(formatUserMessage("errorDeletingProfile",
                                                                            getRepositoryId(),
                                                                            pRequest),
                                                          e, "errorDeletingProfile"));
                    if (isLoggingError())
                      logError(e);      
                  }
                } 
                // Runs once after all ids, and only when every deletion succeeded.
                postDelete(pRequest, pResponse);
              }
            }
        }
      
      // Determine success or failure protocol
      if ((status = checkFormError(getDeleteErrorURL(), pRequest, pResponse)) != 0)
        return (status == 1);
      
      return checkFormSuccess(getDeleteSuccessURL(), pRequest, pResponse);
      
    } catch (TransactionDemarcationException e) {
      throw new ServletException(e);
    } finally {
      try {
        if (tm != null)
          td.end();
      } catch (TransactionDemarcationException e) {};
    }
  }

  /**
   * Cancel method.
   */
  @Override
  public boolean handleCancel(DynamoHttpServletRequest pRequest, 
                              DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // The value map and every id entry are cleared before the inherited cancel runs. The array
    // keeps its length and holds nulls afterward.
    preCancel(pRequest, pResponse);

    // Clear the form values and the repository ids.
    Map valuesMap = (Map)getValue();
    if (valuesMap != null) {
      valuesMap.clear();
    }
    if (getRepositoryIds() != null) {
      for (int i = 0; i < getRepositoryIds().length; i++) {
        // Writes into the array given to setRepositoryIds, so the caller's copy is emptied too.
        getRepositoryIds()[i] = null;
      }
    }

    boolean status =  super.handleCancel(pRequest, pResponse);

    postCancel(pRequest, pResponse);

    return status;
  }

  /**
   * Clear the cached values of this form, then cancel it.
   * @param pRequest Dynamo HTTP servlet request.
   * @param pResponse Dynamo HTTP servlet response.
   */
  @Override
  public boolean handleClear(DynamoHttpServletRequest pRequest,
                             DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    preClear(pRequest, pResponse);

    // Clear the form values and the repository ids.
    Map valuesMap = (Map)getValue();
    if (valuesMap != null) {
      valuesMap.clear();
    }
    if (getRepositoryIds() != null) {
      for (int i = 0; i < getRepositoryIds().length; i++) {
        getRepositoryIds()[i] = null;
      }
    }

    // Both inherited clear and cancel run. Only the cancel result is returned; the clear result is
    // overwritten.
    boolean status = super.handleClear(pRequest, pResponse);

    status =  super.handleCancel(pRequest, pResponse);

    postClear(pRequest, pResponse);

    return status;
  }


  /**
   * Add the listener to the list of listener for events generated
   * by this component.
   **/
  public synchronized void addProfileUpdateListener (ProfileUpdateListener pListener) {
    // Null listeners are ignored. Adding the same listener twice makes it receive each event
    // twice.
    if (pListener != null) {
      if (mProfileUpdateListeners == null) {
        mProfileUpdateListeners = new Vector();
      }
      mProfileUpdateListeners.addElement(pListener);
    }
  }

  /**
   * Remove the listener to the list of listener for events generated
   * by this component.
   **/
  public synchronized void removeProfileUpdateListener (ProfileUpdateListener pListener) {
    if (mProfileUpdateListeners != null) {
      // Removes only the first matching registration. An unknown listener is ignored.
      mProfileUpdateListeners.removeElement(pListener);
    }
  }

} // End of class
