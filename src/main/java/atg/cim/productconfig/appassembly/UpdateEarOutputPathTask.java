package atg.cim.productconfig.appassembly;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Updates user selected Ear Output Path and stores it to
 * <code>SessionContext.getLookupPersistence()</code>
 *
 *
 */
public class UpdateEarOutputPathTask extends Task {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/UpdateEarOutputPathTask.java#3 $$Change: 788278 $";

  /**
   * Lookup persistence key used to "remember" the user entered earOutputPath.
   */
  public static final String RAW_EAR_PATH_KEY = "rawEarOutputPath";

  private String mEarOutputPath;

  public UpdateEarOutputPathTask() {
  }

  /*
   * (non-Javadoc)
   *
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute() {
    if (Util.isNullOrBlank(mEarOutputPath)) {
      return false;
    }
    return true;
  }

  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    // The user's entry is persisted under RAW_EAR_PATH_KEY so that getEarOutputPath can offer it
    // in a later session.
    SessionContext.getLookupPersistence().put(RAW_EAR_PATH_KEY, mEarOutputPath);
    getLogger().logDebug(Util.getMsgResource("UpdateEarOutputPathTask.updated",
        new Object[] { mEarOutputPath }), this);

  }

  @Override
  public boolean canUndo() {
    return false;
  }

  @Override
  public void undo(IProgressMonitor progressMonitor) throws TaskException {
    // Intentionally do nothing.
  }

  /**
   * Get the ear output path
   *
   * @return the ear output path
   */
  public String getEarOutputPath() {
    // Each call reloads from persistence, overwriting any value passed to setEarOutputPath that
    // has not been executed yet. When nothing is stored, it falls back to the session's ear file
    // directory.
    mEarOutputPath = SessionContext.getLookupPersistence().get(RAW_EAR_PATH_KEY);
    if (Util.isNullOrBlank(mEarOutputPath)) {
      mEarOutputPath = SessionContext.getEarFileDirectory();
    }

    return mEarOutputPath;
  }

  /**
   * Set the ear output path
   *
   * @param pEarOutputPath
   *          - output path
   */
  public void setEarOutputPath(String pEarOutputPath) {
    // The slashes are normalized before storing, so the persisted value is the scrubbed form
    // rather than the raw input.
    mEarOutputPath = Util.scrubPathSlashesForDirectoryPath(pEarOutputPath);
  }
}
