/*
 * Holds its source exception as the standard cause and widens getMessage so that the source's text
 * is part of the message.
 */
package atg.core.exception;

/**
 * An exception that may hold the exception that caused it (its source
 * exception); its message tells both.
 */
public class ContainerException extends Exception
{
  //-------------------------------------
  public ContainerException()
  {
    super();
  }

  //-------------------------------------
  public ContainerException(String pMessage)
  {
    super(pMessage);
  }

  //-------------------------------------
  public ContainerException(Throwable pSourceException)
  {
    super(pSourceException);
  }

  //-------------------------------------
  public ContainerException(String pMessage, Throwable pSourceException)
  {
    super(pMessage, pSourceException);
  }

  //-------------------------------------
  /** The exception that caused this one, or null */
  public Throwable getSourceException()
  {
    // Returns the same value as getCause, under the name that StackTraceUtils looks for.
    return getCause();
  }

  //-------------------------------------
  /**
   * The message, followed by the source exception's when both are there.
   */
  public String getMessage()
  {
    String msg = super.getMessage();
    Throwable source = getCause();
    if (source == null)
      return msg;
    // The Throwable-only constructor sets the message to the source's toString, so this check
    // avoids printing it twice. With the message load failed and the source java.io.IOException:
    // x, the result is load failed: java.io.IOException: x.
    if (msg == null || msg.equals(source.toString()))
      return source.toString();
    return msg + ": " + source.toString();
  }
}
