/*
 * Configures an activity source as a service. On start it reads an XML definition file and keeps
 * one configuration per workflow-activity element and one generic activity per generic-activity
 * element. Workflow activities are rebuilt from those configurations on each call.
 * getUserActivities filters them, together with the generic ones, by access control. The
 * getTaskInfo methods search these activities for the page a task or activity opens, falling back
 * to the default task page. Display texts come from a resource bundle in the user's locale. This
 * class resolves no portal page objects, so its pages carry only URLs.
 */
package atg.bizui.activity;

import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.portal.framework.Page;
import atg.process.ProcessUpdateEvent;
import atg.security.SecurityConfiguration;
import atg.servlet.ServletUtil;
import atg.workflow.TaskInfo;
import atg.xml.tools.DefaultXMLToolsFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A source of business-UI activities: the workflow activities (one per workflow a user can take
 * part in) and generic activities that its definition file lists, with the pages that tasks
 * and processes of its workflows open.
 * <pre>
 *   &lt;activity-source&gt;
 *     &lt;workflow-activity&gt;&lt;id&gt;..&lt;/id&gt;&lt;workflow-name&gt;..&lt;/workflow-name&gt;...&lt;/workflow-activity&gt;
 *     &lt;generic-activity&gt;...&lt;/generic-activity&gt;
 *   &lt;/activity-source&gt;
 * </pre>
 */
public class ActivitySourceImpl
  extends GenericService
  implements ActivitySource
{
  static final String WORKFLOW_ACTIVITY = "workflow-activity";
  static final String GENERIC_ACTIVITY = "generic-activity";

  String mActivitySourceId;
  String mActivitySourceResourceBundle;
  String mActivitySourceNameResource;
  String mActivitySourceDescriptionResource;
  String mActivitySourceIcon;
  int mDisplayOrderPriority = Integer.MAX_VALUE;
  int mFallbackPriority = -1;
  String mCreatePageURLContext;
  String mDefaultProcessURL;
  String mDefaultTaskURL;
  String[] mHiddenWorkflows;
  Map mWorkflowPortletMap = new HashMap();
  SecurityConfiguration mSecurityConfiguration;
  String mDefinitionFile;

  /**
   * Filled only by doStartService, and everything below reads these lists. Before start, or with
   * no definition file, the source has no activities.
   */
  List mWorkflowActivityConfigurations = new ArrayList();
  List mGenericActivities = new ArrayList();

  //-------------------------------------
  // Properties
  //-------------------------------------
  public String getActivitySourceId() { return mActivitySourceId; }
  public void setActivitySourceId(String pId) { mActivitySourceId = pId; }

  public String getActivitySourceResourceBundle() { return mActivitySourceResourceBundle; }
  public void setActivitySourceResourceBundle(String pBundle) { mActivitySourceResourceBundle = pBundle; }

  public String getActivitySourceNameResource() { return mActivitySourceNameResource; }
  public void setActivitySourceNameResource(String pResource) { mActivitySourceNameResource = pResource; }

  public String getActivitySourceDescriptionResource() { return mActivitySourceDescriptionResource; }
  public void setActivitySourceDescriptionResource(String pResource) { mActivitySourceDescriptionResource = pResource; }

  public String getActivitySourceIcon() { return mActivitySourceIcon; }
  public void setActivitySourceIcon(String pIcon) { mActivitySourceIcon = pIcon; }

  public int getDisplayOrderPriority() { return mDisplayOrderPriority; }
  public void setDisplayOrderPriority(int pPriority) { mDisplayOrderPriority = pPriority; }

  /** Priority of this source as a fallback for workflows no source maps; -1 for never */
  public int getFallbackPriority() { return mFallbackPriority; }
  public void setFallbackPriority(int pPriority) { mFallbackPriority = pPriority; }

  public String getCreatePageURLContext() { return mCreatePageURLContext; }
  public void setCreatePageURLContext(String pContext) { mCreatePageURLContext = pContext; }

  /** The page a process of this source opens */
  public String getDefaultProcessURL() { return mDefaultProcessURL; }
  public void setDefaultProcessURL(String pURL) { mDefaultProcessURL = pURL; }

  /** The page a task of this source opens */
  public String getDefaultTaskURL() { return mDefaultTaskURL; }
  public void setDefaultTaskURL(String pURL) { mDefaultTaskURL = pURL; }

  /** Workflows this source handles without listing them as activities */
  public String[] getHiddenWorkflows() { return mHiddenWorkflows; }
  public void setHiddenWorkflows(String[] pWorkflows) { mHiddenWorkflows = pWorkflows; }

  public Map getWorkflowPortletMap() { return mWorkflowPortletMap; }
  public void setWorkflowPortletMap(Map pMap) { mWorkflowPortletMap = pMap; }

  public SecurityConfiguration getSecurityConfiguration() { return mSecurityConfiguration; }
  public void setSecurityConfiguration(SecurityConfiguration pConfig) { mSecurityConfiguration = pConfig; }

  /** The definition file: a file of the configuration path, another file, or a class path resource */
  public String getDefinitionFile() { return mDefinitionFile; }
  public void setDefinitionFile(String pFile) { mDefinitionFile = pFile; }

  //-------------------------------------
  // Display
  //-------------------------------------
  String getResource(String pKey) {
    // With no key or no bundle, the key itself is returned, so a source without a bundle shows its
    // raw resource keys as its name and description.
    if (pKey == null || mActivitySourceResourceBundle == null)
      return pKey;
    // The bundle is fetched for the current request's user locale on each call, so the same source
    // can show different languages to different users.
    return ResourceUtils.getUserMsgResource
      (pKey, mActivitySourceResourceBundle,
       ResourceUtils.getBundle(mActivitySourceResourceBundle, ServletUtil.getUserLocale()));
  }

  public String getActivitySourceName() { return getResource(mActivitySourceNameResource); }

  public String getActivitySourceDescription() { return getResource(mActivitySourceDescriptionResource); }

  //-------------------------------------
  // Definition
  //-------------------------------------
  public void doStartService() throws ServiceException {
    // A missing definition file is not an error: the service starts with no activities.
    if (mDefinitionFile == null)
      return;
    InputStream in = null;
    try {
      in = openDefinitionFile(mDefinitionFile);
      if (in == null)
        throw new ServiceException("Cannot find the activity source definition " + mDefinitionFile);
      Document document = DefaultXMLToolsFactory.getInstance().createXMLToDOMParser().parse(in, false, null);
      NodeList children = document.getDocumentElement().getChildNodes();
      for (int i = 0; i < children.getLength(); i++) {
        Node child = children.item(i);
        // Only direct child elements of the root count. Text, comments and elements with other
        // names are skipped, so unknown sections are ignored.
        if (!(child instanceof Element))
          continue;
        if (WORKFLOW_ACTIVITY.equals(child.getNodeName()))
          mWorkflowActivityConfigurations.add
            (new WorkflowActivityConfiguration((Element) child, mSecurityConfiguration));
        else if (GENERIC_ACTIVITY.equals(child.getNodeName()))
          mGenericActivities.add(new GenericActivity((Element) child, mSecurityConfiguration));
      }
    }
    catch (ServiceException e) {
      // Rethrown unchanged, so the not-found message is not wrapped again by the catch below.
      throw e;
    }
    catch (Exception e) {
      // Parse errors and failures while building an activity become a ServiceException naming the
      // file, which stops the start.
      throw new ServiceException("Cannot read the activity source definition " + mDefinitionFile, e);
    }
    finally {
      // Closed on every path. A failure to close is ignored so that it cannot mask the outcome
      // above.
      if (in != null)
        try { in.close(); } catch (java.io.IOException e) {}
    }
  }

  InputStream openDefinitionFile(String pPath) throws java.io.IOException {
    // A path starting with a slash is first sought in the configuration path, from the last root
    // back to the first, so a later layer wins. For example, "/atg/a.xml" with roots [base, local]
    // tries local/atg/a.xml before base/atg/a.xml.
    if (pPath.startsWith("/") && getNucleus() != null) {
      String[] roots = getNucleus().getConfigPathNames();
      for (int i = roots.length - 1; i >= 0; i--) {
        File file = new File(roots[i], pPath.substring(1));
        if (file.isFile())
          return new FileInputStream(file);
      }
    }
    // Next, the path is tried as a file in its own right, absolute or relative to the working
    // directory.
    File file = new File(pPath);
    if (file.isFile())
      return new FileInputStream(file);
    // Last, it is tried as a class path resource, with the leading slash dropped because class
    // loader resource names have none. A null result makes doStartService fail with its not-found
    // message.
    return getClass().getClassLoader().getResourceAsStream
      (pPath.startsWith("/") ? pPath.substring(1) : pPath);
  }

  //-------------------------------------
  // Activities
  //-------------------------------------
  /**
   * The workflow activities, one per configured workflow activity, opening the default task page.
   */
  public List getWorkflowActivities() {
    // Builds new activity objects on every call, each opening this source's default task page.
    List activities = new ArrayList(mWorkflowActivityConfigurations.size());
    for (Iterator i = mWorkflowActivityConfigurations.iterator(); i.hasNext(); ) {
      WorkflowActivityConfiguration config = (WorkflowActivityConfiguration) i.next();
      try {
        WorkflowActivity activity = new WorkflowActivity
          (config, mDefaultTaskURL, mCreatePageURLContext, getPortalPage(mDefaultTaskURL),
           config.getWorkflowName(), config.getAcl(), mSecurityConfiguration);
        // A second URL is attached only when the configuration has one.
        if (config.getURL2() != null)
          activity.addSecondURL(config.getActivityId2(), config.getURL2(), config.getDisplayName2(),
                                config.getDescription2(), config.getIcon2(), config.getClearContext2());
        activities.add(activity);
      }
      catch (atg.security.SecurityException e) {
        // A security failure leaves that activity out and logs it, rather than failing the whole
        // list.
        if (isLoggingError())
          logError("Cannot create the workflow activity " + config.getId(), e);
      }
    }
    return activities;
  }

  public List getGenericActivities() {
    return Collections.unmodifiableList(mGenericActivities);
  }

  public List getGenericActivitiesAsList() {
    return getGenericActivities();
  }

  /**
   * The activities of the current user: workflow activities, then generic ones; an activity
   * with an access control list only when the list grants the user read access.
   */
  public List getUserActivities() {
    // Workflow activities come first, then the generic ones in definition order.
    List all = new ArrayList(getWorkflowActivities());
    all.addAll(mGenericActivities);
    List activities = new ArrayList(all.size());
    for (Iterator i = all.iterator(); i.hasNext(); ) {
      Activity activity = (Activity) i.next();
      try {
        // An activity without an access control list is shown to everyone. An activity whose check
        // throws is logged and left out.
        if (activity.unsecuredGetAccessControlList() == null
            || activity.hasAccess(atg.security.StandardAccessRights.READ))
          activities.add(activity);
      }
      catch (atg.security.SecurityException e) {
        if (isLoggingError())
          logError("Cannot check the access to activity " + activity.getId(), e);
      }
    }
    return activities;
  }

  /** The workflow activity configurations by workflow name */
  public Map getWorkflowActivitiesAsMap() {
    // Keyed by workflow name in definition order. If two configurations name the same workflow,
    // the later one replaces the earlier value.
    Map map = new LinkedHashMap();
    for (Iterator i = mWorkflowActivityConfigurations.iterator(); i.hasNext(); ) {
      WorkflowActivityConfiguration config = (WorkflowActivityConfiguration) i.next();
      map.put(config.getWorkflowName(), config);
    }
    return map;
  }

  public Set getHiddenWorkflowsAsSet() {
    // A new set on each call, empty when no hidden workflows are set.
    return (mHiddenWorkflows == null) ? new HashSet() : new HashSet(Arrays.asList(mHiddenWorkflows));
  }

  /**
   * Returns true if this source lists or hides the given workflow.
   */
  public boolean workflowBelongs(String pWorkflowName) {
    // Builds the map and the set afresh on each call. A workflow that is either listed or hidden
    // belongs to this source.
    return getWorkflowActivitiesAsMap().containsKey(pWorkflowName)
      || getHiddenWorkflowsAsSet().contains(pWorkflowName);
  }

  //-------------------------------------
  // Pages
  //-------------------------------------
  /**
   * The portal page of the given URL, or null; sources over a portal find it.
   */
  protected Page getPortalPage(String pURL) {
    // Because this returns null, every ActivityInfo and workflow activity built in this class
    // carries only its URL.
    return null;
  }

  /**
   * The page that the given task opens: its workflow activity's page, else the default task page.
   */
  public ActivityInfo getTaskInfo(TaskInfo pTaskInfo) {
    // The task is matched by its workflow's process name, and the first matching activity that has
    // a destination page decides.
    String processName = pTaskInfo.getTaskDescriptor().getWorkflow().getProcessName();
    List activities = getWorkflowActivities();
    for (int i = 0; i < activities.size(); i++) {
      WorkflowActivity activity = (WorkflowActivity) activities.get(i);
      if (processName.equals(activity.getProcessName()) && activity.getDestinationPage() != null)
        return new ActivityInfo(activity.getDestinationPage().getURL(),
                                activity.getDestinationPage().getPage());
    }
    // With no match, the task opens the default task page.
    return new ActivityInfo(mDefaultTaskURL, getPortalPage(mDefaultTaskURL));
  }

  /**
   * The page of the activity of the given id, or null if this source has no such activity.
   */
  public ActivityInfo getTaskInfo(String pActivityId) {
    if (pActivityId == null)
      return null;
    // Searches only the current user's activities, so an id the user may not read gives null, just
    // like an unknown id.
    List activities = getUserActivities();
    for (int i = 0; i < activities.size(); i++) {
      Activity activity = (Activity) activities.get(i);
      if (pActivityId.equals(activity.getId()) && activity.getDestinationPage() != null)
        return new ActivityInfo(activity.getDestinationPage().getURL(),
                                activity.getDestinationPage().getPage());
    }
    return null;
  }

  public ActivityInfo getProcessInfo(atg.epub.project.Process pProcess) {
    // Every process opens the same default process page; the process itself is not consulted.
    return new ActivityInfo(mDefaultProcessURL, getPortalPage(mDefaultProcessURL));
  }

  //-------------------------------------
  /**
   * Workflow definitions changed: the activities are built from them on each request, so
   * there is nothing to refresh.
   */
  public void processUpdate(ProcessUpdateEvent pEvent) {
    if (isLoggingDebug())
      logDebug("Process " + pEvent.getProcessName() + " updated (" + pEvent.getUpdateType() + ")");
  }
}
