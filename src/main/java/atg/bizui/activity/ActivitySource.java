package atg.bizui.activity;

import atg.process.ProcessUpdateListener;
import atg.workflow.TaskInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

//------------------------------------------
/**
 * ActivitySources are able to provide Activities for the home pages.
 */
public interface ActivitySource extends ProcessUpdateListener
{
  public static String CLASS_VERSION = "$Id: //product/BIZUI/version/10.2/classes/atg/bizui/activity/ActivitySource.java#3 $$Change: 788278 $";
  
  /**
   * CombinedActivitySource reports its own id when one is set and its base source's otherwise.
   */
  String getActivitySourceId();

  //-------------------------------------
  /**
   * Returns a List of Activity objects, each of which represents an activity
   * which appears in the "user activities" portion of the home page.
   */
  List getUserActivities();

  //-------------------------------------
  /**
   * Returns a List of Activity objects, each of which represents an activity
   * which appears in the "workflow activities" portion of the home page.
   */
  List getWorkflowActivities();
  
  //-------------------------------------
  /**
   * Returns a List of Activity objects, each of which represents an activity
   * which appears in the "generic activities" portion of the home page.
   */
  List getGenericActivities();
  
  //-------------------------------------
  /**
   * Returns a Set of all workflow names this source doesn't want to handle
   */
  Set getHiddenWorkflowsAsSet();    
   
  //-------------------------------------
  /**
   * Returns the map of workflows mapped to activity list of this source. Returns null
   * if this activity source does not handle workflows.
   */
  Map getWorkflowActivitiesAsMap();
  
  //-------------------------------------
  /**
   * Returns a list of generic activities this ActivitySource handles. Returns null
   * if this activity source does not handle generic activities.
   */
  List getGenericActivitiesAsList();

  //-------------------------------------
  /**
   * Method to get activity information for a given TaskInfo object.
   */
  ActivityInfo getTaskInfo(TaskInfo pTaskInfo);

  //-------------------------------------
  /**
   * Method to get the activity information for a pTaskName.
   */

  ActivityInfo getTaskInfo(String pTaskName);

  //-------------------------------------
  /**
   * Method to get the activity information for a pProcess.
   */

  ActivityInfo getProcessInfo(atg.epub.project.Process pProcess);

  /**
   * Display data for the source itself, matching an Activity's display name, description and icon.
   */
  String getActivitySourceName();
  
    String getActivitySourceDescription();
  
    String getActivitySourceIcon();
  
  
  //------------------------------------------------
  /**
   * Returns TRUE if a workflow can be handled by this ActivitySource
   */
  boolean workflowBelongs(String pWorkflowName);   

    //-------------------------------------
  /**
   * Return the Map with <Workflow, Portlet> mapping
   */
  Map getWorkflowPortletMap();
      
  String getCreatePageURLContext();

  /**
   * Used only during fallback processing; it is kept apart from the display order priority, which
   * must not be used for fallback.
   */
  int getFallbackPriority();
    
  /**
   * The priority used in determining relative order of independent {@link ActivitySource}s when displaying them
   * in the main navigation on the homepage. This order should <b>not</b> be used during fallback processing.
   */
  int getDisplayOrderPriority();
}
