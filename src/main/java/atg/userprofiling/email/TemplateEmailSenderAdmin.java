package atg.userprofiling.email;

import atg.core.i18n.LayeredResourceBundle;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;

import java.util.Arrays;
import java.util.ResourceBundle;

import javax.transaction.TransactionManager;

/**
 * Administration API for TemplateEmailSender component. Provides a set of
 * methods that deal with email mailings, and batch mailings in particular.
 * <p>This set of methods for administering or getting status of mailings on
 * the specific batch email server:
 * <ul>
 * <li>{@link #getMailingsByGroup(String) getMailingsByGroup}
 * &#8212; for a given batch, get all the mailings
 * <li>{@link #getGroupedMailingsByStatus(String) getGroupedMailingsByStatus}
 * &#8212; gets all mailings grouped by status
 * <li>{@link #getMailingsByStatus(String,Boolean) getMailingsByStatus}
 * &#8212; gets all mailings by a given status
 * <li>{@link #getNumMailingsByStatus(String,Boolean) getNumMailingsByStatus}
 * &#8212; gets the number of mailings for a given status
 * <li>{@link #cancelMailing(String) cancelMailing}
 * &#8212; cancels a mailing
 * <li>{@link #resumeMailing(String) resumeMailing}
 * &#8212; resumes a mailing
 * <li>{@link #cancelMailingsByGroup(String) cancelMailingsByGroup}
 * &#8212; cancels all mailings for a given batch
 * <li>{@link #resumeMailingsByGroup(String) resumeMailingsByGroup}
 * &#8212; resumes all mailings for a given batch
 * </ul>
 *
 * <p>This set of methods for administering or getting status of mailings on all
 * server nodes for the specific batch email server:
 * <ul>
 * <li>{@link #getGroupedMailingsByProperty(String,String) getGroupedMailingsByProperty}
 * &#8212; gets all mailings grouped, filtered by a given property value
 * <li>{@link #getMailingsByPropertyAndName(String,String,String) getMailingsByPropertyAndName}
 * &#8212; gets all mailings by a specified property and mailing name
 * <li>{@link #setThreadsCheckForCancellation() setThreadsCheckForCancellation}
 * &#8212; makes all threads verify that their mailing should continue being processed
 * </ul>
 *
 * <p>This set of methods for administering or getting status of mailings on all
 * server nodes for any batch email server:
 * <ul>
 * <li>getEnabledAsBatchEmailServer()
 *
 * </ul>
 * @see #getMailingsByGroup(String)
 * @see BatchEmailPeriodicService
 */
public class TemplateEmailSenderAdmin
implements TemplateEmailSenderAdminMBean {

  // -------------------------------------
  // Constants

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/email/TemplateEmailSenderAdmin.java#2 $$Change: 768647 $";

  /** Our TemplateEmailPersisterImpl */
  TemplateEmailPersisterImpl mPersister;

  /** Our TemplateEmailBatchPersisterImpl */
  TemplateEmailBatchPersisterImpl mBatchPersister;

  /** The TemplateEmailSender for this mailer */
  TemplateEmailSender mTemplateEmailSender;

  /** A BatchEmailPeriodicService that runs on this server, may or may not be enabled */
  BatchEmailPeriodicService mBatchEmailPeriodicService;

  /** In the resource bundle, these are keys to strings we'll use in error messages */
  static final String MY_RESOURCE_NAME = "atg.userprofiling.ProfileResources";

  /** Cache of the resources. */
  static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  /**
   * Transaction manager of the persister
   */
  public TransactionManager getTransactionManager() {
    // Every transactional method below gets its manager here, so the persister must be set before
    // any of them is called.
    return mPersister.getTransactionManager();
  }

  /**
   * TemplateEmailPersisterImpl. The mailings installed with component used on this server
   * must use this persister in order for them to be seen by this admin tool
   **/

  public void setPersister(TemplateEmailPersisterImpl pPersister) {
    mPersister = pPersister;
  }

  /**
   * Get the TemplateEmailPersisterImpl
   */

  public TemplateEmailPersisterImpl getPersister() {
    return mPersister;
  }

  /**
   * The TemplateEmailPersister for batch mailings
   */
  public void setBatchPersister(TemplateEmailBatchPersisterImpl pBatchPersister){
    mBatchPersister=pBatchPersister;
  }

  /**
   * Get the TemplateEmailPersister for batch mailings
   */
  public TemplateEmailBatchPersisterImpl getBatchPersister(){
    return mBatchPersister;
  }

  /**
   * The batch email periodic service which processes batch mailings
   */
  public void setBatchEmailPeriodicService(BatchEmailPeriodicService pBatchEmailPeriodicService) {
    mBatchEmailPeriodicService = pBatchEmailPeriodicService;
  }

  /**
   * Get the batch email periodic service which processes batch mailings
   */
  public BatchEmailPeriodicService getBatchEmailPeriodicService() {
    return mBatchEmailPeriodicService;
  }

  /** Returns the number of mailings in this batch.
   *
   * @param pBatchExecId
   * @return the number of mailings in this batch
   * @throws TemplateEmailException
   */
  public int countMailingsByGroup(String pBatchExecId) throws TemplateEmailException{
    // Uses the same null second argument as getMailingsByGroup, so this count matches the length
    // of that method's array.
    RepositoryItem[] items = mPersister.getMailingsByGroup(pBatchExecId,null);
    if (items==null) return 0;
    return items.length;
  }

  /**
   * Returns all mailings by batch execution id, where the values in all the
   * generated mailings will be its valued when it was generated (taken from batch template).
   * If a value, such as recipient filter, is change to the batch template, it is not reflected in this method.
   *
   * If there are no specific mailings with this pBatchExecId then null is return
   *
   * @param pBatchExecId
   * @return all the grouped mailings by this execution id
   * @throws TemplateEmailException
   */
  public AdminMailingItem[] getMailingsByGroup(final String pBatchExecId) throws TemplateEmailException{
    // The repository lookup and the wrapping of each item both run inside doInTransaction, under
    // the persister's transaction manager.
    return (AdminMailingItem[]) new TemplateEmailAdminUtil.TemplateEmailTransactionAction (){
      protected Object doInTransaction() throws TemplateEmailException {
        RepositoryItem[] items = mPersister.getMailingsByGroup(pBatchExecId,null);
        // A null lookup result is passed through as null rather than as an empty array. Callers
        // must check for both.
        if (items==null) return null;
        //wrap the mailing items
        AdminMailingItem[] adminItems = new AdminMailingItem[items.length];
        for (int i =0; i < items.length; i++){
          // Each item is wrapped twice: first as an AdminRepositoryMailing bound to this
          // persister, then as an AdminMailingItemImpl.
          adminItems[i]=new AdminMailingItemImpl(new AdminRepositoryMailing(items[i],mPersister));
        }
        return adminItems;
      }
    }.doWithTransaction(getTransactionManager());
  }

  /** Returns all mailings grouped, sorted by start time.
   *
   *
   * @param pBatchExecId - this parameter is not used
   * @return all the mailings by status
   * @throws TemplateEmailException
   */
  public AdminMailingGroup[] getGroupedMailingsByStatus (String pBatchExecId) throws TemplateEmailException{
    // Fetched in the order given by getBatchExecIdSortDirectives before grouping. The groups are
    // then re-sorted by start time, so the final order is by start time.
    TemplateEmailInfoImpl[] infos = (TemplateEmailInfoImpl[])mPersister.getMailingInfosByStatus
                 (null, false, null, TemplateEmailAdminUtil.getBatchExecIdSortDirectives(mPersister));
    AdminMailingGroup[] groups = TemplateEmailAdminUtil.groupMailings(infos);
    Arrays.sort(groups, new TemplateEmailAdminUtil.AdminMailingItemStartTimeComparator());
    return groups;
  }

  /**Returns the mailings that have the specified status and batched flag.
   *
   * @param pStatus - the status to look for
   * @param pBatched - the batched flag to look for
   * @return All mailings that has the status pStatus, reguardless of execution id
   * @throws TemplateEmailException
   */
   public AdminMailingItem[] getMailingsByStatus(final String pStatus, final Boolean pBatched)
     throws TemplateEmailException{
     return (AdminMailingItem[]) new TemplateEmailAdminUtil.TemplateEmailTransactionAction (){
       protected Object doInTransaction() throws TemplateEmailException {
         // pBatched is a Boolean object passed through unchanged, so null is forwarded to the
         // persister as-is.
         RepositoryItem[] items = mPersister.getMailingsByStatus(pStatus,pBatched,null);
         if (items==null) return null;
         //wrap the mailing items
         AdminMailingItem[] adminItems = new AdminMailingItem[items.length];
         for (int i =0; i < items.length; i++){
           adminItems[i]=new AdminMailingItemImpl(new AdminRepositoryMailing(items[i],mPersister));
         }
         return adminItems;
       }
     }.doWithTransaction(getTransactionManager());
   }

  /**Returns the number of mailings that has specified a status and batched properties.
   *
   * @param pBatched - the batched flag to look for
   * @param pStatus - the status to look for
   * @return the number of mailings with the specified status
   * @throws TemplateEmailException
   */
   public int getNumMailingsByStatus(String pStatus, Boolean pBatched) throws TemplateEmailException{
      return mPersister.getNumMailingsByStatus(pStatus,pBatched);
   }

 /**
  * cancel a mailing
  *
  * @param pMailingId
  * @throws TemplateEmailException
  */
  public void cancelMailing(String pMailingId) throws TemplateEmailException{
    // The mailing id is resolved to its info first, and then only the status changes to
    // "canceled". Nothing here stops a send already running.
    mPersister.setStatus(mPersister.getInfoFromMailingId(pMailingId,false), "canceled");
  }

/**
 * resume a mailing
 * @param pMailingId
 * @throws TemplateEmailException
 */
  public void resumeMailing(String pMailingId) throws TemplateEmailException{
    // Only sets the status back to "pending". No message is sent from this method.
    mPersister.setStatus(mPersister.getInfoFromMailingId(pMailingId,false), "pending");
  }

/**
 * cancels all mailings that is in a execution group with the id pBatchExecId
 * @param pBatchExecId
 * @throws TemplateEmailException
 */
  public void cancelMailingsByGroup(String pBatchExecId) throws TemplateEmailException{
    TemplateEmailInfo[] mailingInfos = mPersister.getMailingInfosByGroup(pBatchExecId,null);
    // Each mailing's status is set in its own call. If one throws, the loop stops and the later
    // mailings in the group are not updated.
    for (int i =0; i < mailingInfos.length; i++){
      mPersister.setStatus(mailingInfos[i], "canceled");
    }
  }

/**
 *resumes all mailings that is in a execution group with the id pBatchExecId
 * @param pBatchExecId
 * @throws TemplateEmailException
 */
  public void resumeMailingsByGroup(String pBatchExecId) throws TemplateEmailException{
    TemplateEmailInfo[] mailingInfos = mPersister.getMailingInfosByGroup(pBatchExecId,null);
    // Same per-mailing loop as cancelMailingsByGroup, setting "pending". A failure partway through
    // leaves the later mailings unchanged.
    for (int i =0; i < mailingInfos.length; i++){
      mPersister.setStatus(mailingInfos[i], "pending");
    }
  }

/**
 * Returns the grouped mailings of all servers from all groups, filtered by the specified property name and value
 * The values in all the generated mailings will be its valued when it was generated (taken from batch template).
 * If a value in the batch template, such as recipient filter, is change it is not reflected in this properties.
 * @param pPropertyName The name of the property to search
 *
 * @param pValue The value to search for
 * @return All Grouped mailing as specifed by property
 * @throws TemplateEmailException
 */
 public AdminMailingGroup[] getGroupedMailingsByProperty(final String pPropertyName, final String pValue)
                          throws TemplateEmailException{
    return (AdminMailingGroup[]) new TemplateEmailAdminUtil.TemplateEmailTransactionAction (){
      protected Object doInTransaction() throws TemplateEmailException {
        //get all from specific property and value
        RepositoryItem[] mailings = mPersister.getMailings(null,pPropertyName,pValue,null,null);
        //now get the TemplateEmailInfoImpls
        TemplateEmailInfoImpl[] templateEmailInfos = new TemplateEmailInfoImpl[mailings.length];
        for (int i =0; i < mailings.length; i++){
          // The repository items are converted to TemplateEmailInfoImpl because groupMailings
          // takes infos, not raw items.
          templateEmailInfos[i]= mPersister.createEmailInfoFromRepositoryItem(mailings[i],true);
        }
        AdminMailingGroup[] groups = TemplateEmailAdminUtil.groupMailings(templateEmailInfos);
        // Groups are ordered by start time after grouping, the same ordering that
        // getGroupedMailingsByStatus applies.
        Arrays.sort(groups, new TemplateEmailAdminUtil.AdminMailingItemStartTimeComparator());
        return groups;
      }
    }.doWithTransaction(getTransactionManager());
 }



/**
 * Returns the mailings of by property (assume one value) and mailing name. This
 * method returns AdminMailingItems so an execution group that spans over multiple
 * servers would have those servers represented.
 * The values in all the generated mailings will be its valued when it was generated.
 * If a value in the batch template, such as recipient filter, is change it is not reflected in this properties.
 * @param pPropertyname - the property name of all mailings
 * @param pValue - the value to search for
 * @param pMailingName - the mailing name to look for
 * @return the all mailings with the given property name and mailing name (assume unique)
 * @throws TemplateEmailException
 */
  public AdminMailingItem[] getMailingsByPropertyAndName(final String pPropertyname,
                                     final String pValue, final String pMailingName)
                          throws TemplateEmailException{
     return (AdminMailingGroup[]) new TemplateEmailAdminUtil.TemplateEmailTransactionAction (){
           protected Object doInTransaction() throws TemplateEmailException {
             //get all from specific property and value and a particular name
             RepositoryItem[] mailings = mPersister.getMailings(null,pPropertyname,pValue,
                 mPersister.getNamePropertyName(),pMailingName,null,null);
             //now get the TemplateEmailInfoImpls
             TemplateEmailInfoImpl[] templateEmailInfos = new TemplateEmailInfoImpl[mailings.length];
             for (int i =0; i < mailings.length; i++){
               templateEmailInfos[i]= mPersister.createEmailInfoFromRepositoryItem(mailings[i],true);
             }
             AdminMailingGroup[] groups = TemplateEmailAdminUtil.groupMailings(templateEmailInfos);
             Arrays.sort(groups, new TemplateEmailAdminUtil.AdminMailingItemStartTimeComparator());
             return groups;
           }
         }.doWithTransaction(getTransactionManager());
  }

  /**
    * Makes each batch mailing thread check whether its mailing should continue
    * being processed.
    */
  public void setThreadsCheckForCancellation(){
    // Needs the batch service to be set. The request is forwarded to that service, which acts on
    // the batch threads of this server only.
    mBatchEmailPeriodicService.setThreadsCheckForCancellation();
  }

  /**
   * Get if this server is set to process batched mailings.
   * @return true if the server is set to process batched mailings, false otherwise *
   */
  public boolean getEnabledAsBatchEmailServer(){
     // Reports whether this server's own batch service is enabled. It says nothing about other
     // servers.
     return mBatchEmailPeriodicService.isEnabled();
  }

  /**
   * Get the number of batch threads
   * @return the number of batch threads
   */
  public int getNumBatchThreads(){
    return mBatchEmailPeriodicService.getNumBatchThreads();
  }
  public int getCurrentNumBatchThreads() {
        // Read from the same service as getNumBatchThreads, so both need
        // mBatchEmailPeriodicService to be set.
        return mBatchEmailPeriodicService.getCurrentNumBatchThreads();
  }

}
