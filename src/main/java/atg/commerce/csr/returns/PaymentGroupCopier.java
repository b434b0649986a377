/*
 * Copies payment groups through GenericCopier, first making sure the source really is a
 * PaymentGroup.
 */
package atg.commerce.csr.returns;

import atg.commerce.order.PaymentGroup;

/** Copies payment groups: the included properties, onto a payment group of the same kind. */
public class PaymentGroupCopier extends GenericCopier
{
  public Object copy(Object pSrcObject, Object pDestinationObject) throws CopierException {
    // A null source is not rejected here and goes on to GenericCopier; only a non-null source that
    // is not a payment group fails.
    if (pSrcObject != null && !(pSrcObject instanceof PaymentGroup))
      throw new CopierException("Not a payment group: " + pSrcObject.getClass().getName());
    return super.copy(pSrcObject, pDestinationObject);
  }
}
