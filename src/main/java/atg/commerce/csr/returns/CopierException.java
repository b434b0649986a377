package atg.commerce.csr.returns;

import atg.core.exception.ContainerException;

//-----------------------------------------------------------------------------
/**
 * If an error or a problem occurrs while copying between two
 * objects, the exceptions thrown by the Copier components are
 * always instances of CopierException.  Look at the exception's
 * linkedexception property to detect the real cause of the error.
 */

public class CopierException extends ContainerException
{
  //---------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/CopierException.java#2 $$Change: 791340 $";

  //-------------------------------------
  /**
   * Create default instance.
   */
  public CopierException()
  {
  }

  //-------------------------------------
  /**
   * Create instance with the given exception message.
   *
   * @param msg the exception message
   */
  public CopierException(String msg)
  {
    // Creates an exception with a message only; no cause is linked.
    super(msg);
  }

  //-------------------------------------
  /**
   * Create instance with the given exception message
   * and linked exception.
   *
   * @param msg the exception message
   * @param linkedExc the linked exception that caused this exception
   */
  public CopierException(String msg, Throwable linkedExc)
  {
    // The cause is handed to ContainerException, which is where callers read it back as the linked
    // exception.
    super(msg,linkedExc);
  }

  //-------------------------------------
  /**
   * Create instance with the given 
   * linked exception.
   *
   * @param linkedExc the linked exception that caused this exception
   */
  public CopierException(Throwable linkedExc)
  {
    // CreditCardCopier uses this form to wrap an IntrospectionException, so the message comes only
    // from the cause.
    super(linkedExc);
  }

} // end of CopierException class
