package atg.ui.j2edit;

import atg.core.util.StringUtils;
import atg.ui.document.DocumentBrowserTask;
import atg.ui.document.PreviewUrlInspector;
import atg.ui.document.model.DocumentClient;
import atg.ui.hub.task.MultiTask;
import atg.ui.hub.task.MultiTaskInfo;
import atg.ui.hub.task.Task;
import atg.ui.j2edit.model.J2eeAppInfo;
import atg.ui.j2edit.model.J2eeModuleInfo;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * Task connector which provides integration with document browser plugin
 *  
 */
public class DocBrowserTaskConnector
  implements AppTaskConnector
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/j2edit/DocBrowserTaskConnector.java#2 $$Change: 768621 $";

  private static final String DESCRIPTION = "Document Browser Connector";

  /**
   * This flag is not read anywhere in the class.
   */
  private static final boolean DEBUG = true;

  private J2eeAppTask mAppTask;

  /**
   * Task initializer
   * 
   * @param pAppTask
   */
  public boolean initialize( J2eeAppTask pAppTask )
  {
    // Initialization never fails here, so true is always returned.
    boolean retVal = true;

    // Stored before the first refresh because the preview URL inspectors created there later read
    // the task through getAppTask.
    mAppTask = pAppTask;

    // Create the outside browser task tabs
    refreshDocumentBrowsers(pAppTask);

    // Indicate the connector has initialized
    pAppTask.initialized(this);

    // Return
    return retVal;
  }

  /**
   * Refresh the tasks
   * 
   * @param pAppTask
   */
  public void refreshTasks( J2eeAppTask pAppTask )
  {
    refreshDocumentBrowsers(pAppTask);
  }

  /**
   * Return the tab position to be added at.
   * 
   * We add each to the end of the tabs group.
   * 
   * @param pAppTask
   * @param pTaskToAdd
   * @return
   */
  public int getTaskTabPosition( J2eeAppTask pAppTask, MultiTask pTaskToAdd )
  {
    int tabPosition = 0;

    // Zero follows the interface convention for appending the new task at the end of the tabs.
    tabPosition = 0;

    // Return the requested tab position
    return tabPosition;
  }

  /**
   * Returns a string describing this connector
   * 
   * @return
   */
  public String toString()
  {
    return DESCRIPTION;
  }

  /**
   * Returns the application task this connector was initialized with.
   * 
   * @return
   */
  private J2eeAppTask getAppTask()
  {
    return mAppTask;
  }

  /**
   * This method syncronizes the document browser sub tabs with the current
   * outside view.
   * 
   * A document browser is added for each WAR module of the application that
   * does not have one yet, and document browsers whose WAR module is no
   * longer part of the application are removed.
   */
  private void refreshDocumentBrowsers( J2eeAppTask pAppTask )
  {
    J2eeModuleInfo moduleInfo;

    moduleInfo = pAppTask.getJ2eeModuleInfo();

    // Without module info nothing is added or removed, so the existing browser tabs stay as they
    // are.
    if (moduleInfo == null)
    {
      System.out.println("DocBrowserTaskConnector.refreshDocumentBrowsers() moduleInfo = null");
      return;
    }

    // Obtain the information for the current application as DAS is seeing it
    J2eeAppInfo appInfo = null;
    // When this returns null, wars stays empty and the loop below removes every document browser
    // tab.
    appInfo = pAppTask.getDirectoryClient().getJ2eeAppInfo(moduleInfo, pAppTask.getJ2eeApplicationName());

    // Keep a list of valid document browser ids that are part of the current
    // application
    ArrayList wars = new ArrayList();

    // If there are application info sets some more data up
    if (appInfo != null)
    {
      Set warModuleNames = appInfo.getWarModuleNames();

      String warModuleRoot = null;
      if (warModuleNames != null)
      {
        Iterator mi = warModuleNames.iterator();
        while (mi.hasNext())
        {
          // Extract the current war module name
          String warModuleName = (String) mi.next();
          // The path may be null. It is only used if a browser has to be created for this module.
          warModuleRoot = (String) appInfo.getWarModuleProperty(warModuleName, "path");

          // Register the current war module name as part of the list of valid
          // valid document browsers
          wars.add(warModuleName);

          // Create an id that associates the current application / war to this
          // project model
          String appId = moduleInfo.getModuleName() + ":" + pAppTask.getJ2eeApplicationName() + ":" + warModuleName;

          // Register a document browser that allows opening and editing this
          // war if there isn't one set up already
          if (pAppTask.getTaskInfoByTaskKey(warModuleName) == null)
          {
            // The existence check and the task info both use the WAR module name as the key. This
            // keeps a module to one browser across refreshes.
            DocumentBrowserTask browserTask = new DocumentBrowserTask(warModuleName, appId);

            // Obtain a document client that can manage the module root specified
            DocumentClient client;
            try
            {
              // If the module root cannot be resolved, no browser is added on this pass. The name
              // is already in wars, so nothing is removed for it, and the next refresh tries
              // again.
              client = pAppTask.getProjectModel().getDocumentManagerClient().getDocumentClient(warModuleRoot);

              // Inject the client into the browser
              browserTask.setDocumentClient(client);

              // Inject the preview URL inspector
              browserTask.setPreviewUrlInspector(new J2eeWebModulePreviewUrlInspector(warModuleName));

              // Set up a task info for this task
              MultiTaskInfo mti = new MultiTaskInfo(browserTask, warModuleName );

              // Add the browser task to the multi task
              pAppTask.addTaskInfo(mti);

            }
            catch (FileNotFoundException fnfe)
            {
            }
          }

        }
      }
    }

    // Remove all existing sub tabs which did not get flagged durong the
    // refresh
    Iterator i = pAppTask.getTaskInfos().iterator();
    // Only DocumentBrowserTask tabs are candidates for removal. Tabs of other types are never
    // touched by this loop.
    while (i.hasNext())
    {
      MultiTaskInfo mti = (MultiTaskInfo) i.next();

      Task task = mti.getTask();

      // Is the current task a document browser?
      if (task instanceof DocumentBrowserTask)
      {
        // Does the list of valid document browser ids not have a current task's
        // id?
        if (!wars.contains(mti.getIdentifier()))
        {
          // Try to remove the task info from the multi task
          pAppTask.removeTaskInfo(mti);

          // Then try to remove it from the list of document browser tasks.
          i.remove();
        }
      }
    }
  }

  /**
   * 
   * This is a helper class that adjusts preview URLs of a WAR module so that
   * they point to the module's context root.
   * 
   */
  class J2eeWebModulePreviewUrlInspector
    implements PreviewUrlInspector

  {
    private String mWarModuleName;

    // Store the war module name in this instance
    public J2eeWebModulePreviewUrlInspector( String pWarModuleName )
    {
      mWarModuleName = pWarModuleName;
    }

    /**
     * Returns the war module name
     */
    protected String getWarModuleName()
    {
      return mWarModuleName;
    }

    /**
     * Prefixes context root to all the urls if set
     */
    public String inspectUrl( String pUrl )
    {
      J2eeAppInfo appInfo = null;
      // The application info is fetched again on every call, so a context root changed after the
      // browser was created is still applied.
      appInfo = getAppTask().getDirectoryClient().getJ2eeAppInfo(getAppTask().getJ2eeModuleInfo(),getAppTask().getJ2eeApplicationName());

      // If there is application information adjust the URL so that is points
      // to the context root path of the application
      if (appInfo != null)
      {
        String contextRoot = (String) appInfo.getWarModuleProperty(getWarModuleName(), "contextRoot");

        if (contextRoot != null)
        {
          // For example, a context root of "shop" and a URL of "/index.jsp" give
          // "/shop//index.jsp". The replacements below then collapse this to "/shop/index.jsp".
          pUrl = "/" + contextRoot + pUrl;

          // Correct any double occurences of file separators caused by passing
          // in an absolute path
          pUrl = StringUtils.replace(pUrl, "\\\\", "\\");
          pUrl = StringUtils.replace(pUrl, "//", "/");
        }

      }

      // Return the resultant URL, which could be the same one as the incoming
      // URL
      return pUrl;
    }
  }
}
