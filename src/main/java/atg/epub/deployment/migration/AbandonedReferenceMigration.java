package atg.epub.deployment.migration;

import atg.adapter.secure.GenericSecuredRepository;
import atg.adapter.version.VersionRepository;
import atg.core.util.StringUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.epub.project.CreateProject;
import atg.epub.project.ProjectException;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryUtils;
import atg.service.dynamo.LangLicense;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

import java.io.IOException;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.TransactionManager;

/**
 * A component that removes remaining references to the deleted asset versions of the main branch.
 */
public class AbandonedReferenceMigration extends GenericService {
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/AbandonedReferenceMigration/classes/atg/epub/deployment/migration/AbandonedReferenceMigration.java#2 $$Change: 768693 $";

  static final String RESOURCE_NAME = "atg.epub.deployment.migration.MigrationResources";
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());
  
  /**
   * Indicates whether a migration process is already running for this component.
   */
  private boolean mRunning = false;
  /**
   * A message string indicating the current state of the component. 
   */
  private String mMessage = null;
  /**
   * The transaction demarcation instance responsible for running the migration.
   */
  TransactionDemarcation mTransaction = null;
  /**
   * The workspace used to check in all of the repository changes as part of the migration.
   */
  Workspace mWorkspace = null;
  /**
   * A flag indicating whether the migration component has created a project.
   */
  boolean mProcessCreated = false;
  /**
   * Used to keep track of the number of operations prior to committing the results
   * of a set of removal operations as part of a batch committed as part of a larger
   * transaction.
   */
  int mOperationCount = 0;
  /**
   * The name of the workspace before adding check in numbers.
   */
  String mOriginalWorkspaceName = null;
  /**
   * Used to number workspaces when multiple workspaces are created to ensure that unique names
   * are generated.
   */
  int mBatchCheckinNumber = 0;

  /**
   * The name of the project to be created.
   */
  String mProcessName = null;

  /**
   * Accessor method for {@link #mProcessName}.
   * @param pProcessName the process name for the request.
   */
  public void setProcessName(String pProcessName) {
    mProcessName = pProcessName;
  }

  /**
   * Accessor method for {@link #mProcessName}.
   * @return the process name for the request.
   */
  public String getProcessName() {
    return mProcessName;
  }

 /**
  * Holds the name of the workflow assigned to the request.
  */
  String mWorkflowName = "/Common/commonWorkflow.wdl";

  /**
   * Assigns the name of the workflow used for the request.
   * @param pWorkflowName the name of the workflow used for the request.
   */
  public void setWorkflowName(String pWorkflowName) {
    mWorkflowName = pWorkflowName;
  }

  /**
   * Returns the name of the workflow used for the request.
   * @return the name of the workflow used for the request.
   */
  public String getWorkflowName() {
    return mWorkflowName;
  }

  /**
   * Holds the activity id.
   */
  String mActivityId = null;

  /**
   * Assigns the id to be used for the request.
   * @param pActivityId the id to be used for the request.
   */
  public void setActivityId(String pActivityId) {
    mActivityId = pActivityId;
  }

  /**
   * Returns the id to be used for the request.
   * @return the id to be used for the request.
   */
  public String getActivityId() {
    return mActivityId;
  }

  /**
   * The user name used for creating the project and checking in the changes.
   */
  String mUsername = "AbandonedReferenceMigrationComponent";

  /**
   * Assigns the username used for creating the project and checking in the changes.
   * @param pUsername the user name
   */
  public void setUsername(String pUsername) {
    mUsername = pUsername;
  }

  /**
   * @return the username used for creating the project and checking in the changes.
   */
  public String getUsername() {
    return mUsername;
  }

  /**
   * The component's transaction manager.
   */
  private TransactionManager mTransactionManager = null;

  /**
   * Returns the transaction manager.
   * @return the transaction manager
   */
  public TransactionManager getTransactionManager() {
    return this.mTransactionManager;
  }

  /**
   * Assigns the transaction manager.
   * @param pTransactionManager - the configured transaction manager
   */
  public void setTransactionManager(TransactionManager pTransactionManager) {
    this.mTransactionManager = pTransactionManager;
  }
  
  /**
   * The default batch size for the size of the transactions to be committed.
   */
  private int mTransactionBatchSize = 250;
  /**
   * The component's version manager service, used to access a working versioned repository.
   */
  VersionManager mVersionManager;
  
  /**
   * Accessor method for {@link #mTransactionBatchSize}.
   * @return the batch size for the transactions.
   */
  public int getTransactionBatchSize() {
    return mTransactionBatchSize;
  }
  
  /**
   * Assigns the number of repository items committed in each transaction.
   * @param pTransactionBatchSize the size of the transaction batch.
   */
  public void setTransactionBatchSize(int pTransactionBatchSize) {
    mTransactionBatchSize = pTransactionBatchSize;
  }

  /**
   * Assigns the component's version manager used to update the repositories.
   * @param pVersionManager the version manager
   */
  public void setVersionManager(VersionManager pVersionManager) {
    mVersionManager = pVersionManager;
  }

  /**
   * Returns the component's version manager.
   * @return the component's version manager.
   */
  public VersionManager getVersionManager() {
    return mVersionManager;
  }
  
  /**
   * Allows the checkin to be disabled for this component.
   */
  boolean mCheckinFlag = true;
  
  /**
   * Accessor for {@link #mCheckinFlag}.
   * @param pCheckinFlag whether the updates are to be checked in.
   */
  public void setCheckinFlag(boolean pCheckinFlag) {
    mCheckinFlag = pCheckinFlag;
  }

  /**
   * Accessor for {@link #mCheckinFlag}.
   * @return whether the updates are to be checked in.
   */
  public boolean getCheckinFlag() {
    return mCheckinFlag;
  }

  /**
   * The name of the workspace that this component uses to check in updates.
   */
  String mWorkspaceName = "AbandonedReferenceMigration";
  
  /**
   * Assigns the name of the workspace used to create a development line context for this component
   * to release updates to the repositories managed by the version manager.
   * @param pWorkspaceName the name of the workspace.
   */
  public void setWorkspaceName(String pWorkspaceName) {
    mWorkspaceName = pWorkspaceName;
    mWorkspace = null; // in case workspace already fetched earlier
  }

  /**
   * Returns the name of the workspace used for this component's changes.
   * @return the name of the workspace used for this component's changes.
   */
  public String getWorkspaceName() {
    return mWorkspaceName;
  }

  /**
   * The check in comment.
   */
  String mCheckinComment = "AbabdonedReferenceMigration";
  
  /**
   * Assigns the comment for the component's check in activities.
   * @param pCheckinComment the comment to be assigned.
   */
  public void setCheckinComment(String pCheckinComment) {
    mCheckinComment = pCheckinComment;
  }

  /**
   * Returns the check in comment.
   * @return the check in comment.
   */
  public String getCheckinComment() {
    return mCheckinComment;
  }

  /**
   * When true indicates that this component should check in the updates of each batch
   * in a separate workspace.
   */
  boolean mBatchCheckinFlag = false;

  /**
   * Assigns whether this component should check in the updates of each batch
   * in a separate workspace.
   * @param pBatchCheckinFlag whether to perform batch check ins.
   */
  public void setBatchCheckinFlag(boolean pBatchCheckinFlag) {
    mBatchCheckinFlag = pBatchCheckinFlag;
  }

  /**
   * Returns true if this component checks in the updates of each batch in a separate workspace.
   * @return true if this component checks in the updates of each batch in a separate workspace.
   */
  public boolean getBatchCheckinFlag() {
    return mBatchCheckinFlag;
  }

  /**
   * The process to carry out the migration.
   */
  public void migrate() {

    // This is an atomic check-and-set: a second caller returns at once while a run is in progress.
    // The flag is cleared only in the finally block below, so every exit path from the try
    // releases it.
    synchronized (this) {
      if (mRunning == true) {
        return;
      }
      mRunning = true;
    }

    Repository repository;

    getVersionManager().getVersionedRepositoriesOnlySet();

      try {
        mTransaction = null;
        mMessage = null;
        Set versions = getVersionManager().getMainBranch().getDeletedAssetVersions();

        // If there are no deleted assets, there's no reason to go any further.
        if (versions.isEmpty()) {
          mMessage = Messages.getString("AbandonedReferenceMigration.4");
          if (isLoggingDebug())
            logDebug(mMessage);
          return;
        }
        
        mTransaction = new TransactionDemarcation();
        mOperationCount = 0;
        Iterator iterator = versions.iterator();
        mTransaction.begin(mTransactionManager);
        preparePublishingContext();
        // Deleted-item filtering is turned off before the loop so that the lookup below can still
        // return the deleted versions being cleaned up.
        VersionRepository.setFilterDeleted(false);

        while (iterator.hasNext()) {
          AssetVersion av = (AssetVersion) iterator.next();
          repository = av.getURI().getRepository(getVersionManager());
          // The secured wrapper is removed so that the VersionRepository test sees the underlying
          // repository. Assets in any other kind of repository are skipped.
          if (repository instanceof GenericSecuredRepository) {
            repository = ((GenericSecuredRepository) repository).getRepository();
          }
          if (repository instanceof VersionRepository) {
            VersionRepository verRep = (VersionRepository) repository;
            // The item is fetched by the asset's repository id and item descriptor name from the
            // versioned repository itself.
            RepositoryItem deletedVersion = verRep.getItem(av.getRepositoryItem().getRepositoryId(),
                av.getRepositoryItem().getItemDescriptor().getItemDescriptorName());
  
            boolean hasReference = RepositoryUtils.anyReferencesToItem(deletedVersion);
  
            // Only items that still have references count toward the batch size, so deleted
            // versions with nothing pointing at them cause no commits.
            if (hasReference) {
              RepositoryUtils.removeReferencesToItem(deletedVersion);
              if (isLoggingDebug())
              {
                logDebug("Found and removed abandoned references to item " + deletedVersion + ".");
              }
              
              // batch() counts the operation and commits once the batch size is reached
              batch();
            }
          }
        }
      } catch (RepositoryException e) {
        if (isLoggingError())
            logError(Messages.getString("AbandonedReferenceMigration.1"), e);
          mMessage = Messages.getString("AbandonedReferenceMigration.1");
      } catch (TransactionDemarcationException e) {
        if (isLoggingError())
          logError(Messages.getString("AbandonedReferenceMigration.1"), e);
        mMessage = Messages.getString("AbandonedReferenceMigration.1");
      } catch (VersionException e) {
        logError(Messages.getString("AbandonedReferenceMigration.1"), e);
        mMessage = Messages.getString("AbandonedReferenceMigration.1");
      } catch (ProjectException e) {
        logError(Messages.getString("AbandonedReferenceMigration.1"), e);
        mMessage = Messages.getString("AbandonedReferenceMigration.1");
      } finally {
        // The finishing steps run on every exit from the try, including failures and the empty-set
        // return. The last batch is checked in before the enclosing transaction is committed.
        try {
          try {
            checkIn();
          } finally {
            if (mTransaction != null)
              mTransaction.end();
          }
          if (mMessage == null) {
            mMessage = Messages.getString("AbandonedReferenceMigration.2");
            if (isLoggingInfo())
              logInfo(mMessage);
          }
          mRunning = false;
        } catch (VersionException e) {
          if (isLoggingError())
            logError(Messages.getString("AbandonedReferenceMigration.1"), e);
          mMessage = Messages.getString("AbandonedReferenceMigration.1");
        } catch (TransactionDemarcationException e) {
          if (isLoggingError())
            logError(Messages.getString("AbandonedReferenceMigration.1"), e);
          mMessage = Messages.getString("AbandonedReferenceMigration.1");
        } catch (RuntimeException e) {
          if (isLoggingError())
            logError(Messages.getString("AbandonedReferenceMigration.1"), e);
          mMessage = Messages.getString("AbandonedReferenceMigration.1");
        } finally {
          // Allow the migration to be run again even if finishing failed.
          VersionRepository.setFilterDeleted(true);
          mRunning = false;
        }
      }
    }
  
  /**
   * Prepares the check in workspace.
   * @throws VersionException if there is an error in the Version Management service,
   * @throws ProjectException if there is an error preparing the check in project.
   */
  void preparePublishingContext() throws VersionException, ProjectException {
    // A project is created at most once per component instance. Its returned name replaces
    // mWorkspaceName, and from then on checkIn() checks nothing in.
    if (!mProcessCreated && getProcessName() != null) {
      mWorkspaceName = CreateProject.createProcess(getProcessName(), getWorkflowName(), getActivityId(), getUsername());
      mProcessCreated = true;
      if (isLoggingDebug())
        logDebug("preparePublishingContext() created project: " + getProcessName());
    }

    // When no workspace name is configured and no project was created, no development line is
    // pushed. The removals then run without a workspace context.
    if (mWorkspaceName == null) {
      if (isLoggingDebug())
        logDebug("preparePublishingContext() nothing to do");
      return;
    }
    // In batch mode each call uses a fresh name built from mOriginalWorkspaceName and a counter.
    // For example, "X" gives "X0", then "X1", and so on. Going through setWorkspaceName also
    // clears any workspace fetched earlier.
    if (getBatchCheckinFlag()) {
      if (mOriginalWorkspaceName == null)
        mOriginalWorkspaceName = mWorkspaceName;
      setWorkspaceName(mOriginalWorkspaceName + (mBatchCheckinNumber++));
    }

    // An existing workspace with this name is reused; only when none exists is one created on the
    // main branch. Without a project, one that an earlier run checked in takes no more changes, so
    // the next numbered name is taken instead, as in batch mode.
    mWorkspace = mVersionManager.getWorkspaceByName(mWorkspaceName);
    while (mWorkspace != null && mWorkspace.isCheckedIn() && !mProcessCreated) {
      if (mOriginalWorkspaceName == null)
        mOriginalWorkspaceName = mWorkspaceName;
      mWorkspace = mVersionManager.getWorkspaceByName(mWorkspaceName = mOriginalWorkspaceName + (mBatchCheckinNumber++));
    }
    if (mWorkspace == null) {
      mWorkspace = mVersionManager.createWorkspace(mWorkspaceName, mVersionManager.getMainBranch());
      if (isLoggingDebug())
        logDebug("preparePublishingContext() created: " + mWorkspace);
      }
      else if (isLoggingDebug())
        logDebug("preparePublishingContext() found: " + mWorkspace);
      
      CreateProject.performPreCheckinValidations(mWorkspace, null);

      // Pushing the workspace as the development line routes the following repository changes into
      // it. checkIn() pops it again.
      WorkingContext.pushDevelopmentLine(mWorkspace);
      if (isLoggingDebug())
        logDebug("preparePublishingContext() prepared: " + mWorkspace);
  }

  /**
   * Checks in the workspace, unless check in is disabled or a project was created, and pops its
   * development line.
   * @throws VersionException if there is an error in the Version Management service.
   */
  void checkIn() throws VersionException {
    // The check-in is skipped when it is disabled, when the workspace is already checked in, or
    // when a project was created. The development line pushed for the workspace is popped
    // whether it is checked in or not.
    if (mWorkspace != null && mCheckinFlag && !mWorkspace.isCheckedIn() && !mProcessCreated ) {
      if (isLoggingDebug())
        logDebug("checkIn() " + mWorkspace);
      mWorkspace.checkInAll(mUsername, mCheckinComment);
    }
    if (mWorkspace != null && WorkingContext.getCurrentDevelopmentLine() == mWorkspace)
      WorkingContext.popDevelopmentLine();
  }

  /**
    * Commits a set of changes as part of an in-progress transaction. If there are
    * not enough operations queued, this method returns and does nothing. If the
    * mTransactionBatchSize is set to <=0, then changes are never committed here.
    * @return true is a new transaction was started.
    * @throws VersionException if an error occurs while checking in the update.
    * @throws TransactionDemarcationException if an error occurs while committing the update.
    * @throws ProjectException if an error occurs while preparing the next check in project.
    */
  private final boolean batch() throws TransactionDemarcationException,
                                        VersionException,
                                        ProjectException {
      // If we haven't done enough operations to commit, then don't commit yet.
      if (++mOperationCount < mTransactionBatchSize || mTransactionBatchSize <= 0) {
        return false;
      }
      // End the current transaction
      if (getBatchCheckinFlag()) {
        checkIn();
      }
      mTransaction.end();
      if (isLoggingInfo()) {
        logInfo(" committed " + mOperationCount + " items");
      }
      // A new transaction is begun before the next workspace is prepared, so the next batch's
      // context and removals belong to the new transaction.
      mTransaction.begin(mTransactionManager);
      if (getBatchCheckinFlag()) {
        preparePublishingContext();
      }

      // Reset the count for the new transaction.
      mOperationCount = 0;
      // The caller does not use the return value.
      return true;
    }

 /**
  * Creates a ServiceAdminServlet to show information about the component's status in the 
  * Nucleus Servlet.
  */
  protected Servlet createAdminServlet() {
    return new AbandonedReferenceMigrationAdminServlet(this, getNucleus());
  }


  /**
   * Admin servlet showing the migration status and allowing the migration to be started.
   */
  class AbandonedReferenceMigrationAdminServlet extends ServiceAdminServlet {

    public AbandonedReferenceMigrationAdminServlet(AbandonedReferenceMigration pService, Nucleus pNucleus) {
      super(pService, pNucleus);
    }

    /**
     * Handles a migration request and shows the migration status.
     */
    @Override
    protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut)
      throws ServletException, IOException {

      AbandonedReferenceMigration migration = (AbandonedReferenceMigration) mService;
      // The requested action runs first, so the status printed below reflects a migration started
      // by this same request. migrate() runs to completion on the request thread.
      requestAction(pRequest, pOut, migration);
      printAdminInfo(pRequest, pOut, migration);
      super.printAdmin(pRequest, pResponse, pOut);
    }

    /**
     * Prints the admin information.
     * @throws ServletException
     * @throws IOException
     */
    protected void printAdminInfo(HttpServletRequest pRequest, ServletOutputStream pOut,
        AbandonedReferenceMigration pMigration) throws ServletException, IOException {

      // mRunning is read here without the component's lock. Because the migration runs on the
      // request thread, another request may see it as true while a run is in progress.
      if (!mRunning) {

        // A message is shown once and then cleared, so a reload shows only the form.
        if (mMessage != null) {
          pOut.println("<p><b>" + mMessage + "</b></p>");
          mMessage = null;
        }

        pOut.println(Messages.getString("AbandonedReferenceMigration.3"));
        pOut.print("<form action=\"");
        pOut.print(formatServiceName(pRequest.getPathInfo(), pRequest));
        pOut.println("\" method=POST>");
        // The hidden field supplies the non-blank "migrate" parameter that requestAction() checks
        // for.
        pOut.println("  <input type='HIDDEN' name='migrate' value='1'>");
        pOut.println("  <input type='submit' name='submit' value='Migrate'>");
        pOut.println("</form></p>");
      } else {
        pOut.println("<b>Abandoned reference migration is currently running.</b>");
      }
    }

    /**
     * Migrates the repository on request.
     * @throws ServletException
     * @throws IOException
     */
    protected synchronized void requestAction(HttpServletRequest pRequest, ServletOutputStream pOut,
        AbandonedReferenceMigration pService) throws ServletException, IOException {

      String doMigration = pRequest.getParameter("migrate");

      // Any non-blank value of "migrate" triggers a run. A missing, empty or whitespace-only value
      // only shows the status.
      if (!StringUtils.isBlank(doMigration)) {
        migrate();
      }
    }
  }
}
