/*
 * Builds the Control Center's starting state from the session's project context, with request
 * parameters taking priority. initializeControlCenter reads the session's project, workflow, task
 * and activity through ControlCenterUtils and replaces each one that the request supplies. It
 * writes the merged values into the VersioningLayerTools project context. It then loads the
 * applications and selects the one whose id matches the activity's application prefix. The
 * VersioningLayerTools property must be set before this method runs, because it is used without a
 * null check.
 */
package atg.remote.controlcenter.service;

import atg.epub.servlet.ProjectContext;
import atg.epub.servlet.VersioningLayerTools;
import atg.flex.service.RemoteOperationException;
import atg.remote.controlcenter.model.ApplicationState;
import atg.remote.controlcenter.model.ControlCenterState;
import atg.remote.controlcenter.model.ControlCenterStateVersioned;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//----------------------------------------------------------------------------------------------
/**
  * Control Center service that initializes the control center state
  * from the current project context.
  *
  */
public class ControlCenterServiceVersioned extends ControlCenterService
{
  // STATIC

  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/controlcenter/service/ControlCenterServiceVersioned.java#3 $$Change: 788278 $";

  //===========================================================================

  // PROPERTIES
  //---------------------------------------------------------------------------
  /**
   * protected bean property. Any classes that directly inherit from this class must use the
   * setters and getters to access and modify the value of this property.
   */
  protected VersioningLayerTools mVersioningLayerTools;

  /**
    * Sets property VersioningLayerTools.
    *
    * @param pVersioningLayerTools a <code>VersioningLayerTools</code> value
    */
  public void setVersioningLayerTools(VersioningLayerTools pVersioningLayerTools) {
    mVersioningLayerTools = pVersioningLayerTools;
  }

  /**
    * Returns property VersioningLayerTools.
    *
    * @return a <code>VersioningLayerTools</code> value
    */
  public VersioningLayerTools getVersioningLayerTools() {
    return mVersioningLayerTools;
  }

  @SuppressWarnings("rawtypes")
  @Override
  public ControlCenterState initializeControlCenter(Map pRequestParameters) throws RemoteOperationException {
    // A null map becomes an empty one, so every parameter lookup below returns null and the
    // session values are kept.
    if (pRequestParameters == null) {
      pRequestParameters = new HashMap();
    }
    ControlCenterStateVersioned stateVer = new ControlCenterStateVersioned();

    try {
      if (isLoggingDebug()) {
        logDebug("initializeControlCenter: request parameters:");
        for (Iterator<Map.Entry> iter = pRequestParameters.entrySet().iterator(); iter.hasNext();) {
          Map.Entry entry = iter.next();
          logDebug("  " + entry.getKey().toString() + "=" + entry.getValue().toString());
        }
      }

      DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
      ProjectInfo info = ControlCenterUtils.getProjectInfo(getVersioningLayerTools());

      // Each parameter is cast to String, so a value of any other type throws ClassCastException,
      // which the catch below reports as a RemoteOperationException.
      String projectParameter = (String) pRequestParameters.get("project");
      if(projectParameter != null)
      {
        info.setProjectId(projectParameter);
      }

      String workflowParameter = (String) pRequestParameters.get("workflowId");
      if(workflowParameter != null)
      {
        info.setWorkflowId(workflowParameter);
      }

      String taskParameter = (String) pRequestParameters.get("taskId");
      if(taskParameter != null)
      {
        info.setTaskId(taskParameter);
      }

      String activityParameter = (String) pRequestParameters.get("activity");
      if(activityParameter != null)
      {
        info.setActivityId(activityParameter);
      }

      
      VersioningLayerTools tools = getVersioningLayerTools();
      // The merged ids are written to the tools first, so the ProjectContext read next from the
      // request reflects them. The activity is then set on that context directly, because
      // setProjectContext takes only project, workflow and task.
      tools.setProjectContext(info.getProjectId(), info.getWorkflowId(), info.getTaskId());
      ProjectContext projectContext = tools.getProjectContext(request);
      projectContext.setActivity(info.getActivityId());
      
      
      
      setNonApplicationProperties(pRequestParameters, stateVer);

      // Only the part before the first colon is kept. For example, activity "a:b" gives
      // application "a", "a" stays "a", and a null activity gives null.
      String applicationId = ControlCenterUtils.convertActivityIdToApplicationId(info.getActivityId());

      List<ApplicationState> apps = getApplications(applicationId, pRequestParameters);
      stateVer.setApplications(apps);

      if (apps != null)
      {
        ApplicationState currentApplication = null;
        // With no application id, nothing is selected and onApplicationChange is not called, even
        // when applications exist.
        if (applicationId != null)
        {
          // find application by activity id and use it if found.
          for (ApplicationState bccAppState : apps)
          {
            if (applicationId.equals(bccAppState.getApplicationId()))
            {
              currentApplication = bccAppState;
              stateVer.setSelectedApplication(currentApplication);
              break;
            }
          }
          // no application for activity, fall back to the first of the apps
          if (currentApplication == null && !apps.isEmpty())
          {
            // This branch is reached only when the list is non-empty and no entry's id equals the
            // requested one. For example, with apps [x, y] and id "z", x is chosen.
            currentApplication = apps.get(0);
            // if we picked another application force an application change
            onApplicationChange(currentApplication.getApplicationId());
          }
        }
      }

    } catch (Exception e) {
      if (isLoggingError()) {
        logError(e);
      }
      // The caller receives only a localized message built from the current date-time and request.
      // The cause reaches the error log only when error logging is on.
      String errorMsg = mResourceFormatter.format("bcc.error.initializeBCC",
                                                  getCurrentDateTime(),
                                                  ServletUtil.getCurrentRequest());
      throw new RemoteOperationException(errorMsg);
    }

    // The state is returned even when getApplications gave null, so its applications property is
    // null.
    return stateVer;
  }

}
