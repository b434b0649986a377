package atg.cim.productconfig.deploy.websphere;

import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appassembly.EarFileNameTemplate;
import atg.cim.util.Util;
import atg.cim.worker.common.StringNotInListValidator;

/**
 * This class overrides EarFileNameTemplate to provide validation that the ear
 * file name entered by the administrator is not the name of an existing
 * application in WAS.
 * 
 * @see atg.cim.productconfig.appassembly.EarFileNameTemplate
 *
 */
public class WebsphereEarFileNameTemplate extends EarFileNameTemplate 
{		
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereEarFileNameTemplate.java#3 $$Change: 788278 $";
	
	/**
	 * Application validator Id.
	 */
	public 	static final String APPLICATION_VALIDATOR_ID = "ApplicationNotInNodeValidator";
	
	/**
	 * Constructor.
	 */	
	public WebsphereEarFileNameTemplate() 
	{
		super();
	}

	/**
	 * Overrides the EarFileNameTemplate method to add a step to validate the
	 * Ear file name that was preset before the step was added. If the name is
	 * already in use, the administrator is asked to enter a new one.
	 */
	protected void addEarFileNameSteps()
	{	    
		// This step checks the preset EAR name before asking for anything. If the name is not in
		// use, the template completes and the re-entry step below never runs; if it is in use,
		// navigation moves on to that step.
		Step earFileValidationStep = ModelFactory.getBasicStep("EarFileValidateStep", "", "");
		earFileValidationStep.addValidator(getWebsphereEarFileValidatorHolder(getServerInstance().getEarFileName()));
		mSteps.add(earFileValidationStep);
		// Reached only when the preset name matched an existing WAS application. The detail text
		// lists the application names already in use.
		Step earFileNameStep = ModelFactory.getBasicStep("EarFileNameStep", Util.getMsgResource("WebsphereEarFileNameTemplate.reenter.ear"),
				Util.getMsgResource("WebsphereEarFileNameTemplate.appname.mustbe.unique", WebsphereUtils.getWasApplicationNamesAsDisplayString()) );
		String taskId = "EarFileNameTask";
		addEarFileNameTask(taskId);
		earFileNameStep.addTaskId(taskId);
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(earFileNameStep);
		mSteps.add(earFileNameStep);
		addTemplateCompleteStep("earFileCheckComplete");
	}
	
	/**
	 * Overrides the superclass method to add a validator to ensure 
	 * the ear file name is not already in the application namespace.
	 *
	 * @param pInput the input to add the validator to
	 */
	protected void addValidatorToInput(Input pInput)
	{
		super.addValidatorToInput(pInput);
		// POSTINPUT runs this check after the name is typed. On failure it shows the names in use
		// and redoes the input, so the administrator stays on this input until the name is unique.
		ValidatorHolder applicationNodeVal = ModelFactory.getValidatorHolder(APPLICATION_VALIDATOR_ID, "POSTINPUT");
		applicationNodeVal.addOnFailCommand(new Command("DISPLAY_TEXT", Util.getMsgResource("WebsphereEarFileNameTemplate.appname.mustbe.unique", WebsphereUtils.getWasApplicationNamesAsDisplayString())));
		applicationNodeVal.addOnFailCommand(new Command("REDO_INPUT"));
		pInput.addValidator(applicationNodeVal);
	}
	
	/**
	 * Overrides the superclass method to add a validator to 
	 * ensure the application name is not already used in WAS.
	 */
	protected void generateValidators()
	{
		super.generateValidators();
		// Registered under APPLICATION_VALIDATOR_ID, the id that addValidatorToInput's holder
		// refers to. The list of names is read once, when the validators are generated.
		Validator applicationVal = new Validator();
		applicationVal.setId(APPLICATION_VALIDATOR_ID);
		applicationVal.setClassName(StringNotInListValidator.class.getName());		
		applicationVal.addProperty(new Property("listToCheck", WebsphereUtils.getWasApplicationNames()));
		mValidators.put(APPLICATION_VALIDATOR_ID, applicationVal);
	}
	
	/**
	 * Returns {@link ValidatorHolder} for EAR file name validation.
	 * @param pEarFileName
	 * @return the validator holder for the EAR file validation step
	 */
	private ValidatorHolder getWebsphereEarFileValidatorHolder(String pEarFileName)
	{
		Validator applicationVal = new Validator();
		// This id differs from APPLICATION_VALIDATOR_ID so that this definition, which fixes
		// textToValidate to the preset name, does not replace the one used by the input validator.
		applicationVal.setId("ApplicationNotInNodeValidatorstep");
		applicationVal.setClassName(StringNotInListValidator.class.getName());		
		applicationVal.addProperty(new Property("listToCheck", WebsphereUtils.getWasApplicationNames()));
		applicationVal.addProperty(new Property("textToValidate", pEarFileName));
		this.mValidators.put("ApplicationNotInNodeValidatorstep", applicationVal);
		ValidatorHolder applicationNodeVal = ModelFactory.getValidatorHolder("ApplicationNotInNodeValidatorstep", "PRENAVIGATION");
		applicationNodeVal.addOnFailCommand(new Command("NEXT_STEP"));
		applicationNodeVal.addOnPassCommand(new Command("TEMPLATE_COMPLETE"));
		
		return applicationNodeVal;
	}
}
