package atg.b2bcommerce.invoice;

/**
 * This exception is thrown to the calling code if an item from the repository which it is trying
 * to modify is out of date and using the contents of it in its current form will end in data corruption.
 */
public class ItemWasModifiedException extends atg.commerce.invoice.ItemWasModifiedException {
  /**
   * Adds no state; both constructors delegate unchanged.
   */
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/invoice/ItemWasModifiedException.java#2 $$Change: 768806 $";

  //-----------------------------------------
  /** 
   * Passes the repository id of the modified item to super
   */
  public ItemWasModifiedException(String pRepositoryId) {
    // The string is the modified item's repository id, not a free-form message.
    super(pRepositoryId);
  }  // ItemWasModifiedException(String pRepositoryId) 

  //-----------------------------------------
  /** 
   * Passes the repository id of the modified item and the exception up to super
   */
  public ItemWasModifiedException(String pRepositoryId,Throwable pSourceException) {
    // Same repository id rule, with the underlying failure attached as cause.
    super(pRepositoryId,pSourceException);
  }  // ItemWasModifiedException(String pRepositoryId,Throwable pSourceException) 

}  // ItemWasModifiedException
