package atg.eclipse.component;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ComponentPlugin
    extends AbstractUIPlugin {

   public static final String PLUGIN_ID = "atg.component";
   /**
    * Set in start and cleared in stop, so getDefault returns null outside the bundle's active
    * period.
    */
   private static ComponentPlugin sPluginInstance;

   public static ComponentPlugin getDefault(){
      return sPluginInstance;
   }

   public void start(BundleContext pContext) throws Exception{
      super.start(pContext);
      sPluginInstance = this;

   }

   public void stop(BundleContext pContext) throws Exception{
      sPluginInstance = null;
      super.stop(pContext);
   }

  /**
   * One class loader per project, keyed by the IProject. Entries are never removed here, so a
   * loader keeps the classpath computed on its first use.
   */
  private Hashtable mLoaderTable = new Hashtable();

  /**
   * Load the class using the class loader associated with the given module project.
   * @param className
   * @param moduleProject the module whose classpath to search
   * @throws ClassNotFoundException
   * @throws CoreException 
   */
  public Class loadClass(String className, IProject moduleProject)
      throws ClassNotFoundException, CoreException {
    
      URLClassLoader cl = getClassLoader(moduleProject);
      return cl.loadClass(className);
  }
  
  /**
   * Return a class loader for the given module, creating and caching it on first use.
   * @param project the ATG module project
   * @throws CoreException 
   */
  public URLClassLoader getClassLoader(IProject project) throws CoreException {
    URLClassLoader loader;

      loader = (URLClassLoader) mLoaderTable.get(project);
      if (loader == null) {
        // Throws CoreException for an empty classpath; nothing is cached then, so the next call
        // tries again.
        URL[] moduleClassPath = ComponentUtil.getClassPathAsUrls(project);
        // The single-argument constructor uses the system class loader as parent, so classes found
        // there win over the module classpath.
        loader = new URLClassLoader(moduleClassPath);
        mLoaderTable.put(project, loader);
      }
    
    return loader;
    
  }
  
  public void logError(String msg, Throwable e) {
    IStatus stat = new Status(IStatus.ERROR, PLUGIN_ID, msg, e);
    getLog().log(stat);
  }
  
  public void logInfo(String msg) {
    IStatus stat = new Status(IStatus.INFO, PLUGIN_ID, msg);
    getLog().log(stat);
  }

}
