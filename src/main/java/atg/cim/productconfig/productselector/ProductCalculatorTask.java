package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.product.modulelist.MultipleProductMergeCalculator;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * A task that builds the calculated product selection from the
 * products selected by the user.
 *
*/
public class ProductCalculatorTask extends Task {
    /**
     * Class file version.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/ProductCalculatorTask.java#3 $$Change: 788278 $";

    /**
     * Return whether or not this task is capable of performing its function.
     *
     * @return Always true, this task can always run.
     */
    public boolean canExecute() {
        return true;
    }

    /**
     * Method that is called to actually kick-off execution of this Task.
     *
     * @param progressMonitor Monitor for communicating execution progress
     * @throws TaskException If the product selection process is unable to
     * complete successfully.
     */
    public void execute(IProgressMonitor progressMonitor) throws TaskException {
        getLogger().logDebug(Util.getMsgResource("ProductCalculatorTask.product.selection.complete"), this);
        ProductSelection productSelection = ProductSelectionContext.getProductSelection();

        //build array of selected products
        String[] selectedIds = productSelection.getSelectedProductIds();
        // Keeps the order of the selected ids. Each slot holds whatever the store returns for that
        // id.
        Product [] selectedProducts =new Product[selectedIds.length];
        for(int i =0; i<selectedIds.length; i++){
        	selectedProducts[i]=ProductContext.getProductStore().getProduct(selectedIds[i]);
        }
        // With nothing selected the selection is left as it is, and none of the calculated fields
        // are set.
        if(selectedProducts.length==0){
        	return;
        }
        MultipleProductMergeCalculator calc = new MultipleProductMergeCalculator();

        calc.setProducts(selectedProducts);
        
        calc.calculate();

        // The user's selected ids are replaced by the calculator's ids, together with every
        // derived field below. Running this task again therefore starts from the calculated ids.
        productSelection.setSelectedProductIds(calc.getProductIds());
        productSelection.setServerInstanceTypes(calc.getServerInstanceTypes());
        productSelection.setServerInstances(calc.getServerInstances());
        productSelection.setAddOnGroups(calc.getAddOnGroups());
        productSelection.setAddOnCombos(calc.getAddOnCombos());
        productSelection.setNamedDatasources(calc.getNamedDatasources());
        productSelection.setTitle(calc.getTitle());
        productSelection.setDetail(calc.getDetail());

        // Stores the instance fetched above, so the context holds it even if it was created lazily
        // by that call.
        ProductSelectionContext.setProductSelection(productSelection);
    }

    /**
     * Method for determining whether or not the in-memory changes wrought
     * by this Task can be undone.
     *
     * @return Always false, this task cannot be undone.
     */
    public boolean canUndo() {
        return false;
    }

    /**
     * Method called to undo execution of this Task.
     * @param progressMonitor Monitor for communicating execution progress
     * @throws TaskException If the un-do process fails for any reason.
     */
    public void undo(IProgressMonitor progressMonitor) throws TaskException {
    }
}
