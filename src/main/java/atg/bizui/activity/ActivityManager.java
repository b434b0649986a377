package atg.bizui.activity;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.epub.PublishingConfiguration;
import atg.epub.project.ProcessHome;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.epub.servlet.VersioningLayerTools;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.process.ProcessService;
import atg.process.ProcessUpdateEvent;
import atg.process.ProcessUpdateListener;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.workflow.TaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.ejb.FinderException;

/**
 * This class will handle the mapping of an epub Task Element or Process object
 * to an ATG Activity object if one is registered for it's workflow name and
 * activity ID.
 */
public class ActivityManager
  extends GenericService
  implements ProcessUpdateListener
{

  public static String CLASS_VERSION = "$Id: //product/BIZUI/version/10.2/classes/atg/bizui/activity/ActivityManager.java#3 $$Change: 788278 $";

  //-------------------------------------
  // property: DisplayDataTransformer
  //-------------------------------------
  private DisplayDataTransformer mDisplayDataTransformer;
  
  /**
   * Returns the display data mapper.
   * 
   * @return the display data mapper
   */
  public DisplayDataTransformer getDisplayDataTransformer() {
    return mDisplayDataTransformer;
  }
  
  /**
   * Sets the display data mapper.
   * 
   * @param pDisplayMapper the display data mapper to set
   */
  public void setDisplayDataTransformer(DisplayDataTransformer pDisplayMapper) {
    mDisplayDataTransformer = pDisplayMapper;
  }

  //-------------------------------------
  // property: ActivitySources
  //-------------------------------------
  private ActivitySource[] mActivitySources = null;
  
  /**
   * Get all configured ActivitySources.
   *
   * @beaninfo description: The set of ActivitySource child components.
   *           expert: false
   *
   * @return ActivitySource[]
   */
  public ActivitySource[] getActivitySources()
  {
    // A null array becomes an empty one and is kept, so callers such as doStartService can loop
    // without a null check.
    if (mActivitySources == null)
    {
      mActivitySources = new ActivitySource[0];
    }
    return mActivitySources;
  }
  
  /**
   * property: ActivitySources
   * @param pActivitySources Array of ActivitySource objects
   *
   */
  public void setActivitySources(ActivitySource[] pActivitySources)
  {
    mActivitySources = pActivitySources;   

    // now add all these in a map for future retrieval by ID
    for(int i = 0; i < mActivitySources.length; i++)
    {
      // Keyed by getActivitySourceId; a later element with the same ID replaces the earlier one.
      mActivitySourceMap.put(mActivitySources[i].getActivitySourceId(), mActivitySources[i]);
    }
  }

  /**
   * Map from ID to ActivitySource.
   */
  private Map mActivitySourceMap = new HashMap(13);

  /**
   * Method to retrieve the ActivitySource  given the id.
   * @param pActivitySourceId the id of the activity source to get
   * @return the corresponding ActivitySource if present
   */
  public ActivitySource getActivitySource(String pActivitySourceId)
  {
    return (ActivitySource) mActivitySourceMap.get(pActivitySourceId);
  }

  /**
   * Method to retrieve activitysource for a workflow name.
   * This will return the first activity source in the list of 
   * activity source for this workflow name if multple activity 
   * sources are defined for same workflow name. 
   * @param pWorkflowName the name of the workflow for which activity source needs to be retrieved.
   * @return the corresponding ActivitySource if present
   */
  public ActivitySource getActivitySourceForWorkflow(String pWorkflowName)
  {
    // This mapping is filled by doStartService and processUpdate; before start every name gives
    // null and a warning. The first source in registration order is returned.
    List workflowActivities = (List)mWorkflowActivityMapping.get(pWorkflowName);
    if (workflowActivities == null)
    {
      if (isLoggingWarning()) {
        logWarning(ResourceUtils.getUserMsgResource("noActivitiesForWorkflow", RESOURCE_BUNDLE_NAME, sResourceBundle, new String[]{pWorkflowName}));
      }
      return null;
    }
    else 
    {
      return (ActivitySource) workflowActivities.get(0);
    }
  }

  //-------------------------------------
  // property: GlobalDefaultTaskURL
  //-------------------------------------
  private String mGlobalDefaultTaskURL = "/noDefaultTaskURL.jsp";


  /**
   * beaninfo description: The URL to be set as the task info if there is no URL configured for
   * the task activity.
   * @return String
   */
  public String getGlobalDefaultTaskURL()
  {
    return mGlobalDefaultTaskURL;
  }

  /**
   * property: GlobalDefaultTaskURL
   * @param pGlobalDefaultTaskURL String
   */
  public void setGlobalDefaultTaskURL(String pGlobalDefaultTaskURL)
  {
    mGlobalDefaultTaskURL = pGlobalDefaultTaskURL;
  }

  //-------------------------------------
  // property: GlobalDefaultProcessURL
  //-------------------------------------
  private String mGlobalDefaultProcessURL = "/noDefaultProcessURL.jsp";


  /**
   * beaninfo description: The URL to be set as the Process info if there is no URL configured
   * for the process activity.
   * @return String
   */
  public String getGlobalDefaultProcessURL()
  {
    return mGlobalDefaultProcessURL;
  }

  /**
   * property: GlobalDefaultProcessURL
   * @param pGlobalDefaultProcessURL String
   */
  public void setGlobalDefaultProcessURL(String pGlobalDefaultProcessURL)
  {
    mGlobalDefaultProcessURL = pGlobalDefaultProcessURL;
  }

  //-------------------------------------
  // property: GlobalDefaultCreateProcessURL
  //-------------------------------------
  private String mGlobalDefaultCreateProcessURL = "/atg/bcc/process";

  /**
   * beaninfo description: The global default URL used to create a process.
   * @return String
   */
  public String getGlobalDefaultCreateProcessURL()
  {
    return mGlobalDefaultCreateProcessURL;
  }

  /**
   * property: GlobalDefaultCreateProcessURL
   * @param pGlobalDefaultCreateProcessURL String
   */
  public void setGlobalDefaultCreateProcessURL(String pGlobalDefaultCreateProcessURL)
  {
    mGlobalDefaultCreateProcessURL = pGlobalDefaultCreateProcessURL;
  }


  //-------------------------------------
  // property: VersioningLayerTools
  //-------------------------------------
  private VersioningLayerTools mVersioningLayerTools = null;

  public VersioningLayerTools getVersioningLayerTools()
  {
    if (mVersioningLayerTools == null)
    {
      // Taken from the publishing configuration on first call unless a value was set.
      mVersioningLayerTools = PublishingConfiguration.getPublishingConfiguration().getVersioningLayerTools();
    }
    return mVersioningLayerTools;
  }

  public void setVersioningLayerTools(VersioningLayerTools pVersioningLayerTools)
  {
    mVersioningLayerTools = pVersioningLayerTools;
  }

  //-------------------------------------
  // name space fields
  //-------------------------------------
  static final String RESOURCE_BUNDLE_NAME = "atg.bizui.activity.Resources";
  /**
   * Loaded when the class is initialized; a missing bundle makes class initialization fail.
   */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

 //-------------------------------------
  // Simple utility methods used to get ActivitySource and ActivityFinder objects
 //-------------------------------------

  /**
   * Mapping of workflow name to a list of ActivitySources.
   */
  private Map mWorkflowActivityMapping = new HashMap(13);

  /**
   * Mapping of activity source id:generic activity id to the corresponding ActivitySource.
   */
  private Map mGenericActivityMapping = new HashMap(13);


  /**
   * This method is used to return a list of ActivitySources configured with this
   * ActivityManager.This method returns the configured ActivitySources
   * if the displayDataTransformer property returns null.
   * @return a list of ActivitySources considering the List Transformer.
   */
  public ActivitySource[] getActivitySourcesForDisplay() {
   
    // With a transformer the displayed list is whatever it returns for the configured sources.
    return mDisplayDataTransformer != null ? 
        mDisplayDataTransformer.getActivitySources(mActivitySources) 
        :mActivitySources;
    
  }
  
  /**
   * Method to retrieve the ActivitySource for a given id, considering the dispay Data Transformer,.
   * if any.
   * @param pActivitySourceId the id of the activity source to get
   * @return the corresponding ActivitySource if present
   */
  public ActivitySource getActivitySourceForDisplay(String pActivitySourceId) {

    // With a transformer the ID lookup is left to it entirely and the local map is not consulted.
    return mDisplayDataTransformer != null ? 
        mDisplayDataTransformer.getActivitySourceForDisplay(pActivitySourceId) 
        :  getActivitySource(pActivitySourceId);
  }

  /**
   * This method will return an ActivityInfo that corresponds the Activity object
   * for the specified taskInfo & activityId.  Note that several activities may
   * be registered for the same workflow so we have to lookup which activity matches
   * the logical activity id to use.
   * @param pTaskInfo the task info the activity is associated to
   * @param pActivityId the activity ID
   * @param pUseTaskActivity a flag used to determine which activity provided to the the ActivitySource that owns the
   *  the specified activity. If true the activity of the task is used otherwise pActivityId parameter is used. 
   * @return ActivityInfo
   * @throws ActivityException - If no ActivitySource could be found to handle the taskInfo
   */
  public ActivityInfo getTaskInfo(TaskInfo pTaskInfo, String pActivityId, boolean pUseTaskActivity) throws ActivityException
  {

      String processName = pTaskInfo.getTaskDescriptor().getWorkflow().getProcessName();
    // This code handles activity source fallback.
    // Note that it is awkward to use the boolean flag (isFallbackActivitySource) here but we don't
    // want to muck up the clean implementation of the findActivitySource method.
    boolean isFallbackActivitySource = false;
    // findActivitySource throws when the workflow has no mapped sources at all, so the fallback
    // below is reached only when an activity ID was given and no mapped source lists it.
    ActivitySource source = findActivitySource(processName, pActivityId);
    if(source == null )
    {
      // could be on a workflow that has participation defined using the old api
      // try getting it from the fallback workflow name
      source = findFallbackActivitySource(processName);
      // With this flag set, the activity parameter is later taken from the fallback source's
      // activity for this workflow instead of from the process or pActivityId.
      isFallbackActivitySource = true;
    }
    if (source == null)
    {
      throw new ActivityException(ResourceUtils.getUserMsgResource("taskProcessNameNotMapped", RESOURCE_BUNDLE_NAME, sResourceBundle, new String[]{processName}));
    }
    
    // now get the geenric task info for the currently found activity source
    ActivityInfo ai = source.getTaskInfo(pActivityId);
    if (ai == null)
    {
      // The source is asked by activity ID first and by the task info only when that gives null.
      ai = source.getTaskInfo(pTaskInfo);
    }
    
    // now when the url rendered for the task is returned back to the task form,
    // we need to set the activity,workflow, project and task on which the 
    // task element is worked
    // we do this by theappending the URL of the ActivityInfo page, values that
    // they've been set
    if (StringUtils.isBlank(ai.getURL()))
    {
      // A blank URL from the source yields one shared default info, built from
      // GlobalDefaultTaskURL on first need and then cached, so changing that property afterwards
      // has no effect. Every caller gets the same instance, and it carries no project, workflow,
      // task or activity parameters.
      if (mGlobalDefaultActivityTaskInfo == null)  { // lazyily init
        mGlobalDefaultActivityTaskInfo = new ActivityInfo(getGlobalDefaultTaskURL());
      }
      return mGlobalDefaultActivityTaskInfo;
    }

    ProcessHome processHome = ProjectConstants.getPersistentHomes().getProcessHome();
    atg.epub.project.Process process = null;
    try {
       process = processHome.findById(pTaskInfo.getSubjectId());
    }
    catch (FinderException e) {
      // A failed lookup is rethrown as ActivityException so callers handle one exception type.
      throw new ActivityException(e);
    }

    // now add the project ID
    appendURLParam(ai, "project", process.getProject().getId());
    
    // we now need to determine the specific workflow. As task infos can move between
    // different workflows and as there is a unique WorkflowInstance for each workflow
    // we can just keep going thru the process's list of all WorkflowInstances and
    // pick the one that corresponds to the requested task info
    Iterator iter = process.getWorkflowInstances().iterator();
    RepositoryItem wkfl = null;
    // Stops at the first workflow instance whose processName equals that of the task's workflow.
    while (iter.hasNext())
    {
      wkfl = (RepositoryItem) iter.next();
      if (processName.equals((String) wkfl.getPropertyValue("processName")))
      {
        // found the right workflow, break
        break;
      }
    }
    // wkfl is null here only when the process lists no workflow instances.
    if (wkfl == null)
    {
      throw new ActivityException(ResourceUtils.getUserMsgResource("cannotFindWorkflowForTaskURL", RESOURCE_BUNDLE_NAME, sResourceBundle, new String[]{process.getId()}));
    }
    // Parameters are appended in the order project, workflowId, taskId, activity, so project gets
    // the '?' unless the source URL already has a query.
    appendURLParam(ai, "workflowId", wkfl.getRepositoryId());

    // finally set the task element ID
    appendURLParam(ai, "taskId", pTaskInfo.getTaskDescriptor().getTaskElementId());

    // now set the activity ID, taken from the Process
    String act = process.getActivity();
    // A blank activity on the process gives activity=-1 whichever source was used.
    if (!StringUtils.isBlank(act))
    {      
      // in case of fallback activity source we need to append the activir id setted by the user as well 
      // the string act refers the ActivityInfo, not the Workflow      
      if(isFallbackActivitySource){
        // If no fallback activity is found, the activity parameter is left out entirely rather
        // than set to -1.
        WorkflowActivity  fallbackActivity = findFallbackActivity(source, processName);
        // we found the fallback activity in the fallback activity source
        if(fallbackActivity !=  null){
          appendURLParam(ai, "activity", fallbackActivity.getId());
        }
      }else{
        // we need to find out witch activity has been set, the one provided by the task or the one provided 
        // at the start page (pActivityId = null)
        if(pUseTaskActivity){
          // pUseTaskActivity true takes the activity stored on the process; false appends
          // pActivityId as given.
          appendURLParam(ai, "activity", act);
        }else{
          appendURLParam(ai, "activity", pActivityId);
        }
      }      
    }
    else
    {
      appendURLParam(ai, "activity", "-1");
    }

    return ai;
  }
  
  /**
   * This method will return an ActivityInfo that corresponds the Activity object
   * with the specified activityId.  Note that several activities may
   * be registered for the same workflow so we have to lookup which activity matches
   * the logical activity id to use.
   * @param pTaskInfo the task info the activity is associated to
   * @param pActivityId the activity ID
   * @return ActivityInfo
   * @throws ActivityException - If no ActivitySource could be found to handle the taskInfo
   */
  public ActivityInfo getTaskInfo(TaskInfo pTaskInfo, String pActivityId) throws ActivityException
  {
    // Delegates with pUseTaskActivity true, so the activity parameter comes from the process.
    return getTaskInfo(pTaskInfo, pActivityId, true);
    
  }

  /**
   * This method will return an ActivityInfo that corresponds to the Activity object
   * for the specified taskInfo, without a specific activity ID.
   * @param pTaskInfo the task info the activity is associated to
   * @return ActivityInfo
   * @throws ActivityException - If no ActivitySource could be found to handle the taskInfo
   */
  public ActivityInfo getTaskInfo(TaskInfo pTaskInfo) throws ActivityException
  {
    // A null activity ID selects the first mapped source, so the fallback path is never taken
    // here.
    return getTaskInfo(pTaskInfo, null);
  }

  /**
   * Method to return an ActivityInfo for the provided process for the activity associated
   * to it in the current workflow and task of the process.
   * @param pProcess the process to return the activity info for
   * @param pActivityId the activity ID that identify the Activity that needs to be used when search the ActivitySource
   *  who owns the type
   * @return ActivityInfo - null if the process has no workflow
   * @throws ActivityException - If no ActivitySource could be found to handle the process
   */
  public ActivityInfo getProcessInfo(atg.epub.project.Process pProcess, String pActivityId) throws ActivityException
  {
    RepositoryItem workflow = pProcess.getWorkflow();
    if (workflow == null)
    {
      // A process without a workflow gives null rather than an exception, so callers must check.
      return null;
    }
    String processName = (String) workflow.getPropertyValue("processName");
    
    // This code handles activity source fallback.
    // Note that it is awkward to use the boolean flag (isFallbackActivitySource) here but we don't
    // want to muck up the clean implementation of the findActivitySource method.
    boolean isFallbackActivitySource = false;
    ActivitySource source = findActivitySource(processName, pActivityId);
    if(source == null ){
      // could be on a workflow that has participation defined using the old api
      // try getting it from the fallback workflow name
      source = findFallbackActivitySource(processName);
      // Same fallback as in getTaskInfo: reached only when pActivityId matched no mapped source.
      isFallbackActivitySource = true;
    }
    if (source == null)
    {
      throw new ActivityException(ResourceUtils.getUserMsgResource("processProcessNameNotMapped", RESOURCE_BUNDLE_NAME, sResourceBundle, new String[]{processName}));
    }

    /* the parameters appended to the URL depend on the session:
       CASE 1: if the project on the session is the project of the process,
               workflow and task are taken from the session and the activity
               from the process
       CASE 2: otherwise the project ID is set but workflow, task and
               activity are set to -1
    */

    // now get the generic task info for the currently found activity source
    ActivityInfo ai = source.getProcessInfo(pProcess);
    if (StringUtils.isBlank(ai.getURL()))
    {
      // Same rule as for tasks: the shared default is built once from GlobalDefaultProcessURL and
      // returned without parameters.
      if (mGlobalDefaultActivityProcessInfo == null)  { // lazyily init
        mGlobalDefaultActivityProcessInfo = new ActivityInfo(getGlobalDefaultProcessURL());
      }
      return mGlobalDefaultActivityProcessInfo;
    }

    // now add the project ID
    appendURLParam(ai, "project", pProcess.getProject().getId());
    
    // now we need to look up the current process, workflow and task on the current session to check if it is
    // the same as current so we can set these correctly
    VersioningLayerTools vlt = PublishingConfiguration.getPublishingConfiguration().getVersioningLayerTools();
    // Uses the publishing configuration's tools directly, not the VersioningLayerTools property of
    // this component.
    DynamoHttpServletRequest req = ServletUtil.getCurrentRequest();

    // first check for CASE 1
    Project sessionProject = vlt.getProjectInSession(req);
    // Projects are compared by ID. Only a match takes workflow and task from the session; with no
    // session project or another one, all three parameters are -1.
    if (sessionProject != null && sessionProject.getId().equals(pProcess.getProject().getId()))
    {
      // we are on the same process, need to check for workflow and task now
      RepositoryItem wf = vlt.getWorkflowInSession(req);
      if (wf !=null)  {
        appendURLParam(ai, "workflowId", wf.getRepositoryId());
      }
      else {
        appendURLParam(ai, "workflowId", "-1");
      }
      
      TaskInfo ti =  vlt.getTaskInSession(req);
      if (ti !=null)  {
        appendURLParam(ai, "taskId", ti.getTaskDescriptor().getTaskElementId());
      }
      else {
        appendURLParam(ai, "taskId", "-1");
      }

      // and finally we need to add the activity
      String act = pProcess.getActivity();  // no nice way to statically retrieve the activity
                                            // from session with the clean APIs
      if (!StringUtils.isBlank(act))
      {
        // in case of fallback activity source we need to append the activir id setted by the user as well 
        // the string act refers the ActivityInfo, not the Workflow      
        if(isFallbackActivitySource){
          WorkflowActivity  fallbackActivity = findFallbackActivity(source, processName);
          // we found the fallback activity in the fallback activity source
          if(fallbackActivity !=  null){
             appendURLParam(ai, "activity", fallbackActivity.getId());
          } 
        }else{
          appendURLParam(ai, "activity", act);
        }
      }
      else
      {
        appendURLParam(ai, "activity", "-1");
      }
    }
    else
    {
      // we are on a different process, force workflow, process and activity to be -1
      appendURLParam(ai, "workflowId", "-1");
      // On a different project workflow, task and activity are forced to -1 and only project
      // carries a real value.
      appendURLParam(ai, "taskId", "-1");
      appendURLParam(ai, "activity", "-1");
    }
    
    return ai;
  }

  /**
   * Method to return an ActivityInfo for the provided process for the activity associated
   * to it in the current workflow and task of the process.
   * @param pProcess the process to return the activity info for
   * @return ActivityInfo - null if the process has no workflow
   * @throws ActivityException - If no ActivitySource could be found to handle the process
   */
  public ActivityInfo getProcessInfo(atg.epub.project.Process pProcess) throws ActivityException
  {
    return getProcessInfo(pProcess, null);
  }
  
  /**
   * This will locate matching ActivitySource if any registered handle the activity associated with
   * the provided pWorkflowName and that matches the logical ID of the activity in the workflow.
   * @param pProcessName name of the workflow that contains the activity
   * @param pActivityId the logical activity id within the workflow to try and match if there are multiple
   *        activities registered for the same workflow
   * @return ActivitySource can be null if not found
   * @throws ActivityException if no ActivitySource is mapped for the workflow
   */
  private ActivitySource findActivitySource(String pProcessName, String pActivityId) throws ActivityException
  {
    ActivitySource source = null;
    List workflowActivitySources = (List) mWorkflowActivityMapping.get(pProcessName);
    // An unmapped workflow throws rather than returning null; null is returned only when an
    // activity ID matches no source.
    if (workflowActivitySources == null || workflowActivitySources.size() == 0)
    {
      throw new ActivityException(ResourceUtils.getUserMsgResource("taskProcessNameNotMapped",
                                                                  RESOURCE_BUNDLE_NAME, sResourceBundle,
                                                                  new String[]{pProcessName}));
    }
    else
    {
      // found some workflow activities, if pActivityId is not null then
      // need to find the workflow activity with the matching activity ID
      if (pActivityId != null)
      {
        // With an ID, the first source in list order whose workflow activities include that ID is
        // chosen; without a match source stays null.
        Iterator asItr = workflowActivitySources.iterator();
        boolean found = false;
        ActivitySource foundSource = null;
        while (asItr.hasNext())
        {
          foundSource = (ActivitySource) asItr.next();
          List workflowActivities = foundSource.getWorkflowActivities();

          Iterator waItr = workflowActivities.iterator();
          while (waItr.hasNext())
          {
            Activity workflowActivity = (Activity) waItr.next();
            if (workflowActivity.getId().equals(pActivityId))
            {
              found = true;
              break;
            }
          }
          if (found)
          {
            break;
          }
        }
        // foundSource holds the last source examined even without a match, so it is copied only
        // when found is set.
        if (found)
        {
          source = foundSource;
        }
      }
      else
      {
        // no activityId specified, so just use the first mapped process
        source = (ActivitySource) workflowActivitySources.get(0);
      }

      if (isLoggingDebug())
      {
        if (source != null)
        {
          logDebug("findActivitySource: For ProcessName: " + pProcessName + "and activity: " + 
              pActivityId + "; found activity source: id=" + source.getActivitySourceId() + ", name=" + 
              source.getActivitySourceName() + ", fallbackPriority: " + 
              source.getFallbackPriority());
        }
        else
        {
          logDebug("findActivitySource: For ProcessName: " + pProcessName + "and activity: " + 
              pActivityId + "; NOT FOUND any activity source.");   
        }
      }
      return source;
    }
  }
  
  /**
   * This will return the fallback ActivitySource registered for the provided pProcessName:
   * the one with the lowest fallback priority that has workflow activities, otherwise the first one.
   * @param pProcessName name of the workflow that contains the activity
   * @return ActivitySource
   * @throws ActivityException if no ActivitySource is mapped for the workflow
   */
  private ActivitySource findFallbackActivitySource(String pProcessName) throws ActivityException
  {
    List workflowActivitySources = (List) mWorkflowActivityMapping.get(pProcessName);

    if (workflowActivitySources == null || workflowActivitySources.size() == 0)
    {
      throw new ActivityException(ResourceUtils.getUserMsgResource("taskProcessNameNotMapped",
                                                                  RESOURCE_BUNDLE_NAME, sResourceBundle,
                                                                  new String[]{pProcessName}));
    }
    else
    {
        Iterator asItr = workflowActivitySources.iterator();
        boolean found = false;
        ActivitySource activitySource = null;
        ActivitySource foundSource = null;
        while (asItr.hasNext())
        {
          activitySource = (ActivitySource) asItr.next();
          
          if (isLoggingDebug())
          {
            logDebug("findFallbackActivitySource: For ProcessName: " + pProcessName + 
                " considering activitysource: id=" + activitySource.getActivitySourceId() + ", name=" + 
                activitySource.getActivitySourceName() + ", fallbackPriority: " + 
                activitySource.getFallbackPriority());
          }
          
          List activities = activitySource.getWorkflowActivities();
          
          // Only sources that list at least one workflow activity and whose fallback priority is
          // not -1 compete here, so -1 opts a source out of fallback. The lowest priority wins,
          // and because the comparison is strict a tie keeps the earlier source in list order.
          // Example: priorities 3, -1, 1, 1 in list order select the third source.
          if (activities != null && !activities.isEmpty() && activitySource.getFallbackPriority() != -1){
            if(foundSource == null) {
              foundSource = activitySource;
            }else if (activitySource.getFallbackPriority() < foundSource.getFallbackPriority()){
              foundSource = activitySource;
            }  
          }
          
        }
        
        // When no source qualifies, the first mapped source is used whatever its priority or
        // activities.
        if(foundSource == null){
          foundSource = (ActivitySource) workflowActivitySources.get(0);
        }

        if (isLoggingDebug())
        {
          if (foundSource != null)
          {
            logDebug("findFallbackActivitySource: For ProcessName: " + pProcessName + 
                " found fallback activity source: id=" + foundSource.getActivitySourceId() + ", name=" + 
                foundSource.getActivitySourceName() + ", fallbackPriority: " + 
                foundSource.getFallbackPriority());
          }
          else
          {
            logDebug("findFallbackActivitySource: For ProcessName: " + pProcessName + 
                " NOT FOUND any fallback activity source.");   
          }
        }
        return foundSource;
      }
  }
  
  /**
   * This method will return the WorkflowActivity of the provided source that its 
   * registered for this pProcessName. 
   * 
   * @param pWorkflowActivitySource
   *          the workflow activity source that we search
   * @param pProcessName
   *          the process name to find the rigth Workflow activity for
   * @return the fallback WorkflowActivity for the provided pProcessName that 
   * can be <code>null</code> if no activity can be found .
   */
  private WorkflowActivity findFallbackActivity(ActivitySource pWorkflowActivitySource, String pProcessName) {
    List<WorkflowActivity> activities = pWorkflowActivitySource.getWorkflowActivities();
    // we iterate over activities to find fallbackActivity for this process name.
    for (WorkflowActivity wa : activities) {
      // Returns the first activity of this source whose process name equals pProcessName, or null,
      // in which case the caller appends no activity parameter.
      if(wa.getProcessName().equals(pProcessName)) {
        if(isLoggingDebug()) {
          logDebug("findFallbackActivity: For ProcessName: " + pProcessName + 
              " and WorkflowActivtySource: id=" + pWorkflowActivitySource.getActivitySourceId() + ", name=" + 
              pWorkflowActivitySource.getActivitySourceName() + ", fallbackPriority=" + 
              pWorkflowActivitySource.getFallbackPriority()
              + "; found fallback workflow activity: id=" + wa.getId() + ", name=" + wa.getDisplayName());
        }
        return wa;
      }
    }
    if(isLoggingDebug()) {
      logDebug("findFallbackActivity: For ProcessName: " + pProcessName + 
          " and WorkflowActivtySource: id=" + pWorkflowActivitySource.getActivitySourceId() + ", name=" + 
          pWorkflowActivitySource.getActivitySourceName() + ", fallbackPriority=" + 
          pWorkflowActivitySource.getFallbackPriority()
          + "; NOT FOUND any fallback workflow activity");
    }
    // no fallback activity
    return null; 
  }

  /**
   * Adds one name=value pair, with '?' before the first pair and '&' after that. Example: "/a.jsp"
   * becomes "/a.jsp?project=p1", then "/a.jsp?project=p1&workflowId=w2". A blank URL is left
   * unchanged.
   */
  private void appendURLParam(ActivityInfo pInfo, String pParamName, String pParamValue)
  {
    
    String url = pInfo.getURL();
    if (StringUtils.isBlank(url)) {
      return;
    }
    StringBuffer buf = new StringBuffer(url);
    if (url.indexOf('?') == -1)
    {
      buf.append('?');
    }
    else
    {
      buf.append('&');
    }
    buf.append(pParamName);
    buf.append('=');
    buf.append(pParamValue);
    pInfo.setURL(buf.toString());
  }

  /**
   * Method that searches the provided activity sources and workflow activities within them 
   * to verify if the specified workflow activity id has been already registered.
   *@param pActivity the Activity to verify
   *@param pWorkflowActivitySources the other activity sources of the provided workflow name 
   */
  private boolean verifyDuplicateActivityIdForWorkflow(WorkflowActivity pActivity, List pWorkflowActivitySources) {

    // loop thru the list of activity sources
    for (int j = 0; j < pWorkflowActivitySources.size(); j++) {        
      // True if any source in the list has an activity with the same ID; sources with a null
      // activity list are skipped.
      ActivitySource was =  (ActivitySource) pWorkflowActivitySources.get(j);
      List activities = was.getWorkflowActivities();

      if(activities != null) {  

        // loop thru the workflow activity
        for (int k = 0; k < activities.size(); k++){
          WorkflowActivity wfAct =  (WorkflowActivity) activities.get(k);
        
          if(wfAct.getId().equals(pActivity.getId())) {
            return true;
          }
        }
        
      }
     
     
    }    
    return false;
  }
  
  private boolean verifyDuplicateActivityIdForWorkflow(WorkflowActivity pActivity, ActivitySource pWorkflowActivitySources) {

    // Same check for one source; a null activity list gives false.
    List activities = pWorkflowActivitySources.getWorkflowActivities();

    if(activities != null) { 
      // loop thru the workflow activity
      for (int k = 0; k < activities.size(); k++){
        WorkflowActivity wfAct =  (WorkflowActivity) activities.get(k);
      
        if(wfAct.getId().equals(pActivity.getId())) {
          return true;
        }
      }
        
    }
     
    
    return false;
  }
  
  
  /**
   * Method to add an ActivitySource for a workflow name in the workflow Activity mapping
   * @param pWorkflowName the workflow name
   * @param pActivitySource the activity source to register for the workflow name
   */
  private void mapWorkflowActivities(String pWorkflowName, ActivitySource pActivitySource){
    
    List<ActivitySource>  workflowActivitySources = (List) mWorkflowActivityMapping.get(pWorkflowName);
    
    // if no sources list already created for same workflow name
    if (workflowActivitySources == null)
    {
      // The list is stored before any check, and an empty list has nothing to compare with, so the
      // first source for a workflow is always added.
      workflowActivitySources = new ArrayList<ActivitySource>();
      mWorkflowActivityMapping.put(pWorkflowName, workflowActivitySources);
    } 
    
    
    // we want to notify user if at least one activity has been already registered
    // by another activity source for the same workflow.
    List<WorkflowActivity>  workflowActivities = pActivitySource.getWorkflowActivities();
    
    boolean duplicateExists = false;
    // A source is rejected, with a warning, if any of its activity IDs is already listed by a
    // different source already mapped to this workflow, so the source registered first keeps the
    // ID. Breaking at the first hit leaves duplicateExists true; it stays false only if no pair
    // matched.
    LOOP1: for(WorkflowActivity workflowActivity: workflowActivities){
      
      
      for(ActivitySource activitySource: workflowActivitySources){
        
        // Sources are compared by source ID, so a source is never reported as duplicating its own
        // activities.
        if(!activitySource.getActivitySourceId().equals(pActivitySource.getActivitySourceId())){
          duplicateExists = verifyDuplicateActivityIdForWorkflow(workflowActivity, activitySource);
          if(duplicateExists) {
            if(isLoggingWarning()){
              logWarning(ResourceUtils.getUserMsgResource("workflowActivityRegisteredMultipleTimes", 
                  RESOURCE_BUNDLE_NAME, sResourceBundle, new String[]{workflowActivity.getId(),pWorkflowName}));
            }  
          
            // we exit the loop
            break LOOP1;
          }  
        }
        
      }
    }
    
    // register the activity source only if none of its activities
    // is already registered by another source for this workflow
    if(!duplicateExists) {
      if(isLoggingDebug()){
        // loggin info
        logDebug("mapWorkflowActivities: For workflow: " + pWorkflowName + 
            " adding workflow activity source: id=" + pActivitySource.getActivitySourceId() + ", name=" + 
            pActivitySource.getActivitySourceName() + ", fallbackPriority=" + pActivitySource.getFallbackPriority());
      }
      workflowActivitySources.add(pActivitySource);   
    }
  }

  public void doStartService() throws ServiceException
  {
    ActivitySource existingSource = null;
    GenericActivity gact = null;

    // add mappings for all the start activities and the generic ones as well.
    mWorkflowActivityMapping = new HashMap(13);
    // Both maps are replaced on every start, so a restart drops mappings added by earlier update
    // events.
    mGenericActivityMapping = new HashMap(13);

    // Sources are processed in configured order. That order decides which source keeps a
    // duplicated activity ID and which source is first in each workflow's list, the one used when
    // no activity ID is given.
    ActivitySource[] activitySources = getActivitySources();
    for (int i = 0; i < activitySources.length; i++)
    {
      // first handle the workflow name to activity mapping
      Map workflowActMap = activitySources[i].getWorkflowActivitiesAsMap();
      if (workflowActMap != null)
      {
        Iterator actIter = workflowActMap.keySet().iterator();
        while (actIter.hasNext())
        {
          String workflowName = (String) actIter.next();
          if (isLoggingDebug())
          {

            logDebug("doStartService: Adding workflow activity source for workflow:" + workflowName + 
                ", activitySource: id=" + activitySources[i].getActivitySourceId() + ", name=" + 
                activitySources[i].getActivitySourceName() + ", fallbackPriority=" + 
                activitySources[i].getFallbackPriority());
          }

          mapWorkflowActivities(workflowName, activitySources[i]);
        }
      }
      
      // add mappings for all HIDDEN workflows (IMPLICIT activities)
      Set hiddenWorkflowsSet = activitySources[i].getHiddenWorkflowsAsSet();
      if (hiddenWorkflowsSet != null)
      {
        Iterator hiddenWkflIter = hiddenWorkflowsSet.iterator();
        while (hiddenWkflIter.hasNext())
        {
          String hiddenWkflName = (String) hiddenWkflIter.next();
          if (isLoggingDebug())
          {

            logDebug("doStartService: Adding workflow activity source for HIDDEN workflow:" + hiddenWkflName + 
                ", activitySource: id=" + activitySources[i].getActivitySourceId() + ", name=" + 
                activitySources[i].getActivitySourceName() + ", fallbackPriority=" + 
                activitySources[i].getFallbackPriority());
          }
          
          // Hidden workflows are mapped exactly like listed ones, so one source can be registered
          // under both kinds of name.
          mapWorkflowActivities(hiddenWkflName, activitySources[i]);
        }
      }

      // now handle the activitysourceid:genericid -> activity source mapping
      List genActList = activitySources[i].getGenericActivitiesAsList();
      if (genActList != null)
      {
        Iterator actIter = genActList.iterator();
        while (actIter.hasNext())
        {
          gact = (GenericActivity)actIter.next();
          if (isLoggingDebug())
          {
            logDebug("doStartService: Adding generic activity source activitySource: id=" + 
                activitySources[i].getActivitySourceId() +", key=" 
                + activitySources[i].getActivitySourceId() + ":" + gact.getId() + ", fallbackPriority=" + 
                activitySources[i].getFallbackPriority());
          }


          // Key is source ID, ':' and generic activity ID, e.g. source "s1" with generic "g2"
          // gives "s1:g2". A later entry with the same key replaces the earlier one.
          mGenericActivityMapping.put(activitySources[i].getActivitySourceId() + ":" +
              gact.getId(), activitySources[i]);
        }
      }
    }

    // now register with the process manager to be updated about changes to the epub Tasks and Process items
    ProcessService ps = PublishingConfiguration.getPublishingConfiguration().getWorkflowProcessManager();
    // The listener is registered only after both maps are rebuilt, so every update event received
    // finds them filled.
    ps.addProcessUpdateListener(this);
  }

  public void doStopService() throws ServiceException
  {
    ProcessService ps = PublishingConfiguration.getPublishingConfiguration().getWorkflowProcessManager();
    // Stops update events once the service is stopped; the maps are kept as they are.
    ps.removeProcessUpdateListener(this);
  }

  //-------------------------------------
  // Implementation of ProcessUpdateListener
  //-------------------------------------

  /**
   * This event is fired in response to a workflow instance that has been added, modified or removed.
   * We need to pass this event to the ActivitySources of the workflow so that the config data can
   * be kept up to date for it's list of generic activity IDs and workflow/activity IDs.
   * @param pEvent ProcessUpdateEvent
   */
  @Override
  public void processUpdate(ProcessUpdateEvent pEvent)
  {
    boolean found = false;
    List workflowActivitySources;
    switch ( pEvent.getUpdateType() )
    {
      // Types 1 and 5 are handled as an add.
      case 1:
      case 5:
        // need to add a mapping of workflowname -> workflowactivities for this new workflow
        found = false;
        // we loop thru the Activity sources and use the first one that tells that
        // the workflow belongs to it. If none does, the workflow is ignored.
        ActivitySource[] activitySources = getActivitySources();
        for(int i = 0; i < activitySources.length; i++)
        {
          found = false;
          // Only the first source that accepts the workflow is updated and mapped; later sources
          // are not told, even if they would accept it.
          if ( !activitySources[i].workflowBelongs(pEvent.getProcessName()) )
          {
            // doesn't match, continue
            continue;
          }
          
          // The source is refreshed before the mapping table is touched, so the mapping never
          // points at a source that has not seen the event.
          activitySources[i].processUpdate( pEvent );
          // now that the activity source is up to date with the latest workflow data, we need to ensure
          // that the mapping table is in the same state
          List activitySourcesForWorkflow = (List) mWorkflowActivityMapping.get( pEvent.getProcessName() );
          if (activitySourcesForWorkflow == null)
          {
            // first time we've seen this workflow name, so create new empty list to used to hold on to the
            // ActivitySources that can manage it
            activitySourcesForWorkflow = new ArrayList();
            mWorkflowActivityMapping.put( pEvent.getProcessName(), activitySourcesForWorkflow  );
          }
          // ensure only one copy of source object is in the list for the workflow name
          int idx = activitySourcesForWorkflow.indexOf( activitySources[i] );
          // indexOf uses equals. Replacing at idx keeps the list position, so the source's
          // precedence in findActivitySource is unchanged.
          if ( idx ==  -1 )
          {
            // we haven't seen this one for this workflow, so add to the list
            activitySourcesForWorkflow.add( activitySources[i] );
          }
          else
          {
            // we have a copy of the activity source already, so just replace it with
            // the one that has latest instance to be safe
            activitySourcesForWorkflow.set(idx,activitySources[i]);
          }
          // found is set only after the mapping is updated, and the break ends the search at this
          // source.
          found = true;
          break;
        } // end for(int i = 0; i < activitySources.length; i++)

        if (!found)
        {
          // need to provide a warning if it is not configured against any activity source
          if (isLoggingWarning())
          {
            logWarning(ResourceUtils
                .getUserMsgResource("cannotFindASForAdd",
                                    RESOURCE_BUNDLE_NAME, sResourceBundle,
                                    new String[]
                                    {pEvent.getProcessName() }));
          }
        }
        break;


      // Types 2, 6 and 7 are handled alike as a removal; 2 and 6 fall through to 7.
      case 2:
        // when we remove a workflow from epub, can happen async us, we have to make
        // sure to remove it from the mWorkflowActivityMapping table
      case 6:
              
      case 7:
        // we should make sure that all the activities for this workflow are
        // also removed by telling each ActivitySource to process this update too.
        workflowActivitySources = (List) mWorkflowActivityMapping.get( pEvent.getProcessName() );
        if ( workflowActivitySources != null )
        {
          for (int i = 0; i < workflowActivitySources.size(); i++)
          {
            found = true;
            ActivitySource source = (ActivitySource) workflowActivitySources.get( i );
            // Removing the key inside the loop leaves the local list intact, so every listed
            // source still gets the event. Afterwards the workflow is unmapped and
            // findActivitySource throws for it.
            source.processUpdate( pEvent );
            // now remove from here too
            mWorkflowActivityMapping.remove( pEvent.getProcessName() );
          }
        }

        // found is set only inside the loop, so an absent mapping gives the warning.
        if ( !found )
        {
          // need to provide a warning if it is not configured against any activity source
          if(isLoggingWarning())
          {
            logWarning(ResourceUtils.getUserMsgResource("cannotFindASForDelete",
                                                        RESOURCE_BUNDLE_NAME, sResourceBundle,
                                                        new String[] {pEvent.getProcessName()}));
          }
        }
        break;

      // The mapping table is left unchanged; only the mapped sources are told.
      case 3:
        // nothing to do here except pass on the event
        workflowActivitySources = (List) mWorkflowActivityMapping.get( pEvent.getProcessName() );
        if ( workflowActivitySources != null )
        {
          for (int i = 0; i < workflowActivitySources.size(); i++)
          {
            found = true;
            ActivitySource source = (ActivitySource) workflowActivitySources.get( i );
            source.processUpdate( pEvent );
          }
        }
        if ( !found )
        {
          // need to provide a warning if it is not configured against any activity source
          if(isLoggingWarning())
          {
            logWarning(ResourceUtils.getUserMsgResource("cannotFindASForModify",
                                                        RESOURCE_BUNDLE_NAME, sResourceBundle,
                                                        new String[] {pEvent.getProcessName()}));
          }
        }
        break;

      // Any other update type is ignored without a warning.
      default:
        return;
    }
  }


  //-------------------------------------
  // property: GlobalDefaultActivityTaskInfo
  //-------------------------------------
  private ActivityInfo mGlobalDefaultActivityTaskInfo = null;

  //-------------------------------------
  // property: GlobalDefaultActivityProcessInfo
  //-------------------------------------
  private ActivityInfo mGlobalDefaultActivityProcessInfo = null;

}
