/*
 * The checked exception PriceListManager uses to rethrow repository failures, carrying either a
 * message or the cause.
 */
package atg.commerce.pricing.priceLists;

/**
 * Thrown when the price lists or their prices cannot be read.
 */
public class PriceListException extends Exception
{
  public PriceListException(String pMessage) { super(pMessage); }
  public PriceListException(Throwable pSourceException) { super(pSourceException); }
}
