/*
 * Holds the configurable name of the ticket item property that refers to the ticket's queue, which
 * is ticketQueue unless set otherwise.
 */
package atg.ticketing;

import atg.nucleus.GenericService;

/** Names of the properties of the ticket repository item. */
public class TicketPropertyManager extends GenericService
{
  private String mTicketQueuePropertyName = "ticketQueue";
  public String getTicketQueuePropertyName() { return mTicketQueuePropertyName; }
  public void setTicketQueuePropertyName(String pName) { mTicketQueuePropertyName = pName; }
}
