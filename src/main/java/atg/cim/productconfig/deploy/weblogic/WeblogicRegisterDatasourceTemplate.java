package atg.cim.productconfig.deploy.weblogic;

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
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

import java.util.Iterator;
import java.util.List;

/**
 * Builds a jython script across several tasks that all write one temp file, then runs it.
 * Subclasses supply the prologue task, the step title and detail, and the postlude ant target.
 */
public abstract class WeblogicRegisterDatasourceTemplate extends Template {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/WeblogicRegisterDatasourceTemplate.java#3 $$Change: 788278 $";

    /**
     * Throws when the instance name property is null or names no selected server instance.
     */
    public void generate() throws TemplateException {
  
        // server instance name
        String serverInstanceName = (String) getProperty("serverInstanceName");
        // Checked before the lookup so a missing property gets its own message, distinct from an
        // unknown instance.
        if (serverInstanceName == null) {
            throw new TemplateException(Util.getMsgResource("WeblogicRegisterDatasourceTemplate.name.cant.be.null"));
        }
  
        // grab base objects from context
        ProductSelection productSelection = ProductContext.getProductSelection();
        ServerInstance srvInst = productSelection.getSelectedServerInstances().get(serverInstanceName);
        if (srvInst == null) {
            throw new TemplateException(Util.getMsgResource("WeblogicRegisterDatasourceTemplate.cant.find.instance",
                    serverInstanceName));
        }
  
        addRegisterDatasourcesStep(productSelection, srvInst);
        addTemplateCompleteStep("registerdatasourcecomplete");
  
    }
  
    // register the datasource
    void addRegisterDatasourcesStep(ProductSelection pProductSelection, ServerInstance pServerInstance)
        throws TemplateException {
  
        // create the step
        String title = getRegisterStepTitle()  + pServerInstance.getServerInstanceName();
        String detail = getRegisterStepDetail()  + pServerInstance.getServerInstanceName();
        Step registerStep = ModelFactory.getBasicStep("RegisterDatasourceChoiceTemplateStep", title, detail);
  
        // get the application server selection
        AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
  
        // get the temp script path
        String scriptPath = SessionContext.getTempDirectory() + "registerdatasources.py";
        // step one handle the prologue of the script
        prologueRegisterDatasourcesTask("WeblogicPrologueDatasourceDatasourcesTask", pServerInstance.getServerInstanceName(),
            appServerSelection, scriptPath);
        // Task order is prologue, one append per datasource, postlude, then execute. The script
        // must be complete before the execute task runs it.
        registerStep.addTaskId("WeblogicPrologueDatasourceDatasourcesTask");
  
        // handle custom datasources
        ServerInstanceType serverInstType =
            pProductSelection.getServerInstanceTypes().get(pServerInstance.getServerInstanceTypeId());
        if (serverInstType == null) {
            throw new TemplateException(Util.getMsgResource("WeblogicRegisterDatasourceTemplate.cant.find.instance.type",
                pServerInstance.getServerInstanceTypeId()));
        }
        List<String> dsIdList = serverInstType.getCalculatedNamedDatasourceIds();
        // With a null list, no append tasks are added. The script still gets its prologue and
        // postlude and is still executed.
        if (dsIdList != null) {
  
            Iterator<String> it = dsIdList.iterator();
            // loop over each named datasources ids
            while (it.hasNext()) {
                String dsId = it.next();
                NamedDatasource namedDs = pProductSelection.getNamedDatasource(dsId);
                // Ids with no matching named datasource are skipped without error.
                if (namedDs != null) {
                    // Unique per instance and datasource. For example, "prod" and "ds1" give
                    // "WeblogicAppendDatasourceDatasourceTaskprodds1". A repeated id in the list
                    // would overwrite the same mTasks entry and add the task id twice.
                    String taskId =
                        "WeblogicAppendDatasourceDatasourceTask" + pServerInstance.getServerInstanceName() + namedDs.getId();
                    appendRegisterDatasourceTask(taskId, pServerInstance.getServerInstanceName(), namedDs, scriptPath);
                    registerStep.addTaskId(taskId);
  
                }
            }
        }
        // step two handle the postlude of the script
        postludeDatasourcesTask("WeblogicPostludeDatasourceDatasourcesTask", pServerInstance.getServerInstanceName(),
            appServerSelection, scriptPath);
        registerStep.addTaskId("WeblogicPostludeDatasourceDatasourcesTask");
  
        // execute the script
        registerExecuteDatasourcesTask("WeblogicRegisterDatasourceDatasourcesTask", pServerInstance.getServerInstanceName(),
            appServerSelection, scriptPath);

        // Added last so it runs against the finished script.
        registerStep.addTaskId("WeblogicRegisterDatasourceDatasourcesTask");        

        // add pre nav always execute
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(registerStep);
        // add error step which just prints errors
        Step errorStep =
            ModelFactory.getBasicStep(
            "errorStep",
                Util.getMsgResource("WeblogicRegisterDatasourceTemplate.db.reg.failed"),
                "${error.message}");
        // create a template nav and add it too
        ModelFactory.addTemplateCompleteNavOpt(
            errorStep,
            Util.getMsgResource("WeblogicRegisterDatasourceTemplate.deploy.menu"),
            Character.valueOf('D'),
            false,
            null);

        registerStep.setErrorStep(errorStep);
        // add
        mSteps.add(registerStep);
  
        // create a status step
        Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
        ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
        // For example, "prod" gives "prodRegisterDatasourceChoiceTemplateStep". Unlike the
        // protocol jar status id, there is no separator.
        statusVal.addAbstractProperty(new Property("statusId", pServerInstance.getServerInstanceName()
            + "RegisterDatasourceChoiceTemplateStep"));
        statusStep.addValidator(statusVal);
        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
        mSteps.add(statusStep);
  
    }
  
    /**
     * Appends another datasource to the jython script
     * @param pTaskId
     * @param pServerInstanceName
     * @param pNamedDatasource
     * @param pScriptFilePath
     */
    void appendRegisterDatasourceTask(
        String pTaskId,
        String pServerInstanceName,
        NamedDatasource pNamedDatasource,
        String pScriptFilePath) {
  
        // build up the task
        Task task = new Task();
        // Each datasource gets its own task. All of them write to the same script file as the
        // prologue and postlude.
        task.setId(pTaskId);
        task.setClassName(RegisterDatasourceAppendTask.class.getCanonicalName());
  
        // script path
        Property scriptFilePath = new Property();
        scriptFilePath.setName("scriptFilePath");
        scriptFilePath.setValue(pScriptFilePath);
        task.addProperty(scriptFilePath);
  
        // server instance id
        Property serverInstanceId = new Property();
        serverInstanceId.setName("serverInstanceName");
        serverInstanceId.setValue(pServerInstanceName);
        task.addProperty(serverInstanceId);
  
        // databaseType
        Property databaseType = new Property();
        databaseType.setName("databaseType");
        databaseType.setValue(pNamedDatasource.getDatasourceValue().getDatabaseType());
        task.addProperty(databaseType);
  
        // jndiName
        Property jndiName = new Property();
        jndiName.setName("jndiName");
        jndiName.setValue(pNamedDatasource.getDatasourceValue().getJndiName());
        task.addProperty(jndiName);
  
        // url
        Property url = new Property();
        url.setName("url");
        url.setValue(pNamedDatasource.getDatasourceValue().getUrl());
        task.addProperty(url);
  
        // port
        Property port = new Property();
        port.setName("port");
        port.setValue(pNamedDatasource.getDatasourceValue().getPort());
        task.addProperty(port);
  
        // database name
        Property dbName = new Property();
        dbName.setName("databaseName");
        dbName.setValue(pNamedDatasource.getDatasourceValue().getDatabaseName());
        task.addProperty(dbName);
  
        // host name
        Property hostname = new Property();
        hostname.setName("hostname");
        hostname.setValue(pNamedDatasource.getDatasourceValue().getHostname());
        task.addProperty(hostname);
  
        // DriverClassName
        Property driverClassName = new Property();
        driverClassName.setName("driverClassName");
        // The task's driver class is filled with the datasource's XA class name, not a plain
        // driver class.
        driverClassName.setValue(pNamedDatasource.getDatasourceValue().getXAClassName());
        task.addProperty(driverClassName);
  
        // username
        Property username = new Property();
        username.setName("username");
        username.setValue(pNamedDatasource.getDatasourceValue().getUsername());
        task.addProperty(username);
  
        // password
        Property password = new Property();
        password.setName("password");
        password.setValue(pNamedDatasource.getDatasourceValue().getPassword());
        task.addProperty(password);
  
        // add to model
        mTasks.put(pTaskId, task);
  
    }
  
    /**
     * <p>
     * Creates the prologue task. This task is the start of the jython script
     * that gets generated to register the datasources.
     * </p>
     * @param pTaskId The id of the task
     * @param pServerInstanceName cannot be null
     * @param pAppServerSelection WebLogic appserver selection
     * @param pScriptFilePath path to the temporary script file that will be created
     */
    abstract void prologueRegisterDatasourcesTask(
        String pTaskId,
        String pServerInstanceName,
        AppServerSelection pAppServerSelection,
        String pScriptFilePath);
  
    /** Creates a task to execute the jython script to deploy the datasources
     * @param pTaskId The id of the task
     * @param pServerInstanceName cannot be null
     * @param pAppServerSelection WebLogic appserver selection
     * @param pScriptFilePath path to the temporary script file that will be created
     * 
     */
    void registerExecuteDatasourcesTask(
        String pTaskId,
        String pServerInstanceName,
        AppServerSelection pAppServerSelection,
        String pScriptFilePath) {
  
        // build up the task
        Task task = new Task();
        // Needs only the script, the install path and the instance name, because the postlude has
        // already written the domain-specific parts.
        task.setId(pTaskId);
        task.setClassName(OfflineRegisterDatasourceExecuteTask.class.getCanonicalName());
  
        // script path
        Property scriptFilePath = new Property();
        scriptFilePath.setName("scriptFilePath");
        scriptFilePath.setValue(pScriptFilePath);
        task.addProperty(scriptFilePath);
  
        // bea home
        Property beaHomePath = new Property();
        beaHomePath.setName("beaHomePath");
        // "path" is the install root, the same property that nodeManagerPath is built from.
        beaHomePath.setValue(pAppServerSelection.getProps().getProperty("path"));
        task.addProperty(beaHomePath);
  
        // server instance id
        Property serverInstanceId = new Property();
        serverInstanceId.setName("serverInstanceName");
        serverInstanceId.setValue(pServerInstanceName);
        task.addProperty(serverInstanceId);
  
        // add to model
        mTasks.put(pTaskId, task);
  
    }
  
    /**
     * Closes the script. Unlike the other tasks, it also carries the domain path and the
     * subclass's ant target.
     */
    void postludeDatasourcesTask(
        String pTaskId,
        String pServerInstanceName,
        AppServerSelection pAppServerSelection,
        String pScriptFilePath) {
  
        // build up the task
        Task task = new Task();
        task.setId(pTaskId);
        task.setClassName(RegisterDatasourcePostludeTask.class.getCanonicalName());
  
        // script path
        Property scriptFilePath = new Property();
        scriptFilePath.setName("scriptFilePath");
        scriptFilePath.setValue(pScriptFilePath);
        task.addProperty(scriptFilePath);
  
        // bea home
        Property beaHomePath = new Property();
        beaHomePath.setName("beaHomePath");
        beaHomePath.setValue(pAppServerSelection.getProps().getProperty("path"));
        task.addProperty(beaHomePath);
        
        // domain path
        Property domainPath = new Property();
        domainPath.setName("domainPath");
        domainPath.setValue(pAppServerSelection.getProps().getProperty("domainPath"));
        task.addProperty(domainPath);
  
        // server instance id
        Property serverInstanceId = new Property();
        serverInstanceId.setName("serverInstanceName");
        serverInstanceId.setValue(pServerInstanceName);
        task.addProperty(serverInstanceId);
  
        Property antTarget = new Property();
        antTarget.setName("antTarget");
        // Read once at generation time, so the target is fixed into the task model.
        antTarget.setValue(getPostludeAntTarget());
        task.addProperty(antTarget);

        // add to model
        mTasks.put(pTaskId, task);
  
    }
  
    /**
     * Returns the title for the main step
     * @return the title for the main step
     */
    abstract String getRegisterStepTitle();
  
    /**
     * Returns the detail for the main step
     * @return the detail for the main step
     */
    abstract String getRegisterStepDetail();
    
   /**
     * Returns the ant target to postlude the jython script
     * @return the ant target to postlude the jython script
     */
    abstract String getPostludeAntTarget() ;
    
}
