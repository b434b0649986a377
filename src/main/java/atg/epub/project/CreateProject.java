package atg.epub.project;

import atg.epub.PublishingConfiguration;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.versionmanager.VersionManager;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

/**
 * Creates publishing projects for components that change versioned assets outside a user's
 * session: a project item with its workspace, the process that carries it through its
 * workflow, and the workflow instance.
 */
public class CreateProject
{
  /** The status of a process whose project is still being worked on. */
  public static final String STATUS_OPEN = ProcessEnumStatus.ACTIVE;

  /**
   * Creates a project and its process named pProcessName for the workflow pWorkflowName,
   * made by pUserName, with a new workspace of the version manager on the main branch.
   *
   * @return the name of the project's workspace
   * @exception ProjectException if there is no publishing repository or version manager, or
   * the items or the workspace cannot be created
   */
  public static String createProcess(String pProcessName, String pWorkflowName,
                                     String pActivityId, String pUserName)
    throws ProjectException
  {
    PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();
    Repository repository = (config == null) ? null : config.getSecuredPublishingRepository();
    if (!(repository instanceof MutableRepository))
      throw new ProjectException("There is no publishing repository to create project " + pProcessName + " in");
    VersionManager vm = config.getVersionManager();
    if (vm == null)
      throw new ProjectException("There is no version manager for the workspace of project " + pProcessName);
    MutableRepository rep = (MutableRepository) repository;
    try {
      MutableRepositoryItem workflow = rep.createItem("individualWorkflow");
      workflow.setPropertyValue("processName", pWorkflowName);
      rep.addItem(workflow);

      MutableRepositoryItem project = rep.createItem(ProjectConstants.PROJECT_ITEM_TYPE);
      project.setPropertyValue(ProjectConstants.DISPLAY_NAME_PROPERTY, pProcessName);
      project.setPropertyValue(ProjectConstants.CREATOR_PROPERTY, pUserName);
      project.setPropertyValue(ProjectConstants.WORKFLOW_PROPERTY, workflow);
      project.setPropertyValue(ProjectConstants.CREATION_DATE_PROPERTY, new java.sql.Timestamp(System.currentTimeMillis()));
      rep.addItem(project);
      String workspaceName = "epub-" + project.getRepositoryId();
      Workspace ws = vm.createWorkspace(workspaceName, vm.getMainBranch());
      project = rep.getItemForUpdate(project.getRepositoryId(), ProjectConstants.PROJECT_ITEM_TYPE);
      project.setPropertyValue(ProjectConstants.WORKSPACE_PROPERTY, ws.getName());
      rep.updateItem(project);

      MutableRepositoryItem process = rep.createItem(ProjectConstants.PROCESS_ITEM_TYPE);
      process.setPropertyValue(ProjectConstants.DISPLAY_NAME_PROPERTY, pProcessName);
      process.setPropertyValue(ProjectConstants.CREATOR_PROPERTY, pUserName);
      process.setPropertyValue(ProjectConstants.STATUS_PROPERTY, STATUS_OPEN);
      process.setPropertyValue(ProjectConstants.ACTIVITY_PROPERTY, pActivityId);
      process.setPropertyValue(ProjectConstants.PROJECT_PROPERTY, project);
      process.setPropertyValue(ProjectConstants.WORKFLOW_PROPERTY, workflow);
      rep.addItem(process);
      return ws.getName();
    }
    catch (RepositoryException e) {
      throw new ProjectException("Cannot create project " + pProcessName, e);
    }
    catch (VersionException e) {
      throw new ProjectException("Cannot create the workspace of project " + pProcessName, e);
    }
  }

  /**
   * Checks that the workspace can be checked in by pUserName: it must be open and hold no
   * asset that a newer version on the main branch conflicts with.
   *
   * @exception VersionException if the workspace is checked in or not up to date
   */
  public static void performPreCheckinValidations(Workspace pWorkspace, String pUserName)
    throws VersionException
  {
    if (pWorkspace == null)
      throw new VersionException("No workspace to check in");
    if (pWorkspace.isCheckedIn())
      throw new VersionException("Workspace " + pWorkspace.getName() + " is already checked in");
    if (!pWorkspace.isUpToDate())
      throw new VersionException("Workspace " + pWorkspace.getName() + " has assets that are not up to date: "
                                 + pWorkspace.getFilteredWorkingVersions(Workspace.FILTER_CONFLICTS));
  }
}
