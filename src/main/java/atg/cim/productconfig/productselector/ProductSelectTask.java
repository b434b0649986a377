package atg.cim.productconfig.productselector;

import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * A Task that records the products that the user has chosen for use
 * within a product selection.
 *
 */
public class ProductSelectTask extends Task {
    /**
     * Class file version.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/ProductSelectTask.java#3 $$Change: 788278 $";

    /**
     * Holds the list of products selected by the user.
     */
    Product [] mSelectedProducts;

    /**
     * This method will return true if there has been at least one
     * product selected by the user.
     *
     * @return whether or not there is at least one product selected by the user.
     */
    public boolean canExecute() {
        // Sets the message shown to the user when nothing was selected.
        if (mSelectedProducts == null || mSelectedProducts.length == 0) {
            mMessage = Util.getMsgResource("ProductSelectTask.at.least.one.prod");
            return false;
        }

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
        // Only null is guarded here. An empty array still runs and stores an empty id list.
        if(mSelectedProducts == null) return;

        getLogger().logDebug( Util.getMsgResource("ProductSelectTask.prod.selection.complete"), this);

        // Resetting first makes the following get return a new, empty ProductSelection. Any
        // previously calculated fields are discarded and only the selected ids are set.
        ProductSelectionContext.resetProductSelection();

        ProductSelection productSelection = ProductSelectionContext.getProductSelection();

        // Ids keep the order of the selected products.
        String [] selectedIds = new String[mSelectedProducts.length];
        for(int i = 0; i < mSelectedProducts.length; i++ ) {
            selectedIds[i] = mSelectedProducts[i].getId();
        }

        productSelection.setSelectedProductIds(selectedIds);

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

    /**
     * Access to the products selected by the user.
     *
     * @return all product selected by the user.
     */
    public Product [] getProducts() {
        return mSelectedProducts;
    }

    /**
     * Allows user selected products to be set in the task.
     *
     * @param pProducts - products to set on the task as "user selected".
     */
    public void setProducts(Product [] pProducts) {
        mSelectedProducts = pProducts;
    }
}
