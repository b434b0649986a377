/*
 * Signals a failure to build or send an e-mail, optionally with its cause.
 */
package atg.service.email;

/**
 * An e-mail could not be built or sent.
 */
public class EmailException extends Exception
{
  public EmailException(String pMessage)
  {
    super(pMessage);
  }

  public EmailException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }
}
