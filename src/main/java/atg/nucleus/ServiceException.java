/*
 * Reports a failure to start, stop or run a component, with an optional message and cause.
 * getSourceException is getCause under another name, so both give the same throwable.
 */
package atg.nucleus;

/** Thrown when a component fails to start, stop or do its service. */
public class ServiceException extends Exception
{
  public ServiceException() { super(); }
  public ServiceException(String pMessage) { super(pMessage); }
  public ServiceException(Throwable pCause) { super(pCause); }
  public ServiceException(String pMessage, Throwable pCause) { super(pMessage, pCause); }

  /** The exception that caused this one, or null */
  public Throwable getSourceException() { return getCause(); }
}
