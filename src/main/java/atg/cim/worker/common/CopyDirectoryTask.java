package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Properties;

/**
 * A worker task that copies a directory from source to destination
 * 
 */
public class CopyDirectoryTask extends AntTask {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/CopyDirectoryTask.java#3 $$Change: 788278 $";

  private static final long serialVersionUID = -2123596577985611885L;

  /**
   * The ANT target is dir.copy
   */
  private static final String ANT_TARGET = "dir.copy";

  /**
   * The dir to copy
   */
  String mSourceDirectory;


  /**
   * Destination dir
   */
  String mTargetDirectory;

  /**
   * Whether the destination dir already existed before the copy
   */
  boolean mTargetExisted;

  /**
   * Get the source dir that should be copied 
   * @return source dir that should be copied
   */
  public String getSourceDirectory() {
    return mSourceDirectory;
  }

  /**
   * Set the dir that should be copied 
   * @param pSrcDir dir that should be copied 
   */
  public void setSourceDirectory(String pSrcDir) {
    this.mSourceDirectory = pSrcDir;
  }

  /**
   * Get the destination dir where it should be copied 
   * @return target dir where it should be copied
   */
  public String getTargetDirectory() {
    return mTargetDirectory;
  }

  /**
   * set the dir where it should be copied 
   *  
   * @param pTargetDir dir where it should be copied 
   */
  public void setTargetDirectory(String pTargetDir) {
    this.mTargetDirectory = pTargetDir;
  }
  
  /**
   * @return true if the source and target directories have been set
   * @see atg.cim.worker.ITaskCommand#canExecute()
   */
  public boolean canExecute() {
    // Source is checked before target, so only the first missing setting is reported.
    if (Util.isNullOrBlank(mSourceDirectory)) {
      mMessage = Util.getMsgResource("CopyDirectoryTask.srcdir.must.be.set");
      return false;
    } else if (Util.isNullOrBlank(mTargetDirectory)) {
      mMessage = Util.getMsgResource("CopyDirectoryTask.targetdir.must.be.set");
      return false;
    }
    return true;
  }

  /**
   * @throws TaskException if the source dir does not exist or the copy fails
   * @see atg.cim.worker.ITaskCommand#execute()
   */
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

    if (pProgressMonitor != null) {
      pProgressMonitor
          .beginTask(Util.getMsgResource("CopyDirectoryTask.copying",
              mSourceDirectory, mTargetDirectory), IProgressMonitor.UNKNOWN);
    }

    Properties antParams = new Properties();

    File file = new File(mSourceDirectory);
    // Only existence is checked, so a regular file at this path also gets through to Ant.
    if (!file.exists()){
      throw new TaskException(Util.getMsgResource(
        "CopyDirectoryTask.sourcedir.doesnt.exist", mSourceDirectory),
        new FileNotFoundException(Util.getMsgResource(
          "CopyDirectoryTask.sourcedir.not.found",
          mSourceDirectory)));
    }

    mTargetExisted = new File(mTargetDirectory).exists();

    // set the source dir and destination dir
    antParams.put("dir.copy.source", mSourceDirectory);
    // These key names are how values reach the dir.copy Ant target. Renaming one here means the
    // target no longer receives it.
    antParams.put("dir.copy.destination", mTargetDirectory);

    // The progress message is set before Ant runs, so getMessage reflects where a failure
    // happened.
    mMessage = getMsgResource("CopyDirectoryTask.progress", mSourceDirectory, mTargetDirectory);

    // call ant to copy the source directory
    try {
      executeAntTarget(ANT_TARGET, antParams);
    } catch (Exception e) {
      // Any exception from Ant, checked or not, is wrapped in TaskException. mMessage is updated
      // first so it reports the failure.
      mMessage = getMsgResource("CopyDirectoryTask.copyFailed", mSourceDirectory, mTargetDirectory);
      throw new TaskException(Util.getMsgResource(
        "CopyDirectoryTask.copydir.failed", mSourceDirectory,
        mTargetDirectory), e);
    }
    mMessage = getMsgResource("CopyDirectoryTask.success", mSourceDirectory, mTargetDirectory);
  }
  
  @Override
  public boolean canUndo() {
    // Undo is offered only when the target path is set, currently exists and was created by the copy.
    if (Util.isNullOrBlank(mTargetDirectory) || mTargetExisted)
      return false;

    File file = new File(mTargetDirectory); 
    if(!file.exists())
    	return false;
    else return true;
 }

  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
        Properties parameterToAntScript = new Properties();
	    String targetName = "dir.delete";
        // The whole target directory is passed to dir.delete; canUndo allows this only for a
        // directory the copy created.
        parameterToAntScript.put("dir.path", mTargetDirectory);
	    try {
	      executeAntTarget(targetName, parameterToAntScript);
	    } catch (Exception e) {
	      throw new TaskException(Util.getMsgResource("CopyDirectoryTask.delete.dir.failed", mTargetDirectory), e);
	    }
  }

}
