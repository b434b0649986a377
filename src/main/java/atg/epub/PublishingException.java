/*
 * A checked exception for publishing failures, optionally carrying the root cause given to the
 * two-argument constructor.
 */
package atg.epub;

/** Thrown when a publishing project, its workspace or its assets cannot be changed as asked. */
public class PublishingException extends Exception
{
  public PublishingException(String pMessage) {
    super(pMessage);
  }

  public PublishingException(String pMessage, Throwable pRootCause) {
    super(pMessage, pRootCause);
  }
}
