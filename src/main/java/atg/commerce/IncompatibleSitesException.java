/*
 * Subtype of CommerceException that adds no state or behavior of its own, so callers can raise and
 * catch this case apart from other commerce errors. Each of its four constructors (none, message,
 * wrapped cause, message plus cause) passes its arguments unchanged to the matching
 * CommerceException constructor, so message and cause handling is exactly the parent's.
 */
package atg.commerce;

public class IncompatibleSitesException extends CommerceException {
  ////////////////////////////////////////////
  //  Constants	
  ////////////////////////////////////////////

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/IncompatibleSitesException.java#2 $$Change: 768796 $";
  

  //---------------------------------------
  /**
   * Create a new IncompatibleSitesException
   **/
  public IncompatibleSitesException () {
    super();
  } // IncompatibleSitesException


  //---------------------------------------
  /**
   * Create a new IncompatibleSitesException
   **/
  public IncompatibleSitesException (String pStr) {
    super(pStr);
  } // IncompatibleSitesException


  //---------------------------------------
  /**
   * Create a new IncompatibleSitesException
   **/
  public IncompatibleSitesException (Throwable pSourceException) {
    super(pSourceException);
  } // IncompatibleSitesException


  //---------------------------------------
  /**
   * Create a new IncompatibleSitesException
   **/
  public IncompatibleSitesException (String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  } // IncompatibleSitesException

} // IncompatibleSitesException
