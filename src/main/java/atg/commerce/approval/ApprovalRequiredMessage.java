/*
 * Message body for an order entering approval, carrying the order and its list of reasons;
 * ProcSendApprovalRequiredMessage fills both from the order.
 */
package atg.commerce.approval;

import atg.commerce.messaging.CommerceMessageImpl;
import atg.commerce.order.Order;

/** Tells that an order waits for approval, and why. */
public class ApprovalRequiredMessage extends CommerceMessageImpl
{
  private Order mOrder;
  public Order getOrder() { return mOrder; }
  public void setOrder(Order pOrder) { mOrder = pOrder; }

  private java.util.List mApprovalSystemMessages;
  public java.util.List getApprovalSystemMessages() { return mApprovalSystemMessages; }
  public void setApprovalSystemMessages(java.util.List pMessages) { mApprovalSystemMessages = pMessages; }

  /**
   * ProcSendApprovalRequiredMessage uses this string as the JMS type.
   */
  public String getType() {
    return "atg.commerce.approval.ApprovalRequired";
  }
}
