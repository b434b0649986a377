package atg.cim.productconfig.productselector;

import atg.cim.model.AddOn;
import atg.cim.model.ProductSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Adds the selected add ons to the current selection.
 */
public class AddOnSelectTask extends Task {
    /** class version string */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/AddOnSelectTask.java#3 $$Change: 788278 $";

    /**
     * Add-ons from one group's selection. The empty default makes execute append nothing.
     */
    AddOn[] mAddOns = new AddOn[0];


    /**
     * @see atg.cim.worker.Task#canExecute()
     */
    public boolean canExecute() {
        return true;
    }

    /**
     * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
     */
    @Override
    public void execute(IProgressMonitor progressMonitor) throws TaskException {
        getLogger().logDebug(Util.getMsgResource("AddOnSelectTask.addon.complete"), this);
        ProductSelection productSelection = ProductSelectionContext.getProductSelection();

        // This group's add-ons go after those already selected, keeping order; e.g. 2 previous and
        // 3 new give an array of 5. Duplicates are not removed.
        AddOn[] prevSelectedAddOns = productSelection.getSelectedAddOns();
        AddOn[] concatAddOns = new AddOn[prevSelectedAddOns.length+mAddOns.length];

        // 1. Push previous selected addons into new array
        int concatIndex = 0;
        for (int i = 0; i < prevSelectedAddOns.length; i++) {
            concatAddOns[concatIndex] = prevSelectedAddOns[i];
            concatIndex++;
        }
        // 2. Push array of resulting addons from this group selection into the new array
        for (int i = 0; i < mAddOns.length; i++) {
            concatAddOns[concatIndex] = mAddOns[i];
            concatIndex++;
        }

        productSelection.setSelectedAddOns(concatAddOns);
        ProductSelectionContext.setProductSelection(productSelection);
    }


    /**
     * @return boolean false
     *
     * @see atg.cim.worker.Task#canUndo()
     */
    @Override
    public boolean canUndo() {
        // With no undo, add-ons appended by execute stay in the selection.
        return false;
    }


    /**
     *@see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
     */
    @Override
    public void undo(IProgressMonitor progressMonitor) throws TaskException {
    }

    /**
     * @return the addOns
     */
    public AddOn[] getAddOns() {
        return mAddOns;
    }

    /**
     * @param pAddOns the addOns to set
     */
    public void setAddOns(AddOn[] pAddOns) {
        mAddOns = pAddOns;
    }

}
