package atg.assembler;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The Plug-in class for ATG Assembler.
 *
 */
public class AssemblerPlugin extends AbstractUIPlugin {
  
  //-------------------------------------
  // Class members
  //-------------------------------------
  /**
   * The specific PLUGIN_ID
   */
  public static final String PLUGIN_ID = "atg.assembler";
   
  /** The shared instance. */
  private static AssemblerPlugin plugin;

  //-------------------------------------
  // Constructors
  //-------------------------------------
  /**
   * The constructor.
   */
  public AssemblerPlugin() {
    super();
    // getDefault returns null until the platform has constructed this plug-in.
    plugin = this;
  }

  /**
   * Returns the shared instance (singleton)
   */
  public static AssemblerPlugin getDefault() {
    return plugin;
  }

  /**
   * Returns the workspace instance (singleton)
   */
  public static IWorkspace getWorkspace() {
    return ResourcesPlugin.getWorkspace();
  }

  /**
   * Returns the root directory of this plugin
   * 
   * @return the root directory for this plug-in
   */
  public String getPluginDir() {
    URL relativeURL = getDefault().getBundle().getEntry("/");
    URL localURL;
    try {
      // getEntry gives a bundle URL; toFileURL turns it into a file: URL so getPath below yields a
      // local directory path.
      localURL = FileLocator.toFileURL(relativeURL);
    } catch (IOException e) {
      logError(e.getMessage(), e);
      // On failure the error is logged and "" is returned, so callers build paths from an empty
      // root rather than failing.
      return "";
    }
    return localURL.getPath();
  }

  /**
   * Log an error for this bundle with ERROR severity.
   *
   * @param msg - an informational message
   * @param e - a low-level exception, or null if not applicable
   */
  public void logError(String msg, Throwable e) {
    // This id must stay equal to PLUGIN_ID.
    IStatus stat = new Status(IStatus.ERROR, "atg.assembler", msg, e);
    getLog().log(stat);
  }

}
