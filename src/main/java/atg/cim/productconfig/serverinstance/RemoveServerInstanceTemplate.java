package atg.cim.productconfig.serverinstance;

import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.status.StatusClearValidator;

/**
 * This is the template to select a server instance from the deleted server instance type 
 * generated down from tree, to delete itself from the filesystem.
 * @version $Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/RemoveServerInstanceTemplate.java#3 $
 */
public class RemoveServerInstanceTemplate extends Template {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/RemoveServerInstanceTemplate.java#3 $$Change: 788278 $"; //$NON-NLS-1$
	
	private ServerInstanceType mServerInstanceType = null;
	/**
	 * Task ids are this prefix followed directly by the type id, and the status expression below
	 * relies on that exact form.
	 */
	public static final String REMOVE_TASKID = "ServerInstanceRemoveTask";
	
	private static final String SERVERINSTANCESELECTPROVIDER_ID = "ServerInstanceSelectProvider";
	
	@Override
	public void generate() throws TemplateException {
    	mServerInstanceType = (ServerInstanceType) this.getProperty("serverInstanceType"); //$NON-NLS-1$
    	
    	// Thrown before the select provider or any step is registered.
    	if (mServerInstanceType == null) {
    		throw new TemplateException(Util.getMsgResource("RemoveServerInstanceTemplate.cant.find.typeid")); //$NON-NLS-1$
    	}
    	
    	addServerInstanceSelectProvider(mServerInstanceType);
    	addServerInstanceRemoveSelectionStep();
	    addTemplateCompleteStep("templateComplete");  //$NON-NLS-1$
	}
	
	private void addServerInstanceRemoveSelectionStep() {
		
    // Server Instance select step.
    Step serverInstanceRemoveStep = ModelFactory.getBasicStep("ServerInstanceRemoveStep", //$NON-NLS-1$
                                			Util.getMsgResource("RemoveServerInstanceTemplate.remove"), //$NON-NLS-1$
                                			Util.getMsgResource("RemoveServerInstanceTemplate.warning")); //$NON-NLS-1$
    
    //This 'serverInstanceSelectionTask' is basically to select the server instance which is to be removed.
    String taskId = REMOVE_TASKID + mServerInstanceType.getId();
    addServerInstanceRemoveSelectionTask(taskId, mServerInstanceType);
    serverInstanceRemoveStep.addTaskId(taskId);
    // The clear-status step is added after this one because its status id refers to the instance
    // name chosen here.
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(serverInstanceRemoveStep);
    mSteps.add(serverInstanceRemoveStep);
    
    // Step that clears the deploy status of the removed server instance.
    Step clearInstanceStatusStep = ModelFactory.getBasicStep("ServerInstanceClearStatusStep", "", ""); //$NON-NLS-1$
    ValidatorHolder instanceClearValidator = new ValidatorHolder();
    instanceClearValidator.setId(StatusClearValidator.class.getSimpleName());
    // Marks the validator to run in the "PRESTEP" phase of the clear-status step.
    instanceClearValidator.setPhase("PRESTEP"); //$NON-NLS-1$
    
    Property status = new Property();
    status.setName("statusId"); //$NON-NLS-1$
    // Resolved from the removal task's chosen name. For type id store and instance s1, this is
    // "${ServerInstanceRemoveTaskstore.serverInstanceName}-DeployStep", which resolves to
    // s1-DeployStep.
    status.setStringValue("${" + 
                          REMOVE_TASKID + mServerInstanceType.getId() + 
                          "." + "serverInstanceName" + "}" +
                          "-" + "DeployStep"); //$NON-NLS-1$ //$NON-NLS-2$
    instanceClearValidator.addAbstractProperty(status);
    
    clearInstanceStatusStep.addValidator(instanceClearValidator);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(clearInstanceStatusStep);
    mSteps.add(clearInstanceStatusStep);
		
	}

  private void addServerInstanceRemoveSelectionTask(String pTaskId, ServerInstanceType pServerInstanceType) {
    
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(RemoveServerInstanceTask.class.getCanonicalName());

    // This property is to capture the name of the server instance 
    // which need to be removed.
    
    Property propServerInstanceToRemove = new Property();
    // The name matches RemoveServerInstanceTask's serverInstanceName property and the expression
    // in the statusId value.
    propServerInstanceToRemove.setName("serverInstanceName"); //$NON-NLS-1$
    Input serverRemoveInput = new Input();
    serverRemoveInput.setRawType("select");
    Label label = new Label();
    label.setValue(Util.getMsgResource("RemoveServerInstanceTemplate.select.server.to.remove")); //$NON-NLS-1$
    serverRemoveInput.setDisplayLabel(label);
    // Must equal the id given to the provider in addServerInstanceSelectProvider.
    serverRemoveInput.setSelectProvider(SERVERINSTANCESELECTPROVIDER_ID);

    propServerInstanceToRemove.setInput(serverRemoveInput);
    task.addProperty(propServerInstanceToRemove);

    // Property which captures the server instance type id.
    task.addProperty(new Property("serverInstanceTypeId", pServerInstanceType.getId())); //$NON-NLS-1$

    mTasks.put(pTaskId, task);

  }
  
  private void addServerInstanceSelectProvider(ServerInstanceType pServerInstanceType) {
    
    SelectProvider selectProvider = new SelectProvider();
    selectProvider.setId(SERVERINSTANCESELECTPROVIDER_ID);
    selectProvider.setClassName(ServerInstanceSelectProvider.class.getCanonicalName());
    
    // These limits allow at most one instance to be picked, and allow none.
    selectProvider.setMaxOccurs(1);
    selectProvider.setMinOccurs(0);
    selectProvider.addProperty(new Property("serverInstanceType", pServerInstanceType)); //$NON-NLS-1$
                  
    mSelectProviders.put(selectProvider.getId(), selectProvider);
  }

}
