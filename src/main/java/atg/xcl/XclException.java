/*
 * Unchecked exception for template and build faults; the cause given to a constructor is kept in
 * its own field and returned by getException, and its toString becomes part of the message.
 */
package atg.xcl;

/**
 * A fault in a template or in building an element from it; it may wrap the exception that
 * caused it.
 */
public class XclException extends RuntimeException
{
  Exception mException;

  public XclException(String pMessage)
  {
    super(pMessage);
  }

  public XclException(Exception pException)
  {
    super(pException.toString());
    mException = pException;
  }

  public XclException(String pMessage, Exception pException)
  {
    super(pMessage + ": " + pException);
    mException = pException;
  }

  /** The wrapped exception, or null */
  public Exception getException()
  {
    return mException;
  }
}
