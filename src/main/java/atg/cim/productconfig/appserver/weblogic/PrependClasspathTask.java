package atg.cim.productconfig.appserver.weblogic;

import atg.cim.productconfig.deploy.weblogic.UpdateClasspathTask;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Classpath update that prepends instead of appending. It also edits the WebLogic node manager
 * start script when a node manager path is set.
 */
public class PrependClasspathTask extends UpdateClasspathTask {

  /**
   * Standard class version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/weblogic/PrependClasspathTask.java#3 $$Change: 788278 $";

  /**
   * Location of the weblogic node_manager, used to alter the property files as well.
   */
  private String mNodeManagerPath;

  public PrependClasspathTask() {
    // Prepend mode is fixed at construction, so every instance of this task prepends.
    setPrepend(true);
  }

  public String getNodeManagerPath() {
    return mNodeManagerPath;
  }

  public void setNodeManagerPath(String pNodeManagerPath) {
    mNodeManagerPath = pNodeManagerPath;
  }

  @Override
  public String getDefaultCommentLine() {
    // The marker line must be a comment in the script's own language: "rem" for Windows batch
    // files, "#" for shell scripts.
    if (Util.sIsWindows) {
      return "rem Value prepending by ATG CIM"; //no i18n desired
    }
    return "# Value prepended by ATG CIM"; //no i18n desired
  }

  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    String fileName = null;

    try {
      mMessage = getMsgResource(getBeginTaskResourceName());

      //First prepend to the domain script file
      fileName = getAbsoluteFilePath();
      // A blank domain script path is skipped, not treated as an error.
      if (fileName != null && !fileName.trim().equals("")) {
        appendTo(fileName);
      }

      // fileName is reused, so the error messages and the end message name the file being
      // processed at the time.
      fileName = getNodeManagerFilePath();
      if (fileName != null && !fileName.trim().equals("")) {
        // The classpath lines go before the script's cd into the node manager home. The .sh and
        // .cmd forms of that line differ.
        if (fileName.endsWith(".sh")) {
          updateClasspathInsertBeforeEntry(fileName, "cd \"${NODEMGR_HOME}\"", false);
        } else {
          updateClasspathInsertBeforeEntry(fileName, "cd %NODEMGR_HOME%", true);
        }
      }
    } catch (FileNotFoundException fnfe) {
      handleException(Util.getMsgResource("PrependClasspathTask.unable.find.files", fileName), fnfe);
    } catch (IOException ioe) {
      logError(Util.getMsgResource("PrependClasspathTask.unable.modify.filename", fileName, ioe.getMessage()));
      handleException(Util.getMsgResource("PrependClasspathTask.unable.modify.files", fileName), ioe);
    }

    // After success this names the node manager script, or null when no node manager path is set.
    mMessage = getMsgResource(getEndTaskResourceName(), fileName);
  }

  /**
   * Retrieves the absolute file paths that will be affected by the execution of the Task.
   *
   * @return the absolute file path that will be affected by the Task's execution.
   */
  public Set<String> getAbsoluteFilePaths() {
    // Paths are normalized to forward slashes, so the result matches the form
    // getNodeManagerFilePath returns.
    Set<String> files = new HashSet<>();

    //First the domain script file
    String domainFile = getAbsoluteFilePath();
    if (domainFile != null && !domainFile.trim().equals("")) {
      files.add(Util.replaceBackSlashesWithForwardSlashes(domainFile));
    }

    //Then the node manager file
    String nodeManagerFile = getNodeManagerFilePath();
    if (nodeManagerFile != null && !nodeManagerFile.trim().equals("")) {
      files.add(Util.replaceBackSlashesWithForwardSlashes(nodeManagerFile));
    }

    return files;
  }

  /**
   * Retrieves the file path for the location of the node manager script file, which needs to be
   * updated.
   *
   * @return the file path.
   */
  public String getNodeManagerFilePath() {
    String file = getNodeManagerPath();
    if (file == null) {
      return null;
    }

    // Makes sure a separator comes before the script name, e.g. "/opt/nm" becomes
    // "/opt/nm/startNodeManager.sh".
    if (!(file.endsWith("/") || file.endsWith(File.separator))) {
      file += File.separator;
    }

    // The script is chosen by the host OS, not by the path. On Windows, "C:\nm\" gives
    // "C:/nm/startNodeManager.cmd".
    if (Util.sIsWindows) {
      file = Util.replaceBackSlashesWithForwardSlashes(file + "startNodeManager.cmd");
    } else {
      file = Util.replaceBackSlashesWithForwardSlashes(file + "startNodeManager.sh");
    }

    return file;
  }
}
