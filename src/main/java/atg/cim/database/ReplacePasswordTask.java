package atg.cim.database;

import atg.cim.SessionContext;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.ReplaceDynamicValuesTask;

import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

/**
 * This task processes the file paths that are stored in the AccountPasswordContext. It reads in each of those files, replacing the dynamic
 * values provided for that file, and writes the output to a temp file with a random name in the temp directory. The temp file paths are
 * recorded in the AccountPasswordContext so that {@link ReplacePasswordCleanupTask} can delete them later.
 * 
 */
public class ReplacePasswordTask extends Task
{
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/ReplacePasswordTask.java#2 $$Change: 768683 $";

  /**
   * Each output file gets a random UUID name with this suffix, so files written in one run do not
   * collide.
   */
  private static final String TEMP_FILE_SUFFIX = ".xml";

  @Override
  public boolean canExecute() {
    return true;
  }

  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {

    // retrieve the value map contained in the AccountPasswordContext, and loop over each entry
    Map<String, Map<String, String>> valueMap = AccountPasswordContext.getValueMap();
    Set<String> importKeysSet = valueMap.keySet();
    // The value map is cleared only after every file has been written. A failure part way leaves
    // it intact.
    for (String importPath : importKeysSet)
    {
      // okay, for each import path we need to use ReplaceDynamicValuesTask to accomplish the replacement
      String fullImportPath = SessionContext.getDynamoRoot() + importPath;

      // create a random filename
      String tempFileName = UUID.randomUUID().toString() + TEMP_FILE_SUFFIX;

      // tack a trailing / on to the temp dir if needed
      String tempDir = SessionContext.getTempDirectory();
      // The parts are joined by plain concatenation, so a trailing "/" is needed. For example,
      // "/tmp" becomes "/tmp/" plus the file name.
      if (!tempDir.endsWith("/"))
      {
        tempDir += "/";
      }
      // get the location of the temp file
      String fullTempFilePath = tempDir + tempFileName;

      // set this new path in the map
      AccountPasswordContext.getTempFileMap().put(importPath, fullTempFilePath);

      // now build the Properties we're going to need
      Properties props = new Properties();
      // get out the values for this particular file
      Map<String, String> values = valueMap.get(importPath);
      Set<String> valueKeys = values.keySet();
      // now move the values from the source map to the props map
      for (String valueKey : valueKeys)
      {
        // Values must be non-null, since Properties rejects null.
        props.setProperty(valueKey, values.get(valueKey));
      }

      // okay, set up the task to perform the replacement
      ReplaceDynamicValuesTask task = new ReplaceDynamicValuesTask();
      // The temp path is already in the temp file map, so ReplacePasswordCleanupTask can delete it
      // even if the replacement fails.
      task.setInputPath(fullImportPath);
      task.setOutputPath(fullTempFilePath);
      task.setProperties(props);
      task.setSuppressLeadingNewline(true);

      // OK, execute the task, which will run out the replacement and write the results into the temp directory
      task.execute(null);
    }

    // now clean out the map
    AccountPasswordContext.clearValueMap();
  }

  @Override
  public boolean canUndo() {
    return false;
  }

  @Override
  public void undo(IProgressMonitor pMonitor) throws TaskException {

  }
}
