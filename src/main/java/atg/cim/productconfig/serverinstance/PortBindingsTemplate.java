package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.Input;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * This template is used for port binding selection for dynamically created server instances.
 **/
public class PortBindingsTemplate extends Template {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/PortBindingsTemplate.java#3 $$Change: 788278 $"; //$NON-NLS-1$
  
	@Override
	public void generate() throws TemplateException {
		
		String serverInstanceName = (String)getProperty("serverInstanceName");
    String appServer = ProductContext.getAppServerSelection().getType().getName();
    
    //Throw error, serverInstanceName is required
    if (Util.isNullOrBlank(serverInstanceName)) {
    	throw new TemplateException(Util.getMsgResource("PortBindingsTemplate.name.cantbe.null")); //$NON-NLS-1$
    }
		
		// Panel for port binding selection
		Step bindingChoiceStep = ModelFactory.getBasicStep(appServer + "BindingChoiceStep", 
              Util.getMsgResource("PortBindingsTemplate.port.binding", appServer), //$NON-NLS-1$
              Util.getMsgResource("PortBindingsTemplate.running.multiple")); //$NON-NLS-1$
		
		//If there was at least one port binding for the given server instance, the use custom option should be checked.    
		boolean useCustomPorts = (PortBindingsManager.getInstance().getPortBindingNameForServerInstance(serverInstanceName) != null);
		
		// Selected only when no binding is recorded for the instance. The target "noBindings" must
		// equal the id of endStep created further down.
		ModelFactory.addGotoStepNavOpt(bindingChoiceStep, "noBinding",  //$NON-NLS-1$
						Util.getMsgResource("PortBindingsTemplate.use.default.port"), null, !useCustomPorts, "noBindings"); //$NON-NLS-1$ 
		// The target must equal the id given to bindingSelectionStep, which is built from the same
		// appServer prefix.
		ModelFactory.addGotoStepNavOpt(bindingChoiceStep, "useBinding", //$NON-NLS-1$
	          Util.getMsgResource("PortBindingsTemplate.choose.port"), null, useCustomPorts, //$NON-NLS-1$  
            appServer + "BindingSelectionStep");  //$NON-NLS-1$
		
		mSteps.add(bindingChoiceStep);
		
		// Panel for binding selection for Dynamic Server Instances
		Step bindingSelectionStep = ModelFactory.getBasicStep(appServer + "BindingSelectionStep", //$NON-NLS-1$
				Util.getMsgResource("PortBindingsTemplate.choose.custom", appServer), "");				 //$NON-NLS-1$ //$NON-NLS-2$
		Task bindingSelectionTask = new Task(PortBindingsSelectTask.class.getSimpleName());
		bindingSelectionTask.setClassName(PortBindingsSelectTask.class.getCanonicalName());
		bindingSelectionTask.setBatch(false);
		
    // This one Property object is shared by the select task, the select provider and the default
    // task, so all three carry the same instance name.
    Property servInstNameProp = new Property("serverInstanceName", serverInstanceName);
		bindingSelectionTask.addProperty(servInstNameProp);

		Property bindingProp = new Property();
		bindingProp.setName("portBindingsName");  //$NON-NLS-1$
    Input bindingInput = new Input("select",    //$NON-NLS-1$
           Util.getMsgResource("PortBindingsTemplate.select.port")); //$NON-NLS-1$
    	
		// Must match the id under which bindingSelectProv is registered below, which is also the
		// simple class name.
		bindingInput.setSelectProvider(PortBindingsSelectProvider.class.getSimpleName());
		bindingProp.setInput(bindingInput);
		
		bindingSelectionTask.addProperty(bindingProp);
		mTasks.put(bindingSelectionTask.getId(), bindingSelectionTask);
		bindingSelectionStep.addTaskId(bindingSelectionTask.getId());
		ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(bindingSelectionStep);
		mSteps.add(bindingSelectionStep);
		
		// SelectProvider for port binding selection
		SelectProvider bindingSelectProv = new SelectProvider(PortBindingsSelectProvider.class.getSimpleName());
		bindingSelectProv.setClassName(PortBindingsSelectProvider.class.getCanonicalName());
    bindingSelectProv.addProperty(servInstNameProp);
		mSelectProviders.put(bindingSelectProv.getId(), bindingSelectProv);
		
		//Panel for the no port binding choice
		Step endStep = ModelFactory.getBasicStep("noBindings", "", "");  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		//Task that applies the default port bindings to the given serverInstanceName
    Task noBindingsTask = new Task("No" + PortBindingsSelectTask.class.getSimpleName()); //$NON-NLS-1$

    //Copy property from bindingSelectionTask into noBindingsTask
    noBindingsTask.setClassName(PortBindingsSelectTask.class.getCanonicalName());
    noBindingsTask.addProperty(servInstNameProp);
    
    // The default path reuses PortBindingsSelectTask with the fixed binding name "ports-default"
    // and useDefault set to true, instead of asking the user.
    noBindingsTask.addProperty(new Property("portBindingsName", "ports-default")); //$NON-NLS-1$ //$NON-NLS-2$
    noBindingsTask.addProperty(new Property("useDefault", true)); //$NON-NLS-1$

    mTasks.put(noBindingsTask.getId(), noBindingsTask);
    // This must rebuild the same id that noBindingsTask was stored under, "No" plus the simple
    // class name.
    endStep.addTaskId("No" + PortBindingsSelectTask.class.getSimpleName()); //$NON-NLS-1$
		ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(endStep);
		mSteps.add(endStep);

	}

}
