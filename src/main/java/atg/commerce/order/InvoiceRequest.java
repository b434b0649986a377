package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.core.util.Address;

import java.util.Date;

/**
 * This payment group is used to represent an invoice or deferred payment.
 *
 */
public class InvoiceRequest extends PaymentGroupImpl implements PaymentAddressContainer {

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/InvoiceRequest.java#2 $$Change: 768796 $";

  //-------------------------------------
  /**
   * Sets the purchase order number for this customer.
   * @param pPONumber the purchase order number
   */
  public void setPONumber(String pPONumber) {
    // The purchase order number and the invoice terms below are stored in the inherited property
    // map. Only the billing address is held in a field.
    setPropertyValue(PropertyNameConstants.PO_NUMBER, pPONumber);
  }

  /**
   * Gets the purchase order number.
   * @return String the purchase order number for this customer.
   */
  public String getPONumber() {
    return (String)getPropertyValue(PropertyNameConstants.PO_NUMBER);
  }

	/**
	 * The billing address of this payment group.
	 */
	protected Address mBillingAddress = null;

	/**
	 * Returns the billing address associated with this payment group.
	 * 
	 * @return the billing address
	 */
	public Address getBillingAddress() {
		return mBillingAddress;
	}
	
	/** 
	 * Sets the billing address for this payment group. If the given address
	 * is not a repository address, its values are copied into the current
	 * billing address; otherwise the given address replaces it.
	 * 
	 * @param pBillingAddress
	 */
	public void setBillingAddress(Address pBillingAddress) {
		
		// A null argument fails both instanceof tests and takes the copy branch. Plain addresses
		// are copied field by field into the held object, so that reference stays the same.
		// Repository-backed addresses replace it and are observed by this group.
		if ((!(pBillingAddress instanceof RepositoryContactInfo)) &&
			(!(pBillingAddress instanceof RepositoryAddress)))
		{
			try {
				// The setter declares no checked exception, so a CommerceException is rethrown as a
				// RuntimeException that carries only its message.
				if (mBillingAddress == null)
					mBillingAddress = new Address();
				OrderTools.copyAddress(pBillingAddress, mBillingAddress);
			}
			catch (CommerceException ce) {
				throw new RuntimeException(ce.getMessage());
			}
		}
		else {
			// The outgoing address loses all of its observers before the new one takes its place.
			if (mBillingAddress != null)
				mBillingAddress.deleteObservers();
			mBillingAddress = pBillingAddress;
			mBillingAddress.addObserver(this);
		}
		// The address change does not go through setPropertyValue, so every property is flagged
		// for saving instead.
		setSaveAllProperties(true);
	}

	/**
	 * Sets this payment group's preferred format. 
	 * @param pPreferredFormat
	 */
	public void setPreferredFormat(String pPreferredFormat) {
		this.setPropertyValue(PropertyNameConstants.PREFERRED_FORMAT, pPreferredFormat);
	}
	
	/**
	 * Gets this payment group's preferred format.  
	 */
	public String getPreferredFormat() {
		return (String)getPropertyValue(PropertyNameConstants.PREFERRED_FORMAT);
	}
	
	/**
	 * Sets this payment group's preferred delivery mode. 
	 * @param pPreferredDeliveryMode
	 */
	public void setPreferredDeliveryMode(String pPreferredDeliveryMode) {
		this.setPropertyValue(PropertyNameConstants.PREFERRED_DELIVERY_MODE, pPreferredDeliveryMode);
	}
	
	/**
	 * Gets this payment group's preferred delivery mode.  
	 */
	public String getPreferredDeliveryMode() {
		return (String)getPropertyValue(PropertyNameConstants.PREFERRED_DELIVERY_MODE);
	}
	
	/**
	 * Sets this payment group's payment due date. 
	 * @param pPaymentDueDate
	 */
	public void setPaymentDueDate(java.util.Date pPaymentDueDate) {
		this.setPropertyValue(PropertyNameConstants.PAYMENT_DUE_DATE, pPaymentDueDate);
	}
	
	/**
	 * Gets this payment group's payment due date.  
	 */
	public java.util.Date getPaymentDueDate() {
		return (Date)getPropertyValue(PropertyNameConstants.PAYMENT_DUE_DATE);
	}

	/**
	 * Sets this payment group's net days. 
	 * @param pPaymentNetDays
	 */
	public void setPaymentNetDays(Integer pPaymentNetDays) {
		this.setPropertyValue(PropertyNameConstants.NET_DAYS, pPaymentNetDays);
	}
	
	/**
	 * Gets this payment group's net days.  
	 */
	public Integer getPaymentNetDays() {
		// Returns null when net days were never set, and unboxing that result into an int throws
		// NullPointerException.
		return (Integer)getPropertyValue(PropertyNameConstants.NET_DAYS);
	}

	/**
	 * Sets this payment group's payment discount days. 
	 * @param pPaymentDiscountDays
	 */
	public void setPaymentDiscountDays(Integer pPaymentDiscountDays) {
		this.setPropertyValue(PropertyNameConstants.DISCOUNT_DAYS, pPaymentDiscountDays);
	}
	
	/**
	 * Gets this payment group's discount days.  
	 */
	public Integer getPaymentDiscountDays() {
		return (Integer)getPropertyValue(PropertyNameConstants.DISCOUNT_DAYS);
	}

	/**
	 * Sets this payment group's payment discount percent. 
	 * @param pPaymentDiscountPercent
	 */
	public void setPaymentDiscountPercent(Double pPaymentDiscountPercent) {
		this.setPropertyValue(PropertyNameConstants.DISCOUNT_PERCENT, pPaymentDiscountPercent);
	}
	
	/**
	 * Gets this payment group's discount percent.  
	 */
	public Double getPaymentDiscountPercent() {
		return (Double)getPropertyValue(PropertyNameConstants.DISCOUNT_PERCENT);
	}
} // End of InvoiceRequest
