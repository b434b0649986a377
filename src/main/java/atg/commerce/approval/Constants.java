/*
 * MessageFormat patterns for form errors; {0} and {1} take the arguments by position, so
 * NOT_AN_APPROVER with u1 and o9 reads u1 may not approve order o9.
 */
package atg.commerce.approval;

/** Message patterns of the approval package. */
public class Constants
{
  public static final String ORDER_NOT_PENDING_APPROVAL = "Order {0} is not waiting for approval";
  public static final String NOT_AN_APPROVER = "{0} may not approve order {1}";
  public static final String APPROVAL_LIMIT_EXCEEDED = "The order total {0} exceeds the approval limit {1}";
}
