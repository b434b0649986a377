/*
 * A ticket message for a status change; its JMS type string depends on whether the message is
 * global.
 */
package atg.ticketing.messages;

/** A message that a ticket's status changed. */
public class ChangeStatusTicketMessage extends TicketMessage
{
  public static final String JMS_MESSAGE_TYPE = "atg.ticket.ChangeStatus";
  public static final String GLOBAL_JMS_MESSAGE_TYPE = "atg.ticket.GlobalChangeStatus";

  public String getJMSType() {
    return isGlobalMessage() ? GLOBAL_JMS_MESSAGE_TYPE : JMS_MESSAGE_TYPE;
  }
}
