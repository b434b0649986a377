package atg.reporting.datawarehouse.loader;

import atg.core.exception.ContainerException;

/**
 * Exception thrown by the Driver when there is a problem with 
 * driving data through the pipeline.
 *
 */
public class DriverException extends ContainerException {

  public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/DriverException.java#2 $$Change: 768795 $";

  /**
   * Kept fixed so that serialized instances stay compatible when the class changes.
   */
  static final long serialVersionUID = -8025402357316805747L;
  
  /**
   * Constructs a DriverException.
   */
  public DriverException() {
    super();
  }

  /**
   * Constructs a DriverException.
   * @param pMessage - message to include with exception
   */
  public DriverException(String pMessage) {
    super(pMessage);
  }

  /**
   * Constructs a DriverException using the root cause's message.
   */
  public DriverException(Throwable pRootCause) {
    // The cause's message becomes this exception's message. A null cause fails with a
    // NullPointerException.
    super(pRootCause.getMessage(), pRootCause);
  }
  
  /**
   * Constructs a DriverException.
   * @param pMessage - message to include with exception
   */
  public DriverException(String pMessage, Throwable pRootCause) {
    super(pMessage, pRootCause);
  }

}
