package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

/**
 * This template inserts a step with a task that performs calculations
 * on a list of products.
 */
public class CalculatorTemplate extends Template {

    /** class version string */
    public static String CLASS_VERSION =
       "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/CalculatorTemplate.java#2 $$Change: 768683 $";

    /**
     * Generates the calculator step.
     * @see atg.cim.worker.Template#generate()
     */
    public void generate() {
        ProductSelection productSelection = ProductSelectionContext.getProductSelection();
        addCalculatorStep(productSelection);
    }


    /**
     * Creates the generate step for the calculator template.
     * @param productSelection ProductSelection
     */
    private void addCalculatorStep(ProductSelection productSelection) {
        // Title and detail are empty. The step exists to run the calculator task and its
        // validators.
        Step calculatorStep = ModelFactory.getBasicStep("CalculatorStep", "", "");
        addCalculatorTask("ProductSelectionCalculatorTask");
        calculatorStep.addTaskId("ProductSelectionCalculatorTask");

        // Both validators run in the PRENAVIGATION phase. The first clears
        // "ProductSelectionStatus"; the second sets "ProductSelectorWizard" to the selected
        // product titles.
        ValidatorHolder val = new ValidatorHolder();
        val.setPhase("PRENAVIGATION");
        val.setId("StatusClearValidator");
        val.addAbstractProperty(new Property("statusId", "ProductSelectionStatus"));
        calculatorStep.addValidator(val);

        ValidatorHolder statusValHolder = new ValidatorHolder();
        statusValHolder.setId("StatusUpdateValidator");
        statusValHolder.setPhase("PRENAVIGATION");
        Property statusIdProp = new Property();
        statusIdProp.setName("statusId");
        statusIdProp.setValue("ProductSelectorWizard");
        statusValHolder.addAbstractProperty(statusIdProp);

        Property statusMsgProp = new Property();
        statusMsgProp.setName("statusMsg");
        // Computed once, when the template generates, from the products selected at that moment.
        statusMsgProp.setValue(getSelectedProductString(ProductSelectionContext.getProductSelection().getSelectedProductIds()));
        statusValHolder.addAbstractProperty(statusMsgProp);
        calculatorStep.addValidator(statusValHolder);

        // ensure pre navigate user selection is complete
        ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(calculatorStep);

        mSteps.add(calculatorStep);
    }

    /**
     * Creates the task to perform the calculations.
     * @param pTaskId String id to specify the newly created task.
     */
    private void addCalculatorTask(String pTaskId) {
        Task task = new Task();
        task.setId(pTaskId);
        task.setClassName(CalculatorTask.class.getCanonicalName());
        task.setBatch(false);
        mTasks.put(pTaskId,task);
    }

    /**
     * Builds up a displayable string of titles of the selected products.
     * @param pProductIds String[] The Ids of the selected products
     * @return String The string to be displayed in the StatusTemplate.
     */
    private String getSelectedProductString(String[] pProductIds){
        // Joins titles with " & ", e.g. "A & B". It stops at the first id with no product, leaving
        // later titles out. An empty array gives an empty string.
        String prodStr="";
        for(int i=0;i<pProductIds.length;i++){
            Product p = ProductContext.getProductStore().getProduct(pProductIds[i]);
            if(p==null){
                break;
            }else{
                if(i>0){
                    prodStr=prodStr.concat(" & ");
                }
                prodStr=prodStr.concat(p.getTitle().getValue());
            }

        }
        return prodStr;
    }
}
