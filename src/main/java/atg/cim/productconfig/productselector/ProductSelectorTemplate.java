package atg.cim.productconfig.productselector;

import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Template;

/**
 * This template generates the model of the ProductSelector wizard.
 * Creates the product selection step (preceded by a warning step if other wizards have already done work),
 * the validation step and the complete step.
 * The product selection step uses 2 generated model elements, ProductSelectTask and ProductSelectProvider, which are
 * dynamically created to give the user a select list of valid products to enable.
 */

public class ProductSelectorTemplate extends Template {
  
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/ProductSelectorTemplate.java#3 $$Change: 788278 $";

  /**
   * The validator to use on the new product page to validate that products are compatible with
   * any existing products that have already been enabled.
   */
  private static final String INCOMPATIBLE_VALIDATOR_ID = "IncompatibleProductsValidator";
 
  /**
   * Order matters. The validator must be in mValidators before addValidationStep looks it up. The
   * task and provider are registered before the step that refers to them by id.
   */
  @Override
  public void generate() {
    
    // Add the validator to the map includes details
    addIncompatibleProductValidator();
    
    //	Adds the Product Select Task to the map
    addProductSelectTask();    

    //	Adds the Product Select Provider to the map
    addProductSelectProvider();   
    
    // Adds the Product Select step to the steps list
    addProductSelectorStep();
    
    // Adds a validation step
    addValidationStep();
    
    // The warning step's Cancel option targets this "CompleteStep" id, so the id must stay in
    // step.
    Step complete = ModelFactory.getBasicStep("CompleteStep", "", "");
    ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(complete);   
    this.mSteps.add(complete);
    
    // Set a flag in the context to let everyone know we are in the process of
    // selecting products
    ProductSelectionContext.setInProductSelection(true);
  }

  /**
   * Creates the Product Select Step and adds to the step list . It also
   * generates a warning step if other wizards have already done work.
   */
  private void addProductSelectorStep() {
    
    StatusMonitorStore statMonStore = StatusMonitorStore.getInstance();
    
    // The warning step is added only when at least one of these three wizards reports work done
    // above zero.
    if (statMonStore.getWorkDone("DatabaseConfigWizard") > 0 || 
        statMonStore.getWorkDone("ServerInstanceConfigWizard") > 0 ||
        statMonStore.getWorkDone("DeploymentWizard") > 0) {
      
      Step warningStep = ModelFactory.getBasicStep("ProductSelectionWarningStep",
          Util.getMsgResource("common.Warning"),
          Util.getMsgResource("ProductSelectorTemplate.change.prod.selection"));
      
      // Continue moves on to the next step in the list, which is the product selection step added
      // below.
      ModelFactory.addNextNavOption(warningStep, true, "Continue");    
      
      // Cancel jumps straight to CompleteStep, which skips product selection.
      ModelFactory.addTemplateCompleteNavOpt(warningStep, "Cancel", null, false, "CompleteStep");
      this.mSteps.add(warningStep);
    }
    
    Step prodSelectorStep = ModelFactory.getBasicStep("ProductSelectionStep", Util.getMsgResource("ProductSelectorTemplate.prod.selection"), Util.getMsgResource("ProductSelectorTemplate.select.prod"));
    prodSelectorStep.addTaskId("ProductSelectTask");
    // After selection, navigation goes to "IncompatibleProductStep", which addValidationStep
    // creates under the same id.
    ModelFactory.addPreNavigationExecuteGotoStepAlwaysTrueValidator(prodSelectorStep, "IncompatibleProductStep");
    this.mSteps.add(prodSelectorStep);      
  }
  
  /**
   * Creates the ProductSelectTask and adds to the map list
   */
  private void addProductSelectTask() {
    Task task=new Task();
    task.setId("ProductSelectTask");
    // The task is referenced by class name, so renaming or moving ProductSelectTask changes this
    // value.
    task.setClassName(ProductSelectTask.class.getCanonicalName());
    task.setBatch(false);
 // Add products property     
    Property propProducts = new Property();
    propProducts.setName("products");
 // Create sub-elements of products property     
    Input input = new Input();
    input.setRawType("select");
    // This id must match the one registered in addProductSelectProvider.
    input.setSelectProvider("ProductSelectProvider");
    Label label = new Label();
    label.setValue(Util.getMsgResource("ProductSelectorTemplate.choose.one"));
    input.setDisplayLabel(label);
    propProducts.setInput(input);
    
 
    task.addProperty(propProducts);
    mTasks.put("ProductSelectTask",task);    
  }
  
  /**
   * Creates the ProductSelectProvider and adds to the map list
   */
  private void addProductSelectProvider() {
    SelectProvider selectProvider = new SelectProvider();
    selectProvider.setId("ProductSelectProvider");
    selectProvider.setClassName(ProductSelectProvider.class.getCanonicalName());
    // At least one product must be chosen.
    selectProvider.setMinOccurs(1);
    selectProvider.setMaxOccurs(-1);
    mSelectProviders.put("ProductSelectProvider", selectProvider);    
  }
  
  /**
   * Generate the validator and add to validator map.
   */
  private void addIncompatibleProductValidator() {

    Validator validator = new Validator();
    validator.setId(INCOMPATIBLE_VALIDATOR_ID);
    validator.setClassName(IncompatibleProductsValidator.class.getCanonicalName());
    mValidators.put(INCOMPATIBLE_VALIDATOR_ID, validator);
  }

  /**
   * Generates the validation step that will be used as part of the new product
   * sequence.
   */
  private void addValidationStep() {
    // This id is the target of the goto added to ProductSelectionStep.
    Step validationStep = ModelFactory.getBasicStep("IncompatibleProductStep", "", "");

    // Add the validator holder
    ValidatorHolder holder = new ValidatorHolder();
    holder.setId(INCOMPATIBLE_VALIDATOR_ID);
    holder.setValidator(mValidators.get(INCOMPATIBLE_VALIDATOR_ID));
    holder.setPhase("PRENAVIGATION");

    // Create the the completion commands
    Command templateComplateCmd = new Command();
    templateComplateCmd.setType("TEMPLATE_COMPLETE");
    Command ifFalseCmd = new Command();
    ifFalseCmd.setType("DISPLAY_TEXT");
    // The placeholder reads the validator's message through its id, which must equal
    // INCOMPATIBLE_VALIDATOR_ID.
    ifFalseCmd.setValue("${IncompatibleProductsValidator.message}");

    Command redoCmd = new Command();
    redoCmd.setType("GOTO_STEP");
    redoCmd.setValue("ProductSelectionStep");
    
    // On pass the template completes. On fail the validator message is shown first, and then the
    // user is sent back to ProductSelectionStep to choose again.
    holder.addOnPassCommand(templateComplateCmd);
    holder.addOnFailCommand(ifFalseCmd);
    holder.addOnFailCommand(redoCmd);
    validationStep.addValidator(holder);
    mSteps.add(validationStep);
  }

}
