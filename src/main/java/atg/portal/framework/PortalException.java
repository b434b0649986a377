/*
 * The base of the framework's checked failures; a cause given to a constructor is kept as the
 * standard Throwable cause.
 */
package atg.portal.framework;

/** Thrown when a portal object (portal, community, page, gear...) cannot be found, read or changed. */
public class PortalException extends Exception
{
  public PortalException() {
    super();
  }

  public PortalException(String pMessage) {
    super(pMessage);
  }

  public PortalException(Throwable pSourceException) {
    // With only a cause, the cause's toString becomes the message, and a null cause gives a null
    // message.
    super(pSourceException == null ? null : pSourceException.toString(), pSourceException);
  }

  public PortalException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  /** The exception that caused this one, or null. */
  public Throwable getSourceException() {
    return getCause();
  }
}
