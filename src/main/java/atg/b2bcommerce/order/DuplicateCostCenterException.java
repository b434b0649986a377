package atg.b2bcommerce.order;

// Extends OOTB DuplicateCostCenterException.
public class DuplicateCostCenterException extends
		atg.commerce.order.DuplicateCostCenterException {
	//--------------------------------------
	/**
	 * Class version string
	 */
	public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/DuplicateCostCenterException.java#2 $$Change: 768806 $";

	//-------------------------------------
	/**
	 * Constructor
	 */
	public DuplicateCostCenterException() {
		// Each constructor forwards its arguments unchanged to the matching superclass
		// constructor; a catch of the superclass type also catches this one.
		super();
	}

	//-------------------------------------
	/**
	 * Constructor
	 * @param pStr the exception string
	 */
	public DuplicateCostCenterException(String pStr) {
		super(pStr);
	}

	//-------------------------------------
	/**
	 * Constructor
	 * @param pSourceException source of the error
	 */
	public DuplicateCostCenterException(Throwable pSourceException) {
		super(pSourceException);
	}

	//-------------------------------------
	/**
	 * Constructor
	 * @param pStr the exception string
	 * @param pSourceException source exception
	 */
	public DuplicateCostCenterException(String pStr,
			Throwable pSourceException) {
		super(pStr, pSourceException);
	}
}
