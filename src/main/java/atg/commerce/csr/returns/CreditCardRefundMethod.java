package atg.commerce.csr.returns;

import atg.commerce.order.CreditCard;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroupNotFoundException;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

/**
 * This class extends RefundMethod.  It describes the credit card 
 * that the refund is to be sent to.
 *
 */
public class CreditCardRefundMethod
  extends RefundMethod
{

  //---------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/CreditCardRefundMethod.java#2 $$Change: 791340 $";


  
  //===========================================================
  //             PROPERTIES
  //===========================================================

  //-----------------------------------
  // property: creditCard
  CreditCard mCreditCard;
  
  /**
   * sets the credit card property.
   * @param pCreditCard the credit card property.
   */
  protected void setCreditCard(CreditCard pCreditCard) {mCreditCard = pCreditCard;}
  
  /**
   * Returns the credit card property.
   * @return the credit card property.
   */
  public CreditCard getCreditCard() {return mCreditCard;}


  //-----------------------------------------------------------
  // METHODS
  //-----------------------------------------------------------
  
  //-------------------------------------
  /**
   * Constructor for CreditCardRefundMethod, sets the amount to zero and the
   * credit card associated to null, to be updated using the set and 
   * loadRefundMethod methods.
   */
  public CreditCardRefundMethod()
  {
    // Delegating here means the refund type is set to "creditCard" by the main constructor.
    this (null, 0);
  }

  //-------------------------------------
  /**
   * Constructor for CreditCardRefundMethod, sets the amount to zero and the 
   * credit card associated to the one passed.
   *@param pCreditCard The credit card for the refund.
   */
  public CreditCardRefundMethod(CreditCard pCreditCard)
  {
    this (pCreditCard, 0);
  }
  
  //-------------------------------------
  /**
   * Constructor for CreditCardRefundMethod, sets the amount to zero, the
   * credit card associated to null and the refund type to the one passed.
   *@param pType
   */
  public CreditCardRefundMethod(String pType)
  {
    // The delegated constructor sets the refund type to "creditCard" first, so the given type must
    // be assigned after it or it would be overwritten.
    this (null, 0);
    mRefundType = pType;
  }

  //-------------------------------------
  /**
   * Constructor for CreditCardRefundMethod, sets the amount and the 
   * credit card associated to the parameters passed.  It also sets the
   * type in the parent object.
   *@param pCreditCard The credit card for the refund
   *@param pAmount The amount of the refund.
   */
  public CreditCardRefundMethod(CreditCard pCreditCard, double pAmount)
  {
    // This is the default type. The String constructor replaces it afterwards.
    mRefundType= "creditCard";
    mCreditCard = pCreditCard;
    mAmount = pAmount;
  }
  
  //--------------------------------------------------------------------------
  
  /**
   * Returns the last 4 digits of the credit card number
   *@return The last 4 digits of the credit card number
   */
  public String getCreditCardSuffix()
  {
    CreditCard cc = getCreditCard();
    // There is no card, so no suffix. Callers must handle a null result.
    if (cc == null) return null;
    String number = cc.getCreditCardNumber();
    if (number == null) return null;
    // A number shorter than four characters is returned whole, e.g. "12" gives "12".
    if (number.length() < 4) return number;
    // Example: "1234567890123456" has length 16, so substring(12) gives "3456".
    return number.substring(number.length()-4);
  }
  
  /**
   * Returns a new instance of CreditCardRefundMethod with 
   * CreditCard assigned.
   * @param pCreditCard The credit card for the refund.
   * @return a new instance of CreditCardRefundMethod.
   */
  public  static CreditCardRefundMethod getInstance(CreditCard pCreditCard)
  {
    return new CreditCardRefundMethod(pCreditCard);
  }

  /**
   * Returns a new instance of CreditCardRefundMethod with no CreditCard.
   * @return a new instance of CreditCardRefundMethod.
   */
  public static CreditCardRefundMethod getInstance( ){
	  return new CreditCardRefundMethod();
  }
  
  /**
   * This method loads this CreditCardRefundMethod from a RepositoryItem                                                                                                                                                              
   *@param pSource           source RepositoryItem to load credit card from
   *@param pOrder            the order that contains the credit card payment group
   */
  public void loadRefundMethod(RepositoryItem pSource,
                               Order pOrder)
    throws ReturnException
  {
    // The parent loads the common refund fields before the credit card is resolved.
    super.loadRefundMethod(pSource, pOrder);

    // ReturnTools comes from its static accessor, not from an injected property.
    ReturnTools rtools = ReturnTools.getReturnTools();

    // lookup the credit card
    String ccId = (String) pSource.getPropertyValue(rtools.getPaymentGroupIdPropertyName());
    // With no payment group id, the card stays as it was, which is null after the default
    // constructor.
    if (ccId != null) {
      try {
        // The id is resolved against the given order. A payment group that is not a CreditCard
        // throws ClassCastException here.
        CreditCard creditCard = (CreditCard) pOrder.getPaymentGroup(ccId);
        setCreditCard(creditCard);
      } 
      catch (PaymentGroupNotFoundException pgnfe) {
        // Both lookup failures surface as ReturnException with the original as cause.
        throw new ReturnException(pgnfe);
      }
      catch (InvalidParameterException ipe) {
        throw new ReturnException(ipe);
      }
    }
  }

  /**
   * This method saves this CreditCardRefundMethod to a MutableRepositoryItem.
   *@param pDestination  RepositoryItem save credit card to
   */
  public void saveRefundMethod( MutableRepositoryItem pDestination )
    throws ReturnException
  {
    // The parent saves the common fields first.
    super.saveRefundMethod( pDestination);

    // A credit card must be set before saving, because its id is read directly and a null card
    // throws NullPointerException.
    ReturnTools rtools = ReturnTools.getReturnTools();
    // set the credit card
    pDestination.setPropertyValue(rtools.getPaymentGroupIdPropertyName(), getCreditCard().getId());
  }
}



// end of CreditCardRefundMethod class
