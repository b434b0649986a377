package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.Module;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;

import java.util.HashSet;
import java.util.List;

/**
 This template checks the dependencies to ensure that all the modules of the
 selected server instance types are available.
 */
public class ModuleDependencyTemplate extends Template {
    /**
     * Class file version.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/ModuleDependencyTemplate.java#3 $$Change: 788278 $";

    private static final String REQUIRED_MODULES_VALIDATOR_ID = "RequiredModulesValidator";
    private static final String RESET_PRODUCT_SELECTION_TASK = "ResetProductSelectionTask";

    /**
     * Calls methods to build a required modules validator from the product
     * selection and to add it to the model.
     */
    public void generate() {
        ProductSelection productSelection = ProductContext.getProductSelection();

        // Must run before addValidationStep, which reads the validator back from mValidators by
        // the same id. Reversed, the holder would get null.
        addDependencyValidator(productSelection);
        addValidationStep(productSelection);
    }

    /**
     * Adds the dependency validator to the model.
     * @param pProductSelection the current product selection
     */
    private void addDependencyValidator(ProductSelection pProductSelection) {

        // Collect module names to be passed to dependency validator
        HashSet<String> modules = new HashSet<String>();
        // Get modules for each running instance of a pattern type
        for(ServerInstanceType type : pProductSelection.getServerInstanceTypes().values()){
        	// Only types with at least one selected instance contribute modules; a missing or
        	// empty instance list skips the type.
        	List<ServerInstance> servList = pProductSelection.getSelectedServerInstancePatternTypeMap().get(type.getId());
        	if(servList != null && servList.size() > 0){
        		for(Module module : type.getCalculatedModules()){
        			// The set drops modules shared by several types, so each name is passed once.
        			// The order of moduleNames is therefore not defined.
        			modules.add(module.getName());
        		}
        	}
        }


        String[] moduleNames = modules.toArray(new String[0]);

        // The debug line is the resource text followed by each module name, space separated.
        String debugMsg = Util.getMsgResource("ModuleDependencyTemplate.mod.names.to.verify");
        for (String moduleName : moduleNames) {
            debugMsg += (" " + moduleName);
        }
        SessionContext.getLogger().logDebug(debugMsg, this);

        Validator validator = new Validator();
        validator.setId(REQUIRED_MODULES_VALIDATOR_ID);
        validator.setClassName(RequiredModulesValidator.class.getCanonicalName());

        Property moduleNameProp = new Property();
        moduleNameProp.setName("moduleNames");
        moduleNameProp.setValue(moduleNames);
        validator.addProperty(moduleNameProp);
        // Stored under the same id the ValidatorHolder uses, and the step text refers to its
        // message as ${RequiredModulesValidator.message}.
        mValidators.put(REQUIRED_MODULES_VALIDATOR_ID, validator);
    }

    /**
     * Adds the step with the ValidatorHolder that wraps the RequiredModulesValidator,
     * and the step shown after a failed validation.
     * @param pProductSelection the current product selection
     */
    private void addValidationStep(ProductSelection pProductSelection) {
        // Build and add Step: ModuleValidationStep
        Step validationStep = ModelFactory.getBasicStep(
                "ModuleValidationStep",
                Util.getMsgResource("ModuleDependencyTemplate.validating.install"),
                Util.getMsgResource("ModuleDependencyTemplate.cim.validating.selection"));

        // Build and add ValidatorHolder for the RequiredModulesValidator
        ValidatorHolder holder = new ValidatorHolder();
        holder.setId(REQUIRED_MODULES_VALIDATOR_ID);
        holder.setValidator(mValidators.get(REQUIRED_MODULES_VALIDATOR_ID));

        holder.setPhase("PRENAVIGATION");
        
        // on success show the message and complete the template
        Command complete = new Command("DISPLAY_TEXT", "${RequiredModulesValidator.message}");
        holder.addOnPassCommand(complete);
        
        complete = new Command("TEMPLATE_COMPLETE");
        holder.addOnPassCommand(complete);
        
        // on failure show an error and execute the reset product selection steps
        Command messageDisplay = new Command("DISPLAY_TEXT", "${RequiredModulesValidator.message}");
        holder.addOnFailCommand(messageDisplay);

        Command resetStep = new Command("EXECUTE_NEXT", "ResetProductSelectionStep");
        holder.addOnFailCommand(resetStep);

        validationStep.addValidator(holder);
        mSteps.add(validationStep);

        // Continuation from failed validation
        Step resetProductNavStep = ModelFactory.getBasicStep(
                "ResetProductNavStep",
                Util.getMsgResource("ModuleDependencyTemplate.reset.selection"),
                "");

        // The failure continuation offers one default option that only completes the template.
        Command clearCommand = new Command();
        clearCommand.setType("TEMPLATE_COMPLETE");

        Label doneLabel = new Label();
        doneLabel.setValue(Util.getMsgResource("ModuleDependencyTemplate.prod.selection.failed"));

        NavigationOption continueOption = new NavigationOption();
        continueOption.addCommand(clearCommand);
        continueOption.setDisplayLabel(doneLabel);
        continueOption.setDefaultOption(true);
        resetProductNavStep.addNavigationOption(continueOption);

        mSteps.add(resetProductNavStep);
    }
}
