/*
 * Records which WebSphere server a named server instance should use, by writing the chosen server
 * name onto that instance in the shared product selection. canExecute allows the task to run only
 * when both the instance name and the server name are set. execute looks up the instance by name,
 * sets its app server server name, builds a status message and stores the selection back into
 * ProductContext. Undo is not supported.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class WebsphereServerSelectionTask
  extends Task
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereServerSelectionTask.java#3 $$Change: 788278 $";

  private static final long serialVersionUID = 1L;

  private String mServerInstanceName;
  private String mServer;

  @Override
  public boolean canExecute()
  {
    // Returns false if either value is null or blank; execute relies on both, one as the map key
    // and one as the value written.
    if (Util.isNullOrBlank(mServerInstanceName, mServer))
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  @Override
  public void execute(IProgressMonitor pProgressMonitor)
    throws TaskException
  {
    ProductSelection productSelection = ProductContext.getProductSelection();

    // The instance must already be in the selected-instances map, because the lookup result is
    // used directly with no null check.
    productSelection.getSelectedServerInstances()
                    .get(mServerInstanceName)
                    .setAppServerServerName(mServer);

    mMessage = Util.getMsgResource("WebsphereServerSelectionTask.server.set.to", mServer);

    // Stores the same selection object, now holding the updated server name, back into
    // ProductContext.
    ProductContext.setProductSelection(productSelection);
  }

  @Override
  public boolean canUndo()
  {
    // Always false, so undo, which does nothing, is never relied on to reverse the change.
    return false;
  }

  @Override
  public void undo(IProgressMonitor pProgressMonitor)
    throws TaskException
  {
    // NOP
  }

  /**
   * @return the serverInstanceName
   */
  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }

  /**
   * @param pServerInstanceName
   *          the serverInstanceName to set
   */
  public void setServerInstanceName(String pServerInstanceName)
  {
    mServerInstanceName = pServerInstanceName;
  }

  /**
   * @return the server
   */
  public String getServer()
  {
    return mServer;
  }

  /**
   * @param pServer
   *          the server to set
   */
  public void setServer(String pServer)
  {
    mServer = pServer;
  }

}
