package atg.remote.controlcenter.service;

import atg.core.exception.ContainerException;

/**
 * Exception for errors in the control center services.
 */
public class ControlCenterException extends ContainerException
{  
  //-------------------------------------  
  /** Please update this serialVersionUID only if you know what you are doing!!! */
  private static final long serialVersionUID = -8535052411685545219L;

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/controlcenter/service/ControlCenterException.java#2 $$Change: 768697 $";
  
  //-------------------------------------
  /**
   * Create an empty exception.
   */
  public ControlCenterException()
  {
    // All four constructors delegate unchanged to ContainerException. Message and cause handling
    // are whatever that class provides.
    super();
  }

  //-------------------------------------
  /**
   * Create a new ControlCenterException.
   * @param pMessage A description of the exception
   */
  public ControlCenterException(String pMessage)
  {
    super(pMessage);
  }

  //-------------------------------------
  /**
   * Create a new ControlCenterException.
   * @param pSourceException a reference to the exception that caused this one
   */
  public ControlCenterException(Throwable pSourceException)
  {
    super(pSourceException);
  }

  /**
   * Creates a new ControlCenterException.
   * @param pMessage A description of the exception
   * @param pSourceException a reference to the exception that caused this one
   */
  public ControlCenterException(String pMessage,
                                Throwable pSourceException)
  {
    // When wrapping a failure, use this form so both the description and the cause's stack trace
    // are kept.
    super(pMessage, pSourceException);
  }

}   // end ControlCenterException class
