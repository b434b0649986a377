/*
 * Holds the running plug-in in a static field, set after super.start and cleared before
 * super.stop, so getDefault returns null while the plug-in is stopped. The plug-in id comes from
 * RepositoryEditorStrings.
 */
package atg.eclipse.repository;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the repository editor plug-in: keeps the running instance for the editor,
 * which asks it for the plug-in id, the state location and the workbench.
 */
public class RepEditorPlugin
    extends AbstractUIPlugin {

   private static RepEditorPlugin sPluginInstance;

   public static RepEditorPlugin getDefault(){
      return sPluginInstance;
   }

   public static String getPluginId(){
      return RepositoryEditorStrings.PLUGIN_ID;
   }

   public void start(BundleContext pContext) throws Exception{
      super.start(pContext);
      sPluginInstance = this;
   }

   public void stop(BundleContext pContext) throws Exception{
      sPluginInstance = null;
      super.stop(pContext);
   }
}
