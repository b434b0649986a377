/*
 * Builds steps that create JDBC providers and register datasources in WebSphere for one selected
 * server instance. generate resolves the instance named by the serverInstanceName property, and
 * then adds a register step, a status update step and a template complete step. For each named
 * datasource of the instance's type, the register step runs one JDBC provider task the first time
 * a database type appears, followed by a datasource task. Both kinds of task run
 * WebsphereRegisterDataSourceTask and differ only in the antTarget property. The properties they
 * share come from addDatasourcePropertiesToTask, whose property names match the task's setters.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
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

import java.util.ArrayList;
import java.util.List;

public class WebsphereRegisterDatasourceTemplate extends Template
{
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereRegisterDatasourceTemplate.java#3 $$Change: 788278 $";


	public WebsphereRegisterDatasourceTemplate()
	{
		super();
	}

	/**
	 * Adds {@link atg.cim.model.Step}s which allow an administrator to register a datasource
	 * in the WebSphere console
	 */
	public void generate() throws TemplateException
	{
		// get and store the serverInstanceName
		String serverInstanceName = (String) getProperty("serverInstanceName");

		// Only instances that are among the selected server instances can be used; a name that is
		// missing, or not in that map, ends generation with a TemplateException.
		ProductSelection productSelection = ProductContext.getProductSelection();
		ServerInstance serverInstance =
			productSelection.getSelectedServerInstances().get(serverInstanceName);
		if(serverInstance == null) {
			throw new TemplateException(Util.getMsgResource("WebsphereRegisterDatasourceTemplate.serverinst.null",
					serverInstanceName));
		}
		addRegisterDatasourcesStep(productSelection, serverInstance);

		// Added after the register and status steps, so the template completes only after they
		// have run.
		addTemplateCompleteStep("registerdatasourcecomplete");
	}

	
	/**
	 * Adds a step that will register a JDBC provider and datasource in the WAS console
	 * 
	 * @param pProductSelection
	 * @param pServerInstance
	 * @throws TemplateException 
	 */
	private void addRegisterDatasourcesStep(ProductSelection pProductSelection, 
			ServerInstance pServerInstance)
			throws TemplateException {
		// Title and detail are built from the same message key and argument, so both show the same
		// text.
		String title = Util.getMsgResource("WebsphereRegisterDatasourceTemplate.ws.register.ds",
				pServerInstance.getServerInstanceName());
		String registerDetail = Util.getMsgResource("WebsphereRegisterDatasourceTemplate.ws.register.ds",
				pServerInstance.getServerInstanceName());
		
		Step registerStep = ModelFactory.getBasicStep("RegisterDatasourceChoiceTemplateStep", title, registerDetail);

		AppServerSelection appServerSelection = ProductContext.getAppServerSelection();

		// The datasource ids come from the instance's type, not from the instance itself; an
		// unknown type id is an error.
		ServerInstanceType serverInstType =
			pProductSelection.getServerInstanceTypes().get(pServerInstance.getServerInstanceTypeId());
		if (serverInstType == null)
		{
			throw new TemplateException(Util.getMsgResource("WebsphereRegisterDatasourceTemplate.cant.find.inst.type", 
				pServerInstance.getServerInstanceTypeId()));
		}
		
		// If this list is null the loop is skipped, and the register step is still added, with no
		// tasks.
		List<String> dsIdList = serverInstType.getCalculatedNamedDatasourceIds();
		// types of datasources on this server instance that already have a JDBC provider task
		List<String> typeList = new ArrayList<String>();
		
		// Task ids are ordered per datasource. With instance id "s1" and datasources d1 (type A),
		// d2 (type A) and d3 (type B), the order is: provider s1A, register s1d1, register s1d2,
		// provider s1B, register s1d3. Each provider task therefore comes before the datasources
		// of its type.
		if(dsIdList != null)
		{
				for (String dsId:dsIdList)
				{
					// Ids that name no datasource are skipped without error.
					NamedDatasource namedDs = pProductSelection.getNamedDatasource(dsId);
					if (namedDs!=null)
					{	
						String type = namedDs.getDatasourceValue().getDatabaseType();
						// add a jdbc provider for each db type
						if(!typeList.contains(type)) {
							// create a JDBC provider
							String jdbcTaskId = "WebsphereCreateJDBCProviderTask" + pServerInstance.getId() + type;
							// The provider for a type is built from the first datasource of that
							// type, so its settings apply to later datasources of the same type.
							addJDBCProviderTask(jdbcTaskId, appServerSelection, pServerInstance.getAppServerServerName(),
									namedDs);
							registerStep.addTaskId(jdbcTaskId);
							typeList.add(type);
						}
						//create a datasource
						String taskId = "WebsphereRegisterDatasourceTask" + pServerInstance.getId() + namedDs.getId();
						// Task ids combine the instance id and the datasource id, so each
						// datasource gets its own task per server instance.
						addDatasourceWebsphereTask(taskId, appServerSelection, pServerInstance.getAppServerServerName(),
								namedDs);
										
						registerStep.addTaskId(taskId);
					}
				}
			}
		// Attaches the factory's always-passing pre-navigation validator to the register step.
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(registerStep);		
		mSteps.add(registerStep);

		Step statusStep = ModelFactory.getBasicStep ("statusUpdateStep", "", "");
		ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
		// The status id is the instance name plus the step id, for example
		// "server1RegisterDatasourceChoiceTemplateStep".
		statusVal.addAbstractProperty(new Property ("statusId", pServerInstance.getServerInstanceName()+ "RegisterDatasourceChoiceTemplateStep"));
		statusStep.addValidator(statusVal);
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
		mSteps.add(statusStep);
	}
	
	/**
	 * Adds a Task that creates the JDBC provider for the type of
	 * Datasource passed in.
	 * @param pTaskId
	 * @param pAppServerSelection
	 * @param pAppServerName
	 * @param pNamedDatasource
	 */
	private void addJDBCProviderTask(String pTaskId, AppServerSelection pAppServerSelection, String pAppServerName, 
			NamedDatasource pNamedDatasource) {
		Task task = new Task();
		task.setId(pTaskId);
		// Marked long running because each task runs an Ant target against WebSphere.
		task.setLongRunning(true);
		task.setClassName(WebsphereRegisterDataSourceTask.class.getCanonicalName());
		// The WebsphereUtils helper returns the task, so the result is reassigned before more
		// properties are added.
		task = WebsphereUtils.addWASPropertiesToTask(task);
		Property antTarget = new Property();
		antTarget.setName("antTarget");
		// This target makes WebsphereRegisterDataSourceTask create a JDBC provider instead of
		// registering a datasource.
		antTarget.setValue(WebsphereRegisterDataSourceTask.WAS_CREATE_JDBC_PROVIDER);
		task.addProperty(antTarget);
		task = addDatasourcePropertiesToTask(task, pAppServerName, pNamedDatasource);

		mTasks.put(pTaskId, task);
	}

	/**
	 * Adds a Task that will register a Datasource in the WebSphere console
	 * 
	 * @param pTaskId
	 * @param pAppServerSelection
	 * @param pAppServerName
	 * @param pNamedDatasource
	 */
	private void addDatasourceWebsphereTask(String pTaskId, AppServerSelection pAppServerSelection, String pAppServerName, 
			NamedDatasource pNamedDatasource)
	{
		Task task = new Task();
		task.setId(pTaskId);
		task.setLongRunning(true);
		task.setClassName(WebsphereRegisterDataSourceTask.class.getCanonicalName());

		task = WebsphereUtils.addWASPropertiesToTask(task);
		
		task = addDatasourcePropertiesToTask(task, pAppServerName, pNamedDatasource);
		Property antTarget = new Property();
		antTarget.setName("antTarget");
		// The register target; otherwise the task is built the same way as in addJDBCProviderTask.
		antTarget.setValue(WebsphereRegisterDataSourceTask.WAS_REGISTER_DATASOURCE);
		task.addProperty(antTarget);
		
		mTasks.put(pTaskId, task);
	}

	/**
	 * Builds the properties that are shared between a CreateJDBCProviderTask and
	 * a RegisterDatasourceTask.
	 * 
	 * @param pTask
	 * @param pAppServerName
	 * @param pNamedDatasource
	 * @return the task with the datasource properties added
	 */
	private Task addDatasourcePropertiesToTask(Task pTask, String pAppServerName, NamedDatasource pNamedDatasource) {
		Property nodeName = new Property();
		nodeName.setName("node");
        // The selected node is read from the WebsphereTopology singleton while the template
        // generates, so a node must already be selected; getSelectedNode() returning null would
        // throw here.
        nodeName.setValue(WebsphereTopology.getInstance().getSelectedNode().getId());
        pTask.addProperty(nodeName);
		
		Property serverInstanceId = new Property();
		// The property is named "appServerName" and holds the app server name, matching
		// setAppServerName on the task.
		serverInstanceId.setName("appServerName");
		serverInstanceId.setValue(pAppServerName);
		pTask.addProperty(serverInstanceId);

		Property databaseType = new Property();
		// Each property name below matches a setter on WebsphereRegisterDataSourceTask, for
		// example DBPort and setDBPort; the names must stay in step with those setters.
		databaseType.setName("databaseType");
		databaseType.setValue(pNamedDatasource.getDatasourceValue().getDatabaseType());
		pTask.addProperty(databaseType);

		Property alias = new Property();
		alias.setName("alias");
		alias.setValue(pNamedDatasource.getDatasourceValue().getAlias());
		pTask.addProperty(alias);

		Property databaseName = new Property();
		databaseName.setName("databaseName");
		databaseName.setValue(pNamedDatasource.getDatasourceValue().getDatabaseName());
		pTask.addProperty(databaseName);
		
		Property jndiName = new Property();
		jndiName.setName("jndiName");
		jndiName.setValue(pNamedDatasource.getDatasourceValue().getJndiName());
		pTask.addProperty(jndiName);

		Property url = new Property();
		url.setName("url");
		url.setValue(pNamedDatasource.getDatasourceValue().getUrl());
		pTask.addProperty(url);

		Property dbHostname = new Property();
		dbHostname.setName("DBHostname");
		dbHostname.setValue(pNamedDatasource.getDatasourceValue().getHostname());
		pTask.addProperty(dbHostname);
		
		Property dbPort = new Property();
		dbPort.setName("DBPort");
		dbPort.setValue(pNamedDatasource.getDatasourceValue().getPort());
		pTask.addProperty(dbPort);
		
		Property driverClassName = new Property();
		driverClassName.setName("driverClassName");
		// The driver class property is given the datasource's XA class name.
		driverClassName.setValue(pNamedDatasource.getDatasourceValue().getXAClassName());
		pTask.addProperty(driverClassName);

		Property dbusername = new Property();
		dbusername.setName("DBUsername");
		dbusername.setValue(pNamedDatasource.getDatasourceValue().getUsername());
		pTask.addProperty(dbusername);

		Property dbpassword = new Property();
		dbpassword.setName("DBPassword");
		dbpassword.setValue(pNamedDatasource.getDatasourceValue().getPassword());
		pTask.addProperty(dbpassword);

		Property driverPaths = new Property();
		driverPaths.setName("driverPaths");

		// The value is the list of driver paths, which the task later flattens with
		// getDriverPathListAsString.
		driverPaths.setValue(pNamedDatasource.getDatasourceValue().getDriverPaths());
		pTask.addProperty(driverPaths);
		return pTask;
	}
}
