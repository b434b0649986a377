package atg.cim.database;

import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 * This task is an extension of the cleanup task. It looks for necessary temp files it may create and removes them.
 * 
 */
public class ReplacePasswordCleanupTask extends Task
{
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/ReplacePasswordCleanupTask.java#2 $$Change: 768683 $";

  @Override
  public boolean canExecute() {
    return true;
  }

  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    // need to delete each of the temp files we created
    Map<String, String> tempFileMap = AccountPasswordContext.getTempFileMap();

    // using keys since we're only going to remove temp files if they're not null.
    Set<String> realNames = tempFileMap.keySet();

    // Entries whose temp path is null are skipped.
    for (String realName : realNames)
    {
      String tempName = tempFileMap.get(realName);
      if (tempName != null)
      {
        File tempFile = new File(tempName);
        // The result of delete is ignored, so a missing or undeletable file does not fail the
        // task, and the map is cleared afterwards regardless.
        tempFile.delete();
      }
    }

    // now clear out the tempfile map
    AccountPasswordContext.clearTempFileMap();
  }

  @Override
  public boolean canUndo() {
    // Deleted temp files cannot be restored, so undo is not offered.
    return false;
  }

  @Override
  public void undo(IProgressMonitor pMonitor) throws TaskException {

  }

}
