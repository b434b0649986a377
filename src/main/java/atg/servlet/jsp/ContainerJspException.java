/*
 * A JspException whose cause is the exception a tag caught, read back through getSourceException.
 */
package atg.servlet.jsp;

import javax.servlet.jsp.JspException;

/**
 * A JspException that carries the exception a tag caught.
 */
public class ContainerJspException extends JspException
{
  public ContainerJspException(String pMessage) {
    super(pMessage);
  }

  public ContainerJspException(Throwable pSourceException) {
    super(pSourceException);
  }

  public ContainerJspException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  /** Returns the exception the tag caught, or null. */
  public Throwable getSourceException() {
    // Returns the cause given to a constructor; the message-only constructor leaves it null.
    return getCause();
  }
}
