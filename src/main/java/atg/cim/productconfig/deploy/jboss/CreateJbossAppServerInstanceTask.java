/*
 * Creates a new server folder for a server instance by having an Ant target copy a template server
 * folder. It checks for an existing server first and picks the template from the app server
 * selection. The task cannot be undone.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.Properties;

/**
 * Creates the JBoss server of a server instance when it does not exist yet: the server folder
 * chosen as template (&lt;jboss home&gt;/server/&lt;jbossTemplate&gt;, "default" when none was
 * chosen) is copied to &lt;jboss home&gt;/server/&lt;serverInstanceName&gt; through the ant target
 * dir.copy. An existing server is left as it is.
 */
public class CreateJbossAppServerInstanceTask extends AntTask {

  /** The template server used when none was chosen */
  static final String DEFAULT_TEMPLATE = "default";

  private String mServerInstanceName;
  private String mJbossPath;

  public String getServerInstanceName() { return mServerInstanceName; }
  public void setServerInstanceName(String pServerInstanceName) { mServerInstanceName = pServerInstanceName; }

  public String getJbossPath() { return mJbossPath; }
  public void setJbossPath(String pJbossPath) { mJbossPath = pJbossPath; }

  public boolean canExecute() {
    // Both the instance name and the app server path must be set. Otherwise the task does not run,
    // and the message says why.
    if (Util.isNullOrBlank(mServerInstanceName, mJbossPath)) {
      mMessage = Util.getMsgResource("CreateJbossAppServerInstanceTask.names.not.null");
      return false;
    }
    return true;
  }

  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    AppServerSelection selection = ProductContext.getAppServerSelection();
    // For "/opt/as" this gives "/opt/as/server/", the parent folder of both the template and the
    // new server.
    String serverRoot = Util.ensureEndsWithForwardSlash(mJbossPath) + "server/";
    // A server counts as existing only when it has a conf folder. A folder without one is treated
    // as missing, and the template is copied into it.
    if (new File(serverRoot + mServerInstanceName, "conf").isDirectory()) {
      mMessage = Util.getMsgResource("CreateJbossAppServerInstanceTask.existing.server", mServerInstanceName);
      return;
    }
    String template = selection.getProps().getProperty("jbossTemplate");
    // A blank or missing jbossTemplate setting falls back to DEFAULT_TEMPLATE.
    if (Util.isNullOrBlank(template))
      template = DEFAULT_TEMPLATE;
    File source = new File(serverRoot + template);
    // A missing template folder fails the task before anything is copied.
    if (!source.isDirectory())
      throw new TaskException(Util.getMsgResource("CreateJbossAppServerInstanceTask.template.not.found",
                                                  source.getAbsolutePath()), null);
    Properties antParams = new Properties();
    // These two properties are the inputs the dir.copy target is run with.
    antParams.put("dir.copy.source", source.getAbsolutePath());
    antParams.put("dir.copy.destination", serverRoot + mServerInstanceName);
    executeAntTarget("dir.copy", antParams);
    mMessage = Util.getMsgResource("CreateJbossAppServerInstanceTask.server.created",
                                   serverRoot + mServerInstanceName);
  }

  public boolean canUndo() {
    // Undo is not offered, and undo does nothing, so a created server folder stays after a
    // rollback.
    return false;
  }

  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
  }
}
