/*
 * Turns lists of product IDs and add-on IDs into a product selection. canExecute requires both
 * lists to be set. execute resolves each product ID through the product store and runs
 * ProductSelectTask and then ProductCalculatorTask on the resolved products. It then matches each
 * add-on ID against the add-on groups of the current selection, stores the matches and finishes
 * with CalculatorTask. A sub-task that refuses to run becomes a TaskException carrying its
 * message, while unmatched add-on IDs are only logged.
 */
package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AddOn;
import atg.cim.model.AddOnGroup;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.ArrayList;
import java.util.List;

/**
 * Task to set the selected products and add-ons in ProductSelectionContext.
 */
public class ProductSelectionContextTask extends Task {
  
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/ProductSelectionContextTask.java#3 $$Change: 788278 $";

  /**
   * Add-on IDs to select; null blocks execution through canExecute, while an empty list selects no
   * add-ons.
   */
  private List<String> mSelectedAddOnIdList = null;
  public List<String> getSelectedAddOnIdList() { return mSelectedAddOnIdList; }
  public void setSelectedAddOnIdList(List<String> pSelectedAddOnIdList) { this.mSelectedAddOnIdList = pSelectedAddOnIdList; }

  /**
   * Product IDs to select; null blocks execution, and every entry must name a product in the
   * product store or execute fails.
   */
  private List<String> mSelectedProductIdList = null;
  public List<String> getSelectedProductIdList() { return mSelectedProductIdList; }
  public void setSelectedProductIdList(List<String> pSelectedProductIdList) { this.mSelectedProductIdList = pSelectedProductIdList; }

  public boolean canExecute() {
    
    // The add-on list is checked first, so when both lists are null the add-on message is the one
    // reported.
    if (mSelectedAddOnIdList == null) {
      mMessage = Util.getMsgResource("ProductSelectionContextTask.select.addons");
      return false;
    }
    
    if (mSelectedProductIdList == null) {
      mMessage = Util.getMsgResource("ProductSelectionContextTask.selected.product");
      return false;
    }
    
    return true;
  }

  public boolean canUndo() { return false; }

  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    
    //
    // set product context and auto-calculate
    //
  
      ArrayList<Product> prodList = new ArrayList<Product>(mSelectedProductIdList.size());

    	// Lookup stops at the first unknown ID, before any sub-task runs, so a bad product list
    	// changes nothing.
    	for (String productId : mSelectedProductIdList) {
        
        Product prod = ProductContext.getProductStore().getProduct(productId);
        if (prod != null) {
          prodList.add(prod);
        }
        else {
          throw new TaskException(Util.getMsgResource("ProductSelectionContextTask.couldnt.find.product", productId), null);
        }
    	}

    	// Each sub-task is checked with canExecute and then run directly, with no progress monitor
    	// passed on.
    	ProductSelectTask prodSelectTask = new ProductSelectTask();
    	prodSelectTask.setProducts(prodList.toArray(new Product[prodList.size()]));
    	
    	if (prodSelectTask.canExecute()) {
    	  prodSelectTask.execute(null);
    	}
    	else {
    	  throw new TaskException(prodSelectTask.getMessage(), null);
    	}
    	
      ProductCalculatorTask prodCalTask = new ProductCalculatorTask();
      
      if (prodCalTask.canExecute()) {
        prodCalTask.execute(null);
      }
      else {
        throw new TaskException(prodCalTask.getMessage(), null);
      }

      //
      // set add-ons
      //

      ProductSelection prodSelection = ProductSelectionContext.getProductSelection();
      // The add-on groups are read only after the product and calculator tasks have run, so
      // matching sees the selection as those tasks left it.
      ArrayList<AddOn> addonList = new ArrayList<AddOn>(mSelectedAddOnIdList.size());

      for (String addOnId : mSelectedAddOnIdList) {

        // The flag lets a match break out of both loops, so only the first add-on with that ID
        // across all groups is taken; an ID listed twice is added twice.
        boolean found = false;

        for (AddOnGroup group : prodSelection.getAddOnGroups()) {

          for (AddOn addOn : group.getAddOns()) {

            if (addOn.getId().equals(addOnId)) {
              found = true;
              addonList.add(addOn);
              break;
            }
          }

          if (found) {
            break;
          }
        }

        // An unmatched ID is logged and skipped rather than failing the task: IDs [a, x] with only
        // a present select just [a].
        if (!found) {
          SessionContext.getLogger().logError(Util.getMsgResource("ProductSelectionContextTask.addon.not.found", addOnId), this);
        }
      }

      // This replaces the selected add-ons with the matched list, so CalculatorTask runs on the
      // updated selection.
      prodSelection.setSelectedAddOns(addonList.toArray(new AddOn[addonList.size()]));

      CalculatorTask calcTask = new CalculatorTask();

      if (calcTask.canExecute()) {
        calcTask.execute(null);
      }
      else {
        throw new TaskException(calcTask.getMessage(), null);
      }
    }

  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
  }
}
