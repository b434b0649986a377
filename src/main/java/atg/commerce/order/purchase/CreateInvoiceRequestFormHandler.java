/*
 * Handles one form submission. It requires a purchase order number and asks the payment group
 * manager for a new payment group of the configured type. It then fills in the trimmed number and
 * the billing address and stores the group in the container under a name. A missing number or a
 * failed creation becomes a form exception, and checkFormRedirect picks the success or error URL
 * from whether any form error exists.
 */
package atg.commerce.order.purchase;

import atg.commerce.CommerceException;
import atg.commerce.order.InvoiceRequest;
import atg.commerce.order.PaymentGroupManager;
import atg.core.util.Address;
import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Form handler that makes an invoice request payment group from a purchase order number and a
 * billing address and puts it in the buyer's payment group container.
 */
public class CreateInvoiceRequestFormHandler extends GenericFormHandler
{
  private PaymentGroupManager mPaymentGroupManager;
  public PaymentGroupManager getPaymentGroupManager() { return mPaymentGroupManager; }
  public void setPaymentGroupManager(PaymentGroupManager pManager) { mPaymentGroupManager = pManager; }

  private PaymentGroupMapContainer mPaymentGroupMapContainer;
  public PaymentGroupMapContainer getPaymentGroupMapContainer() { return mPaymentGroupMapContainer; }
  public void setPaymentGroupMapContainer(PaymentGroupMapContainer pContainer) { mPaymentGroupMapContainer = pContainer; }

  /**
   * Must name a payment group type whose objects are InvoiceRequest, or the cast in
   * handleNewInvoiceRequest throws ClassCastException.
   */
  private String mInvoiceRequestType = "invoiceRequest";
  public String getInvoiceRequestType() { return mInvoiceRequestType; }
  public void setInvoiceRequestType(String pType) { mInvoiceRequestType = pType; }

  private String mPONumber;
  public String getPONumber() { return mPONumber; }
  public void setPONumber(String pPONumber) { mPONumber = pPONumber; }

  private String mInvoiceRequestName;
  public String getInvoiceRequestName() { return mInvoiceRequestName; }
  public void setInvoiceRequestName(String pName) { mInvoiceRequestName = pName; }

  /**
   * Starts as a non-null empty Address, so form fields can be set on it directly.
   */
  private Address mBillingAddress = new Address();
  public Address getBillingAddress() { return mBillingAddress; }
  public void setBillingAddress(Address pAddress) { mBillingAddress = pAddress; }

  private String mSuccessURL;
  public String getNewInvoiceRequestSuccessURL() { return mSuccessURL; }
  public void setNewInvoiceRequestSuccessURL(String pURL) { mSuccessURL = pURL; }

  private String mErrorURL;
  public String getNewInvoiceRequestErrorURL() { return mErrorURL; }
  public void setNewInvoiceRequestErrorURL(String pURL) { mErrorURL = pURL; }

  public boolean handleNewInvoiceRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    if (getPONumber() == null || getPONumber().trim().length() == 0)
      addFormException(new DropletException("A purchase order number is required", "missingPONumber"));
    // getFormError covers every form exception already added for this request, not only the
    // missing number, so any of them blocks creation.
    if (!getFormError()) {
      try {
        InvoiceRequest invoice = (InvoiceRequest) getPaymentGroupManager().createPaymentGroup(getInvoiceRequestType());
        invoice.setPONumber(getPONumber().trim());
        invoice.setBillingAddress(getBillingAddress());
        // Without a configured name, the key is built from the trimmed number: a PO number of "
        // 4711 " gives "Invoice 4711".
        String name = getInvoiceRequestName() != null ? getInvoiceRequestName() : "Invoice " + invoice.getPONumber();
        getPaymentGroupMapContainer().addPaymentGroup(name, invoice);
      }
      catch (CommerceException e) {
        // A failure while creating the group means nothing is added to the container.
        addFormException(new DropletException(e.getMessage(), e, "errorCreatingInvoiceRequest"));
      }
    }
    return checkFormRedirect(getNewInvoiceRequestSuccessURL(), getNewInvoiceRequestErrorURL(), pRequest, pResponse);
  }
}
