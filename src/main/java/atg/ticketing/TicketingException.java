/*
 * A checked exception for failed ticketing work, made from a message, a wrapped cause, or both.
 */
package atg.ticketing;

/** Thrown when a ticketing operation fails. */
public class TicketingException extends Exception
{
  public TicketingException(String pMessage) { super(pMessage); }
  public TicketingException(Throwable pSourceException) { super(pSourceException); }
  public TicketingException(String pMessage, Throwable pSourceException) { super(pMessage, pSourceException); }
}
