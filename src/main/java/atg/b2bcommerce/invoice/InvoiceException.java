package atg.b2bcommerce.invoice;

/**
 * This exception is thrown if a problem occurs in any of the classes or methods
 * in the invoice package of the Commerce Framework.
 *
 */
public class InvoiceException extends atg.commerce.invoice.InvoiceException {
  /**
   * Adds no state; all four constructors delegate unchanged, so messages and causes behave as in
   * the parent.
   */
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/invoice/InvoiceException.java#2 $$Change: 768806 $";

  //-----------------------------------------
  /** 
   * Default constructor, just calls super
   */
  public InvoiceException() {
    super();
  }  // InvoiceException()

  //-----------------------------------------
  /** 
   * Nested exception handling constructor, passes user level string to super
   */
  public InvoiceException(String pStr) {
    super(pStr);
  }  // InvoiceException(String pStr) 

  //-----------------------------------------
  /** 
   * Nested exception handling constructor, passes exception up to super
   */
  public InvoiceException(Throwable pSourceException) {
    // A cause-only exception gets whatever message the parent derives from the cause.
    super(pSourceException);
  }  // InvoiceException(Throwable pSourceException) 

  //-----------------------------------------
  /** 
   * Nested exception handling constructor, passes user level string and exception up to super
   */
  public InvoiceException(String pStr,Throwable pSourceException) {
    super(pStr,pSourceException);
  }  // InvoiceException(String pStr,Throwable pSourceException) 

}  // InvoiceException
