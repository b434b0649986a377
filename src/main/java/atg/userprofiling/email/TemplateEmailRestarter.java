package atg.userprofiling.email;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;
import atg.service.dynamo.LangLicense;

import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.Servlet;
import javax.transaction.TransactionManager;

/*
 * Upon startup, this component restarts any unfinished mailings.
 *
 * <p>An administrative interface is installed so that persistent messages can
 * be viewed.
 *
 */

@SuppressWarnings("unchecked")
public class TemplateEmailRestarter
  extends GenericService
{

  // ----------------------------------------
  // CONSTANTS

  /** Class version **/
  public static String CLASS_VERSION =
  "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/email/TemplateEmailRestarter.java#2 $$Change: 768647 $";

  /** In the resource bundle, these are keys to strings we'll use in error messages **/
  final static String MY_RESOURCE_NAME = "atg.userprofiling.ProfileResources";

  /** Cache of the resources. **/
  private static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  //-------------------------------------
  // Properties
  //-------------------------------------

  /** List of Server IDs that this Server should restart mailings for. **/
  String[] mMigrationList;

  /**
   * Set the list of Server IDs that this Server should restart mailings for.
   *
   * @beaninfo description: List of Server IDs that this Server should restart mailings for.
   */
  public void setMigrationList(String[] pMigrationList) {
    // Each entry is passed as-is to migrateMailings(String) on startup. A null list skips
    // migration entirely.
    mMigrationList = pMigrationList;
  } // end of method setMigrationList()

  /**
   * Get the list of Server IDs that this Server should restart mailings for.
   */
  public String[] getMigrationList() {
    return mMigrationList;
  } // end of method getMigrationList()

  /**
   * The repository we'll get the profile from.
   *
   */
   protected MutableRepository mRepository;

  /**
   * Set the repository we'll get the profile from.
   *
   * @beaninfo operation: true (Allow people to change the repository to populate in the queue)
   */
  public void setRepository(MutableRepository pRepository) {
    mRepository = pRepository;
  } // end of method setRepository(MutableRepository)

  /**
   * Get the repository we'll get the profile from.
   */
  public MutableRepository getRepository() {
    return mRepository;
  } // end of method getRepository()

  /**
   * The name of the view we will get the profile from.
   *
   */
  protected String mRepositoryViewName;

  /**
   *
   * Set the name of the view we will get the profile from.
   *
   * @param pRepositoryViewName the name of the view to get the profile from.
   *
   * @beaninfo operation: true (Allow people to change the view to populate in the queue)
   */
  public void setRepositoryViewName(String pRepositoryViewName) {
    mRepositoryViewName = pRepositoryViewName;
  }

  /**
   * Get the view we will get recipients from.
   * @return the view we will get recipients from.
   */
  public String getRepositoryViewName() {
    return mRepositoryViewName;
  } // end of method getRepositoryViewName()

  /**
   * The transaction manager we will use.
   * @beaninfo operation: true (Allow people to change the transaction manager
   * that will be used in transactions)
   */
  TransactionManager mTransactionManager;

  /**
   * Set the transaction manager we will use.
   */
  public void setTransactionManager(TransactionManager pTransactionManager) {
      mTransactionManager = pTransactionManager;
  } // end of method setTransactionManager

  /**
   * Get the transaction manager we will use.
   */
  public TransactionManager getTransactionManager() {
      return mTransactionManager;
  }

  /**
   * The repositoryView that we'll get recipients from.
   *
   */
   protected RepositoryView mRepositoryView;

  /**
   * Get the repositoryView we'll get profiles from.
   * @return the view we'll get profiles from.
   * @exception RepositoryException if a problem occurs trying to get the view.
   * The view is derived from <code>repository</code> and <code>repositoryViewName</code>.
   */
  public RepositoryView getRepositoryView() throws RepositoryException {
    // The view is looked up once and cached. Later calls to setRepository or setRepositoryViewName
    // do not replace a view that was already resolved.
    if (mRepositoryView == null)
      mRepositoryView = mRepository.getView(mRepositoryViewName);
    return mRepositoryView;
  } // end of method getRepositoryView()

  /**
   * Our local TemplateEmailPersister.
   */
  protected TemplateEmailPersister mPersister;

  /**
   * Set a TemplateEmailPersister.
   */
  public void setTemplateEmailPersister(TemplateEmailPersister pPersister) {
    mPersister = pPersister;
  } // end of method setTemplateEmailPersister(TemplateEmailPersister)

  /**
   * Get the TemplateEmailPersister.
   */
  public TemplateEmailPersister getTemplateEmailPersister() {
    return mPersister;
  } // end of method getTemplateEmailPersister()

  /**
   * Our local TemplateEmailSender.
   */
  TemplateEmailSender mSender;

  /**
   * Set a TemplateEmailSender.
   */
  public void setTemplateEmailSender(TemplateEmailSender pSender) {
    mSender = pSender;
  } // end of method setTemplateEmailSender(TemplateEmailSender)

  /**
   * Get the TemplateEmailSender.
   */
  public TemplateEmailSender getTemplateEmailSender() {
    return mSender;
  } // end of method getTemplateEmailSender()

  // ----------------------------------------
  // ServiceMethods

  /**
   * Starts this service. This restarts any outstanding mailings.
   * @exception ServiceException if something goes wrong on startup.
   */
  @Override
  public void doStartService ()
    throws ServiceException
  {
    if (isLoggingDebug())
      logDebug("Starting TemplateEmailRestarter");

    // Must run before processing, because restartMailing uses the persister and sender without
    // null checks.
    checkForRequiredProperties();

    try {
      processRestartableMailings();
    }
    catch (TemplateEmailException e) {
      // Only failures from migration or from fetching restartable mailings reach here and abort
      // startup. Failures restarting a single mailing are caught and logged inside the loop.
      throw new ServiceException(e);
    }
  } // end of method doStartService()

  /**
   * Checks to make sure that we have a TemplateEmailPersister,
   * a TemplateEmailSender, repository, and viewName.  Throws the
   * ServiceException if any of these are missing.
   */
  void checkForRequiredProperties()
    throws ServiceException
  {
    if (getTemplateEmailPersister() == null)
      throw new ServiceException(ResourceUtils.getMsgResource ("emailNoTemplateEmailPersister", MY_RESOURCE_NAME, sResourceBundle));

    if (getTemplateEmailSender() == null)
      throw new ServiceException(ResourceUtils.getMsgResource ("emailNoTemplateEmailSender", MY_RESOURCE_NAME, sResourceBundle));

    if (getRepository() == null)
      throw new ServiceException(ResourceUtils.getMsgResource ("emailNoRepository", MY_RESOURCE_NAME, sResourceBundle));

    if (getRepositoryViewName() == null)
      throw new ServiceException(ResourceUtils.getMsgResource ("emailNoRepositoryViewName", MY_RESOURCE_NAME, sResourceBundle));

    try {
      // Resolving the view here makes a bad view name fail startup, and it also fills the cache
      // for later getRepositoryView calls.
      getRepositoryView();
    }
    catch (RepositoryException re) {
      Object[] args = new Object[1];
      args[0] = getRepositoryViewName();
      throw new ServiceException(ResourceUtils.getMsgResource ("emailCantGetView", MY_RESOURCE_NAME, sResourceBundle, args));
    }
  } // end of method checkForRequiredProperties()

  /**
   * Migrate mailings for the servers in the migration list, then iterate
   * through restartable mailings and send the unbatched ones again.
   */
  public void processRestartableMailings() throws TemplateEmailException {
    int numRestartable = 0;
    int numFailed = 0;
    String id = "0";

    // Checked again because this method is public and can be called without going through
    // doStartService.
    if (getTemplateEmailPersister() == null) {
      throw new TemplateEmailException(ResourceUtils.getMsgResource ("emailNoTemplateEmailPersister", MY_RESOURCE_NAME, sResourceBundle));
    }

    if (mMigrationList != null) {
      for(int i=0; i < mMigrationList.length; i++) {
        String migrationId = mMigrationList[i];
        // Runs before getRestartableMailings, so that query sees the state after every listed
        // server's migration. An exception here is not caught and stops the whole pass.
        getTemplateEmailPersister().migrateMailings(migrationId);
      }
    }

    TemplateEmailInfo emailInfos[] = getTemplateEmailPersister().getRestartableMailings();

    // Return if there is no mailings to take care of
    if (emailInfos == null || emailInfos.length == 0) {
      if (isLoggingDebug())
        logDebug("no mailings needed to be restarted.");
      return;
    }

    if (isLoggingDebug())
      logDebug("Restarting " + emailInfos.length + " unfinished mailings...");
    numRestartable = emailInfos.length;

    // Restart unbatched mailings; batched ones are skipped.
    for (int i = 0; i < numRestartable; i++) {
      try {
        // Batched mailings are left alone here. They still count toward numRestartable in the
        // closing debug total, as if restarted.
        if (emailInfos[i].isBatched()){
          if (isLoggingDebug())
            logDebug("Skipping batched mailing");
        }
        else {
          restartMailing(emailInfos[i]);
        }
      } catch(Exception te) {
        // Catching per mailing lets one failed restart leave the remaining mailings to be tried.
        numFailed++;

        if (isLoggingError()) {
          Object [] args = {id};
          logError(ResourceUtils.getMsgResource ("emailCantRestartMailing", MY_RESOURCE_NAME, sResourceBundle, args), te);
        }
      } // end of catch
    }

    if (isLoggingDebug())
      logDebug("restarted " + (numRestartable - numFailed) + " out of a possible " + numRestartable);
  } // end of method processRestartableMailings()


  /**
   * Stops this service.
   * @exception ServiceException if something goes wrong on stop.
   */
  @Override
  public void doStopService ()
    throws ServiceException
  {
    if (isLoggingDebug())
      logDebug("Stopping TemplateEmailRestarter");
  } // end of method doStopService()


  /**
   * Instantiates and returns a TemplateEmailAdminServlet, which presents
   * an interface for viewing messages that have been persisted.
   */
  protected Servlet createAdminServlet ()
  {
    // Passes the persister field directly, so this servlet sees whichever persister was set when
    // it is created.
    return new TemplateEmailAdminServlet (this, getNucleus(), mPersister, null);
  } // end of method createAdminServlet()


  /**
   * Restart this mailing by sending to the recipients that have not been
   * handled yet, using the recipient list stored by the TemplateEmailPersister.
   * If no recipients are left, the mailing is marked as completed.
   */
  public void restartMailing(TemplateEmailInfo pEmailInfo) throws TemplateEmailException {
    String mailingId = pEmailInfo.getMailingId();
    // The resume offset below assumes getRecipients returns recipients in the same order as the
    // earlier run sent them.
    List recipientList = getTemplateEmailPersister().getRecipients(mailingId);
    Integer numSent = getTemplateEmailPersister().getNumSent(mailingId);
    Integer numError = getTemplateEmailPersister().getNumErrors(mailingId);
    Integer numSkipped = getTemplateEmailPersister().getNumSkipped(mailingId);
    Integer numProfiles = getTemplateEmailPersister().getNumToSend(mailingId);
    // These Integer counts are unboxed. A null from the persister throws NullPointerException,
    // which the caller's per-mailing catch handles.
    int endIndex = numProfiles;
    // Example: 4 sent, 1 error and 0 skipped give startIndex 5. With 10 to send, recipients 5
    // through 9 are resent.
    int startIndex = numSent+numError+numSkipped;
    // Clips the end to the stored list. If 10 are expected but only 8 are stored, endIndex becomes
    // 8 and 3 recipients remain.
    if( endIndex > recipientList.size() ) {
      if (isLoggingDebug())
        logDebug("Expected " + endIndex + " recipients, but found only " + recipientList.size() + ".");
      endIndex = recipientList.size();
    }
    //remove the ones we sent in the former run
    if (isLoggingDebug())
      logDebug("So far, " + startIndex + " have been sent.");
    // subList throws IndexOutOfBoundsException if startIndex is greater than endIndex. That
    // happens when the counts already exceed the stored list.
    List subList = recipientList.subList( startIndex, endIndex);
    // Copies the remaining recipients into an array, as sendEmailMessage takes them.
    Object [] recipientArray = subList.toArray();
    if (isLoggingDebug())
      logDebug("Out of " + endIndex + " recipients, there are " + recipientArray.length + " recipients left to send to for id: " + mailingId);

    if (recipientArray.length > 0) {
      getTemplateEmailSender().sendEmailMessage(pEmailInfo, recipientArray, true, true);
    }
    else {
      // Nothing left means every recipient was accounted for in a prior run, so the mailing is
      // only marked completed and nothing is sent.
      getTemplateEmailPersister().setStatus(pEmailInfo, "completed");
    }
  } // end of restartMailing()
} // end of class TemplateEmailRestarter
