package atg.dbsetup.database;

//---------------------------------------------------------------------
// class FailedSaveHistoryException
//---------------------------------------------------------------------

/**
* Indicates there was an error attempting to save a history.
*/
public class FailedSaveHistoryException extends HistoryException {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/FailedSaveHistoryException.java#2 $$Change: 768678 $";

  //---------------------------------------------------------------------
  // constructors
  //---------------------------------------------------------------------
  /**
  * Creates a new FailedSaveHistoryException
  */
  public FailedSaveHistoryException() {
    // Carries no message. Code that catches HistoryException also receives this type.
    super();
  }

  //-------------------------------------
  /**
  * Creates a new FailedSaveHistoryException with a message
  */
  public FailedSaveHistoryException(String pMessage) {
    // The message is passed unchanged to HistoryException.
    super(pMessage);
  }
    
}
