/*
 * Message body that carries an order, the approver's id, the status string and the approver's
 * note. The send processors fill it from chain parameters, and MessagePipelineMapper copies it
 * back into a new parameter map.
 */
package atg.commerce.approval;

import atg.commerce.messaging.CommerceMessageImpl;
import atg.commerce.order.Order;

/** Tells that an approver approved or rejected an order. */
public class ApprovalMessage extends CommerceMessageImpl
{
  private Order mOrder;
  public Order getOrder() { return mOrder; }
  public void setOrder(Order pOrder) { mOrder = pOrder; }

  private String mApproverId;
  public String getApproverId() { return mApproverId; }
  public void setApproverId(String pApproverId) { mApproverId = pApproverId; }

  private String mApprovalStatus;
  public String getApprovalStatus() { return mApprovalStatus; }
  public void setApprovalStatus(String pStatus) { mApprovalStatus = pStatus; }

  private String mApproverMessage;
  public String getApproverMessage() { return mApproverMessage; }
  public void setApproverMessage(String pMessage) { mApproverMessage = pMessage; }

  /**
   * The send processors set this fixed string as the JMS type, and it is the key
   * MessagePipelineMapper looks up.
   */
  public String getType() {
    return "atg.commerce.approval.ApprovalUpdate";
  }
}
