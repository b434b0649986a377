package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A utility class for the Websphere configuration.
 */
public final class WebsphereUtils
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereUtils.java#3 $"
      + "$Change: 788278 $";
  
  private static final long serialVersionUID = 1L;

  private WebsphereUtils()
  {
  }

  /**
   * Picks the script extension for the current operating system.
   */
  public static String getFileExtension()
  {
    if(Util.sIsWindows)
    {
      return ".bat";
    }
    
    return ".sh";
  }

  /**
   * Gets the state of Websphere security.
   * @return True if security is enabled. Returns false otherwise.
   */
  public static boolean isWasSecurityEnabled()
  {
    return isWasSecurityEnabled(false);
  }
  
  /**
   * Gets the state of Websphere security.
   * @param pDurringAppServerSelection
   *          True if should read the temporary appserver context File
   * @return True if security is enabled. Returns false otherwise.
   */
  public static boolean isWasSecurityEnabled(boolean pDurringAppServerSelection)
  {
    AppServerSelection appServerSelection = null;
    
    if(pDurringAppServerSelection)
    {
      appServerSelection = AppServerSelectionContext.getAppServerSelection();
    }
    else
    {
      appServerSelection = ProductContext.getAppServerSelection();
    }
    
    String security = appServerSelection.getProps().getProperty("wasSecurity");

    // Only the exact, case-sensitive value "Disabled" turns security off, so a missing property
    // counts as enabled.
    if ("Disabled".equals(security))
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  /**
   * Determines if a Websphere server creation request is necessary. This is done by comparing the
   * server name recorded in the model against the available servers in the current Websphere
   * installation.
   * @param pServerInstanceName
   *          The server instance name to process
   * @return True if the server needs to be created in the current Websphere installation.
   */
  public static boolean isServerCreationRequested(String pServerInstanceName)
  {
    List<String> serverNames = getWasServerInstanceNames();

    // The instance name must be a key in the selected server instances, or the lookup returns null
    // here.
    String wasServerName = ProductContext.getProductSelection().getSelectedServerInstances()
                                         .get(pServerInstanceName)
                                         .getAppServerServerName();

    for (String serverName : serverNames)
    {
      if (serverName.equals(wasServerName))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Retrieve the list of Websphere server names from the JVM cache.
   * @return The list of Websphere server names.
   */
  public static List<String> getWasServerInstanceNames()
  {
    WebsphereTopology topology = WebsphereTopology.getInstance();
    List<String> serverList = new ArrayList<String>();

    WebsphereTopology.WebSphereNode node = topology.getSelectedNode();

    if (node != null)
    {
      for (WebsphereTopology.WebSphereServer server : node.getServers())
      {
        serverList.add(server.getId());
      }
    }

    // Sorting keeps the option order and the step order the same across calls.
    Collections.sort(serverList);
    return serverList;
  }

  /**
   * Retrieve the list of Websphere application names from the JVM cache.
   * @return The list of Websphere application names.
   */
  public static List<String> getWasApplicationNames()
  {
    WebsphereTopology topology = WebsphereTopology.getInstance();
    List<String> applicationList = new ArrayList<String>();

    WebsphereTopology.WebSphereNode node = topology.getSelectedNode();
    if (node != null)
    {
      for (WebsphereTopology.WebSphereServer server : node.getServers())
      {
        // Names from every server are merged, so an application on two servers appears twice.
        applicationList.addAll(server.getApplications());
      }
    }

    Collections.sort(applicationList);
    return applicationList;
  }

  /**
   * Return the list of the application names as a display string.
   *
   * @return The list of application names as a display string.
   */
  public static String getWasApplicationNamesAsDisplayString()
  {
    // Each name is followed by a newline, plus one extra at the end, so ["a", "b"] gives
    // "a\nb\n\n" and no applications give "\n".
    StringBuilder appNames = new StringBuilder();

    for (String appName : getWasApplicationNames())
    {
      appNames.append(appName);
      appNames.append("\n");
    }

    appNames.append("\n");

    return appNames.toString();
  }

  /**
   * Add a set of common properties to the Websphere tasks.
   * @param pTask
   *          The task to configure.
   * @return The configured task
   */
  public static Task addWASPropertiesToTask(Task pTask)
  {
    return addWASPropertiesToTask(pTask, false);
  }
  
  /**
   * Add a set of common properties to the Websphere tasks.
   * @param pTask
   *          The task to configure.
   * @param pDurringAppServerSelection
   *          True if should read the temporary appserver context File
   * @return The configured task
   */
  public static Task addWASPropertiesToTask(Task pTask, boolean pDurringAppServerSelection)
  {
    AppServerSelection appServerSelection = null;
    
    // The same flag is passed to isWasSecurityEnabled, so the credentials and the security check
    // come from the same selection.
    if(pDurringAppServerSelection)
    {
      appServerSelection = AppServerSelectionContext.getAppServerSelection();
    }
    else
    {
      appServerSelection = ProductContext.getAppServerSelection();
    }
    
    Property wasSecurity = new Property();
    wasSecurity.setName("wasSecurity");

    // Username and password are added only when security is on, while wasSecurity is always added
    // as a boolean.
    if (isWasSecurityEnabled(pDurringAppServerSelection))
    {
      // Username
      Property username = new Property();
      username.setName("username");
      username.setValue(appServerSelection.getProps().getProperty("username"));
      pTask.addProperty(username);

      // Password
      Property password = new Property();
      password.setName("password");
      password.setValue(appServerSelection.getProps().getProperty("password"));
      pTask.addProperty(password);

      wasSecurity.setValue(true);
    }
    else
    {
      wasSecurity.setValue(false);
    }

    pTask.addProperty(wasSecurity);

    // Was Server.
    Property hostname = new Property();
    hostname.setName("hostname");
    hostname.setValue(appServerSelection.getProps().getProperty("hostname"));
    pTask.addProperty(hostname);

    // Was port.
    Property port = new Property();
    port.setName("port");
    port.setValue(appServerSelection.getProps().getProperty("port"));
    pTask.addProperty(port);

    // Was home path.
    Property wasHomePath = new Property();
    wasHomePath.setName("wasHomePath");
    // The selection's "path" property is passed on under the name "wasHomePath".
    wasHomePath.setValue(appServerSelection.getProps().getProperty("path"));
    pTask.addProperty(wasHomePath);

    // The task passed in is changed and returned, not copied.
    return pTask;
  }


  /**
   * Gets a Websphere task to request the topology data structure.
   * @param pTaskId
   *          The ID of the task.
   * @return The Websphere topology request task.
   */
  public static Task getTopologyRequestTask(String pTaskId)
  {
      return getTopologyRequestTask(pTaskId, false);
  }
  
  /**
   * Gets a Websphere task to request the topology data structure.
   * @param pTaskId
   *          The ID of the task.
   * @param pDurringAppServerSelection
   *          True if should read the temporary appserver context File
   * @return The Websphere topology request task.
   */
  public static Task getTopologyRequestTask(String pTaskId, boolean pDurringAppServerSelection)
  {
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(GetTopologyTask.class.getCanonicalName());
    // The topology request task is marked long-running.
    task.setLongRunning(true);
    task = addWASPropertiesToTask(task, pDurringAppServerSelection);
    return task;
  }

  /**
   * Gets a Websphere task to deserialize the topology data.
   * @param pTaskId
   *          The ID of the task.
   * @return The Websphere task.
   */
  public static Task getDeserializeTopologyTask(String pTaskId)
  {
    Task task = new Task();

    task.setId(pTaskId);
    task.setClassName(DeserializeTopologyTask.class.getCanonicalName());

    return task;
  }

  /**
   * Gets a step for a Websphere topology request.
   * @param pStepId
   *            The step ID.
   * @return The step.
   */
  public static Step getTopologyRequestStep(String pStepId)
  {
    Step topologyStep = ModelFactory.getBasicStep(pStepId, "", "");

    // The error step's "Try Again" option returns to this same step id.
    topologyStep.setErrorStep(getErrorStep(pStepId));

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(topologyStep);

    return topologyStep;
  }

  /**
   * Gets a step for the Websphere topology deserializing stage.
   * @param pStepId
   *            The step ID.
   * @return The step.
   */
  public static Step getTopologyDeserializeStep(String pStepId)
  {
    Step topologyDeserializeStep = ModelFactory.getBasicStep(pStepId, "", "");

    topologyDeserializeStep.setErrorStep(getErrorStep(pStepId));

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(topologyDeserializeStep);

    return topologyDeserializeStep;
  }

  /**
   * Generates an error step.
   * @param pOriginalStepId
   *          The step to return to.
   * @return The error step.
   */
  static Step getErrorStep(String pOriginalStepId)
  {
    String title = Util.getMsgResource("WebsphereUtils.problem.connecting.was");
    String detail = Util.getMsgResource("WebsphereUtils.problem.connecting.was.detail");
    return getErrorStep(pOriginalStepId, title, detail);
  }
  
  /**
   * Generates an error step.
   * @param pOriginalStepId
   *          The step to return to.
   * @return The error step.
   */
  static Step getErrorStep(String pOriginalStepId, String pTitle, String pDetail)
  {
    // Every error step gets the id "WasErrorStep" whichever step it returns to.
    Step errorStep = ModelFactory.getBasicStep("WasErrorStep", pTitle, pDetail);

    ModelFactory.addGotoStepNavOpt(errorStep, "problem",
        Util.getMsgResource("common.TryAgain"), 'T',
        true, pOriginalStepId);

    NavigationOption wizNavOption = new NavigationOption();
    wizNavOption.setId("wizComplete");

    wizNavOption.setDisplayLabel(new Label(Util.getMsgResource("common.Done")));

    // Ends the template instead of returning to the step that failed.
    wizNavOption.addCommand(new Command("TEMPLATE_COMPLETE"));
    // Marked as not the default, and the hotkey below is 'D', different from the 'T' of "Try
    // Again".
    wizNavOption.setDefaultOption(false);
    wizNavOption.setHotkey('D');

    errorStep.addNavigationOption(wizNavOption);

    return errorStep;
  }
}
