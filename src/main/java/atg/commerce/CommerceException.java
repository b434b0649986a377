package atg.commerce;

import atg.core.exception.ContainerException;

/**
 * This exception wraps any sort of exception that might occur within the commerce 
 * product line.
 */
public class CommerceException extends ContainerException {
  ////////////////////////////////////////////
  //  Constants	
  ////////////////////////////////////////////

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/CommerceException.java#2 $$Change: 768796 $";


  //---------------------------------------
  /**
   * Create a new CommerceException
   **/
  public CommerceException () {
    // Takes no arguments and adds no state, so the message and cause are whatever
    // ContainerException gives by default.
    super();
  } // CommerceException


  //---------------------------------------
  /**
   * Create a new CommerceException with the specified message
   **/
  public CommerceException (String pStr) {
    super(pStr);
  } // CommerceException


  //---------------------------------------
  /**
   * Create a new CommerceException with the specified wrapped exception
   **/
  public CommerceException (Throwable pSourceException) {
    // A cause with no message leaves the message to ContainerException. Every constructor here
    // only delegates.
    super(pSourceException);
  } // CommerceException


  //---------------------------------------
  /**
   * Create a new CommerceException with the specified message and wrapped exception
   **/
  public CommerceException (String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  } // CommerceException

} // CommerceException
