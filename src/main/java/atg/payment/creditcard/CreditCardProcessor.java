package atg.payment.creditcard;

/**
 * A processor reports success or failure inside the returned status. The debit and two-argument
 * credit calls take an earlier authorization status, which may be null. Debit still attempts the
 * charge without one, while the effect of such a credit is left undefined. The one-argument credit
 * is always an orphan credit, tied to no original order.
 */
public interface CreditCardProcessor {

    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/payment/creditcard/CreditCardProcessor.java#2 $$Change: 768796 $";


    /**
     * Attempts to authorize amount CreditCardInfo.amount.
     *
     * @param pCreditCardInfo - credit card information containing the
     * amount to attempt to authorize.
     *
     * @return a CreditCardStatus object containing information related to the success
     * or failure of the attempt.
     */
    public CreditCardStatus authorize (CreditCardInfo pCreditCardInfo);

    /**
     * Attempts to debit the captured amount, GivenAuthInfo.amount. If there is an
     * existing valid authorization for an amount >= the amount parameter, the processor
     * should issue a debit against the authorized amount. If there is no valid
     * authorization, the processor should still attempt to debit the given total.
     *
     * @param pCreditCardInfo - basic credit card info.
     * @param pGivenAuthInfo - credit card status containing the original authorization
     * information. Can be null.
     *
     * @return a CreditCardStatus object containing information related to the success
     * or failure of the attempt.
     */
    public CreditCardStatus debit (CreditCardInfo pCreditCardInfo, CreditCardStatus pGivenAuthInfo);

    /**
     * Attempts to credit the refund amount, CreditCardInfo.amount. This credit
     * should be issued against the original authorization held in pGivenAuthInfo.
     * If the original authorization is not given, the impact on the specific processor's
     * credit mechanism is not defined.
     *
     * @param pCreditCardInfo - basic credit card info.
     * @param pGivenAuthInfo - credit card status containing the original authorization
     * information. Can be null.
     *
     * @return a CreditCardStatus object containing information related to the success
     * or failure of the attempt.
     */
    public CreditCardStatus credit (CreditCardInfo pCreditCardInfo, CreditCardStatus pGivenAuthInfo);

    /**
     * Attempts to credit the refund amount. This credit will not be issued
     * against the original authorization. It will be processed as an "orphan"
     * credit meaning it is not associated with an original order.
     *
     * @param pCreditCardInfo - credit card information containing the
     * amount to attempt to authorize.
     *
     * @return a CreditCardStatus object containing information related to the success
     * or failure of the attempt.
     */
    public CreditCardStatus credit (CreditCardInfo pCreditCardInfo);
}
