/*
 * Keys the form handler, the message mapper and the processors use to share one parameter map,
 * plus the status values and default chain ids they agree on.
 */
package atg.commerce.approval;

/** Keys of the approval chain parameters and names of the approval chains. */
public interface ApprovalConstants
{
  public static final String ORDER = "Order";
  public static final String ORDER_MANAGER = "OrderManager";
  public static final String APPROVER_ID = "ApproverId";
  public static final String APPROVER_MESSAGE = "ApproverMessage";
  public static final String APPROVAL_STATUS = "ApprovalStatus";
  public static final String PROFILE = "Profile";
  public static final String APPROVAL_SYSTEM_MESSAGES = "ApprovalSystemMessages";

  /**
   * Only an exact REJECTED is tested; ProcApprovalCompleteAnalyzer treats any other status as
   * approved.
   */
  public static final String APPROVED = "approved";
  public static final String REJECTED = "rejected";

  public static final String CHECK_REQUIRES_APPROVAL_CHAIN = "checkRequiresApproval";
  public static final String ORDER_APPROVED_CHAIN = "orderApproved";
  public static final String ORDER_REJECTED_CHAIN = "orderRejected";
}
