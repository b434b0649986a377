/*
 * Looks up the named port binding set and writes its name and its HTTP, HTTPS, RMI and DRP ports
 * as a properties file in the server instance home. canExecute requires both names. execute
 * resolves the set through the PortBindingsManager singleton, writes the file and leaves a success
 * message in mMessage. An unknown set or a failed write ends in a TaskException, and the task
 * offers no undo.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.productconfig.serverinstance.PortBindings;
import atg.cim.productconfig.serverinstance.PortBindingsManager;
import atg.cim.productconfig.propertyfiles.PropertyFileCreationUtils;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Writes the ports of the port binding set chosen for a server instance as JBoss system
 * properties (jboss.service.binding.set and the ports of the set) to
 * &lt;server instance home&gt;/port-bindings.properties, which the instance's start script passes
 * to JBoss (-P).
 */
public class JBossPortBindingsConfigurationTask extends Task {

  /** The file, in the server instance home, that holds the port properties */
  static final String PORT_BINDINGS_FILE_NAME = "port-bindings.properties";

  /**
   * The name looked up in PortBindingsManager; it is also written as jboss.service.binding.set.
   */
  private String mPortBindingsName;
  private String mServerInstanceName;

  public String getPortBindingsName() { return mPortBindingsName; }
  public void setPortBindingsName(String pPortBindingsName) { mPortBindingsName = pPortBindingsName; }

  public String getServerInstanceName() { return mServerInstanceName; }
  public void setServerInstanceName(String pServerInstanceName) { mServerInstanceName = pServerInstanceName; }

  public boolean canExecute() {
    if (Util.isNullOrBlank(mPortBindingsName, mServerInstanceName)) {
      mMessage = Util.getMsgResource("JBossPortBindingsConfigurationTask.names.not.null");
      return false;
    }
    return true;
  }

  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    // An unknown set name stops the task before any file is created or touched.
    PortBindings bindings = PortBindingsManager.getInstance().getPortBindings(mPortBindingsName);
    if (bindings == null)
      throw new TaskException(Util.getMsgResource("JBossPortBindingsConfigurationTask.couldnt.find.bindings",
                                                  mPortBindingsName), null);
    Properties props = new Properties();
    props.setProperty("jboss.service.binding.set", mPortBindingsName);
    // Ports are written as decimal strings, so an HTTP port of 8180 is stored as
    // jboss.web.http.port=8180.
    props.setProperty("jboss.web.http.port", String.valueOf(bindings.getHttp()));
    props.setProperty("jboss.web.https.port", String.valueOf(bindings.getHttps()));
    props.setProperty("atg.rmi.port", String.valueOf(bindings.getRmi()));
    props.setProperty("atg.drp.port", String.valueOf(bindings.getDrp()));
    File file = new File(PropertyFileCreationUtils.getServerInstanceHome(mServerInstanceName), PORT_BINDINGS_FILE_NAME);
    // Creates the instance home when it is missing so that the FileOutputStream can open. The
    // mkdirs result is not checked, and an existing file is overwritten whole.
    file.getParentFile().mkdirs();
    OutputStream out = null;
    try {
      out = new FileOutputStream(file);
      // Properties.store writes the comment line and a date line before the keys, and the keys
      // come out in no fixed order.
      props.store(out, "Ports of the binding set " + mPortBindingsName);
    } catch (IOException e) {
      throw new TaskException(Util.getMsgResource("JBossPortBindingsConfigurationTask.error.writing",
                                                  file.getAbsolutePath()), e);
    } finally {
      // The stream is closed whether or not store failed. An error on close is ignored, so it
      // never replaces the TaskException or turns a finished write into a failure.
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
        }
      }
    }
    mMessage = Util.getMsgResource("JBossPortBindingsConfigurationTask.written", file.getAbsolutePath());
  }

  /**
   * With undo unavailable, undo below does nothing and the written file stays.
   */
  public boolean canUndo() {
    return false;
  }

  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
  }
}
