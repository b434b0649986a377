/*
 * Subclasses the atg.commerce pairing of a commerce identifier with a cost center and offers the
 * same two constructors, passing each straight to the parent.
 */
package atg.b2bcommerce.order.purchase;

import atg.commerce.order.CommerceIdentifier;

public class CommerceIdentifierCostCenter extends atg.commerce.order.purchase.CommerceIdentifierCostCenter {
	//-----------------------------------
	/**
	 * Class version string
	 */
	public static String CLASS_VERSION = 
			"$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/purchase/" +
			"CommerceIdentifierCostCenter.java#2 $$Change: 768806 $";

	/**
	 * Declared explicitly because Java drops the implicit no-argument constructor once another
	 * constructor exists, so this keeps no-argument creation possible.
	 */
	public CommerceIdentifierCostCenter() {}
	
	//-----------------------------------
	/**
	 * @param pCommerceIdentifier
	 */
	public CommerceIdentifierCostCenter(CommerceIdentifier pCommerceIdentifier)
	{
		super(pCommerceIdentifier);
	}
} // end of class
