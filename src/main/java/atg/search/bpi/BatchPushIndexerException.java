package atg.search.bpi;

/**
 * Exception class that will be generically thrown anytime a problem occurs while
 * communicating with BPI.
 *
 */
public class BatchPushIndexerException extends Exception {
  /**
   * CLASS_VERSION
   * <p/>
   * String identifying version of the class.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Index/src/bpi/atg/search/bpi/BatchPushIndexerException.java#2 $$Change: 768669 $";

  /**
   * {@inheritDoc}
   */
  public BatchPushIndexerException(String pMessage) {
    // Message only. The cause stays null unless initCause is called later.
    super(pMessage);
  }

  /**
   * {@inheritDoc}
   */
  public BatchPushIndexerException(Throwable pCause) {
    // The message becomes the cause's toString(), or null when the cause is null.
    super(pCause);
  }

  /**
   * {@inheritDoc}
   */
  public BatchPushIndexerException(String pMessage,Throwable pCause) {
    super(pMessage,pCause);
  }
}
