package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.product.IProductStore;
import atg.cim.util.Util;
import atg.cim.worker.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This validator class checks the list of selected products to ensure that
 * there are no incompatible products included.
 */
public class IncompatibleProductsValidator extends Validator {
    /**
     * Class file version.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/IncompatibleProductsValidator.java#3 $$Change: 788278 $";
    

	/**
	 * A list of product ids of the selected products.
	 */
	List<String> mProductIds = new ArrayList<String>();

	/**
	 * A list of products of the selected products.
	 */
	List<Product> mProducts = new ArrayList<Product>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see atg.cim.worker.Validator#canValidate()
	 */
	public boolean canValidate() {
		return true;
	}

	/**
	 * Loops through the selected products and looks for "incompatible with" or
	 * "exclusive or" products settings to determine if there is an incompatible
	 * product configuration.
	 * 
	 * @see atg.cim.worker.Validator#validate()
	 */
	public boolean validate() {
		IProductStore productStore = ProductContext.getProductStore();
		// Rebuilds both lists and clears mMessage on every call, so ids, products or a message
		// from an earlier validation never carry over.
		populateProductLists(productStore);

		for (Product product : mProducts) {

			// Check Incompatible With
			if (product.getIncompatibleProductIds().size() > 0) {
				for (String productId : product.getIncompatibleProductIds()) {

					// The check runs against selected ids plus their super product ids. An
					// incompatibility declared against a super product also fails when one of its
					// sub products is selected.
					if (mProductIds.contains(productId)) {
						mMessage = Util.getMsgResource("IncompatibleProductsValidator.is.incompatible",
								product.getTitle().getValue(), productStore.getProduct(productId).getTitle().getValue());

						// Reset product selection
						ProductSelectionContext.resetProductSelection();
						return false;
					}
				}
			}

			// Check Exclusive or
			for (String[] productIds : product.getExclusiveOrProducts()) {
				int selectedProducts = 0;
				for (String productId : productIds) {
					if (mProductIds.contains(productId)) {
						selectedProducts++;

					}
				}
				// Exactly one id of each group must be selected; none and two or more both fail.
				// For example, with group {A, B, C} and A and C selected, the count is 2 and
				// validation fails.
				if (selectedProducts != 1) {
					mMessage = Util.getMsgResource("IncompatibleProductsValidator.config.must.contain",
							product.getId(), Arrays.toString(productIds));
					// Reset product selection
					ProductSelectionContext.resetProductSelection();
					return false;
				}
			}

		}

		return true;
	}

	/**
	 * Populate the lists of product Ids and Products of the currently selected
	 * products, including their super products.
	 *
	 */
	 private void populateProductLists(IProductStore pProductStore) {
    	ProductSelection ps = ProductSelectionContext.getProductSelection();
        mProductIds = new ArrayList<String>();
        mProducts = new ArrayList<Product>();
        mMessage = null;
    	for(String productId : ps.getSelectedProductIdList()){
            mProductIds.add(productId);            
            Product thisProduct = ProductContext.getProductStore().getProduct(productId);
            mProducts.add(thisProduct);
            
            boolean finished = false;
            
            // Walks up the super product chain, adding each ancestor once. The walk stops at a
            // missing product or one already in the list, which also ends a cycle and skips a
            // parent shared by two selections.
            if(thisProduct.getSuperProductId() != null){
            	while(!finished){
            		Product superProduct = pProductStore.getProduct(thisProduct.getSuperProductId());
            		if(superProduct!=null && !mProducts.contains(superProduct)){
            			mProducts.add(superProduct);
            			mProductIds.add(superProduct.getId());
            			thisProduct = superProduct;
            		}else{
            			finished = true;
            		}          		
            	}
            }
        }    	
    }

}
