package atg.reporting.datawarehouse.extractor;

import atg.core.exception.ContainerException;

/**
 * Exception thrown by Extractors.
 */
public class ExtractorException extends ContainerException {

  public static String CLASS_VERSION = 
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/extractor/ExtractorException.java#2 $$Change: 768795 $";   
    
  /**
   * Creates an ExtractorException with a null message.
   */
  public ExtractorException() {
    // Leaves both the message and the root cause unset.
    super();
  }

  /**
   * Constructs an ExtractorException.
   * @param pMessage The exception message
   */
  public ExtractorException(String pMessage) {
    super(pMessage);
  }

  /**
   * @param pRootCause The root cause of the extractor error
   */
  public ExtractorException(Throwable pRootCause) {
    // Only the cause is passed up. Unlike DriverException, this class does not copy the cause's
    // message itself.
    super(pRootCause);
  }

  /**
   * Constructs an ExtractorException.
   *
   * @param pMessage The exception message
   * @param pRootCause The root cause of the extractor error
   */
  public ExtractorException(String pMessage, Throwable pRootCause) {
    super(pMessage, pRootCause);
  }

}
