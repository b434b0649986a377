/*
 * Checks and prepares an assembler run that writes a server instance's EAR into that instance's
 * JBoss deploy folder. canExecute must pass before execute. execute points the ant file at
 * cim-ant.xml under the CIM base plugin path, rewrites the path to end in the instance's deploy
 * folder, and then hands off to the inherited assembler run.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.SessionContext;
import atg.cim.productconfig.appassembly.RunAssemblerExecutorTask;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;

/**
 * Assembles the EAR of a server instance into the deploy folder of its JBoss server
 * (&lt;jboss home&gt;/server/&lt;serverInstanceName&gt;/deploy/), running the assembler through its
 * ant target.
 */
public class DeployEarToJbossTask extends RunAssemblerExecutorTask {

  /**
   * Returns false and leaves the reason in mMessage when the instance name is blank, when the path
   * and EAR file name fail the blank check, or when the module list is null or empty.
   */
  public boolean canExecute() {
    if (Util.isNullOrBlank(getServerInstanceName())) {
      mMessage = Util.getMsgResource("DeployEarToJbossTask.serverInstanceName.not.null");
      return false;
    }
    if (Util.isNullOrBlank(getPath(), getEarFileName())) {
      mMessage = Util.getMsgResource("DeployEarToJbossTask.path.not.null");
      return false;
    }
    if (getModuleNames() == null || getModuleNames().length == 0) {
      mMessage = Util.getMsgResource("DeployEarToJbossTask.must.have.one.mod");
      return false;
    }
    return true;
  }

  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    setAntFile(new File(SessionContext.getCimBasePluginPath() + "ant" + "/" + "cim-ant.xml"));
    // the path names the servers folder; the EAR goes to the deploy folder of this instance's server
    String serverPath = Util.ensureEndsWithForwardSlash(getPath());
    // The folder is appended only once. For example, "jboss/server/" with instance "node1" becomes
    // "jboss/server/node1/deploy/", and a second execute leaves that path as it is.
    if (!serverPath.endsWith(getServerInstanceName() + "/deploy/"))
      setPath(serverPath + getServerInstanceName() + "/deploy/");
    super.execute(pProgressMonitor);
  }
}
