/*
 * Turns the product ids in the shared product selection into the final selection data. It loads
 * each product from the product store and merges them with MultipleProductMergeCalculator, then
 * feeds the merged server instance types, add-on combos, datasources and already chosen add-ons
 * into ProductModuleListCalculator. Both results are written back onto the same ProductSelection
 * object, which is then stored in both ProductSelectionContext and ProductContext. After that,
 * product selection mode ends and the module manager and plugin classpath are reloaded.
 */
package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.product.modulelist.MultipleProductMergeCalculator;
import atg.cim.product.modulelist.ProductModuleListCalculator;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.LinkedHashMap;

/**
 * Performs calculation on the set of provided products.
 */
public class CalculatorTask  extends Task {

    /** class version string */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/CalculatorTask.java#3 $$Change: 788278 $";

    /**
     * @see atg.cim.worker.Task#canExecute()
     */
    public boolean canExecute() {
        // The same emptiness test is made again in execute, so both paths give the same message.
        ProductSelection productSelection = ProductSelectionContext.getProductSelection();
        if (productSelection.getSelectedProductIds().length == 0) {
            setMessage(Util.getMsgResource("CalculatorTask.at.least.one"));
            return false;
        }
        return true;
    }

    /**
     * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
     */
    @Override
    public void execute(IProgressMonitor progressMonitor) throws TaskException {
        getLogger().logDebug(Util.getMsgResource("CalculatorTask.mod.calc.started"), this);
        ProductSelection productSelection = ProductSelectionContext.getProductSelection();

        String[] selectedProductIds = productSelection.getSelectedProductIds();
        // Repeats the canExecute test, so an empty selection stops here with a message and never
        // reaches the calculators.
        if (selectedProductIds.length == 0) {
            setMessage(Util.getMsgResource("CalculatorTask.at.least.one"));
            return;
        }
        Product[] selectedProducts = new Product[selectedProductIds.length];

        for (int i = 0; i < selectedProductIds.length; i++) {
            // Products are kept in the same order as the selected ids.
            selectedProducts[i] = ProductContext.getProductStore().getProduct(
                            selectedProductIds[i]);
        }

        MultipleProductMergeCalculator calc = new MultipleProductMergeCalculator();

        calc.setProducts(selectedProducts);
        calc.calculate();
        // The merge results must be stored first, because the module calculator below reads the
        // types, combos and datasources back from the selection.
        productSelection.setServerInstanceTypes(calc.getServerInstanceTypes());
        productSelection.setAddOnGroups(calc.getAddOnGroups());
        productSelection.setAddOnCombos(calc.getAddOnCombos());
        productSelection.setNamedDatasources(calc.getNamedDatasources());
        productSelection.setTitle(calc.getTitle());
        productSelection.setDetail(calc.getDetail());

        ProductModuleListCalculator moduleCalc = new ProductModuleListCalculator();
        moduleCalc.setServerInstancesFromXml(calc.getServerInstances());
        // Only the map values are passed, as an array sized to the map.
        moduleCalc.setServerInstanceTypes(
            productSelection.getServerInstanceTypes().values().toArray(
              new ServerInstanceType[productSelection.getServerInstanceTypes().size()]));
        // Add-ons recorded earlier by AddOnSelectTask are already on the selection and take part
        // in the module calculation.
        moduleCalc.setSelectedAddOns(productSelection.getSelectedAddOns());
        moduleCalc.setAddOnCombos(productSelection.getAddOnCombos());
        moduleCalc.setNamedDatasources(productSelection.getNamedDatasources());
        moduleCalc.calculate();
        // Replaces the merged server instance types with the module calculator's versions.
        productSelection.setServerInstanceTypes(moduleCalc.getServerInstanceTypes());
        productSelection.setServerInstances(moduleCalc.getCalculatedServerInstances());

        // Map the calculated ServerInstances by name and
        // set them as the selected server instance patterns.
        LinkedHashMap<String, ServerInstance> selectedServInst = new LinkedHashMap<String, ServerInstance>();
        // LinkedHashMap keeps the calculator's order. If two instances share a name, the later
        // value replaces the earlier one but keeps the first one's position.
        for (ServerInstance servInst : moduleCalc.getCalculatedServerInstances()) {
          selectedServInst.put(servInst.getServerInstanceName(), servInst);
        }
        productSelection.setSelectedServerInstancePatterns(selectedServInst);

        // Runs only while a batch is being recorded.
        if (SessionContext.isRecordingBatch()){
            SessionContext.getHeadlessFileWriter().clearLimitedTaskList();
        }

        // Update the ProductSelectionContext and ProductContext
        ProductSelectionContext.setProductSelection(productSelection);
        // Both contexts get the selection, so code reading either one sees the finished result.
        ProductContext.setProductSelection(productSelection);

        // Log the selection and leave product selection mode
        productSelection.dumpToLog();
        // Selection mode is left before the module manager is reset and the plugin classpath is
        // loaded.
        ProductSelectionContext.setInProductSelection(false);
        ProductContext.resetModuleManagerAndAppLauncher();
        ProductContext.loadPluginClasspath();

        getLogger().logDebug(Util.getMsgResource("CalculatorTask.mod.calc.complete"), this);
    }

    /**
     * @return boolean false.
     * @see atg.cim.worker.Task#canUndo()
     */
    @Override
    public boolean canUndo() {
        // Because this returns false, the empty undo below is never expected to restore the
        // earlier selection.
        return false;
    }


    /**
     * This task is not intended to be undone.
     * @param progressMonitor IProgressMonitor
    * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
     */
    @Override
    public void undo(IProgressMonitor progressMonitor) throws TaskException {
    }


}
