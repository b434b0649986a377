/*
 * Keeps the running plug-in in a static field between start and stop, so static callers such as
 * the insertion dialogs can log through handleException without holding a reference.
 */
package atg.eclipse.jsp;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the JSP plug-in (the snippet insertions and their dialogs). Errors met in
 * the dialogs go to the plug-in's log through handleException.
 */
public class Activator extends AbstractUIPlugin
{
  public static final String PLUGIN_ID = "atg.jsp"; //$NON-NLS-1$

  private static Activator sPluginInstance;

  public static Activator getDefault()
  {
    return sPluginInstance;
  }

  public void start(BundleContext pContext) throws Exception
  {
    super.start(pContext);
    // Set only after super.start succeeds, and cleared in stop before super.stop, so getDefault
    // returns null outside the running period.
    sPluginInstance = this;
  }

  public void stop(BundleContext pContext) throws Exception
  {
    sPluginInstance = null;
    super.stop(pContext);
  }

  /** Logs pException in the plug-in's log (or on standard error when the plug-in is not running) */
  public static void handleException(Exception pException)
  {
    Activator plugin = getDefault();
    if (plugin == null) {
      pException.printStackTrace();
      return;
    }
    // An exception with no message is logged under its toString, so the entry still names the
    // exception type.
    String message = pException.getMessage() == null ? pException.toString() : pException.getMessage();
    plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, IStatus.OK, message, pException));
  }
}
