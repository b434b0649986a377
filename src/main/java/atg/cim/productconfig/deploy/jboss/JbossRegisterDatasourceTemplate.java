/*
 * Builds the wizard step that writes a JBoss atg-ds.xml file for one server instance, then adds
 * the template-complete step. generate reads the serverInstanceName property and passes it to
 * addRegisterDatasourcesStep. That method resolves the instance and its type from the shared
 * ProductSelection. It then puts three kinds of task in mTasks: an open-file task, one
 * registration task per resolvable datasource, and a close-file task. Their ids are listed on the
 * step in that order, so the file's opening template, its datasource entries and its closing
 * template are separate tasks against the same path.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.NamedDatasource;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.common.CopyFileTask;
import atg.cim.worker.common.ReplaceDynamicValuesTask;

import java.util.List;

public class JbossRegisterDatasourceTemplate extends Template {

  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossRegisterDatasourceTemplate.java#3 $$Change: 788278 $"; //$NON-NLS-1$

  // ID of task that opens the atg-ds.xml file
  private static final String JBOSS_OPEN_DS_FILE_TASK_ID = "CreateJBossDSFileTask";

  /**
   * ID of the task that writes the closing template to the same atg-ds.xml path.
   */
  private static final String JBOSS_CLOSE_DS_FILE_TASK_ID = "CloseJBossDSFileTask";

  /**
   * Generates the step that registers the datasources of a server instance in the JBoss
   * atg-ds.xml file, followed by the template complete step.
   * 
   * @throws TemplateException
   */
  @SuppressWarnings("nls")
  public void generate() throws TemplateException {

    // The property must be set before generate is called; a missing value stops generation with a
    // TemplateException before any step is added.
    String serverInstanceName = (String) getProperty("serverInstanceName");

    if (null == serverInstanceName) {
      throw new TemplateException(
          Util.getMsgResource("JbossRegisterDatasourceTemplate.serverinstname.cantbe.null"));
    }

    addRegisterDatasourcesStep(serverInstanceName);
    addTemplateCompleteStep("registerdatasourcecomplete");
  }

  @SuppressWarnings({"nls", "cast", "boxing"})
  private void addRegisterDatasourcesStep(final String pServerInstanceName)
      throws TemplateException {
    String title =
        Util.getMsgResource("JbossRegisterDatasourceTemplate.jboss.register.ds",
            pServerInstanceName);
    String registerDetail =
        Util.getMsgResource("JbossRegisterDatasourceTemplate.jboss.register.ds",
            pServerInstanceName);
    // The step id includes the instance name, so instance prod gives
    // JbossRegisterDatasourceDatasourcesStepprod and steps for different instances do not share an
    // id.
    Step registerStep =
        ModelFactory.getBasicStep("JbossRegisterDatasourceDatasourcesStep" + pServerInstanceName,
            title, registerDetail);

    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    ProductSelection productSelection = ProductContext.getProductSelection();
    ServerInstance serverInst =
        productSelection.getSelectedServerInstances().get(pServerInstanceName);

    // Both the instance and its type must exist in the product selection; if either lookup fails,
    // a TemplateException is raised before any task is created.
    if (serverInst == null) {
      throw new TemplateException(Util.getMsgResource(
          "JbossRegisterDatasourceTemplate.cannot.find.server.inst", pServerInstanceName));
    }
    // This JBoss server directory name chooses the deploy folder and is also what each datasource
    // task receives as serverInstanceName.
    String appServerServerName = serverInst.getAppServerServerName();

    ServerInstanceType serverInstType =
        productSelection.getServerInstanceTypes().get(serverInst.getServerInstanceTypeId());
    if (serverInstType == null) {
      throw new TemplateException(Util.getMsgResource(
          "JbossRegisterDatasourceTemplate.cannot.find.server.inst.type",
          serverInst.getServerInstanceTypeId()));
    }

    // The path property is joined with no separator added, so it must already end in one: a path
    // of /opt/jboss/ and server name atg give /opt/jboss/server/atg/deploy/atg-ds.xml.
    String dsFilePath =
        appServerSelection.getProps().getProperty("path") + "server" + "/" + appServerServerName
            + "/" + "deploy" + "/" + "atg-ds.xml";

    // add task to open the file
    addOpenDSFileTask(dsFilePath);
    // Added before any datasource task id, so the open task comes first in the step's task list.
    registerStep.addTaskId(JBOSS_OPEN_DS_FILE_TASK_ID);

    // Here we will loop through all the calculated datasource ids for this server
    // instance type
    List<String> dsIdList = serverInstType.getCalculatedNamedDatasourceIds();
    // A null id list yields a step with only the open and close tasks; ids with no matching named
    // datasource are skipped silently.
    if (null != dsIdList) {
      for (String dsId : dsIdList) {
        NamedDatasource namedDs = productSelection.getNamedDatasource(dsId);
        if (null != namedDs) {
          // For instance prod and datasource core the id is
          // JbossRegisterDatasourceDatasourcesTaskprodcore, unique per instance and datasource
          // pair.
          String taskId =
              "JbossRegisterDatasourceDatasourcesTask" + pServerInstanceName + namedDs.getId();
          registerDatasourceTask(taskId, appServerServerName, namedDs, appServerSelection);
          registerStep.addTaskId(taskId);
        }
      }
    }

    // add task to close the file
    addCloseDSFileTask(dsFilePath);
    // Added last so the closing template follows all datasource entries in the step.
    registerStep.addTaskId(JBOSS_CLOSE_DS_FILE_TASK_ID);

    // Add pre-nav validator to the step
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(registerStep);

    // The step is stored only here; the exceptions thrown above all occur before any task or step
    // is added.
    mSteps.add(registerStep);
  }

  /**
   * Creates a task run by JbossRegisterDatasouceTask, fills it from the JBoss install path and the
   * named datasource's DatasourceValue, and stores it in mTasks under pTaskId.
   * getDatasourceValue() must be non-null, since every datasource property reads from it.
   */
  @SuppressWarnings({"boxing"})
  private void registerDatasourceTask(String pTaskId, String pServerInstanceName,
      NamedDatasource pNamedDatasource, AppServerSelection pAppServerSelection) {
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(JbossRegisterDatasouceTask.class.getCanonicalName());

    Property jbossPath = new Property();
    jbossPath.setName("jbossPath"); //$NON-NLS-1$
    jbossPath.setValue(pAppServerSelection.getProps().getProperty("path"));
    task.addProperty(jbossPath);

    Property serverInstanceId = new Property();
    serverInstanceId.setName("serverInstanceName"); //$NON-NLS-1$
    // The caller passes the JBoss server directory name here, not the wizard's instance name.
    serverInstanceId.setValue(pServerInstanceName);
    task.addProperty(serverInstanceId);

    Property databaseType = new Property();
    databaseType.setName("databaseType");
    databaseType.setValue(pNamedDatasource.getDatasourceValue().getDatabaseType());
    task.addProperty(databaseType);

    Property fileName = new Property();
    fileName.setName("fileName"); //$NON-NLS-1$
    // Same file name that the open and close tasks use in their target path.
    fileName.setValue("atg-ds.xml");
    task.addProperty(fileName);

    Property jndiName = new Property();
    jndiName.setName("jndiName"); //$NON-NLS-1$
    jndiName.setValue(pNamedDatasource.getDatasourceValue().getJndiName());
    task.addProperty(jndiName);

    Property url = new Property();
    url.setName("url"); //$NON-NLS-1$
    url.setValue(pNamedDatasource.getDatasourceValue().getUrl());
    task.addProperty(url);

    Property hostName =
        new Property("hostname", pNamedDatasource.getDatasourceValue()
            .getHostname());
    task.addProperty(hostName);
    Property port =
        new Property("port", pNamedDatasource.getDatasourceValue()
            .getPort());
    task.addProperty(port);
    Property dbName =
        new Property("databaseName", pNamedDatasource
            .getDatasourceValue().getDatabaseName());
    task.addProperty(dbName);

    Property driverClassName = new Property();
    driverClassName.setName("driverClassName"); //$NON-NLS-1$
    // The driver class property takes the XA class name.
    driverClassName.setValue(pNamedDatasource.getDatasourceValue().getXAClassName());
    task.addProperty(driverClassName);

    Property username = new Property();
    username.setName("username"); //$NON-NLS-1$
    username.setValue(pNamedDatasource.getDatasourceValue().getUsername());
    task.addProperty(username);

    Property password = new Property();
    password.setName("password"); //$NON-NLS-1$
    password.setValue(pNamedDatasource.getDatasourceValue().getPassword());
    task.addProperty(password);

    mTasks.put(pTaskId, task);
  }

  /**
   * Registers a CopyFileTask whose source is jboss-open-ds.xml in the plugin's filetemplate folder
   * and whose target is the given atg-ds.xml path.
   */
  private void addOpenDSFileTask(String pFilePath) {
    Task copyFileTask = new Task();
    copyFileTask.setId(JBOSS_OPEN_DS_FILE_TASK_ID);
    copyFileTask.setClassName(CopyFileTask.class.getCanonicalName());
    Property inFileProp =
        new Property("srcFilePath", SessionContext.getCimBasePluginPath()
            + "filetemplate" + "/jboss-open-ds.xml");
    copyFileTask.addProperty(inFileProp);
    Property outFileProp = new Property("targetFilePath", pFilePath);
    copyFileTask.addProperty(outFileProp);

    mTasks.put(JBOSS_OPEN_DS_FILE_TASK_ID, copyFileTask);
  }

  @SuppressWarnings({"boxing"})
  private void addCloseDSFileTask(String pFilePath) {
    Task closeDSFileTask = new Task();
    closeDSFileTask.setId(JBOSS_CLOSE_DS_FILE_TASK_ID);
    closeDSFileTask.setClassName(ReplaceDynamicValuesTask.class.getCanonicalName());
    Property appendProp = new Property("append", true);
    closeDSFileTask.addProperty(appendProp);
    Property inFileProp =
        new Property("inputPath", SessionContext.getCimBasePluginPath()
            + "filetemplate" + "/jboss-close-ds.xml");
    closeDSFileTask.addProperty(inFileProp);
    Property outFileProp = new Property("outputPath", pFilePath);
    closeDSFileTask.addProperty(outFileProp);

    mTasks.put(JBOSS_CLOSE_DS_FILE_TASK_ID, closeDSFileTask);
  }
}
