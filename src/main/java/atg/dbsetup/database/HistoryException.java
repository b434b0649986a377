package atg.dbsetup.database;

import atg.core.exception.ContainerException;

//---------------------------------------------------------------------
// class HistoryException
//---------------------------------------------------------------------

/**
 * Indicates general issues with the DatabaseHistory component
 */
public class HistoryException extends ContainerException {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/HistoryException.java#2 $$Change: 768678 $";

  //---------------------------------------------------------------------
  // constructors
  //---------------------------------------------------------------------
  /**
  * Creates a new HistoryException
  */
  public HistoryException() {
    // Base type for FailedSaveHistoryException and NoHistoryTableException. Catching it covers
    // both.
    super();
  }

  //-------------------------------------
  /**
  * Creates a new HistoryException with a message
  */
  public HistoryException(String pMessage) {
    // The message is passed unchanged to ContainerException.
    super(pMessage);
  }
    
  //-------------------------------------
  /**
  * Creates a new HistoryException with a message and a source exception
  */
  public HistoryException(String pMessage, Throwable pSourceException) {
    // Keeps the source exception as the cause, so its stack trace is preserved alongside the
    // message.
    super(pMessage,pSourceException);
  }
    
  //-------------------------------------
  /**
  * Creates a new HistoryException with a source exception
  */
  public HistoryException(Throwable pSourceException) {
    // Wraps a source exception without adding a message of its own.
    super(pSourceException);
  }
}
