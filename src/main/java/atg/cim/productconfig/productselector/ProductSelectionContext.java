package atg.cim.productconfig.productselector;

import atg.cim.model.ProductSelection;

/**
 * A context utility class for getting and setting the currently active
 * ProductSelection instance.
*/
public class ProductSelectionContext {
    /**
     * Class file version.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/ProductSelectionContext.java#2 $$Change: 768683 $";
    
    
	 /**
     * Holds the ProductSelection Configuration configuration object.
     */
    private static ProductSelection sProductSelection;

    /**
     * Return the context ProductSelection configuration.
     *
     * @return productSelection
     */
    public static ProductSelection getProductSelection() {
    	// Created lazily, so this never returns null. After resetProductSelection or setting null,
    	// the next call yields a new empty selection.
    	if ( sProductSelection == null ) {
    		sProductSelection = new ProductSelection();
    	}
    	return sProductSelection;
    }
    
    /**
     * Set the context ProductSelection configuration.
     *
     * @param pProductSelection - the new product selection
     */
    public static void setProductSelection(ProductSelection pProductSelection) {
        // All callers share this one static instance. Changes made through any reference are seen
        // everywhere.
        sProductSelection = pProductSelection;
    }
    
    /**
     * Reset the Product Selection
     */
    public static void resetProductSelection(){
    	sProductSelection = null;
    }
    
    /**
     * Indicator to whether we are in the middle of a product selection.
     */
    private static boolean mInProductSelection = false;
    
    /**
     * Is the Product being selected or is the product selection complete.
     * @return true while a product selection is in progress
     */
    public static boolean isInProductSelection(){
    	return mInProductSelection;
    }
    
    /**
     * Sets the product selection lifecycle status
     * @param pInProductSelection whether a product selection is in progress
     */
    public static void setInProductSelection(boolean pInProductSelection){
    	// This flag is independent of the selection itself; resetProductSelection does not clear
    	// it.
    	mInProductSelection = pInProductSelection;
    }
}
