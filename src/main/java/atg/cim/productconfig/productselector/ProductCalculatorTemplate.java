package atg.cim.productconfig.productselector;

import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

/**
 * A template that can build a fully qualified Product object from the
 * adjacency table of products selected by the user.
 *
 * */
public class ProductCalculatorTemplate extends Template {
    /**
     * Class file version.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/ProductCalculatorTemplate.java#2 $$Change: 768683 $";
    
    /**
     * Construct the model by adding Tasks (such as the Product
     * Calculator Task) and Steps (to initiate Tasks such as the Product Calculator).
     */
    public void generate() {
        // The task is registered before the step that refers to it. The id "ProductCalculatorTask"
        // in both methods must stay identical.
        addProductCalculatorTask();
        addProductCalculatorStep();
    }

    /**
     * Build the calculator step and add it to the model.
     */
    private void addProductCalculatorStep() {
        // The step has empty id, title and detail. Its only work is running the task and then
        // completing the template through the added validator.
        Step prodCalculatorStep = ModelFactory.getBasicStep("", "", "");
        prodCalculatorStep.addTaskId("ProductCalculatorTask");
        ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(prodCalculatorStep);
        mSteps.add(prodCalculatorStep);
    }

    /**
     * Build the calculator task and add it to the model.
     */
    private void addProductCalculatorTask() {
        Task task = new Task();
        task.setId("ProductCalculatorTask");
        task.setClassName(ProductCalculatorTask.class.getCanonicalName());
        task.setBatch(false);
        mTasks.put("ProductCalculatorTask", task);
    }
}
