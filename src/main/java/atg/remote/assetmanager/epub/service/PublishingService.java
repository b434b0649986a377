package atg.remote.assetmanager.epub.service;

import atg.adapter.secure.GenericSecuredRepository;
import atg.bizui.activity.ActivityInfo;
import atg.bizui.activity.ActivityManager;
import atg.core.i18n.LocaleTools;
import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.epub.project.AssetLockException;
import atg.epub.project.History;
import atg.epub.project.ProcessEnumStatus;
import atg.epub.project.ProcessHome;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.epub.project.ProjectHome;
import atg.epub.servlet.ProjectContext;
import atg.epub.servlet.VersioningLayerTools;
import atg.flex.service.RemoteOperationException;
import atg.nucleus.GenericService;
import atg.process.ProcessElementInfo;
import atg.process.ProcessException;
import atg.process.ProcessInstanceInfo;
import atg.process.action.ActionException;
import atg.process.action.FailedActionInfo;
import atg.remote.assetmanager.common.model.AssetChangeDetails;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.configuration.AssetManagerConstants;
import atg.remote.assetmanager.configuration.PaneConfiguration;
import atg.remote.assetmanager.configuration.TaskConfiguration;
import atg.remote.assetmanager.editor.model.AssetState;
import atg.remote.assetmanager.epub.model.ProjectAssetsPage;
import atg.remote.assetmanager.epub.model.PublishingState;
import atg.remote.assetmanager.epub.model.TaskState;
import atg.repository.RemovedItemException;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositorySecurityException;
import atg.security.Persona;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.VersionedRepositoryAssetWrapper;
import atg.service.util.CurrentDate;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.userdirectory.UserDirectoryUserAuthority;
import atg.versionmanager.WorkingVersion;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;
import atg.web.service.IconRegistry;
import atg.workflow.ActorAccessException;
import atg.workflow.OutcomeDescriptor;
import atg.workflow.TaskAccessRights;
import atg.workflow.TaskInfo;
import atg.workflow.TaskQueryOptions;
import atg.workflow.WorkflowDescriptor;
import atg.workflow.WorkflowException;
import atg.workflow.WorkflowView;
import atg.workflow.process.WorkflowProcessManagerService;
import atg.workflow.process.action.VersionConflictException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.servlet.ServletException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.TransactionManager;

/**
 * This class implements service calls to support the publishing dialog within the Asset Manager. In addition to
 * providing access to essential project and workflow details, it also includes support for paging, sorting and
 * filtering on the list of assets in the current project.
 */
public class PublishingService
  extends PublishingServiceUnversioned
  implements AssetManagerConstants {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/epub/service/PublishingService.java#3 $$Change: 788278 $";

  /**
   * Name of the workflow item property that holds the process name used to query active tasks
   * after an outcome fires.
   */
  public static String PROPERTY_PROCESS_NAME = "processName";

  public static String PROPERTY_FIRST_NAME = "firstName";

  public static String PROPERTY_LAST_NAME = "lastName";

  /**
   * Cached unfiltered lists, one per sort code (10 type, 20 status, 30 id, 40 conflict, 50 display
   * name). They live on the component, are not keyed by project or workspace, and are cleared only
   * when getProjectAssetsPage is called with pInvalidateCaches set to true.
   */
  private List<WorkingVersion> mAssetsSortedByType;

  private List<WorkingVersion> mAssetsSortedByStatus;
  private List<WorkingVersion> mAssetsSortedById;
  private List<WorkingVersion> mAssetsSortedByConflict;
  private List<WorkingVersion> mAssetsSortedByDisplayName;

  private Map<String, List<WorkingVersion>> mFilteredAssetsSortedByType;

  private Map<String, List<WorkingVersion>> mFilteredAssetsSortedByStatus;
  private Map<String, List<WorkingVersion>> mFilteredAssetsSortedById;
  private Map<String, List<WorkingVersion>> mFilteredAssetsSortedByConflict;
  private Map<String, List<WorkingVersion>> mFilteredAssetsSortedByDisplayName;

  /** The formatter used for internationalized messages. */
  protected MultiBundleFormatter mResourceFormatter;

  /**
   * A helper utility for accessing state information from the versioning layer.
   */
  protected VersioningLayerTools mVersioningLayerTools;

  /**
   * Set the {@link MultiBundleFormatter} that should be used for message internationalization.
   * 
   * @param pResourceFormatter
   *          the {@link MultiBundleFormatter} that should be used for message internationalization
   */
  public void setResourceFormatter(MultiBundleFormatter pResourceFormatter) {
    this.mResourceFormatter = pResourceFormatter;
  }

  /**
   * Return the {@link MultiBundleFormatter} that should be used for message internationalization.
   * 
   * @return the {@link MultiBundleFormatter} that should be used for message internationalization
   */
  public MultiBundleFormatter getResourceFormatter() {
    return this.mResourceFormatter;
  }

  /**
   * Set the helper utility {@link VersioningLayerTools}.
   * 
   * @param pVersioningLayerTools
   *          the {@link VersioningLayerTools} helper utility
   */
  public void setVersioningLayerTools(VersioningLayerTools pVersioningLayerTools) {
    this.mVersioningLayerTools = pVersioningLayerTools;
  }

  /**
   * Return the helper utility {@link VersioningLayerTools}.
   * 
   * @return the helper utility {@link VersioningLayerTools}.
   */
  public VersioningLayerTools getVersioningLayerTools() {
    return this.mVersioningLayerTools;
  }

  /**
   * The number of assets that will be returned in a single page of results.
   */
  protected int mAssetPageSize = 100;

  /**
   * Set the number of assets that should be returned in a single asset page.
   * 
   * @param pAssetPageSize
   *          the number of assets that should be returned in a single asset page
   */
  public void setAssetPageSize(int pAssetPageSize) {
    this.mAssetPageSize = pAssetPageSize;
  }

  /**
   * Return the number of assets that will be returned in a single asset page.
   * 
   * @return the number of assets that will be returned in a single asset page.
   */
  public int getAssetPageSize() {
    return this.mAssetPageSize;
  }

  /**
   * <code>true</code> if {@link #isProjectUpToDate()} should check the project workspace for conflicts, or
   * <code>false</code> if it should assume there are no project conflicts.
   */
  protected boolean mQueryForProjectConflictsOnLoad = true;

  /**
   * The {@link IconRegistry} that will be queried for an asset's icon image when creating {@link AssetState} instances.
   */
  protected IconRegistry mIconRegistry;

  /**
   * Set whether {@link #isProjectUpToDate()} should check the project workspace for conflicts.
   * 
   * @param pQueryForProjectConflictsOnLoad
   *          <code>true</code> if the project workspace should be checked for conflicts, or <code>false</code>
   *          otherwise
   */
  public void setQueryForProjectConflictsOnLoad(boolean pQueryForProjectConflictsOnLoad) {
    this.mQueryForProjectConflictsOnLoad = pQueryForProjectConflictsOnLoad;
  }

  /**
   * Return whether {@link #isProjectUpToDate()} should check the project workspace for conflicts.
   * 
   * @return <code>true</code> if the project workspace should be checked for conflicts, or <code>false</code>
   *         otherwise.
   */
  public boolean getQueryForProjectConflictsOnLoad() {
    return this.mQueryForProjectConflictsOnLoad;
  }

  /**
   * Sets the Icon Registry.
   * 
   * @param pIconRegistry
   *          The {@link IconRegistry} that will be queried for an asset's icon image when creating {@link AssetState}
   *          instances.
   */
  public void setIconRegistry(IconRegistry pIconRegistry) {
    this.mIconRegistry = pIconRegistry;
  }

  /**
   * Gets the Icon Registry.
   * 
   * @return The {@link IconRegistry} that will be queried for an asset's icon image when creating {@link AssetState}
   *         instances.
   */
  public IconRegistry getIconRegistry() {
    return this.mIconRegistry;
  }

  /**
   * The {@link WorkflowView} used by this service.
   */
  private WorkflowView mWorkflowView = null;

  /**
   * The transaction manager used for transaction demarcation.
   */
  private TransactionManager mTransactionManager;

  /**
   * Returns the {@link WorkflowView} used by this service.
   * 
   * @return the {@link WorkflowView} used by this service.
   */
  public WorkflowView getWorkflowView() {
    return this.mWorkflowView;
  }

  /**
   * Set the {@link WorkflowView} used by this service.
   * 
   * @param pWorkflowView
   *          the {@link WorkflowView} to use
   */
  public void setWorkflowView(WorkflowView pWorkflowView) {
    this.mWorkflowView = pWorkflowView;
  }

  /**
   * Returns the TransactionManager component.
   * 
   * @return the TransactionManager component
   */
  public TransactionManager getTransactionManager() {
    return this.mTransactionManager;
  }

  /**
   * Sets the TransactionManager component.
   * 
   * @param pTransactionManager
   *          the TransactionManager component
   */
  public void setTransactionManager(TransactionManager pTransactionManager) {
    this.mTransactionManager = pTransactionManager;
  }

  /**
   * List of asset types that are disabled. If unset, the default is an empty list.
   */
  protected List<String> mDisabledTypes = new ArrayList<String>();

  /**
   * Gets the list of asset types that are disabled. If unset, the default is an empty list.
   * 
   * @return The list of asset types that are disabled.
   */
  public List<String> getDisabledTypes() {
    return this.mDisabledTypes;
  }

  /**
   * Sets the list of asset types that are disabled. If unset, the default is an empty list.
   * 
   * @param pDisabledTypes
   *          The list of asset types that are disabled.
   */
  public void setDisabledTypes(List<String> pDisabledTypes) {
    this.mDisabledTypes = pDisabledTypes;
  }

  /**
   * Holds the "user authority" property.
   */
  protected UserDirectoryUserAuthority mUserAuthority = null;

  /**
   * The {@link UserDirectoryUserAuthority} to use when retrieving the admin {@link Persona}.
   * 
   * @return the {@link UserDirectoryUserAuthority} to use when retrieving the admin {@link Persona}
   */
  public UserDirectoryUserAuthority getUserAuthority() {
    return this.mUserAuthority;
  }

  /**
   * Sets the {@link UserDirectoryUserAuthority} to use when retrieving the admin {@link Persona}.
   * 
   * @param pUserAuthority
   *          the {@link UserDirectoryUserAuthority} to use when retrieving the admin {@link Persona}
   */
  public void setUserAuthority(UserDirectoryUserAuthority pUserAuthority) {
    this.mUserAuthority = pUserAuthority;
  }

  /**
   * Holds the name of the persona assumed when checking whether the project workspace is up to date.
   */
  protected String mAdminPersona = "Profile$role$epubSuperAdmin";

  /**
   * The {@link ActivityManager} used to resolve the project page URL of a process.
   */
  private ActivityManager mActivityManager;

  /**
   * Holds a mapping of deployment wait event Ids to wait task Ids.
   */
  private Map<String, String> mDeploymentWaitEventIdToWaitTaskId;

  /**
   * Get the name of the persona assumed when checking whether the project workspace is up to date.
   * 
   * @return the name of the admin persona
   */
  public String getAdminPersona() {
    return this.mAdminPersona;
  }

  /**
   * Set the name of the persona assumed when checking whether the project workspace is up to date.
   * 
   * @param pAdminPersona
   *          the name of the admin persona
   */
  public void setAdminPersona(String pAdminPersona) {
    this.mAdminPersona = pAdminPersona;
  }

  /**
   * Returns the {@link ActivityManager} used to resolve the project page URL of a process.
   * 
   * @return the {@link ActivityManager} used to resolve the project page URL of a process
   */
  public ActivityManager getActivityManager() {
    return this.mActivityManager;
  }

  /**
   * Sets the {@link ActivityManager} used to resolve the project page URL of a process.
   * 
   * @param pActivityManager
   *          the {@link ActivityManager} used to resolve the project page URL of a process
   */
  public void setActivityManager(ActivityManager pActivityManager) {
    this.mActivityManager = pActivityManager;
  }

  /**
   * Returns the mapping of deployment wait event Ids to wait task Ids.
   * 
   * @return the mapping of deployment wait event Ids to wait task Ids
   */
  public Map<String, String> getDeploymentWaitEventIdToWaitTaskId() {
    return this.mDeploymentWaitEventIdToWaitTaskId;
  }

  /**
   * Set the mapping of deployment wait event Ids to wait task Ids.
   * 
   * @param pDeploymentWaitEventIdToWaitTaskId
   *          the mapping of deployment wait event Ids to wait task Ids
   */
  public void setDeploymentWaitEventIdToWaitTaskId(Map<String, String> pDeploymentWaitEventIdToWaitTaskId) {
    this.mDeploymentWaitEventIdToWaitTaskId = pDeploymentWaitEventIdToWaitTaskId;
  }

  private String mProjectView = "5";
  private CurrentDate mCurrentDate;
  private WorkflowProcessManagerService mProcessManagerService;

  public String getProjectView() {
    return this.mProjectView;
  }

  public void setProjectView(String pProjectView) {
    this.mProjectView = pProjectView;
  }

  public void setCurrentDate(CurrentDate pCurrentDate) {
    this.mCurrentDate = pCurrentDate;
  }

  public CurrentDate getCurrentDate() {
    return this.mCurrentDate;
  }

  public WorkflowProcessManagerService getProcessManagerService() {
    return this.mProcessManagerService;
  }

  public void setProcessManagerService(WorkflowProcessManagerService pProcessManagerService) {
    this.mProcessManagerService = pProcessManagerService;
  }

  /**
   * Calling this method will return <code>true</code> if the versioning project's workspace is up-to-date, or
   * <code>false</code> if there are conflicts in the project. <br/>
   * <br/>
   * <strong>Emasculated:</strong> The behavior of this method can be emasculated by setting the
   * {@link #setQueryForProjectConflictsOnLoad(boolean)} property to <code>false</code> such that the workspace is not
   * queried and <code>true</code> is immediately returned.
   * 
   * @return <code>true</code> if the versioning project's workspace is up-to-date, or <code>false</code> if there are
   *         conflicts in the project
   * @throws RemoteOperationException
   *           if an error occurs resolving the current Epub state or determining if the workspace is up to date, the
   *           exception is generalized and an error message will be shown to the user on the client side
   */
  public boolean isProjectUpToDate()
    throws RemoteOperationException {
    // When conflict checking is switched off, no workspace lookup happens and no persona is
    // assumed.
    if (!this.mQueryForProjectConflictsOnLoad) {
      return true;
    }

    boolean upToDate = false;
    // The caller's thread user is saved so that the finally block can put it back. Without that,
    // the admin persona would stay bound to this thread after the call.
    User currentUser = ThreadSecurityManager.currentUser();
    try {
      // The workspace check runs as the admin persona, not as the requesting user.
      assumeAdminPersona();

      ProjectContext projectContext = getCurrentProjectContext();
      Project project = projectContext.getProject();
      String workspaceName = project.getWorkspace();

      Workspace ws =
          getVersioningLayerTools().getVersionManager().getWorkspaceByName(workspaceName);
      upToDate = ws.isUpToDate();
    } catch (Exception e) {
      // Log the error.
      if (isLoggingError()) {
        logError(e);
      }
      throw new RemoteOperationException(e);
    } finally {
      ThreadSecurityManager.setThreadUser(currentUser);
    }

    return upToDate;
  }

  /**
   * Calling this method will return an instance of the {@link PublishingState} class containing the current Epub Server
   * state.
   * 
   * @return an instance of the {@link PublishingState} class
   * @throws RemoteOperationException
   *           if an error occurs resolving the current Epub state, the exception is generalized and an error message
   *           will be shown to the user on the client side
   */
  public PublishingState getPublishingState()
    throws RemoteOperationException {
    // Stays null when there is no project in context. Clients get null, not a state with
    // projectInContext set to false.
    PublishingState returnState = null;
    try {
      ProjectContext projectContext = getCurrentProjectContext();
      Project project = projectContext.getProject();
      if (project != null) {
        returnState = new PublishingState();
        returnState.setProjectInContext(true);
        returnState.setProjectName(project.getDisplayName());
        returnState.setProjectEditable(project.isEditable());
        if (project.getCreator() != null) {
          returnState.setProjectCreatorFirstName((String) project.getCreator().getPropertyValue(
              PROPERTY_FIRST_NAME));
          returnState.setProjectCreatorLastName((String) project.getCreator().getPropertyValue(
              PROPERTY_LAST_NAME));
        }
        returnState.setProjectCreationDate(project.getCreationDate());

        // Load the current task.
        TaskState currentTask = null;
        DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
        TaskInfo task = getVersioningLayerTools().getTaskInSession(request);
        // With no task in the session, hasTaskAccess is left unset and no current task or outcomes
        // are returned.
        if (task != null) {
          // The current task and its outcomes are sent only to users who can fire an outcome on
          // it.
          boolean hasAccess = getWorkflowView().canFireTaskOutcome(task);
          if (hasAccess) {
            currentTask = new TaskState();

            /*
             * Workflow task display names are internationalized, so we have to ask for it to be displayed in the locale
             * of the current user.
             */
            String taskDisplayName = task.getTaskDescriptor().getDisplayName(ServletUtil.getUserLocale());

            currentTask.setTaskDisplayName(taskDisplayName);
            String taskId = task.getTaskDescriptor().getTaskElementId();
            currentTask.setTaskId(taskId);
            returnState.setCurrentTask(currentTask);

            List<TaskState> taskOutcomes = getTaskOutcomes(task);
            returnState.setTaskOutcomes(taskOutcomes);

            returnState.setHasTaskAccess(true);
          } else {
            returnState.setHasTaskAccess(false);
          }
        }
      }

    } catch (Exception e) {
      // Log the error.
      if (isLoggingError()) {
        logError(e);
      }
      throw new RemoteOperationException(e);
    }

    return returnState;
  }

  /**
   * Calling this method will fire the named task outcome in the VM versioning system on the server.
   * 
   * @param pTaskElementId
   *          the task element Id whose outcome is to be fired
   * @param pOutcomeElementId
   *          the outcome element Id to be fired
   * @param pOutcomeDisplayName
   *          the displayed value of the outcome. If a problem occurs firing the task outcome, this value will be shown
   *          in the error message
   * @param pTaskOutcomeNote
   *          a note describing the outcome, to be recorded in the project history log
   * @return an instance of the {@link PublishingState} class
   * @throws RemoteOperationException
   *           if an error occurs resolving the current Epub state, the exception is generalized and an error message
   *           will be shown to the user on the client side
   */
  public PublishingState fireWorkflowOutcome(String pTaskElementId, String pOutcomeElementId,
      String pOutcomeDisplayName, String pTaskOutcomeNote)
    throws RemoteOperationException {

    Project project = null;
    atg.epub.project.Process process = null;
    String processProjectId = null;
    String projectName = null;

    ProjectContext projectContext = getCurrentProjectContext();

    PublishingState pubState = new PublishingState();

    // Starts as true so that every exception path rolls back. It is set to false only on the
    // success and redirect paths, and the finally block passes it to td.end.
    boolean rollback = true;
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);

      project = projectContext.getProject();
      if (project == null) {
        String errorMsg =
            mResourceFormatter.format("publishingService.error.workflow.projectNull",
                ServletUtil.getCurrentRequest());
        if (isLoggingError()) {
          logError(errorMsg);
        }
        throw new RemoteOperationException(errorMsg);
      }
      projectName = project.getDisplayName();

      ProcessHome pHome = getVersioningLayerTools().getProcessHome();

      // Without a process no outcome can be fired.
      process = pHome.findProcessByProjectId(project.getId());
      if (process == null) {
        String errorMsg =
            mResourceFormatter.format("publishingService.error.workflow.processNull",
                ServletUtil.getCurrentRequest());
        if (isLoggingError()) {
          logError(errorMsg);
        }
        throw new RemoteOperationException(errorMsg);
      }

      // Resolve the task info object.
      TaskInfo taskInfo = getTaskInfo(process.getId(), pTaskElementId);
      if (taskInfo == null) {
        String errorMsg =
            mResourceFormatter.format("publishingService.error.workflow.invalidTask",
                new Object[] { process.getId(), pTaskElementId }, ServletUtil.getCurrentRequest());
        if (isLoggingError()) {
          logError(errorMsg);
        }
        throw new RemoteOperationException(errorMsg);
      }

      // Resolve the workflow descriptor.
      WorkflowDescriptor wd = taskInfo.getTaskDescriptor().getWorkflow();

      // Resolve the project Id.
      processProjectId = ((process.getProject() == null) ? null : process.getProject().getId());

      // Fire the outcome.
      getWorkflowView().fireTaskOutcome(wd.getProcessName(), wd.getSegmentName(),
          process.getId(), pOutcomeElementId, 0);

      // Check the project history for a user message.
      if (project.getHistory() != null) {
        // Only the first history entry whose action is "userMessage", compared without regard to
        // case, is consumed on each call.
        for (Iterator historyIterator = project.getHistory().iterator(); historyIterator.hasNext();) {
          History historyItem = (History) historyIterator.next();
          if (historyItem.getAction().equalsIgnoreCase("userMessage")) {

            // We found a user message; set the information message.
            pubState.setOutcomeInfoMessage(historyItem.getDescription());
            // The renamed action is written back, so the same message is not reported again when
            // the next outcome fires.
            historyItem.setAction("processedUserMessage");
            historyItem.writeInstance();

            break;
          }
        }
      }

      // After a completed process, the project context is cleared and a redirect is returned.
      // getPublishingState at the end of the method is skipped on this path.
      if (process.getStatus() == ProcessEnumStatus.getCompleted()) {
        // The process is complete. Clear the current project reference.

        unsetProjectContext();

        // Indicate that we should redirect.
        rollback = false;
        pubState.setRedirect(true);

        return pubState;
      }

      // Determine whether or not the active project has changed as a result of the outcome being fired.
      boolean projectChanged =
          ((processProjectId == null && process.getProject() != null) || (processProjectId != null && !processProjectId
              .equals(process.getProject().getId())));
      if (projectChanged) {
        // The active project has changed.
        setProjectContext(process);
      }

      // History is recorded only after the outcome has fired without an exception, inside the same
      // transaction.
      addHistory(taskInfo, process.getId(), pOutcomeElementId, pTaskOutcomeNote);

      // Get the newly fired task.
      RepositoryItem workflow = projectContext.getWorkflow();
      TaskQueryOptions options =
          new TaskQueryOptions((String) workflow.getPropertyValue(PROPERTY_PROCESS_NAME));

      // Only tasks the current user can execute are returned, and only the first one becomes the
      // new current task.
      Collection activeTasks =
          getWorkflowView().getActiveTasks(process.getId(), options, TaskAccessRights.EXECUTE, 0);

      TaskInfo newCurrentTask = null;
      if (activeTasks != null) {
        Iterator tItr = activeTasks.iterator();
        if (tItr.hasNext()) {
          newCurrentTask = (TaskInfo) tItr.next();
        }
      }

      // No executable task remains. The call still ends in a redirect, and any deployment wait
      // task found only adds the task and project page URL to the state.
      if (newCurrentTask == null) {
        /*
         * There is no current task. Check for the current deployment wait task. Log any exceptions, but do not re-throw
         * them, since the client only needs to know the task was fired successfully.
         */
        TaskInfo deploymentTask = getDeploymentWaitTask(process);
        if (deploymentTask != null) {
          try {
            // Create the URL to the process page.
            ActivityInfo ai = this.mActivityManager.getProcessInfo(process);
            String projectPageURL = ai.getURL();
            // projectView is made the first query parameter. "/page" becomes
            // "/page?projectView=5", and "/page?a=1" becomes "/page?projectView=5&a=1".
            int idx = projectPageURL.indexOf("?");
            if (idx == -1) {
              projectPageURL += "?projectView=" + mProjectView;
            } else {
              projectPageURL =
                  projectPageURL.substring(0, idx) + "?projectView=" + mProjectView + "&"
                      + projectPageURL.substring(idx + 1);
            }

            // Set the current deployment wait task.
            TaskState currentDeploymentWaitTask = new TaskState();
            currentDeploymentWaitTask.setTaskId(deploymentTask.getTaskDescriptor()
                .getTaskElementId());
            currentDeploymentWaitTask.setTaskDisplayName(deploymentTask.getTaskDescriptor()
                .getDisplayName(ServletUtil.getUserLocale()));
            pubState.setCurrentTask(currentDeploymentWaitTask);

            pubState.setRedirectToProjectPage(true);
            pubState.setProjectPageURL(projectPageURL);

          } catch (Exception e) {
            if (isLoggingWarning()) {
              logWarning(e);
            }
          }
        }

        rollback = false;
        pubState.setRedirect(true);
        return pubState;
      }
      projectContext.setTask(newCurrentTask);

      rollback = false;
    } catch (ActionException ae) {
      try {
        // If the transaction was not rolled back and the project was deleted or the action
        // was dismissed, redirect instead of reporting an error.
        if (!isTransactionRolledBack()
            && (isProjectDeleted(project) || ae.getErrorResponse() == 4)) {
          String postProjectId =
              ((process.getProject() == null) ? null : process.getProject().getId());
          // If the process now points at a different project, that project becomes current.
          // Otherwise no project stays in context.
          if (postProjectId != null && !postProjectId.equals(processProjectId)) {
            // The process has moved on to another project.
            setProjectContext(process);
          } else {
            unsetProjectContext();
          }

          rollback = false;
          pubState.setRedirect(true);
          return pubState;
        }
      } catch (Exception e) {
        if (isLoggingError()) {
          logError(e);
        }
        String errorMsg =
            mResourceFormatter.format("publishingService.error.workflow.general",
                new Object[] { pOutcomeDisplayName, getCurrentDateTime() },
                ServletUtil.getCurrentRequest());
        throw new RemoteOperationException(errorMsg);
      }

      String errorResourceKey = "publishingService.error.workflow.general";
      Object[] params = new Object[] { pOutcomeDisplayName, getCurrentDateTime() };

      // Map the failed action's exception to an error message.
      FailedActionInfo[] failedActions = ae.getFailedActionInfos();
      // Only the first failed action decides the message. Anything not matched below keeps the
      // general key with the outcome name and the time.
      if (failedActions != null && failedActions.length > 0) {
        Object exception = failedActions[0].getException();
        if (exception instanceof ProcessException) {
          ProcessException e = (ProcessException) exception;
          if (e.getSourceException() instanceof AssetLockException) {
            errorResourceKey = "publishingService.error.workflow.assetLockConflicts";
            params = new Object[] { projectName };
          } else if (e.getErrorCode() == 1000
              || e instanceof VersionConflictException) {
            errorResourceKey = "publishingService.error.workflow.assetsUpToDate";
            params = new Object[] { projectName };
          } else if (e.getSourceException() instanceof VersionException
              && ((VersionException) e.getSourceException()).getCause() instanceof RepositorySecurityException) {
            // This message is passed to the client as is, not through the resource formatter, and
            // the transaction is rolled back in the finally block.
            String message = ((VersionException) e.getSourceException()).getMessage();
            throw new RemoteOperationException(message);
          } else if (e.getErrorCode() == 2000) {
            errorResourceKey = "publishingService.error.workflow.runningDeployment";
          } else if (isLoggingError()) {
            logError(ae);
          }
        }
      }
      if (isLoggingError()) {
        logError(ae);
      }

      String errorMsg = mResourceFormatter.format(errorResourceKey, params, ServletUtil.getCurrentRequest());
      throw new RemoteOperationException(errorMsg);
    } catch (ActorAccessException aae) {
      if (isLoggingError()) {
        logError(aae);
      }
      String message =
          mResourceFormatter.format("publishingService.error.workflow.noPermissions", pOutcomeDisplayName,
              ServletUtil.getCurrentRequest());
      throw new RemoteOperationException(message);
    } catch (RemoteOperationException roe) {
      throw roe;
    } catch (Exception e) {
      // Log the error.
      if (isLoggingError()) {
        logError(e);
      }
      String errorMsg =
          mResourceFormatter.format("publishingService.error.workflow.general", new Object[] {
            pOutcomeDisplayName, getCurrentDateTime() }, ServletUtil.getCurrentRequest());
      throw new RemoteOperationException(errorMsg);
    } finally {
      try {
        // Ends the transaction on every path, including the early returns. A failure to end it is
        // only logged and does not replace the result or the exception.
        td.end(rollback);
      } catch (TransactionDemarcationException tde) {
        if (isLoggingError()) {
          logError(tde);
        }
      }
    }

    // The fired task outcome has moved to a new task.
    return getPublishingState();
  }

  /**
   * Returns a page of asset state details from the current project. This is used in conjunction with a paging list, to
   * load asset details on demand as the user scrolls down the list.
   * 
   * @param pStartIndex
   *          The starting asset index for this page.
   * @param pSortCode
   *          The sort code used to designate the sort order for the asset list. Valid values are:
   *          <ul>
   *          <li>10: Sort by type.</li>
   *          <li>20: Sort by status.</li>
   *          <li>30: Sort by Id.</li>
   *          <li>40: Sort by conflict.</li>
   *          <li>50: Sort by display name.</li>
   *          </ul>
   * @param pSortAscending
   *          <code>true</code> if the list should be sorted according to the sort code, otherwise <code>false</code> if
   *          the list should be sorted against the sort code.
   * @param pFilterText
   *          This text to be used to filter the list, if any. If the length of the filter text is zero, no filtering
   *          will occur.
   * @param pInvalidateCaches
   *          Whether to invalidate any cached asset results and force a refresh.
   * @return A {@link ProjectAssetsPage} instance describing the contents of the requested page.
   * @throws RemoteOperationException
   *           if an error occurs resolving the current Epub state, the exception is generalized and an error message
   *           will be shown to the user on the client side
   */
  public ProjectAssetsPage getProjectAssetsPage(final int pStartIndex, final int pSortCode, final boolean pSortAscending,
      final String pFilterText, final boolean pInvalidateCaches)
    throws RemoteOperationException {

    final long startRequest = System.currentTimeMillis();
    long startGetWorkingVersions = 0, endGetWorkingVersions = 0;
    long startGetAssetStates = 0, endGetAssetStates = 0;

    if (isLoggingDebug()) {
      logDebug("Requesting project asset page.");
      logDebug("        Start index: " + pStartIndex);
      logDebug("          Page size: " + getAssetPageSize());
      logDebug("          Sort code: " + pSortCode);
      logDebug("     Sort ascending: " + pSortAscending);
      logDebug("        Filter text: " + pFilterText);
      logDebug("  Invalidate caches: " + pInvalidateCaches);
    }

    final ProjectAssetsPage pageState = new ProjectAssetsPage();
    pageState.setItems(new ArrayList<AssetState>());

    try {
      // Get the project and working version list.
      ProjectContext projectContext = getCurrentProjectContext();
      Project project = projectContext.getProject();
      String workspaceName = project.getWorkspace();

      Workspace workspace = null;
      if (pInvalidateCaches) {
        invalidateCachedAssets();
        invalidateCachedFilteredAssets();
      }

      workspace =
          getVersioningLayerTools().getVersionManager().getWorkspaceByName(workspaceName);

      List<WorkingVersion> workingVersions = null;

      // Retrieve the list of working versions from the workspace using the specified sort code.
      startGetWorkingVersions = System.currentTimeMillis();
      if (StringUtils.isEmpty(pFilterText)) {
        workingVersions = getCachedAssets(pSortCode);

        // Sorted assets were not found in cache, now cache them.
        if (workingVersions == null) {
          workingVersions = workspace.getWorkingVersions(pSortCode);
          cacheSortedAssets(pSortCode, workingVersions);
        }
      } else {
        workingVersions = getCachedFilteredAssets(pSortCode, pFilterText);

        // Filtered assets were not found in cache, now apply the filter and cache.
        if (workingVersions == null) {

          // Dropping this sort code's filter map before adding the new entry keeps one filter text
          // per sort code. Switching from "sh" to "shi" under code 50 discards the "sh" list.
          invalidateCachedFilteredAssets(pSortCode);

          workingVersions = getCachedAssets(pSortCode);

          // Assets were also not found in cache, now retrieve and cache them.
          if (workingVersions == null) {
            workingVersions = workspace.getWorkingVersions(pSortCode);
            cacheSortedAssets(pSortCode, workingVersions);
          }

          if (!StringUtils.isEmpty(pFilterText)) {

            // Apply the filtering, if any.
            workingVersions = filterAssets(workingVersions, pFilterText);
          }

          cacheSortedFilteredAssets(pSortCode, pFilterText, workingVersions);
        }
      }
      endGetWorkingVersions = System.currentTimeMillis();

      // Set the total size of the list.
      pageState.setTotalCount(workingVersions.size());

      // Determine the start index. If the list is sorted descending, this is counted from the end of the list.
      pageState.setStartIndex(pStartIndex);
      // Example with 250 assets and a page size of 100. Ascending with start 200 gives indices 200
      // through 249, which is 50 items. Descending with start 0 gives 249 down to 150. Descending
      // with start 200 gives 49 down to 0.
      int pageStartIndex = getPageStartIndex(pStartIndex, pageState.getTotalCount(), pSortAscending);

      // Determine the end index. If the list is sorted descending, this is the bottom end of the current page.
      int pageEndIndex = getPageEndIndex(pageStartIndex, pageState.getTotalCount(), pSortAscending);

      // Once we have the set of working versions sorted and filtered according
      // to the input parameters, we can convert them to asset states for the
      // returned data.
      final List<AssetState> projectAssets = pageState.getItems();
      startGetAssetStates = System.currentTimeMillis();
      final List<String> additionalDisabledTypes = getAdditionalDisabledTypes();
      if (pSortAscending) {

        // An empty list, or a start index at or past the total count, makes the loop condition
        // false at once, so the page comes back with no items rather than an error.
        for (int i = pageStartIndex; i <= pageEndIndex; i++) {
          final WorkingVersion wv = workingVersions.get(i);
          final AssetState as = createAssetState(wv, additionalDisabledTypes);
          projectAssets.add(as);
        }
      } else {
        // Walks the list backwards, so a descending page is built from the ascending-sorted list
        // without a second sort.
        for (int i = pageStartIndex; i >= pageEndIndex; i--) {
          final WorkingVersion wv = workingVersions.get(i);
          final AssetState as = createAssetState(wv, additionalDisabledTypes);
          projectAssets.add(as);
        }
      }
      endGetAssetStates = System.currentTimeMillis();
    } catch (Exception e) {
      // Log the error.
      if (isLoggingError()) {
        logError(e);
      }
      throw new RemoteOperationException(e);
    } finally {
      long endRequest = System.currentTimeMillis();

      if (isLoggingDebug()) {
        logDebug("Returning project asset page.");
        logDebug("    Total request took " + (endRequest - startRequest) + "ms.");
        logDebug("    Get WorkingVersions took " + (endGetWorkingVersions - startGetWorkingVersions) + "ms.");
        logDebug("    Get AssetStates took " + (endGetAssetStates - startGetAssetStates) + "ms.");
      }
    }

    return pageState;
  }

  /**
   * Similar to getProjectAssetsPage(...) except returning only the conflict assets, with filtering.
   * 
   * @param pFilterText
   *          This text to be used to filter the list, if any. If the length of the filter text is zero, no filtering
   *          will occur.
   * @return A {@link List} instance describing the complete set of conflicts.
   * @throws RemoteOperationException
   *           if an error occurs resolving the current Epub state, the exception is generalized and an error message
   *           will be shown to the user on the client side
   */
  public List<AssetState> getProjectAssetsInConflict(String pFilterText)
    throws RemoteOperationException {
    final List<AssetState> conflictAssets = new ArrayList<AssetState>();

    try {
      // Get the project and working version list.
      ProjectContext projectContext = getCurrentProjectContext();
      Project project = projectContext.getProject();
      String workspaceName = project.getWorkspace();

      Workspace workspace = null;
      workspace =
          getVersioningLayerTools().getVersionManager().getWorkspaceByName(workspaceName);

      // Retrieve the list of working versions from the workspace filtered by conflict.
      List<WorkingVersion> workingVersions = workspace.getFilteredWorkingVersions(Workspace.FILTER_CONFLICTS);
      if (!StringUtils.isEmpty(pFilterText)) {

        // Apply the filtering, if any.
        workingVersions = filterAssets(workingVersions, pFilterText);
      }

      if (workingVersions != null) {
        final List<String> additionalDisabledTypes = getAdditionalDisabledTypes();
        for (WorkingVersion wv : workingVersions) {
          final AssetState as = createAssetState(wv, additionalDisabledTypes);
          conflictAssets.add(as);
        }
      }
    } catch (Exception e) {
      // Log the error.
      if (isLoggingError()) {
        logError(e);
      }
      throw new RemoteOperationException(e);
    }

    return conflictAssets;
  }

  /**
   * Takes a list of asset states from a selection of rows in the remote environment and discards the corresponding
   * assets from the current project.
   * 
   * @param pAssetsToRemove
   *          A {@link List} of {@link AssetState} references that represent the set of rows selected in the client UI.
   * @return A {@link Map} of asset URIs to the {@link AssetChangeDetails} of the removed assets; assets with the
   *         "added" status are marked as deleted. <code>null</code> if no list was given.
   * @throws RemoteOperationException
   *           if an error occurs resolving the current Epub state, the exception is generalized and an error message
   *           will be shown to the user on the client side
   */
  public Map<String, AssetChangeDetails> removeAssetsFromProject(List pAssetsToRemove)
    throws RemoteOperationException {

    // A null list returns null without touching the project. An empty list still calls
    // discardAsset with an empty array.
    if (pAssetsToRemove == null) {
      return null;
    }

    Map<String, AssetChangeDetails> assetsChangedMap = new HashMap<String, AssetChangeDetails>();

    try {
      // Take the assets and convert them to VM URIs.
      List<String> vmURIs = new ArrayList<String>();
      for (Iterator aItr = pAssetsToRemove.iterator(); aItr.hasNext();) {
        final AssetState as = (AssetState) aItr.next();

        // The result map is keyed by the asset manager URI sent in, while the project discards by
        // the converted versioning URI. Duplicate rows give a single map entry.
        String amURI = as.getAssetURI();
        String vmURI = AssetUtils.convertAssetUriToVMUri(amURI);
        vmURIs.add(vmURI);

        AssetChangeDetails changeDetails = new AssetChangeDetails();
        changeDetails.setType(ServiceUtils.getNormalizedTypeFromURI(amURI));
        // Only assets whose status is "added" are flagged as deleted. Every other entry carries
        // just the normalized type.
        if (as.getStatus().equals("added")) {
          changeDetails.setIsDeleted(true);
        }
        assetsChangedMap.put(amURI, changeDetails);
      }
      String[] vmURIArr = vmURIs.toArray(new String[0]);

      // Get the project and discard the assets from the project.
      ProjectContext projectContext = getCurrentProjectContext();
      Project project = projectContext.getProject();
      // The map is built before the discard, so a failing discard throws and no map is returned.
      project.discardAsset(vmURIArr);

      return assetsChangedMap;
    } catch (Exception e) {
      // Log the error.
      if (isLoggingError()) {
        logError(e);
      }
      throw new RemoteOperationException(e);
    }

  }

  /**
   * Takes a process instance and returns the current deployment wait task. If one and only one non-null process
   * instance is not found, or if no wait task IDs are found in the {@link #getDeploymentWaitEventIdToWaitTaskId()}
   * {@link Map}, then <code>null</code> is returned.
   * 
   * @param pProcess
   *          the {@link atg.epub.project.Process} instance of which to retrieve the current wait task
   * @return the current deployment wait task
   */
  protected TaskInfo getDeploymentWaitTask(atg.epub.project.Process pProcess) {
    try {
      // Get the process in its entirety.
      Collection processInstanceInfos =
          this.mProcessManagerService.getProcessInstanceInfos(pProcess.getId());
      // A wait task is looked for only when exactly one process instance exists. Zero or several
      // instances give null.
      if (processInstanceInfos != null && processInstanceInfos.size() == 1) {
        ProcessInstanceInfo pii = (ProcessInstanceInfo) processInstanceInfos.iterator().next();
        if (pii != null && pii.getElementInfos() != null) {
          ProcessElementInfo[] pei = pii.getElementInfos();

          // Iterate through the process elements and determine if one is a known deployment wait event.
          String deploymentWaitTaskId = null;
          // The first element id with an entry in the mapping wins. The mapping translates a wait
          // event element id into the task element id to look for.
          for (int i = 0; i < pei.length; i++) {
            deploymentWaitTaskId =
                this.mDeploymentWaitEventIdToWaitTaskId.get(pei[i].getElementId());
            if (deploymentWaitTaskId != null) {
              break;
            }
          }

          if (deploymentWaitTaskId != null) {
            // Get the deployment wait task.
            Collection tasks =
                getWorkflowView().getAllTasks(pProcess.getId(), null, TaskAccessRights.EXECUTE, 0);

            TaskInfo info = null;
            for (Iterator iter = tasks.iterator(); iter.hasNext();) {

              info = (TaskInfo) iter.next();
              if (deploymentWaitTaskId.equals(info.getTaskDescriptor().getTaskElementId())) {
                // We have found our deployment wait task in the process.
                return info;
              }
            }
          }
        }
      }
      return null;
    } catch (Exception e) {
      // Failures are only logged as warnings.
      if (isLoggingWarning()) {
        logWarning(e);
      }
      return null;
    }
  }

  /**
   * Returns the list of task outcome descriptions from the provided task.
   * 
   * @param pTaskInfo
   *          The task from which to return the task outcome descriptions.
   * @return The list of task outcome descriptions from the provided task.
   */
  protected List<TaskState> getTaskOutcomes(TaskInfo pTaskInfo) {
    final List outcomes = pTaskInfo.getTaskDescriptor().getOutcomes();
    // Returns null, not an empty list, when the descriptor has no outcomes.
    if (outcomes == null) {
      return null;
    }

    final List<TaskState> taskOutcomes = new ArrayList<TaskState>();

    for (Iterator oItr = outcomes.iterator(); oItr.hasNext();) {
      final TaskState taskOutcome = new TaskState();

      final OutcomeDescriptor outcomeDesc = (OutcomeDescriptor) oItr.next();

      /*
       * Workflow outcome display names are internationalized, so we have to ask for it to be displayed in the locale
       * of the current user.
       */
      String outcomeDisplayName = outcomeDesc.getDisplayName(ServletUtil.getUserLocale());

      taskOutcome.setTaskDisplayName(outcomeDisplayName);
      taskOutcome.setTaskId(outcomeDesc.getOutcomeElementId());

      taskOutcomes.add(taskOutcome);
    }

    return taskOutcomes;
  }

  /**
   * Returns the {@link TaskInfo} instance that has the given task element Id. <code>null</code> is returned if no task
   * is found matching the provided information.
   * 
   * @param pProcessId
   *          the process Id to which the task Id belongs
   * @param pTaskElementId
   *          the task element Id of the task to be returned
   * @return the {@link TaskInfo} instance that has the given task element Id
   * @throws WorkflowException
   *           if an error occurs while retrieving active tasks
   */
  protected TaskInfo getTaskInfo(String pProcessId, String pTaskElementId)
    throws WorkflowException {

    TaskInfo info = null;
    Collection tasks = getWorkflowView().getActiveTasks(pProcessId, null, TaskAccessRights.EXECUTE, 0);
    for (Iterator iter = tasks.iterator(); iter.hasNext();) {
      info = (TaskInfo) iter.next();
      if (pTaskElementId.equals(info.getTaskDescriptor().getTaskElementId())) {
        return info;
      }
    }

    return null;
  }

  /**
   * Returns the ProjectContext of the current request.
   * 
   * @return the ProjectContext of the current request
   */
  protected ProjectContext getCurrentProjectContext() {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();

    VersioningLayerTools tools = getVersioningLayerTools();
    return tools.getProjectContext(request);
  }

  /**
   * Get the start index of an asset page. If the list is sorted ascending, this is the same as the given start index.
   * If sorted descending, this is the list size minus the start index minus one.
   * 
   * @param pStartIndex
   *          The start index of a page with respect to an ascending sort order.
   * @param pTotalCount
   *          The total count of the list.
   * @param pSortAscending
   *          <code>true</code> if the list should be sorted according to the sort code, otherwise <code>false</code> if
   *          the list should be sorted against the sort code.
   * @return The start index for this page using the specified sort order.
   */
  protected int getPageStartIndex(int pStartIndex, int pTotalCount, boolean pSortAscending) {
    if (pSortAscending) {
      return pStartIndex;
    } else if (pStartIndex == 0) {
      return pTotalCount - 1;
    } else {
      // Mirrors an ascending position onto the reversed list. With 250 items, start 0 maps to 249
      // and start 100 maps to 149. The start 0 branch above gives the same value as this formula.
      return pTotalCount - pStartIndex - 1;
    }
  }

  /**
   * Get the end index of an asset page.
   * 
   * @param pStartIndex
   *          The start index of the page, as output by {@link #getPageStartIndex(int, int, boolean)}.
   * @param pTotalCount
   *          The total count of the list.
   * @param pSortAscending
   *          <code>true</code> if the list should be sorted according to the sort code, otherwise <code>false</code> if
   *          the list should be sorted against the sort code.
   * @return The end index for this page using the specified sort order.
   */
  protected int getPageEndIndex(int pStartIndex, int pTotalCount, boolean pSortAscending) {
    if (pSortAscending) {
      // Going upward, the page ends pageSize - 1 above its start and is clamped to the last index.
      // With a total count of 0 this yields -1, so the caller's loop adds nothing.
      int endIndex = pStartIndex + mAssetPageSize - 1;

      // Clamp to the last index if the remaining list is smaller than the page size.
      if (endIndex > pTotalCount - 1) {
        endIndex = pTotalCount - 1;
      }

      return endIndex;
    } else {
      // Going downward, the page ends pageSize - 1 below its start and is clamped at 0. A start of
      // 49 with page size 100 gives -50, which is clamped to 0.
      int endIndex = pStartIndex - mAssetPageSize + 1;

      if (endIndex < 0) {
        endIndex = 0;
      }

      return endIndex;
    }
  }

  /**
   * Get a cached list of sorted assets.
   * 
   * @param pSortCode
   *          The sort code used when the list was cached.
   * @return A cached list of sorted assets.
   */
  protected List<WorkingVersion> getCachedAssets(int pSortCode) {
    if (pSortCode == Workspace.SORT_BY_TYPE) {
      return mAssetsSortedByType;
    } else if (pSortCode == Workspace.SORT_BY_ID) {
      return mAssetsSortedById;
    } else if (pSortCode == Workspace.SORT_BY_STATUS) {
      return mAssetsSortedByStatus;
    } else if (pSortCode == Workspace.SORT_BY_CONFLICT) {
      return mAssetsSortedByConflict;
    } else if (pSortCode == Workspace.SORT_BY_DISPLAY_NAME) {
      return mAssetsSortedByDisplayName;
    } else {
      return null;
    }
  }

  /**
   * Get a cached list of sorted assets with the given filter text applied.
   * 
   * @param pSortCode
   *          The sort code used when the list was cached.
   * @param pFilterText
   *          The filter text applied to the cached list.
   * @return A cached list of sorted assets with the given filter text applied.
   */
  protected List<WorkingVersion> getCachedFilteredAssets(int pSortCode, String pFilterText) {
    List<WorkingVersion> result = null;

    if (pSortCode == Workspace.SORT_BY_TYPE) {
      if (mFilteredAssetsSortedByType != null) {
        result = mFilteredAssetsSortedByType.get(pFilterText);
      }
    } else if (pSortCode == Workspace.SORT_BY_ID) {
      if (mFilteredAssetsSortedById != null) {
        result = mFilteredAssetsSortedById.get(pFilterText);
      }
    } else if (pSortCode == Workspace.SORT_BY_STATUS) {
      if (mFilteredAssetsSortedByStatus != null) {
        result = mFilteredAssetsSortedByStatus.get(pFilterText);
      }
    } else if (pSortCode == Workspace.SORT_BY_CONFLICT) {
      if (mFilteredAssetsSortedByConflict != null) {
        result = mFilteredAssetsSortedByConflict.get(pFilterText);
      }
    } else if (pSortCode == Workspace.SORT_BY_DISPLAY_NAME) {
      if (mFilteredAssetsSortedByDisplayName != null) {
        result = mFilteredAssetsSortedByDisplayName.get(pFilterText);
      }
    }

    return result;
  }

  /**
   * Caches the given {@link List} of assets with the given sort code.
   * 
   * @param pSortCode
   *          The sort code to use when caching the list.
   * @param pSortedAssets
   *          The list of assets to be cached.
   */
  protected void cacheSortedAssets(int pSortCode, List<WorkingVersion> pSortedAssets) {
    if (pSortCode == Workspace.SORT_BY_TYPE) {
      mAssetsSortedByType = pSortedAssets;
    } else if (pSortCode == Workspace.SORT_BY_ID) {
      mAssetsSortedById = pSortedAssets;
    } else if (pSortCode == Workspace.SORT_BY_STATUS) {
      mAssetsSortedByStatus = pSortedAssets;
    } else if (pSortCode == Workspace.SORT_BY_CONFLICT) {
      mAssetsSortedByConflict = pSortedAssets;
    } else if (pSortCode == Workspace.SORT_BY_DISPLAY_NAME) {
      mAssetsSortedByDisplayName = pSortedAssets;
    }
  }

  /**
   * Caches the given {@link List} of assets with the given sort code and filtering.
   * 
   * @param pSortCode
   *          The sort code to use when caching the list.
   * @param pFilterText
   *          The filter text used for filtering, if any.
   * @param pSortedFilteredAssets
   *          The list of assets to be cached.
   */
  protected void cacheSortedFilteredAssets(int pSortCode, String pFilterText,
      List<WorkingVersion> pSortedFilteredAssets) {
    if (pSortCode == Workspace.SORT_BY_TYPE) {
      if (mFilteredAssetsSortedByType == null) {
        mFilteredAssetsSortedByType = new HashMap<String, List<WorkingVersion>>();
      }
      mFilteredAssetsSortedByType.put(pFilterText, pSortedFilteredAssets);
    } else if (pSortCode == Workspace.SORT_BY_ID) {
      if (mFilteredAssetsSortedById == null) {
        mFilteredAssetsSortedById = new HashMap<String, List<WorkingVersion>>();
      }
      mFilteredAssetsSortedById.put(pFilterText, pSortedFilteredAssets);
    } else if (pSortCode == Workspace.SORT_BY_STATUS) {
      if (mFilteredAssetsSortedByStatus == null) {
        mFilteredAssetsSortedByStatus = new HashMap<String, List<WorkingVersion>>();
      }
      mFilteredAssetsSortedByStatus.put(pFilterText, pSortedFilteredAssets);
    } else if (pSortCode == Workspace.SORT_BY_CONFLICT) {
      if (mFilteredAssetsSortedByConflict == null) {
        mFilteredAssetsSortedByConflict = new HashMap<String, List<WorkingVersion>>();
      }
      mFilteredAssetsSortedByConflict.put(pFilterText, pSortedFilteredAssets);
    } else if (pSortCode == Workspace.SORT_BY_DISPLAY_NAME) {
      if (mFilteredAssetsSortedByDisplayName == null) {
        mFilteredAssetsSortedByDisplayName = new HashMap<String, List<WorkingVersion>>();
      }
      mFilteredAssetsSortedByDisplayName.put(pFilterText, pSortedFilteredAssets);
    }
  }

  /**
   * Invalidate any cached lists of assets.
   */
  protected void invalidateCachedAssets() {
    mAssetsSortedByType = null;
    mAssetsSortedByStatus = null;
    mAssetsSortedById = null;
    mAssetsSortedByConflict = null;
    mAssetsSortedByDisplayName = null;
  }

  /**
   * Invalidate any cached lists of filtered assets.
   */
  protected void invalidateCachedFilteredAssets() {
    mFilteredAssetsSortedByType = null;
    mFilteredAssetsSortedByStatus = null;
    mFilteredAssetsSortedById = null;
    mFilteredAssetsSortedByConflict = null;
    mFilteredAssetsSortedByDisplayName = null;
  }

  /**
   * Invalidate the cached filtered assets for the given sort code.
   * 
   * @param pSortCode
   *          The sort code whose filtered assets will be invalidated.
   */
  protected void invalidateCachedFilteredAssets(int pSortCode) {
    if (pSortCode == Workspace.SORT_BY_TYPE) {
      mFilteredAssetsSortedByType = null;
    } else if (pSortCode == Workspace.SORT_BY_ID) {
      mFilteredAssetsSortedById = null;
    } else if (pSortCode == Workspace.SORT_BY_STATUS) {
      mFilteredAssetsSortedByStatus = null;
    } else if (pSortCode == Workspace.SORT_BY_CONFLICT) {
      mFilteredAssetsSortedByConflict = null;
    } else if (pSortCode == Workspace.SORT_BY_DISPLAY_NAME) {
      mFilteredAssetsSortedByDisplayName = null;
    }
  }

  /**
   * Filters a list of {@link WorkingVersion}s by a filter term which is made up of all or part of an asset ID or
   * display name.
   * 
   * @param pWorkingVersions
   *          The list of {@link WorkingVersion}s to filter.
   * @param pFilterText
   *          The filter term.
   * @return The filtered list.
   */
  protected List<WorkingVersion> filterAssets(List<WorkingVersion> pWorkingVersions, String pFilterText) {

    List<WorkingVersion> result = new ArrayList<WorkingVersion>();

    // The match is a case-insensitive substring test against the display name or the repository
    // id. Filter text "sk" matches an id "SKU10". Empty filter text matches every asset.
    for (WorkingVersion wv : pWorkingVersions) {
      String filterText = StringUtils.toLowerCase(pFilterText);
      String displayName = StringUtils.toLowerCase(wv.getDisplayName());
      String id = StringUtils.toLowerCase(wv.getURI().getRepositoryID());

      if ((displayName != null && displayName.indexOf(filterText) != -1)
          || id != null && id.indexOf(filterText) != -1) {
        result.add(wv);
      }
    }

    return result;
  }

  /**
   * Creates an {@link AssetState} instance for the provided {@link WorkingVersion}.
   * 
   * @param pWorkingVersion
   *          The {@link WorkingVersion} that will be wrapped in a {@link VersionedRepositoryAssetWrapper}.
   * @param pAdditionalDisabledTypes
   *          List of additionally disabled asset types.
   * @return The generated {@link AssetState}.
   * @throws VersionException
   *           If an error occurs accessing the wrapped {@link VersionedRepositoryAssetWrapper}.
   * @throws RepositoryException
   *           If a repository error occurs.
   * @throws AssetResolverException
   *           If an error occurs resolving the asset.
   */
  protected AssetState createAssetState(WorkingVersion pWorkingVersion, List<String> pAdditionalDisabledTypes)
    throws VersionException, RepositoryException, AssetResolverException {

    final VersionedRepositoryAssetWrapper asset = new VersionedRepositoryAssetWrapper(pWorkingVersion);
    final AssetState as = new AssetState();

    final String assetURI = asset.getRawURI();
    as.setAssetURI(assetURI);
    as.setUpToDate(pWorkingVersion.isUpToDate());
    as.setTypeDisplayName(asset.getTypeDisplayName());
    as.setId(asset.getId());
    as.setDisplayName(asset.getDisplayName());
    as.setStatus(pWorkingVersion.getStatus());

    // The asset is enabled if its type is not disabled and it is not deleted.
    if (isEnabled(asset, pAdditionalDisabledTypes) && !asset.isDeleted()) {
      as.setEnabled(true);
    } else {
      as.setEnabled(false);
    }

    // Now compute the icon, if possible.
    if (this.mIconRegistry != null) {
      IconRegistry.IconUrl url = this.mIconRegistry.getIconUrl(asset.getContainerPath(), asset.getType(), asset.getAssetFamily());
      if (url != null) {
        as.setSmallImageURL(url.getRelativeUrl());
      }
    }

    // Mark the asset as locked if it is read-only.
    if (SecurityUtils.isReadonlyAsset(asset)) {
      as.setLocked(true);
    } else {
      as.setLocked(false);
    }

    return as;
  }

  /**
   * Inspects the {@link VersionedRepositoryAssetWrapper} instance against the {@link #getDisabledTypes()} list and the
   * additional disabled types. If the asset's repository and type, or the repository with the "*" wildcard, appear in
   * either list, then the asset is marked as being disabled.
   * 
   * @param pAsset
   *          The asset to be inspected.
   * @param pAdditionalDisabledTypes
   *          List of additionally disabled asset types.
   * @return <code>true</code> if the asset type is enabled, <code>false</code> otherwise.
   * @throws VersionException
   *           If an error occurs inspecting the VersionedRepositoryAssetWrapper
   */
  protected boolean isEnabled(VersionedRepositoryAssetWrapper pAsset, List<String> pAdditionalDisabledTypes)
    throws VersionException {
    String path = pAsset.getContainerPath();
    Repository repo = (Repository) resolveName(path);

    // A secured repository is unwrapped so that disabled-type entries name the underlying
    // repository's path, not the wrapper's.
    if (repo instanceof GenericSecuredRepository) {
      repo = ((GenericSecuredRepository) repo).getRepository();
      path = ((GenericService) repo).getAbsoluteName();
    }

    // Two keys are built, "path:type" and "path:*". For path "/a/Repo" and type "sku" these are
    // "/a/Repo:sku" and "/a/Repo:*". A match on either key in either list disables the asset.
    StringBuffer fullyQualifiedType1 = new StringBuffer();
    fullyQualifiedType1.append(path);
    fullyQualifiedType1.append(":");

    StringBuffer fullyQualifiedType2 = new StringBuffer();
    fullyQualifiedType2.append(fullyQualifiedType1.toString());

    fullyQualifiedType1.append(pAsset.getType());
    fullyQualifiedType2.append("*");

    String type1 = fullyQualifiedType1.toString();
    String type2 = fullyQualifiedType2.toString();

    if (this.mDisabledTypes.contains(type1) || this.mDisabledTypes.contains(type2)
        || pAdditionalDisabledTypes.contains(type1) || pAdditionalDisabledTypes.contains(type2)) {
      return false;
    }

    return true;
  }

  /**
   * Returns any additional disabled types that are defined on the <code>projectAssetsDialog</code> pane. If none are
   * found, an empty list is returned.
   * 
   * @return Any additional disabled types from the project assets dialog pane.
   */
  protected List<String> getAdditionalDisabledTypes() {
    List<String> additionalDisabledTypes = new ArrayList<String>();

    TaskConfiguration taskConfig = ServiceUtils.getTaskConfiguration();
    if (taskConfig == null) {
      return additionalDisabledTypes;
    }

    PaneConfiguration projectAssetsDialogConfig = taskConfig.getPane("projectAssetsDialog");
    if (projectAssetsDialogConfig == null) {
      return additionalDisabledTypes;
    }

    // "disabled-types" is a comma-separated list of "path:type" or "path:*" entries in the same
    // form as isEnabled builds.
    String disabledTypesStr = (String) projectAssetsDialogConfig.getProperties().get("disabled-types");
    if (disabledTypesStr == null) {
      return additionalDisabledTypes;
    }

    String[] additionalDisabledTypesArr = StringUtils.splitStringAtString(disabledTypesStr, ",");
    if (additionalDisabledTypesArr == null || additionalDisabledTypesArr.length == 0) {
      return additionalDisabledTypes;
    }

    // Arrays.asList gives a fixed-size list, so callers must not add to or remove from the result.
    additionalDisabledTypes = Arrays.asList(additionalDisabledTypesArr);

    return additionalDisabledTypes;
  }

  /**
   * Returns <code>true</code> if the managing transaction is marked rollback only, rolling back or rolled back, or
   * <code>false</code> otherwise.
   * 
   * @return <code>true</code> if the managing transaction is marked rollback only, rolling back or rolled back, or
   *         <code>false</code> otherwise
   * @throws SystemException
   *           If an error occurs retrieving the transaction status
   */
  protected boolean isTransactionRolledBack()
    throws SystemException {
    int transactionStatus = getTransactionManager().getStatus();

    // Any of these three statuses means the transaction cannot commit, which rules out the
    // redirect path in fireWorkflowOutcome.
    switch (transactionStatus) {
    case Status.STATUS_MARKED_ROLLBACK:
    case Status.STATUS_ROLLEDBACK:
    case Status.STATUS_ROLLING_BACK:
      return true;
    default:
      return false;
    }
  }

  /**
   * Checks if the given Project instance has been deleted.
   * 
   * @param pProject
   *          The instance to be inspected.
   * @return <code>true</code> if the given Project instance has been deleted, otherwise <code>false</code> if the
   *         Project still exists.
   */
  protected boolean isProjectDeleted(Project pProject) {
    try {
      // A null project is treated as not deleted. Any finder failure, not only not-found, counts
      // as deleted.
      if (pProject != null) {
        ProjectHome pHome = ProjectConstants.getPersistentHomes().getProjectHome();
        pHome.findById(pProject.getId());
      }
      return false;
    } catch (ObjectNotFoundException ee) {
      return true;
    } catch (FinderException ee) {
      return true;
    }
  }

  /**
   * Clears all state regarding the current project from the VersioningLayerTools instance.
   */
  protected void unsetProjectContext() {
    VersioningLayerTools vlt = getVersioningLayerTools();
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();

    try {
      // A failure to clear the context is ignored so that the previous and suspended project
      // entries below are still cleared.
      vlt.setProjectContext(null);
    } catch (ServletException se) {

    }

    vlt.clearPrevProjectInSession(request);
    vlt.clearSuspendedProjectInSession(request);
  }

  /**
   * Stores the project of the given process in the session as the current project.
   * 
   * @param pProcess
   *          The process that contains the project to set.
   * @throws ServletException
   *           If an error occurs storing the project in session.
   */
  protected void setProjectContext(atg.epub.project.Process pProcess)
    throws ServletException {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();

    // Stores the process's current project by id, which is how a project change after an outcome
    // follows the process.
    getVersioningLayerTools().setProjectInSession(request, pProcess.getProject().getId());
  }

  /**
   * Add a history entry to the Project.
   * 
   * @param pTaskInfo
   *          The {@link TaskInfo} object that provides access to the task/outcome descriptor. Using this descriptor we
   *          can determine the labels and descriptions to be used in the history log.
   * @param pProcessId
   *          The Process Id.
   * @param pOutcomeElementId
   *          The Outcome Element Id used to identify the fired outcome.
   * @param pTaskOutcomeNote
   *          A note describing the outcome, to be recorded in the project history log
   */
  protected void addHistory(TaskInfo pTaskInfo, String pProcessId, String pOutcomeElementId, String pTaskOutcomeNote) {
    // Missing task or process ids record no history, and so does a process that can no longer be
    // found.
    if (pTaskInfo == null || pProcessId == null) {
      return;
    }

    atg.epub.project.Process process = null;
    try {
      ProcessHome pHome = getVersioningLayerTools().getProcessHome();
      process = pHome.findById(pProcessId);
    } catch (RemovedItemException e) {
      // The Process has been removed. No sense in adding any History events.
      return;
    } catch (FinderException e) {
      // The Process has been removed. No sense in adding any History events.
      return;
    }

    // Determine the description to be recorded in the History log.
    String note = pTaskOutcomeNote;
    OutcomeDescriptor outcome = pTaskInfo.getTaskDescriptor().getOutcomeByElementId(pOutcomeElementId);
    // A blank note from the user falls back to the outcome's own description.
    if (StringUtils.isBlank(note) && outcome != null) {
      note = outcome.getDescription();
    }

    try {
      // Add the history entry regarding the user workflow outcome.
      Project project = process.getProject();
      if (project != null) {
        project.addHistory(outcome.getDisplayName(), "workflow", note, null);
      }
    } catch (CreateException e) {
      if (isLoggingError()) {
        logError("");
      }
    } catch (TransactionDemarcationException e) {
      if (isLoggingError()) {
        logError("");
      }
    }
  }

  /**
   * Get the current date and time in a medium format.
   * 
   * @return the current date and time formatted for the user's formatting locale
   */
  protected String getCurrentDateTime() {
    // Used to timestamp error messages in the client. The "medium" pattern comes from the user's
    // formatting locale.
    CurrentDate cd = new CurrentDate();

    Date currentDate = cd.getTimeAsDate();
    LocaleTools localeTools = new LocaleTools();
    LocaleTools.LocaleHelper localeHelper = localeTools.getUserFormattingLocaleHelper();

    HashMap<String, String> dateTimePatterns = localeHelper.getDateTimePatterns();
    SimpleDateFormat dateFormat =
        new SimpleDateFormat(dateTimePatterns.get("medium"),
            localeHelper.getLocale());

    return dateFormat.format(currentDate);
  }

  /**
   * Assumes the persona named by {@link #getAdminPersona()} by getting the named persona from the
   * {@link #getUserAuthority()} and then adding this persona to an admin {@link User} bound to the
   * {@link ThreadSecurityManager}.
   * 
   * @see #getUserAuthority()
   * @see #setUserAuthority(UserDirectoryUserAuthority)
   * @see #getAdminPersona()
   */
  protected void assumeAdminPersona() {
    // Replaces the thread's user outright. Callers must restore the previous user themselves, as
    // isProjectUpToDate does in its finally block.
    Persona adminPersona = this.mUserAuthority.getPersona(this.mAdminPersona);
    User adminUser = new User();
    adminUser.addPersona(adminPersona);
    ThreadSecurityManager.setThreadUser(adminUser);
  }
}
