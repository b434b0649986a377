package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Properties;

/**
 * Task to copy a directory filtering out some of the contents based on a filter
 * 
 */

public class CopyFileFilteredTask extends CopyFileTask {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/CopyFileFilteredTask.java#3 $$Change: 788278 $";

  private static final long serialVersionUID = 8408604050255154118L;

  /** The ANT target name */
  private static final String ANT_TARGET = "dir.copy.filter"; 

  /**
   * The file filter to apply
   */
  private String mFileFilter = null;

  /**
   * Get the File filter that should be used in the task
   * @return file filter 
   */
  public String getFileFilter() {
    return mFileFilter;
  }

  /**
   * Set the file filter that should be used in the task
   * @param pFileFilter file filter 
   */
  public void setFileFilter(String pFileFilter) {
    this.mFileFilter = pFileFilter;
  }

  /**
   * @return true if the source file and filefilter have been set
   * @see CopyFileTask#canExecute()
   */
  @Override
  public boolean canExecute() {
    // The parent checks source, target and the Ant script file first. Only then is a filter
    // required.
    if (!super.canExecute())
      return false;

    if (Util.isNullOrBlank(mFileFilter)) {
      mMessage = Util.getMsgResource("CopyFileFilteredTask.filefilter.must.be.specified");
      return false;
    } 
    return true;
  }

  /**
   * @throws TaskException
   * @see atg.cim.worker.ITaskCommand#execute()
   */
  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

    // This reuses CopyDirectoryTask's message keys and the dir.copy key names. The source is
    // handled as a directory copy, not a single file.
    if (pProgressMonitor != null) {
      pProgressMonitor
          .beginTask(Util.getMsgResource("CopyDirectoryTask.copying",
            getSrcFilePath(), getTargetFilePath()), IProgressMonitor.UNKNOWN);
    }

    Properties antParams = new Properties();

    File file = new File(getSrcFilePath());
    if (!file.exists()){
      throw new TaskException(Util.getMsgResource(
        "CopyDirectoryTask.sourcedir.doesnt.exist", getSrcFilePath()),
        new FileNotFoundException(Util.getMsgResource(
          "CopyDirectoryTask.sourcedir.not.found",
          getSrcFilePath()))); 
    }

    // set the source and destination
    antParams.put("dir.copy.source", getSrcFilePath());
    antParams.put("dir.copy.destination", getTargetFilePath());
    // The filter is passed as given, and its format is up to the dir.copy.filter target.
    antParams.put("dir.copy.filefilter", getFileFilter());

    mMessage = getMsgResource("CopyDirectoryTask.progress", getSrcFilePath(), getTargetFilePath());

    // call ant to copy the source file
    try {
      // Any exception is caught here, unlike the parent, which catches only BuildException.
      executeAntTarget(ANT_TARGET, antParams);
    } catch (Exception e) {
      mMessage = getMsgResource("CopyDirectoryTask.copyFailed", getSrcFilePath(), getTargetFilePath());
      // The thrown message and mMessage both use the copyFailed key.
      throw new TaskException(Util.getMsgResource(
        "CopyDirectoryTask.copyFailed", getSrcFilePath(), getTargetFilePath()), e);
    }
    // Undo is inherited from CopyFileTask and does nothing, so filtered copies are never reverted.
    mMessage = getMsgResource("CopyDirectoryTask.success", getSrcFilePath(), getTargetFilePath());
  }

}
