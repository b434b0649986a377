package atg.dbsetup.database;

//---------------------------------------------------------------------
// class NoHistoryTableException
//---------------------------------------------------------------------

/**
* Indicates that a history table could not be found in the database
* for the specified History name.
*/
public class NoHistoryTableException extends HistoryException {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/NoHistoryTableException.java#2 $$Change: 768678 $";

  //---------------------------------------------------------------------
  // constructors
  //---------------------------------------------------------------------
  /**
  * Creates a new NoHistoryTableException
  */
  public NoHistoryTableException() {
    super();
  }

  //-------------------------------------
  /**
  * Creates a new NoHistoryTableException with a message
  */
  public NoHistoryTableException(String pMessage) {
    super(pMessage);
  }
    
}
