/*
 * Lets code that waits with a time limit, such as a dispatcher thread polling its queue, tell a
 * timeout apart from other failures.
 */
package atg.core.exception;

/**
 * Thrown when a wait ends because its time ran out.
 */
public class TimeoutException extends ContainerException
{
  public TimeoutException()
  {
    super();
  }

  public TimeoutException(String pMessage)
  {
    super(pMessage);
  }

  public TimeoutException(String pMessage, Throwable pSourceException)
  {
    super(pMessage, pSourceException);
  }
}
