/*
 * Builds a step that copies the JDBC driver jars needed by one server instance into its server's
 * lib folder. The generated tasks and the step are added to the template's mTasks and mSteps,
 * followed by a completion step. generate looks up the selected instance and its type, gathers the
 * driver paths of the type's calculated datasource ids, and makes one copy task per jar.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.model.NamedDatasource;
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
import atg.cim.worker.common.CopyFileTask;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Copies the JDBC driver jars of the datasources a server instance uses into the lib folder of
 * its JBoss server (&lt;jboss home&gt;/server/&lt;server&gt;/lib), one copy task per jar, then
 * reports the step done.
 */
public class DatabaseDriverClasspathTemplate extends Template {

  public void generate() throws TemplateException {
    // The instance is named by a template property. When it is missing, generate fails before
    // anything is built.
    String serverInstanceName = (String) getProperty("serverInstanceName");
    if (Util.isNullOrBlank(serverInstanceName)) {
      throw new TemplateException(Util.getMsgResource("jboss.DatabaseDriverClasspathTemplate.serverinstname.null"));
    }
    ProductSelection productSelection = ProductContext.getProductSelection();
    ServerInstance serverInstance = productSelection.getSelectedServerInstances().get(serverInstanceName);
    if (serverInstance == null) {
      throw new TemplateException(Util.getMsgResource("jboss.DatabaseDriverClasspathTemplate.couldnt.find.instance",
                                                      serverInstanceName));
    }
    // The server folder name falls back to the instance name when none is set.
    String server = serverInstance.getAppServerServerName();
    if (Util.isNullOrBlank(server))
      server = serverInstanceName;
    // With path "/opt/as" and server "prod", libPath is "/opt/as/server/prod/lib/".
    String libPath = Util.ensureEndsWithForwardSlash(
        ProductContext.getAppServerSelection().getProps().getProperty("path")) + "server/" + server + "/lib/";

    // A LinkedHashSet copies a jar shared by several datasources only once and keeps the order in
    // which the jars were first seen.
    Set<String> driverPaths = new LinkedHashSet<String>();
    ServerInstanceType type = productSelection.getServerInstanceTypes().get(serverInstance.getServerInstanceTypeId());
    // When the type is unknown, no copy tasks are made, but the step and its validators are still
    // added.
    if (type != null) {
      for (String dsId : type.getCalculatedNamedDatasourceIds()) {
        NamedDatasource ds = productSelection.getNamedDatasource(dsId);
        // Ids that name no datasource, or a datasource with no value, add no jars.
        if (ds != null && ds.getDatasourceValue() != null)
          driverPaths.addAll(ds.getDatasourceValue().getDriverPaths());
      }
    }

    Step copyStep = ModelFactory.getBasicStep(DatabaseDriverClasspathTemplate.class.getSimpleName(),
        Util.getMsgResource("jboss.DatabaseDriverClasspathTemplate.classpath.title"),
        Util.getMsgResource("jboss.DatabaseDriverClasspathTemplate.classpath.desc", libPath));
    int i = 0;
    for (String driverPath : driverPaths) {
      // The id joins the class name, the instance name and a counter, for example
      // "CopyFileTaskprod0" then "CopyFileTaskprod1", so each task's key in mTasks is unique.
      Task copyTask = new Task(CopyFileTask.class.getSimpleName() + serverInstanceName + i++);
      copyTask.setClassName(CopyFileTask.class.getCanonicalName());
      copyTask.addProperty(new Property("srcFilePath", driverPath));
      // The jar keeps its file name inside the lib folder.
      copyTask.addProperty(new Property("targetFilePath", libPath + new File(driverPath).getName()));
      mTasks.put(copyTask.getId(), copyTask);
      copyStep.addTaskId(copyTask.getId());
    }
    ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
    // The status id joins the instance name with a fixed suffix, so each instance reports its own
    // status.
    statusVal.addAbstractProperty(new Property("statusId", serverInstanceName + "DatabaseDriverClasspathTemplateStep"));
    copyStep.addValidator(statusVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(copyStep);
    mSteps.add(copyStep);
    // The completion step is added after the copy step, so it follows the copies.
    addTemplateCompleteStep("registerdatasourcecomplete");
  }
}
