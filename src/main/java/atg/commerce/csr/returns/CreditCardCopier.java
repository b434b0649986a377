package atg.commerce.csr.returns;

import atg.commerce.order.CreditCard;
import atg.userprofiling.address.AddressTools;

import java.beans.IntrospectionException;

/**
 *  This copier is a specialized version of GenericCopier.
 *  It copies a CreditCard object from one object to another.
 *  It exposes the properties to be copied as configurable in the Properties file.
 *
 */
public class CreditCardCopier
 extends PaymentGroupCopier
{
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/CreditCardCopier.java#2 $$Change: 791340 $";

  //------------------------------------------
  /**
   * Copies credit card data from one object to another. The credit card data,
   * including the billing address, is copied from one instance of CreditCard
   * to another instance of CreditCard.
   *
   *@param pSrcObject Instance of CreditCard. Makes sure the srcObject is not null before
   * copying any data.
   *@param pDestinationObject Instance of CreditCard. Makes sure the destinationObject
   * is not null before copying any data.
   * @throws CopierException
   */
	@Override
	public Object copy(Object pSrcObject, Object pDestinationObject)
			throws CopierException {
		// Copy common properties provided by parent
		pDestinationObject = super.copy(pSrcObject, pDestinationObject);
		// Copy address properties
		if (pSrcObject != null && pDestinationObject != null) {
			// pDestinationObject now holds the parent's result, so a null from the parent copy
			// also skips the address copy.
			try {
				// Copies into the destination card's existing billing address object rather than
				// replacing it. Either cast throws ClassCastException if that object is not a
				// CreditCard.
				AddressTools.copyAddress(
						((CreditCard) pSrcObject).getBillingAddress(),
						((CreditCard) pDestinationObject).getBillingAddress());
			} catch (IntrospectionException e) {
				// Callers only ever see CopierException; the introspection failure is kept as its
				// cause.
				throw new CopierException(e);
			}
		}
		// Returns the parent's result, which may be null.
		return pDestinationObject;
	}

}
