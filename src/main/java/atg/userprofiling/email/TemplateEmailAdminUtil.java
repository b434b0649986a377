package atg.userprofiling.email;

/**
 * What may be done with a mailing of a status, and how a mailing prints. A mailing is
 * "pending", "inprogress", "completed" or "canceled".
 */
public class TemplateEmailAdminUtil
{
  /** A pending or running mailing may be canceled. */
  public static boolean canCancelStatus(String pStatus) {
    return "pending".equals(pStatus) || "inprogress".equals(pStatus);
  }

  /** A finished or canceled mailing may be deleted. */
  public static boolean canDeleteStatus(String pStatus) {
    return "completed".equals(pStatus) || "canceled".equals(pStatus);
  }

  /** A canceled mailing may be resumed. */
  public static boolean canResumeStatus(String pStatus) {
    return "canceled".equals(pStatus);
  }

  public static String mailingItemToString(AdminMailingItem pItem) {
    StringBuffer buf = new StringBuffer();
    buf.append(pItem.isGroup() ? "mailing group[" : "mailing[");
    buf.append("id=").append(pItem.getMailingId());
    buf.append(",name=").append(pItem.getMailingName());
    buf.append(",status=").append(pItem.getStatus());
    buf.append(",toSend=").append(pItem.getNumToSend());
    buf.append(",sent=").append(pItem.getNumSent());
    buf.append(",errors=").append(pItem.getNumErrors());
    buf.append(",skipped=").append(pItem.getNumSkipped());
    buf.append(",bounces=").append(pItem.getNumBounces());
    if (pItem.isGroup())
      buf.append(",mailings=").append(pItem.getNumMailings());
    buf.append(']');
    return buf.toString();
  }
}
