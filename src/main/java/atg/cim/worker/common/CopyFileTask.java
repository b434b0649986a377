package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * A wrapper class for the copy ant task
 * 
 */
public class CopyFileTask extends AntTask {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/CopyFileTask.java#3 $$Change: 788278 $";

  private static final long serialVersionUID = 4245795071855232932L;

  /** The ANT target to invoke */
  public static final String ANT_TARGET = "file.copy";

  /**
   * The source file path
   */
  private String mSrcFilePath;

  /**
   * The target file path
   */
  private String mTargetFilePath;

  /**
   * get the source file path that needs to be copied
   * @return source file path
   */
  public String getSrcFilePath() {
    return mSrcFilePath;
  }

  /**
   * Set the source file path that needs to be copied
   * @param pSrcFilePath source file path
   */
  public void setSrcFilePath(String pSrcFilePath) {
    this.mSrcFilePath = pSrcFilePath;
  }

  /**
   * get the target/destination where the source file should be copied
   * @return target/destination where the source file should be copied
   */
  public String getTargetFilePath() {
    return mTargetFilePath;
  }

  /**
   * Set the target/destination where the source file should be copied
   * @param pTargetFilePath target/destination where the source file should be copied
   */
  public void setTargetFilePath(String pTargetFilePath) {
    this.mTargetFilePath = pTargetFilePath;
  }
  
  /**
   * @return true if the source file path and destination have been set and
   * the ant script file exists
   * @see atg.cim.worker.ITaskCommand#canExecute()
   */
  public boolean canExecute() {
    if (Util.isNullOrBlank(mSrcFilePath)) {
      mMessage = getMsgResource("CopyFileTask.srcfilepath.must.be.set");
      return false;
    } else if (Util.isNullOrBlank(mTargetFilePath)) {
      mMessage = getMsgResource("CopyFileTask.targetFilePath.must.be.set");
      return false;
    } 
    // The Ant script file must exist before execute runs. A TaskException from getAntFile is
    // reported the same way as a missing file.
    try {
      File f = getAntFile();
      if(!f.exists()) {
        mMessage = getMsgResource("CopyFileTask.invalid.path.antscriptfile");
        return false;
      }
    } catch (TaskException e) {
      mMessage = getMsgResource("CopyFileTask.invalid.path.antscriptfile");
      return false;
    }
    
    return true;
  }

  /**
   * @throws TaskException
   * @see atg.cim.worker.ITaskCommand#execute()
   */
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

    Properties antTaskProperties = new Properties();
    
    // pass down the source and destination property
    antTaskProperties.put("src.file", mSrcFilePath);
    // src.file and dest.file are the names the file.copy target receives. Changing them on one
    // side alone breaks the copy.
    antTaskProperties.put("dest.file", mTargetFilePath);

    try {
      // Only BuildException is caught; other runtime exceptions pass straight to the caller.
      executeAntTarget(ANT_TARGET, antTaskProperties);
    } catch (BuildException be) {
      logError(getMsgResource("CopyFileTask.error.during.copy0"));
      handleException(getMsgResource("CopyFileTask.error.during.copy0", mTargetFilePath), be);
    }

    // After a BuildException, this runs only if handleException returned without throwing.
    mMessage = getMsgResource("CopyFileTask.copySuccessMessage", mSrcFilePath, mTargetFilePath);
  }


  /**
   * @return true if the target file path is writable
   * @see atg.cim.worker.ITaskCommand#canUndo()
   */
  public boolean canUndo() {
    
    // The target path must be set, or new File(null) throws NullPointerException. canWrite is
    // false when the target does not exist.
    if(new File(mTargetFilePath).canWrite())      
        return true;
    else return false;
    
  }

  /**
   * Do nothing
   * 
   * @see atg.cim.worker.ITaskCommand#undo()
   */
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
  }

}
