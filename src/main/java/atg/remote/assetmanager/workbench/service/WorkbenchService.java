package atg.remote.assetmanager.workbench.service;

import atg.nucleus.GenericService;

/**
 * The workbench service of the asset manager: tells the client whether to
 * show the workbench and the name of the project the user works in. Without
 * versioning there is no project and the workbench is always shown;
 * WorkbenchServiceVersioned answers from the session's project context.
 */
public class WorkbenchService extends GenericService
{
  /** @return the display name of the project the user works in, or null if none */
  public String getProjectName()
  {
    return null;
  }

  /** @return true if the client shows the workbench */
  public boolean shouldShowWorkbench()
  {
    return true;
  }
}
