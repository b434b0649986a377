package atg.remote.assetmanager.workbench.service;

import atg.epub.servlet.ProjectContext;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.common.service.SessionInfo;
import atg.remote.assetmanager.common.service.SessionInfoVersioned;

//--------------------------------------------------------------------------
/**
  * Workbench service that takes the current project context into account.
  *
 */
public class WorkbenchServiceVersioned extends WorkbenchService
{
  // STATIC

  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/workbench/service/WorkbenchServiceVersioned.java#3 $$Change: 788278 $";

  //---------------------------------------------------------------------------

  /**
   * This method returns the current projects name
   * @return   The project name.
   */
  @Override
  public String getProjectName()
  {
    SessionInfo sessionInfo = ServiceUtils.getSessionInfo();
    String projName = null;

    // The session info must be a SessionInfoVersioned. Any other type makes this cast throw
    // ClassCastException.
    ProjectContext projCxt = ((SessionInfoVersioned)sessionInfo).getProjectContext();
    // Returns null, not an empty name, when there is no project context or the context holds no
    // project.
    if(projCxt != null && projCxt.getProject() != null)
      projName = projCxt.getProject().getDisplayName();

    return projName;
  }

  /**
   * A project wide editable content flag is added to the project. If that flag is set to true then allow to edit asset or else turn
   * the property editor into a read-only mode. For production projects allow to edit asset. 
   * 
   * @return true to show the workbench editor else false.
   */
  @Override
  public boolean shouldShowWorkbench()
  {
    SessionInfoVersioned info = (SessionInfoVersioned)ServiceUtils.getSessionInfo();
    ProjectContext projCxt = info.getProjectContext();
    // Outside a project the workbench is always shown. Inside one, the session's editable flag
    // alone decides.
    if(projCxt != null && projCxt.getProject() != null)
      return info.isProjectEditable();
    else
      return true;
  }
  
  /**
   * Returns the current project id if applicable else null.
   * @return the current project id.
   */
  protected String getProjectId()
  {
    SessionInfoVersioned info = (SessionInfoVersioned)ServiceUtils.getSessionInfo();
    ProjectContext projCxt = info.getProjectContext();
    // Null means no project is in context. This is the same test used by getProjectName and
    // shouldShowWorkbench.
    if(projCxt != null && projCxt.getProject() != null)
      return projCxt.getProject().getId();
    else 
      return null;
  }

}
