package atg.payment.creditcard;

import atg.commerce.order.Order;

/**
 * This class is a generic implementation of the CreditCardInfoWithSecurityCode class,
 * thus it supports Payment ID, creditcard and billing address info, order,
 * and a security code.
 *
 */
public class GenericCreditCardInfo
    extends BasicCreditCardInfoImpl
    implements CreditCardInfoWithSecurityCode
{
    /**
     * Order and security code are kept as given, without copying or validation.
     */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/payment/creditcard/GenericCreditCardInfo.java#2 $$Change: 768796 $";

    //------------------------------------------ 
    // property: Order
    //------------------------------------------ 
    private Order mOrder = null;
    public Order getOrder() {
	return mOrder;
    }
    public void setOrder(Order pOrder) {
	mOrder = pOrder;
    }

    /**
     * No initializer, so the code is null until set. Nothing checks its length or digits.
     */
    private String mSecurityCode;

    public String getSecurityCode() {
	return mSecurityCode;
    }

    public void setSecurityCode(String pSecurityCode) {
	mSecurityCode = pSecurityCode;
    }

}
