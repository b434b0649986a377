package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Properties;

/**
 * <p>
 * A task to perform a partial jar extract,
 * copying particular folders from a jar without extracting 
 * the whole jar file.
 * <p>
 * When setting the filter, for example:
 * servlet/config|servlet/webapp
 * config and webapp directories from servlet directory will be extracted
 */
public class UnJarFilteredTask extends AntTask {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/UnJarFilteredTask.java#3 $$Change: 788278 $";
  
  private static final long serialVersionUID = -8879786014362042169L;

  private static final String ANT_TARGET = "jar.extract.filter";
  
  private String mJarFile = null;
  private String mDestination = null;
  private String mFilter = null;
  
  /**
   * Get path to jar file to extract
   * @return mJarFile the jar file
   */
  public String getJarFile() {
    return mJarFile;
  }
  /**
   * Set path to jar file to extract
   * @param pJarFile The jar file path
   */
  public void setJarFile(String pJarFile) {
    mJarFile = pJarFile;
  }
  /**
   * Get path to where jar contents will be extracted to
   * @return mDestination path where jar contents will be extracted to
   */
  public String getDestination() {
    return mDestination;
  }
  /**
   * Set path to where jar contents will be extracted to
   * @param pDestination The destination path for extracted jar contents
   */
  public void setDestination(String pDestination) {
    mDestination = pDestination;
  }
  /**
   * Get the filter to apply to the jar file
   * Multiple filters can be set by separating them with
   * a '|', for example:
   * servlet/config|servlet/webapp
   * @return mFilter
   */
  public String getFilter() {
    return mFilter;
  }
  /**
   * Set the filter to apply to the jar file
   * Multiple filters can be set by separating them with
   * a '|', for example:
   * servlet/config|servlet/webapp
   * @param pFilter The filter to apply
   */
  public void setFilter(String pFilter) {
    mFilter = pFilter;
  }
  
  @Override
  public boolean canExecute() {
    
    // The jar path, destination and filter are all required. Whether the jar exists is checked
    // only in execute, not here.
    if(Util.isNullOrBlank(mJarFile, mDestination)) {
      mMessage = Util.getMsgResource("UnJarFilteredTask.both.destinations.must.be.set");
      return false;
    }
    
    if(Util.isNullOrBlank(mFilter)) {
      mMessage = Util.getMsgResource("UnJarFilteredTask.filefilter.must.be.set");
      return false;
    }
    
    return true;
  }

  @Override
  public boolean canUndo() {
    return false;
  }

  @Override
  public void execute(IProgressMonitor pProgressMonitor)
      throws TaskException {
    
    /*
     * Check jar file exists
     */
    File jarFile = new File(mJarFile);
    if(!jarFile.exists() && !jarFile.isFile()) {
      throw new TaskException(Util.getMsgResource("UnJarFilteredTask.jar.file.not.found", mJarFile), new FileNotFoundException());
    }
    
    /*
     * Filter and install jar file using ANT.
     */
    Properties antParams = new Properties();
    // These keys are the parameters handed to ANT_TARGET. Renaming one changes what the target
    // receives.
    antParams.put("jar.src", mJarFile);
    antParams.put("jar.dest", mDestination);
    // The filter is passed as given, with '|' separating multiple folders, e.g.
    // "servlet/config|servlet/webapp".
    antParams.put("jar.filter", mFilter);
    
    // Set before Ant runs. It is replaced by the failure message if Ant throws and by the success
    // message otherwise.
    mMessage = Util.getMsgResource("UnJarFilteredTask.extracting.jar.file", mJarFile, mDestination, mFilter);

    try {
      executeAntTarget(ANT_TARGET, antParams);
    } 
    catch(Exception e) {
      mMessage = Util.getMsgResource("UnJarFilteredTask.extraction.failed", mJarFile, mDestination, mFilter);
      throw new TaskException(mMessage, e);
    }
    
    mMessage = Util.getMsgResource("UnJarFilteredTask.extraction.successful", mJarFile, mDestination, mFilter);
  }

  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException { }
}
