/*
 * Plugs invoice requests into payment group setup for a buyer. It adds a fresh invoice request
 * only when the profile allows it, names invoice groups after their purchase order number, and
 * finds an existing container entry that holds an invoice with the same number.
 */
package atg.commerce.order.purchase;

import atg.commerce.CommerceException;
import atg.commerce.order.InvoiceRequest;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.PaymentGroupManager;
import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.userprofiling.Profile;

import java.util.Iterator;

/**
 * Offers a buyer whose profile allows invoices one invoice request payment group, and matches
 * invoice requests by purchase order number.
 */
public class InvoiceRequestInitializer extends GenericService
  implements PaymentGroupInitializer, PaymentGroupMatcher
{
  private PaymentGroupManager mPaymentGroupManager;
  public PaymentGroupManager getPaymentGroupManager() { return mPaymentGroupManager; }
  public void setPaymentGroupManager(PaymentGroupManager pManager) { mPaymentGroupManager = pManager; }

  private String mInvoiceRequestType = "invoiceRequest";
  public String getInvoiceRequestType() { return mInvoiceRequestType; }
  public void setInvoiceRequestType(String pType) { mInvoiceRequestType = pType; }

  /**
   * The profile value must be exactly Boolean.TRUE; a missing property, false, or a non-Boolean
   * value such as the string "true" means no invoice request is offered.
   */
  private String mInvoiceRequestProfilePropertyName = "invoiceRequestAllowed";
  public String getInvoiceRequestProfilePropertyName() { return mInvoiceRequestProfilePropertyName; }
  public void setInvoiceRequestProfilePropertyName(String pName) { mInvoiceRequestProfilePropertyName = pName; }

  public void initializePaymentGroups(Profile pProfile, PaymentGroupMapContainer pPaymentGroupMapContainer,
                                      DynamoHttpServletRequest pRequest)
    throws PaymentGroupInitializationException {
    if (pProfile == null || !Boolean.TRUE.equals(pProfile.getPropertyValue(getInvoiceRequestProfilePropertyName())))
      return;
    try {
      PaymentGroup invoice = getPaymentGroupManager().createPaymentGroup(getInvoiceRequestType());
      // The new group is named through getNewPaymentGroupName, which gives "Invoice" while the
      // group has no PO number.
      pPaymentGroupMapContainer.addPaymentGroup(getNewPaymentGroupName(invoice), invoice);
    }
    catch (CommerceException e) {
      // Creation failures are wrapped, so callers see only PaymentGroupInitializationException.
      throw new PaymentGroupInitializationException(e);
    }
  }

  public String matchPaymentGroup(PaymentGroup pPaymentGroup, PaymentGroupMapContainer pPaymentGroupMapContainer) {
    if (!(pPaymentGroup instanceof InvoiceRequest))
      return null;
    String po = ((InvoiceRequest) pPaymentGroup).getPONumber();
    // Returns the first name, in the map's key order, whose group is an invoice request with an
    // equal number. Two null numbers count as equal, so a new unnumbered invoice matches an
    // existing unnumbered one.
    for (Iterator it = pPaymentGroupMapContainer.getPaymentGroupMap().keySet().iterator(); it.hasNext(); ) {
      String name = (String) it.next();
      PaymentGroup other = pPaymentGroupMapContainer.getPaymentGroup(name);
      if (other instanceof InvoiceRequest) {
        String otherPo = ((InvoiceRequest) other).getPONumber();
        if (po == null ? otherPo == null : po.equals(otherPo))
          return name;
      }
    }
    return null;
  }

  public String getNewPaymentGroupName(PaymentGroup pPaymentGroup) {
    if (!(pPaymentGroup instanceof InvoiceRequest))
      return null;
    String po = ((InvoiceRequest) pPaymentGroup).getPONumber();
    // Non-invoice groups get null; a number "A1" gives "Invoice A1".
    return po == null ? "Invoice" : "Invoice " + po;
  }
}
