package atg.payment.creditcard;

import atg.commerce.order.Order;

/**
 * Extends <code>BasicCreditCardInfo</code> to provide context and
 * order information.  This interface allows a <code>CreditCardProcessor</code>
 * to have access to information that is outside the scope <code>BasicCreditCardInfo</code>.
 */
public interface CreditCardInfo
    extends BasicCreditCardInfo
{
    /**
     * Adds the order so a processor can read data that the card fields alone do not carry.
     * Implementations may return null until an order is set.
     */
    public static String CLASS_VERSION =  "$Id: //product/DCS/version/10.2/Java/atg/payment/creditcard/CreditCardInfo.java#2 $$Change: 768796 $";

    /**
     * Returns the order associated with the credit card info.
     */
    public Order getOrder();

}
