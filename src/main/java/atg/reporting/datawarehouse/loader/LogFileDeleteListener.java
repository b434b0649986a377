package atg.reporting.datawarehouse.loader;

import atg.nucleus.GenericService;
import atg.vfs.VirtualFile;

/**
 *************************************************************************
 *
 * Delete log files
 *
 *************************************************************************
 */
public class LogFileDeleteListener
  extends GenericService
  implements LoadStatusListener
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/LogFileDeleteListener.java#2 $$Change: 768795 $";

  
  /**
   * Delete a log file after it has been successfully loaded
   */
  public void handleLoadStatusEvent(LoadStatusEvent pEvent) {
    Loader loader = pEvent.getLoader();
    // Only the loader's done status triggers a delete. All other statuses are ignored.
    String status = pEvent.getStatus();

    // Delete the file only after it has been successfully loaded
    if (status.equals(loader.getStatusDoneValue())) {
      VirtualFile file = pEvent.getFile();
      // A file already gone is only warned about. The event is not treated as failed.
      if (file.exists()) {
        if (isLoggingDebug()) {
          logDebug("Deleting " + file.getAbsolutePath());
        }
        // A failed delete leaves the file in place and is reported only at debug level.
        boolean success = file.delete();
        if (!success && isLoggingDebug()) {
          logDebug("File could not be deleted.");
        }
      } else if (isLoggingWarning()) {
        logWarning("Could not find file " + file.getAbsolutePath() + " for deletion.");
      }
    } 
  }
}
