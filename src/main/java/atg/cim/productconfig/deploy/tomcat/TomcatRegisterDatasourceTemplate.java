/*
 * Builds the model for registering a server instance's datasources in Tomcat: generate reads the
 * serverInstanceName property, adds one step holding a task per resolvable named datasource, then
 * a completion step. addRegisterDatasourcesStep looks up the server instance and its type in the
 * product selection. It walks the type's calculated datasource ids and calls
 * registerDatasourceTask for each. That method fills a Task with the values
 * TomcatRegisterDatasourceTask reads and stores it in mTasks under the same id that is added to
 * the step.
 */
package atg.cim.productconfig.deploy.tomcat;

import atg.cim.ProductContext;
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

import java.util.List;

/**
 * Construction for Tomcat registration datasource template.
 *
 *
 */
public class TomcatRegisterDatasourceTemplate extends Template {
    /**
     * revision number of this class
     **/
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/tomcat/TomcatRegisterDatasourceTemplate.java#3 $$Change: 788278 $";

    @Override
    public void generate() throws TemplateException {

        // A missing name stops generation before any step or task is created.
        String serverInstanceName = (String) getProperty("serverInstanceName");
        if (serverInstanceName == null) {
            throw new TemplateException(Util
                    .getMsgResource("TomcatRegisterDatasourceTemplate.name.cantbe.null"));
        }

        // The register step is added before the completion step, so mSteps keeps that order.
        addRegisterDatasourcesStep(serverInstanceName);
        addTemplateCompleteStep("registerdatasourcecomplete");
    }

    private void addRegisterDatasourcesStep(String pServerInstanceName)
            throws TemplateException {
        // Title and detail use the same message key and argument, so they hold the same text.
        String title = Util.getMsgResource(
                "TomcatRegisterDatasourceTemplate.register.ds",
                pServerInstanceName);
        String registerDetail = Util.getMsgResource(
                "TomcatRegisterDatasourceTemplate.register.ds",
                pServerInstanceName);
        // The step id is the task's simple class name plus "Step" plus the instance name, e.g.
        // instance "store" gives "TomcatRegisterDatasourceTaskStepstore".
        Step registerStep = ModelFactory.getBasicStep(
                TomcatRegisterDatasourceTask.class.getSimpleName() + "Step"
                        + pServerInstanceName, title, registerDetail);

        AppServerSelection appServerSelection = ProductContext
                .getAppServerSelection();

        ProductSelection productSelection = ProductContext
                .getProductSelection();
        ServerInstance serverInst = productSelection
                .getSelectedServerInstances().get(pServerInstanceName);
        if (serverInst == null) {
            throw new TemplateException(Util.getMsgResource(
                    "TomcatRegisterDatasourceTemplate.cant.find.serverinst",
                    pServerInstanceName));
        }

        ServerInstanceType serverInstType = productSelection
                .getServerInstanceTypes().get(
                        serverInst.getServerInstanceTypeId());
        if (serverInstType == null) {
            throw new TemplateException(
                    Util.getMsgResource(
                            "TomcatRegisterDatasourceTemplate.cant.find.serverinsttype",
                            serverInst.getServerInstanceTypeId()));
        }
        List<String> dsIdList = serverInstType
                .getCalculatedNamedDatasourceIds();
        // With no datasource ids the step is still added, holding no tasks; ids with no matching
        // named datasource are skipped without error.
        if (dsIdList != null) {
            for (String dsId : dsIdList) {
                NamedDatasource namedDs = productSelection
                        .getNamedDatasource(dsId);
                if (namedDs != null) {
                    // The task id joins simple class name, instance name and datasource id, e.g.
                    // "store" and "ds1" give "TomcatRegisterDatasourceTaskstoreds1", so ids differ
                    // per instance and datasource.
                    String taskId = TomcatRegisterDatasourceTask.class.getSimpleName()
                            + pServerInstanceName + namedDs.getId();
                    registerDatasourceTask(taskId, pServerInstanceName,
                            namedDs, appServerSelection);
                    registerStep.addTaskId(taskId);
                }
            }
        }

        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(registerStep);
        mSteps.add(registerStep);
    }

    private void registerDatasourceTask(String pTaskId,
            String pServerInstanceName, NamedDatasource pNamedDatasource,
            AppServerSelection pAppServerSelection) {

        Task task = new Task();
        task.setId(pTaskId);
        task.setClassName(TomcatRegisterDatasourceTask.class.getCanonicalName());

        Property jbossPath = new Property();
        jbossPath.setName("tomcatPath");
        // The task's canExecute fails when this or serverInstanceName is blank, and it appends
        // "atgbases" to this value with no separator, so the value acts as a path prefix.
        jbossPath.setValue(pAppServerSelection.getProps()
                .getProperty("path"));
        task.addProperty(jbossPath);

        Property serverInstanceId = new Property();
        serverInstanceId.setName("serverInstanceName");
        serverInstanceId.setValue(pServerInstanceName);
        task.addProperty(serverInstanceId);

        Property databaseType = new Property();
        databaseType.setName("databaseType");
        // The task builds its template path from this, as tomcat-<suffix><databaseType>-xa.xml
        // under the plugin's filetemplate folder.
        databaseType.setValue(pNamedDatasource.getDatasourceValue()
                .getDatabaseType());
        task.addProperty(databaseType);

        Property fileName = new Property();
        fileName.setName("fileName");
        // With context.xml the task edits and rewrites
        // <tomcatPath>atgbases/<instance>/conf/context.xml.
        fileName
                .setValue(TomcatRegisterDatasourceTask.DEFAULT_DS_FILE_NAME);
        task.addProperty(fileName);

        Property jndiName = new Property();
        jndiName.setName("jndiName");
        // The task replaces the Resource element whose name attribute equals this JNDI name, or
        // appends the template element when none matches.
        jndiName
                .setValue(pNamedDatasource.getDatasourceValue()
                        .getJndiName());
        task.addProperty(jndiName);

        Property url = new Property();
        url.setName("url");
        url.setValue(pNamedDatasource.getDatasourceValue().getUrl());
        task.addProperty(url);

        Property hostName = new Property("hostname", pNamedDatasource
                .getDatasourceValue().getHostname());
        task.addProperty(hostName);

        Property port = new Property("port", pNamedDatasource
                .getDatasourceValue().getPort());
        task.addProperty(port);

        Property dbName = new Property("databaseName", pNamedDatasource
                .getDatasourceValue().getDatabaseName());
        task.addProperty(dbName);

        Property driverClassName = new Property();
        driverClassName.setName("driverClassName");
        // The driver class property carries the datasource's XA class name, in line with the XA
        // templates the task selects.
        driverClassName.setValue(pNamedDatasource.getDatasourceValue()
                .getXAClassName());
        task.addProperty(driverClassName);

        Property username = new Property();
        username.setName("username");
        username.setValue(pNamedDatasource.getDatasourceValue()
                .getUsername());
        task.addProperty(username);

        Property password = new Property();
        password.setName("password");
        password.setValue(pNamedDatasource.getDatasourceValue()
                .getPassword());
        task.addProperty(password);

        // Stored under the same id the caller adds to the register step.
        mTasks.put(pTaskId, task);
    }

}
