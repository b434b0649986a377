package atg.dbsetup.database;

import atg.nucleus.logging.ApplicationLogging;

import java.sql.Connection;
import java.sql.SQLException;

//---------------------------------------------------------------------
// interface DatabaseOperation
//---------------------------------------------------------------------

/**
* Encapsulates a series of database operations performed on a
* connection.
*/
public interface DatabaseOperation {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/DatabaseOperation.java#2 $$Change: 768678 $";

  //-------------------------------------
  /**
  * Perform operations on the connection provided.
  *
  * @param pConnection a database connection to be used within this method
  * @param pLogging an application logger for logging errors
  * @param pThrowException a flag indicating if errors should be reported via an exception
  * @exception SQLException if an error occurs
  */
  public void performOperation
    (Connection pConnection, ApplicationLogging pLogging,
     boolean pThrowException ) throws SQLException;

}
