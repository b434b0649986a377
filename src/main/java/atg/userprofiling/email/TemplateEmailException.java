/*
 * Checked exception of the mailing code; repository and transaction failures are wrapped in it
 * through the cause constructors, which keep the original as the cause.
 */
package atg.userprofiling.email;

/** Thrown when a template e-mail cannot be built, sent, persisted or administered. */
public class TemplateEmailException extends Exception
{
  public TemplateEmailException(String pMessage) {
    super(pMessage);
  }

  public TemplateEmailException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  public TemplateEmailException(Throwable pSourceException) {
    super(pSourceException);
  }
}
