package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.core.util.Address;
import atg.core.util.StringUtils;
import atg.payment.creditcard.CreditCardInfo;

//------------------------------------------------------------------------------
/**
 * Contains credit card properties included in PaymentGroup data
 */


public class CreditCard extends atg.commerce.order.PaymentGroupImpl
                        implements CreditCardInfo, PaymentAddressContainer {
  //------------------------------
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/CreditCard.java#2 $$Change: 768796 $";

  //========================================
  // PROPERTY: CreditCardNumber
  //========================================
  
  /**
   * Returns the CreditCardNumber property of the <code>CreditCard</code>.
   */
  public String getCreditCardNumber() {
    return (String) getPropertyValue( PropertyNameConstants.CREDITCARDNUMBER );
  }
  
  /**
   * Sets the CreditCardNumber property of the <code>CreditCard</code>.
   */
  public void setCreditCardNumber( String pCreditCardNumber ) {
	  // Whitespace is stripped before storing, so "1234 5678" is stored as "12345678"; null is
	  // stored unchanged.
	  setPropertyValue( PropertyNameConstants.CREDITCARDNUMBER, pCreditCardNumber == null ? pCreditCardNumber : StringUtils.removeWhiteSpace( pCreditCardNumber ));
  }
  
  
  
  //========================================
  // PROPERTY: CreditCardType
  //========================================
  
  /**
   * Returns the CreditCardType property of the <code>CreditCard</code>.
   */
  public String getCreditCardType() {
    return (String) getPropertyValue( PropertyNameConstants.CREDITCARDTYPE );
  }
  
  /**
   * Sets the CreditCardType property of the <code>CreditCard</code>.
   */
  public void setCreditCardType( String pCreditCardType ) {
    setPropertyValue( PropertyNameConstants.CREDITCARDTYPE, pCreditCardType );
  }
    
  //========================================
  // PROPERTY: ExpirationMonth
  //========================================
  
  /**
   * Returns the ExpirationMonth property of the <code>CreditCard</code>.
   */
  public String getExpirationMonth() {
    return (String) getPropertyValue( PropertyNameConstants.EXPIRATIONMONTH );
  }
  
  /**
   * Sets the ExpirationMonth property of the <code>CreditCard</code>.
   */
  public void setExpirationMonth( String pExpirationMonth ) {
    setPropertyValue( PropertyNameConstants.EXPIRATIONMONTH, pExpirationMonth );
  }
    
  //========================================
  // PROPERTY: ExpirationDayOfMonth
  //========================================
  
  /**
   * Returns the ExpirationDayOfMonth property of the <code>CreditCard</code>.
   */
  public String getExpirationDayOfMonth() {
    return (String) getPropertyValue( PropertyNameConstants.EXPIRATIONDAYOFMONTH );
  }
  
  /**
   * Sets the ExpirationDayOfMonth property of the <code>CreditCard</code>.
   */
  public void setExpirationDayOfMonth( String pExpirationDayOfMonth ) {
    setPropertyValue( PropertyNameConstants.EXPIRATIONDAYOFMONTH, pExpirationDayOfMonth );
  }
    
  //========================================
  // PROPERTY: ExpirationYear
  //========================================
  
  /**
   * Returns the ExpirationYear property of the <code>CreditCard</code>.
   */
  public String getExpirationYear() {
    return (String) getPropertyValue( PropertyNameConstants.EXPIRATIONYEAR );
  }
  
  /**
   * Sets the ExpirationYear property of the <code>CreditCard</code>.
   */
  public void setExpirationYear( String pExpirationYear ) {
    setPropertyValue( PropertyNameConstants.EXPIRATIONYEAR, pExpirationYear );
  }
    
  // ---------------------------------------------------
  //  Property: BillingAddress
  // ---------------------------------------------------
  private Address mBillingAddress = null;

  /**
   * Returns the billing address; may be null.
   */
  public Address getBillingAddress() { return mBillingAddress; }

  
  public void setBillingAddress( Address pBillingAddress ) {
	  // Repository-backed addresses and null are kept by reference; any other Address is copied
	  // into an instance held by this card.
	  if( !( pBillingAddress instanceof RepositoryContactInfo ) && 
	     !( pBillingAddress instanceof RepositoryAddress )   &&
	      pBillingAddress != null ) {
	    
	    // If the billing address property is a vanilla Address, a local copy
	    // of the address is made so that the observable support for the address
	    // can be used.  Otherwise the repository address itself is kept so
	    // that all of the updates to the address will update the repository item.
	    try {
	      // The first copy's instance is reused, so a later address of another class is copied
	      // into an object of the first class.
	      if( mBillingAddress == null ) {
	    	  // This needs an accessible no-argument constructor; any failure is rethrown as a
	    	  // RuntimeException carrying only the message.
	    	  mBillingAddress = (Address) pBillingAddress.getClass().newInstance();
	      }
	      OrderTools.copyAddress( pBillingAddress, mBillingAddress );
	      
	    }
	    catch( InstantiationException ie ) {
	      throw new RuntimeException( ie.getMessage() );
	    }
	    catch( IllegalAccessException iae ) {
	      throw new RuntimeException( iae.getMessage() );
	    }
	    catch( CommerceException e ) {
	      throw new RuntimeException( e.getMessage() );
	    }
	    
	  } else {
	    // The Address bean is a repository address instance, which allows us to use the same
	    // object used in the repository.  Since the bean has its own observable
	    // support, we need to clear all of its observers so that we do not get
	    // duplicate update messages.  Note that this condition is also
	    // encountered if the bean is null.
		  if( mBillingAddress != null ) {
		    // deleteObservers removes every observer of the old address, not only this card.
		    mBillingAddress.deleteObservers();
	      }
		  mBillingAddress = pBillingAddress;
	    if( mBillingAddress != null ) {
	      // This card observes a kept repository address, so its changes reach the card.
	      mBillingAddress.addObserver( this );
	    }
	  }
    // Every call, including one with null, makes the card save all properties on its next save.
    setSaveAllProperties( true );
  }
    
  /**
   * The getPaymentId method returns the payment groups ID which
   * in this case is the ID of the CreditCard RepositoryItem.
   * Child classes may override this implementation if they use
   * custom IDs.
   **/
  public String getPaymentId() {
    return getId();
  }
  // ---------------------------------------------------
  //  Property: Order
  // ---------------------------------------------------

  /**
   * Default implementation of getOrder; always returns null.
   */
  public Order getOrder() {
    // This always returns null here, whatever order holds the payment group.
    return null;
  }

  /**
   * Same as {@link #getCardVerificationNumber()}.
   */
  public String getCardVerficationNumber() {
	  // The misspelled name only delegates, so both names read and write the same value.
	  return getCardVerificationNumber();
  }

  /**
   * Same as {@link #setCardVerificationNumber(String)}.
   */
  public void setCardVerficationNumber( String pCardVerficationNumber ) {
	  setCardVerificationNumber(pCardVerficationNumber);
  }

  /**
   * Returns the CardVerificationNumber property of the <code>CreditCard</code>.
   */
  public String getCardVerificationNumber() {
	  // The field is transient and is never written through setPropertyValue, so it is neither
	  // serialized nor kept in the repository item.
	  return mCardVerificationNumber;
  }
  
  /**
   * Sets the CardVerificationNumber property of the <code>CreditCard</code>.
   */
  public void setCardVerificationNumber( String pCardVerificationNumber ) {
	  this.mCardVerificationNumber = pCardVerificationNumber;
  }
  
  /**
   * A transient field that holds the credit card verification number in memory.
   */
  protected transient String mCardVerificationNumber;

} // of class CreditCard
