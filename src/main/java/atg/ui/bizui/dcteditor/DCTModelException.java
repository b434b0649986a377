package atg.ui.bizui.dcteditor;

/**
 * An exception for failures of a DynamicContentModel, optionally
 * carrying the underlying cause.
 **/
public class DCTModelException extends Exception
{  
    public static String CLASS_VERSION =
	  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/DCTModelException.java#2 $$Change: 768647 $";
  
  /**
   * Kept in its own field instead of the Throwable cause, so getCause() stays null and the root is
   * reached only through getRootCause.
   */
  protected Throwable mRootException = null;


  /**
   * Empty constructor.
   **/
  public DCTModelException()
  { }


  /**
   * Construct an exception with a message.
   **/
  public DCTModelException(String pStr)
  { super(pStr); }

  /**
   * The message and the root exception are stored independently of each other.
   */
  public DCTModelException(String pStr, Throwable rootException)
  { super(pStr);
    mRootException = rootException; }
  
  /**
   * Construct an exception from an existing exception.
   * @param rootException is the exception that caused this one
   **/
  public DCTModelException(Throwable rootException)
  { super(rootException.getMessage());
    // The message is copied from the root exception, so a null root throws NullPointerException
    // here.
    mRootException = rootException; }

  /**
   * getRootCause() Returns the underlying exception that is the true cause of the exception
   * @return a Throwable that is the real root cause of event, or null if there isn't one
   **/
  public Throwable getRootCause()
  { return mRootException; }
}
