/*
 * Lists a publishing project's asset versions for display. The project is found by id or from the
 * current request's session, and its workspace is looked up by name in the version manager. Either
 * the workspace's working versions or its checked-in versions are then walked. Expert-only item
 * types are dropped unless asked for, and out-of-date working versions can be moved to the front.
 * Every missing piece (project, workspace name, version manager, workspace) yields an empty list
 * rather than an error.
 */
package atg.epub.process;

import atg.epub.PublishingConfiguration;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingVersion;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.FinderException;

/**
 * Lists the assets of a publishing project: the working versions that its workspace holds, or,
 * once the workspace is checked in, the versions it checked in.
 */
public class ProjectAssets extends GenericService
{
  /**
   * The version manager set explicitly by configuration; when null, the getter falls back to the
   * running publishing configuration.
   */
  VersionManager mVersionManager;

  /** The version manager that keeps the projects' workspaces; by default the publishing configuration's */
  public VersionManager getVersionManager() {
    // An explicitly set manager always wins; with neither it nor a publishing configuration, null
    // is returned and getProjectAssets returns an empty list.
    if (mVersionManager == null && PublishingConfiguration.getPublishingConfiguration() != null)
      return PublishingConfiguration.getPublishingConfiguration().getVersionManager();
    return mVersionManager;
  }

  public void setVersionManager(VersionManager pVersionManager) {
    mVersionManager = pVersionManager;
  }

  /**
   * The assets of the project.
   *
   * @param pProjectId the project's id; null for the project of the current request's session
   * @param pShowExpert whether to list assets whose item type is for experts only
   * @param pCheckedIn whether to list the versions the project checked in rather than the
   * versions its workspace holds
   * @param pSortConflictedAssets whether to put the assets that conflict with a newer version
   * on the main branch first
   * @return the asset versions, in the order the workspace took them (empty for no project)
   */
  public Collection getProjectAssets(String pProjectId, boolean pShowExpert, boolean pCheckedIn,
                                     boolean pSortConflictedAssets)
  {
    // Every early return below hands back this same empty list, so callers never get null.
    List result = new ArrayList();
    Project project = findProject(pProjectId);
    if (project == null || project.getWorkspace() == null || getVersionManager() == null)
      return result;
    try {
      Workspace ws = getVersionManager().getWorkspaceByName(project.getWorkspace());
      if (ws == null)
        return result;
      // The flag only picks the source collection; the filtering and ordering below are the same
      // for both.
      Collection versions = pCheckedIn ? ws.getCheckedInVersions() : ws.getWorkingVersions();
      List conflicts = new ArrayList();
      for (Object o : versions) {
        AssetVersion version = (AssetVersion) o;
        if (!pShowExpert && isExpert(version))
          continue;
        // Only instances of WorkingVersion are tested for being up to date; any other version
        // always goes to the main list.
        if (pSortConflictedAssets && version instanceof WorkingVersion && !((WorkingVersion) version).isUpToDate())
          conflicts.add(version);
        else
          result.add(version);
      }
      // Conflicts are prepended in their own order: versions A, B(conflict), C, D(conflict) come
      // out as B, D, A, C.
      result.addAll(0, conflicts);
    }
    catch (VersionException e) {
      // A failure after the loop has started returns the versions gathered so far; the conflicts
      // list is only merged if the loop completed.
      if (isLoggingError())
        logError("Cannot list the assets of project " + project.getId(), e);
    }
    return result;
  }

  /** @return the project of the given id, or of the current session when no id is given */
  Project findProject(String pProjectId) {
    // With no id the project comes from the session of the request bound to this thread, so
    // outside a request this returns null.
    if (pProjectId == null) {
      DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
      PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();
      if (request == null || config == null || config.getVersioningLayerTools() == null)
        return null;
      return config.getVersioningLayerTools().getProjectInSession(request);
    }
    try {
      return ProjectConstants.getPersistentHomes().getProjectHome().findById(pProjectId);
    }
    catch (FinderException e) {
      // A missing project is only logged at debug level; the null makes getProjectAssets return an
      // empty list.
      if (isLoggingDebug())
        logDebug("No project " + pProjectId + ": " + e);
      return null;
    }
  }

  /** @return true if the version's item type is marked for experts only */
  static boolean isExpert(AssetVersion pVersion) {
    // Each link of the descriptor chain may be null; any null or any repository or version failure
    // counts as not expert, so the asset is listed.
    try {
      RepositoryItem item = pVersion.getRepositoryItem();
      return item != null && item.getItemDescriptor() != null
        && item.getItemDescriptor().getBeanDescriptor() != null
        && item.getItemDescriptor().getBeanDescriptor().isExpert();
    }
    catch (RepositoryException e) {
      return false;
    }
    catch (VersionException e) {
      return false;
    }
  }
}
