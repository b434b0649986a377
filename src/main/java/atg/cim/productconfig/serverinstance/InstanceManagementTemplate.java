package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.status.StatusUpdateValidator;

import java.util.List;
import java.util.Map;

/**
 * This template controls the flow of creating and selecting server instances and delegating off to the other
 * templates to configure and remove the various server instances.
 */
public class InstanceManagementTemplate extends Template
{
	public static String CLASS_VERSION = 
		"$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/InstanceManagementTemplate.java#3 $" + //$NON-NLS-1$
			"$Change: 788278 $"; //$NON-NLS-1$
  	
  	private static final String SERVER_INSTANCE_CONFIG_MENU_STEP_ID = "serverInstanceConfigurationMenuStep";
  	
  	private ServerInstanceType mServerInstanceType = null;
  	
	public InstanceManagementTemplate() 
	{
		super();
	}
	
    //------------------------------------------------------------------------
    //generate the steps for managing the server instances of a type:
    //	the configuration menu, a config step for each selected instance,
    //	the add template, a status update step, a redirection complete step,
    //	the remove template and a loop back to the menu.
	
	public void generate() throws TemplateException
	{
		// This uses the same null check and message key as the redirection template, because the
		// type comes in the same way, as the serverInstanceType property.
		mServerInstanceType = (ServerInstanceType) getProperty("serverInstanceType");
		if(mServerInstanceType == null) {
			throw new TemplateException(Util.getMsgResource("InstanceManagementRedirectionTemplate.inst.type.cantbe.null"));
		}
		
		//------------------------------------------
		//Configuration Menu - serverInstanceConfigurationMenuStep
		//------------------------------------------
		//the main meat of the template.  allows the user to select, edit or remove
		//	an instance with the given server instance type
		Step menuStep = ModelFactory.getBasicStep(SERVER_INSTANCE_CONFIG_MENU_STEP_ID, 
												Util.getMsgResource("InstanceManagementTemplate.instance.mgmt"),
												Util.getMsgResource("InstanceManagementTemplate.select.server.inst"));
		// The menu's choices are supplied at runtime by InstanceManagementNavOptProvider. The
		// steps added after this one depend on that provider to reach them, through their step
		// ids.
		NavigationOptionProvider navOptProvider = new NavigationOptionProvider();
		//navigation options are supplied by the instance management provider
		navOptProvider.setClassName(InstanceManagementNavOptProvider.class.getCanonicalName());
		//need server instance type so provider can retrieve the correct server instance type map
		navOptProvider.addProperty(new Property("serverInstanceType", mServerInstanceType));
		menuStep.setNavigationOptionProvider(navOptProvider);
		
		// The menu must stay the first step. Every loopStep redirects back to
		// SERVER_INSTANCE_CONFIG_MENU_STEP_ID.
		mSteps.add(menuStep);
		
		//-----------------------------------
		//Selected Server Instances to edit
		//-----------------------------------
		//add list of currently selected server instances of this type
		Map<String,List<ServerInstance>> selectedServerInstances =
			ProductContext.getProductSelection().getSelectedServerInstanceTypeMap();
		
		// The selection map is keyed by the type id. A type with no selected instances gives null
		// here, and then no per-instance steps are added.
		List<ServerInstance> selectedServerInstancesForType =
			selectedServerInstances.get(mServerInstanceType.getId());
		
		if(selectedServerInstancesForType != null) {
			for(ServerInstance serverInstanceToEdit : selectedServerInstancesForType) {
				// The instance id is passed as the pattern id. MakeServerInstanceFromPatternTask
				// gives a new instance the id of its pattern.
				addServerInstanceStep(serverInstanceToEdit.getServerInstanceName(),
									serverInstanceToEdit.getId());
			}
		}

		//-----------------------------------
		//User Add New - AddServerInstanceTemplate
		//-----------------------------------
		//adds new server instances of this type
		mSteps.add(ModelFactory.getTemplateStep(mServerInstanceType.getId() + "-" + AddServerInstanceTemplate.class.getSimpleName(), 
												AddServerInstanceTemplate.class.getCanonicalName(),
												new Property[] { new Property("serverInstanceType", mServerInstanceType) } ));
		
		//status update for this specific instance type
		Step typeStatusStep = ModelFactory.getBasicStep("ServerInstanceTypeStatusUpdate", "", "");
		// This step runs the status update for this type before the step itself. Its statusId is
		// built as "<typeId>-InstanceManagementTemplate", for example
		// "page-InstanceManagementTemplate" for a type with id "page".
		ValidatorHolder typeStatusUpdateVal;
		
		typeStatusUpdateVal = new ValidatorHolder();
		typeStatusUpdateVal.setId(StatusUpdateValidator.class.getSimpleName());
		typeStatusUpdateVal.setPhase("PRESTEP");
		typeStatusUpdateVal.addAbstractProperty(new Property("statusId", mServerInstanceType.getId() + "-" +
											InstanceManagementTemplate.class.getSimpleName()));
		typeStatusStep.addValidator(typeStatusUpdateVal);
		// With nothing to show, this step goes on to the next step once the status update has run.
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(typeStatusStep);
		mSteps.add(typeStatusStep);
		
		//--------------------------------------
		//Complete the redirection template
		//--------------------------------------
		Step templateCompleteStep = ModelFactory.getBasicStep("redirectStep", "", "");
		// On pass, this validator issues TEMPLATE_COMPLETE naming
		// InstanceManagementRedirectionTemplate, so falling through to this step ends the
		// management flow.
		ValidatorHolder redirectValidator = new ValidatorHolder();
		redirectValidator.setId("AlwaysTrueValidator");
		redirectValidator.setPhase("PRENAVIGATION");
		redirectValidator.addOnPassCommand(
				new Command("TEMPLATE_COMPLETE",
							InstanceManagementRedirectionTemplate.class.getSimpleName()));
		templateCompleteStep.addValidator(redirectValidator);
		mSteps.add(templateCompleteStep);
		
		//----------------------------------------
		//Remove server instances of this type
		//----------------------------------------
		mSteps.add(ModelFactory.getTemplateStep(mServerInstanceType.getId() + "-" + RemoveServerInstanceTemplate.class.getSimpleName(), 
												RemoveServerInstanceTemplate.class.getCanonicalName(),
												new Property[] { new Property("serverInstanceType", mServerInstanceType) } ));
		
		
		//----------------------------------------
		//loop back to above menu step... 
		//----------------------------------------
		mSteps.add(ModelFactory.getRedirectStep("loopStep", SERVER_INSTANCE_CONFIG_MENU_STEP_ID));
	}
	
	
	/**
	 * Adds the configuration template for one instance, followed by its own loop back to the menu.
	 * Without that redirect, finishing one instance would fall through into the next instance's
	 * configuration. The step id is the instance name plus "ServerInstanceConfigDirTemplate", so
	 * two instances with the same name get the same id.
	 */
	public void addServerInstanceStep(String pServerInstanceName, String pPatternId)
	{
		mSteps.add(ModelFactory.getTemplateStep(pServerInstanceName + ServerInstanceConfigDirTemplate.class.getSimpleName(), 
												ServerInstanceConfigDirTemplate.class.getCanonicalName(),
												new Property[] { new Property("serverInstanceType", mServerInstanceType),
																new Property("serverInstanceName", pServerInstanceName),
																new Property("instancePatternId", pPatternId)}
												));

		//----------------------------------------
		//loop back to above menu step... 
		//----------------------------------------
		mSteps.add(ModelFactory.getRedirectStep("loopStep", SERVER_INSTANCE_CONFIG_MENU_STEP_ID));
	}

}
