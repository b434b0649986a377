package atg.cim.logging;

import atg.cim.SessionContext;
import atg.cim.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * This class will hanldle the CIM requirements for interacting with the error
 * log.
 *
 * @view internal
 */
public class ErrorLogMonitor {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/logging/ErrorLogMonitor.java#3 $$Change: 788278 $";

  /**
   * The name is joined into <dynamo root>home/servers/<name>/logs/error.log, so the Dynamo root is
   * expected to end with a separator.
   */
  String mServerInstanceName = null; // The name of the server instance that CIM is running on.

  /**
   * Constructor for this log monitor class.  Sets the name of the server
   * instance that CIM is running on.
   *
   * @param pServerInstanceName The name of the server instance.
   */
  public ErrorLogMonitor(String pServerInstanceName) {
    // Set instance fields.
    mServerInstanceName = pServerInstanceName;
  }

  /**
   * Delete the dynamo error log.
   */
  public void deleteErrorLogFile() {
    // Delete the error log from disk.
    File errorLog =
      new File(SessionContext.getDynamoRoot() + "home/servers/" + 
                                                  mServerInstanceName + "/logs/error.log");
    // A missing file needs no deletion. A failed delete is only logged, so a later errorOccured
    // may still see old entries.
    if (errorLog.exists() && !errorLog.delete()) {
      SessionContext.getLogger().logError(Util
                                        .getMsgResource("ErrorLogMonitor.error.deleting.file",
                                                        errorLog.getAbsolutePath()), this);
    }
  }

  /**
   * Returns a value indicating whether an error has occured and been logged to
   * the error log.
   *
   * @return True, if an error has occured since the error log was deleted.
   */
  public boolean errorOccured() {
    // The error log file path.
    File errorLog =
      new File(SessionContext.getDynamoRoot() + "home/servers/" + 
                                                  mServerInstanceName + "/logs/error.log");
    // If the file does not exist, no error has occured.
    if (errorLog.exists()) {
      // Both readers are declared outside the try so finally can close whatever was opened.
      FileReader fileReader = null;
      BufferedReader bufReader = null;
      try {
        // Instantiate the reader.
        fileReader = new FileReader(errorLog);
        bufReader = new BufferedReader(fileReader);
        // Read the file line by line.
        String line = null;
        while ((line = bufReader.readLine()) != null) {
          // If the line has content, an error has occured.
          if (!Util.isNullOrBlank(line)) {
            // Any non-blank line counts as an error. A file holding only blank lines counts as
            // none.
            return true;
          }
        }
      } catch (IOException e) {
        // A read failure is logged and treated as no error, falling through to false.
        SessionContext.getLogger().logError(Util.getMsgResource("ErrorLogMonitor.error.reading.file"), e,
                                            this);
      } finally {
        // Close the reader.
        try {
          // Closing the BufferedReader also closes the FileReader, so the second close has no
          // further effect.
          if (bufReader != null)
            bufReader.close();
          if (fileReader != null)
            fileReader.close();
        } catch (IOException e) {
          SessionContext.getLogger().logError(Util.getMsgResource("ErrorLogMonitor.error.reading.file"),
                                              e, this);
        }
      }
    }
    return false;
  }

}
