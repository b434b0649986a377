/*
 * Records the user's JBoss server choice in the shared app server and product selections. A server
 * value of cim_create_server sets createServer to true. Any other value sets it to false, assigns
 * a non-null server name to the named instance and stores a non-null template, trimmed, as
 * jbossTemplate. Both selections are then written back to ProductContext.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class JbossServerSelectionTask extends Task {

  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossServerSelectionTask.java#3 $$Change: 788278 $"; //$NON-NLS-1$

  private String mServerInstanceName;

  private String mjbossServer;

  private String mjbossTemplate;

  @Override
  public boolean canExecute() {

    // Execution is refused only when both server and template are set; one, the other or neither
    // is accepted.
    if (!Util.isNullOrBlank(mjbossServer) && !Util.isNullOrBlank(mjbossTemplate)) return false;

    return true;
  }

  @SuppressWarnings("nls")
  @Override
  public boolean canUndo() {
    // Changes are not reversed, and undo does nothing.
    return false;
  }

  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    ProductSelection productSelection = ProductContext.getProductSelection();

    if ("cim_create_server".equals(mjbossServer)) {
      appServerSelection.getProps().put("createServer", "true");
    } else {
      appServerSelection.getProps().put("createServer", "false");
      if (mjbossServer != null) {
        // mServerInstanceName must name a selected instance, otherwise this lookup returns null.
        productSelection.getSelectedServerInstances().get(mServerInstanceName).setAppServerServerName(mjbossServer);
        mMessage = Util.getMsgResource("JbossServerSelectionTask.server.set", mjbossServer);
      }
      if (mjbossTemplate != null) {
        appServerSelection.getProps().put("jbossTemplate", mjbossTemplate.trim());
        // When a template is stored, this message replaces the server one.
        mMessage = Util.getMsgResource("JbossServerSelectionTask.template.set", mjbossTemplate);
      }
    }

    // Save our hard work
    ProductContext.setAppServerSelection(appServerSelection);
    ProductContext.setProductSelection(productSelection);

    logDebug();

  }

  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
  }

  /**
   * @return the serverInstanceName
   */
  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  /**
   * @param pServerInstanceName
   *          the serverInstanceName to set
   */
  public void setServerInstanceName(String pServerInstanceName) {
    mServerInstanceName = pServerInstanceName;
  }

  /**
   * @return the jbossServer
   */
  public String getjbossServer() {
    return mjbossServer;
  }

  /**
   * @param pJbossServer
   *          the jbossServer to set
   */
  public void setjbossServer(String pJbossServer) {
    mjbossServer = pJbossServer;
  }

  /**
   * @return the jbossTemplate
   */
  public String getjbossTemplate() {
    return mjbossTemplate;
  }

  /**
   * @param pJbossTemplate
   *          the jbossTemplate to set
   */
  public void setjbossTemplate(String pJbossTemplate) {
    mjbossTemplate = pJbossTemplate;
  }
}
