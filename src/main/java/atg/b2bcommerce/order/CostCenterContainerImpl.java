package atg.b2bcommerce.order;

import atg.repository.MutableRepositoryItem;

/**
 * Has the same simple name as its superclass, so the superclass is written with its full package;
 * an import would clash with this class's own name.
 */
public class CostCenterContainerImpl extends atg.commerce.order.CostCenterContainerImpl
{
 	//-----------------------------------
  // Class version string
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/CostCenterContainerImpl.java#2 $$Change: 768806 $";

	/**
	 *   Ctor
	 *   
	 * @param pRepositoryItem the underlying repository item
	 */
	public CostCenterContainerImpl(MutableRepositoryItem pRepositoryItem)
	{
		// Hands the item straight to the superclass; this class keeps no state of its own.
		super(pRepositoryItem);
	}
} // end of class
