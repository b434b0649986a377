package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NamedDatasource;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

import java.io.File;
import java.util.HashSet;
import java.util.List;

/**
 * A template for appending the database driver paths to the classpath of the
 * weblogic domain.
 * 
 * <br>
 * <br>
 * 
 * As input properties, this template expects a serverInstanceName (which holds
 * all of the information for the server instance). No other template
 * properties (for actual execution) are required.
 * 
 * <br>
 * <br>
 * The user can choose to update the domain found at the domain path, or cancel.
 * 
 */
public class DatabaseDriverClasspathTemplate
  extends Template
{
  /**
   * Version string.
   */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/DatabaseDriverClasspathTemplate.java#3 $$Change: 788278 $";

  /**
   * Generates the steps and task that append the database driver paths of the
   * given server instance to the domain classpath.
   */
  @Override
  public void generate()
    throws TemplateException
  {
    

    /**
     * The template can be explicitly called with a
     * "serverInstanceName=<name of server instance>" property. 
     */
    String serverInstanceName = (String) getProperty("serverInstanceName");
    ServerInstance serverInstance = 
        ProductContext.getProductSelection().getSelectedServerInstances().get(serverInstanceName);

    // An instance name not found in the selection throws, so the template gets no steps at all.
    if (serverInstance == null) {
        // Shouldn't get here, because this template should only be called with an explicit serverInstance property.
        throw (new TemplateException(Util.getMsgResource("wl.DatabaseDriverClasspathTemplate.cant.find.server.inst", serverInstanceName)));
    }
    
    // Runs first so the complete step added below is the last step of the template.
    addDatabaseDriverClasspathStepAndTask(serverInstance);

    // add a last step to the template.
    addTemplateCompleteStep("registerdatasourcecomplete");
  }

  /**
   * Add the steps for the database driver classpath and task.
   * 
   * We create a choice for the user: either update, or cancel. The choice step
   * itself shows the paths that will be appended. The domain path holds the
   * location of the domain.
   * 
   * @param pServerInstance
   *          the server instance to use
   */
  private void addDatabaseDriverClasspathStepAndTask(ServerInstance pServerInstance) throws TemplateException
  {
    ProductSelection productSelection = ProductContext.getProductSelection();
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    ServerInstanceType serverInstType = productSelection.getServerInstanceTypes().get(pServerInstance.getServerInstanceTypeId());
    
    if (serverInstType == null)
    {
        throw (new TemplateException(Util.getMsgResource("wl.DatabaseDriverClasspathTemplate.cant.find.type.id", pServerInstance.getServerInstanceTypeId())));
    }

    // A null list is allowed and leads to an empty path string below.
    List<String> dsIdList = serverInstType.getCalculatedNamedDatasourceIds();
    // A set, so a driver path shared by several datasources is appended only once. Its iteration
    // order, not the datasource order, decides the classpath order.
    HashSet<String> dPaths = new HashSet<String>();

    // Get the driver paths of each datasource.
    if (dsIdList != null)
    {
      for (String dsId : dsIdList)
      {
        NamedDatasource namedDs = productSelection.getNamedDatasource(dsId);
        // Datasource ids with no NamedDatasource are skipped without error.
        if (namedDs == null)
        {
          continue;
        }

        if ((namedDs.getDatasourceValue() != null) && (namedDs.getDatasourceValue().getDriverPaths() != null))
        {
          for (String path : namedDs.getDatasourceValue().getDriverPaths())
          {
            // Add the paths to our list of paths.
            dPaths.add(path);
          }
        }
      }
    }

    // Get an array of the paths.
    String[] driverPaths = dPaths.toArray(new String[0]);

    // Appending the driverpaths
    String pathtoAppend = "";

    // Every path, the last included, is followed by the platform separator: a.jar and b.jar on
    // Unix give "a.jar:b.jar:". With no paths the string stays empty, yet the choice step and the
    // task are still added.
    for (String path : driverPaths)
    {
      pathtoAppend += path + File.pathSeparator;
    }

    // We will just create a choice with a detail that tells them what we will
    // do: either update or don't.
    String detail = Util.getMsgResource("wl.DatabaseDriverClasspathTemplate.choicestep.desc", pathtoAppend);

    Step driverClasspathChoiceStep = ModelFactory.getBasicStep("DatabaseDriverClasspathChoiceStep", Util
            .getMsgResource("wl.DatabaseDriverClasspathTemplate.choicestep.title"), detail);

    // add a choice that goes foward.
    NavigationOption yesOption = new NavigationOption();
    // Hotkey U is also the default, so accepting the default goes on to the update.
    yesOption.setHotkey('U');
    yesOption.setDefaultOption(true);

    // add a label
    Label yesOptionLabel = new Label();
    yesOptionLabel.setValue(Util.getMsgResource("wl.DatabaseDriverClasspathTemplate.update",
            appServerSelection.getProps().getProperty("domainPath"), WeblogicUtils.getFileExtension()));
    yesOption.setDisplayLabel(yesOptionLabel);

    // go to the step that will eventually update
    Command yesOptionCmd = new Command();
    yesOptionCmd.setType("GOTO_STEP");
    // Must match the id given to driverClasspathStep below.
    yesOptionCmd.setValue("DatabaseDriverClasspathStep");
    yesOption.addCommand(yesOptionCmd);
    driverClasspathChoiceStep.addNavigationOption(yesOption);

    // add cancel option.
    NavigationOption noOption = new NavigationOption();

    // add a label
    Label noOptionLabel = new Label();
    noOptionLabel.setValue(Util.getMsgResource("common.Cancel"));
    noOption.setDisplayLabel(noOptionLabel);

    // just exit.
    Command noOptionCmd = new Command();
    // Cancel ends the template and skips both the classpath task and the status step.
    noOptionCmd.setType("TEMPLATE_COMPLETE");
    noOption.addCommand(noOptionCmd);
    driverClasspathChoiceStep.addNavigationOption(noOption);

    // Steps are kept in this order: choice, update, status.
    mSteps.add(driverClasspathChoiceStep);

    // Task to append the driver paths to the classpath.
    Task updateClassPath = new Task();
    updateClassPath.setId("DatabaseDriverClasspathTask");
    updateClassPath.setClassName(UpdateClasspathTask.class.getCanonicalName());

    // classPathAdditions
    Property classPathAdditions = new Property();
    classPathAdditions.setName("classPathAdditions");
    classPathAdditions.setValue(pathtoAppend);
    updateClassPath.addProperty(classPathAdditions);

    // domainPath
    Property domainPath = new Property();
    domainPath.setName("domainPath");
    // The same domain path that the update label shows to the user.
    domainPath.setValue(appServerSelection.getProps().getProperty("domainPath"));
    updateClassPath.addProperty(domainPath);

    // comment
    Property comment = new Property();
    comment.setName("comment");
    comment.setValue("CIM - Adding Database Driver to CLASSPATH");
    updateClassPath.addProperty(comment);

    // Keyed by id; driverClasspathStep refers to the task only through this id.
    mTasks.put(updateClassPath.getId(), updateClassPath);

    Step driverClasspathStep = ModelFactory.getBasicStep("DatabaseDriverClasspathStep", "", "");
    driverClasspathStep.addTaskId(updateClassPath.getId());

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(driverClasspathStep);

    mSteps.add(driverClasspathStep);

    // add status step.
    Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
    ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
    // One status id per instance: "server1" gives "server1DatabaseDriverClasspathTemplateStep".
    statusVal.addAbstractProperty(new Property("statusId", pServerInstance.getServerInstanceName()
            + "DatabaseDriverClasspathTemplateStep"));
    statusStep.addValidator(statusVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);

    mSteps.add(statusStep);
  }
}
