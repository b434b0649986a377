package atg.b2bcommerce.approval;

/**
 * Adds no state or behavior; each constructor passes its arguments unchanged to the parent
 * exception.
 */
public class ApprovalException extends atg.commerce.approval.ApprovalException {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/ApprovalException.java#2 $$Change: 768806 $";

  //-------------------------------------
  /**
   * Create a ApprovalException with no exception message
   */
  public ApprovalException() {
    super();
  }  // ApprovalException() 

  //-------------------------------------
  /**
   * Create an ApprovalException with an exception message 
   */
  public ApprovalException(String pStr) {
    super(pStr);
  }  // ApprovalException(String pStr) 

  //-------------------------------------
  /**
   * Create an ApprovalException with an exception 
   */
  public ApprovalException(Throwable pSourceException) {
    // The cause is forwarded as given; any message derived from it comes from the parent.
    super(pSourceException);
  }  // ApprovalException(Throwable pSourceException) 

  //-------------------------------------
  /**
   * Create an ApprovalException with an exception message with an exception
   */
  public ApprovalException(String pStr, Throwable pSourceException) {
    super(pStr,pSourceException);
  }  // ApprovalException(String pStr,Throwable pSourceException) 

}  // ApprovalException
